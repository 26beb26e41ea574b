/*
 * Shows the product list held by ProductController, sorted by code, filtered by the search box
 * text, and opens a detail screen for the tapped item. setContent builds a ProductAdapter over the
 * controller's list and an autocomplete adapter from saved searches. It also sets click listeners
 * that re-run the filter and swap the list for the empty message when nothing matches.
 * Pull-to-refresh fetches the list through RestApiServices on the rest engine's queue, stores it
 * as JSON in preferences, hands it to ProductController and rebuilds the adapter. onPause saves
 * the list's scroll state and onResume restores it.
 */
package ar.com.obletra.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.controllers.ProductController;
import ar.com.obletra.controllers.SearchController;
import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.models.Product;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.ParserUtils;
import ar.com.obletra.rest.services.RestApiServices;
import ar.com.obletra.ui.adapters.ProductAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment that lists the products
 */
public class FragmentProducts extends BaseFragment {

    private ListView lv;
    private TextView tvEmpty;
    private AutoCompleteTextView edFairSearch;
    private ProductAdapter adapter;
    /**
     * Taken from the controller in onCreate; sortByTitle then reorders it in place when the
     * adapter is built.
     */
    private List<Product> serviceList;
    /**
     * List view state captured in onPause; it stays null until the first pause, so onResume skips
     * the restore on first show.
     */
    private Parcelable state;
    private ImageView ivHistorical;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Gets a newInstance of the Fragment
     *
     * @return The instance of {@link FragmentProducts}
     */
    public static FragmentProducts newInstance() {

        return new FragmentProducts();
    }

    @Override
    protected int getFragmentLayout() {

        return R.layout.fragment_service;
    }

    @Override
    public void smoothScrollToTop() {

        // setSelection jumps straight to the first row without an animated scroll.
        lv.setSelection(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        serviceList = ProductController.getInstance().getServices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        init(view);
        setContent();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (state != null)
            lv.onRestoreInstanceState(state);
    }

    @Override
    public void onPause() {

        state = lv.onSaveInstanceState();
        super.onPause();
    }

    /**
     * Initialize all components
     *
     * @param view the fragment's root view
     */
    public void init(View view) {

        edFairSearch = view.findViewById(R.id.ed_input_search);
        lv = view.findViewById(R.id.listView);
        tvEmpty = view.findViewById(R.id.tv_empty);
        ivHistorical = view.findViewById(R.id.iv_historical);
        swipeContainer = view.findViewById(R.id.swipeContainer);

    }

    /**
     * Sets content for all view objects
     */
    public void setContent() {

        // Suggestions are loaded once from searches stored under SEARCH_SERVICE; searches recorded
        // later on item clicks appear only the next time setContent runs.
        final ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown_item, SearchController.getInstance().loadSearches(Constants.SEARCH_SERVICE));

        ivHistorical.setVisibility(View.VISIBLE);
        ivHistorical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // Re-filters with the current search text, then shows the list if the filter
                // matched at least one item, or the empty message when the count is 0.
                adapter.getFilter().filter(edFairSearch.getText().toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        dismissProgressDialog();
                        if (count == 0) {
                            lv.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            lv.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // Listeners above read the adapter field only when clicked, so building the adapter after
        // them is fine.
        adapter = new ProductAdapter(getActivity(), sortByTitle(serviceList));

        edFairSearch.setHint("Buscar Productos");
        // Autocomplete suggestions appear only after at least two characters are typed.
        edFairSearch.setThreshold(2);
        edFairSearch.setAdapter(autoCompleteAdapter);
        // The first filter pass has no listener, so list and empty-message visibility are left as
        // the layout defines them.
        adapter.getFilter().filter(edFairSearch.getText().toString());

        edFairSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the search box clears its text first, so the filter re-runs with an
                // empty query.
                edFairSearch.setText("");
                showProgressDialog();
                adapter.getFilter().filter(edFairSearch.getText().toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        dismissProgressDialog();
                        if (count == 0) {
                            lv.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            lv.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                        }
                    }
                });
                adapter.notifyDataSetChanged();
            }
        });

        lv.setAdapter(adapter);
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the current search text under SEARCH_SERVICE before leaving, feeding the
                // autocomplete list.
                SearchController.getInstance().addServiceSearch(edFairSearch.getText().toString(), Constants.SEARCH_SERVICE);

                // The position is resolved through the adapter rather than serviceList, and only
                // the product id is passed to the detail screen.
                Product selectedGenericService = (Product) adapter.getItem(position);

                Bundle b = new Bundle();
                b.putInt(Constants.ARG_ID, selectedGenericService.id);

                IntentHelper.goToProductDetailActivity(getActivity(), b);
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshGend();
            }
        });

    }

    public void onRefreshGend() {
        // Sorts whatever list the controller currently holds in place, and this runs even when
        // offline.
        sortByTitle(ProductController.getInstance().getServices());
        if (NetworkHelper.isConnected()) {

            HRequest request = RestApiServices.createGetProductsListRequest(new Response.Listener<ArrayList<Product>>() {
                @Override
                public void onResponse(ArrayList<Product> response) {

                    // The response is stored before the isAdded check, so a refresh that finishes
                    // after the view is gone still updates preferences.
                    String products = ParserUtils.parseToJSON(response);
                    StorageHelper.getInstance().putPreferences(Constants.KEY_PRODUCTS, products);
                    // A tab that has left its screen keeps the stored list for the next start.
                    if (!isAdded()) return;
                    // sortByTitle sorts the response in place, so the same sorted list is also
                    // given to ProductController on the next line.
                    adapter = new ProductAdapter(getActivity(), sortByTitle(response));

                    ProductController.getInstance().setServices(response);
                    lv.setAdapter(adapter);
                    // Re-applies the current search text so a refresh keeps the user's filter.
                    adapter.getFilter().filter(edFairSearch.getText().toString());
                    edFairSearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edFairSearch.setText("");
                            showProgressDialog();
                            adapter.getFilter().filter(edFairSearch.getText().toString(), new Filter.FilterListener() {
                                @Override
                                public void onFilterComplete(int count) {
                                    dismissProgressDialog();
                                    if (count == 0) {
                                        lv.setVisibility(View.GONE);
                                        tvEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        lv.setVisibility(View.VISIBLE);
                                        tvEmpty.setVisibility(View.GONE);
                                    }
                                }
                            });
                            adapter.notifyDataSetChanged();
                        }
                    });
                    lv.setAdapter(adapter);
                    swipeContainer.setRefreshing(false);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the current list and adapter are left unchanged and the spinner
                    // is stopped without a message.
                    swipeContainer.setRefreshing(false);
                }
            });
            AppApplication.restEngine.addToRequestQueue(request);
        } else {
            // Without a connection nothing is requested and the refresh indicator is stopped at
            // once.
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Sorts in place by the trimmed code, ignoring case, and returns the same list; for example,
     * codes " b", "A", "c" end up ordered "A", " b", "c".
     */
    private List<Product> sortByTitle(List<Product> arrayList) {
        Collections.sort(arrayList, new Comparator<Product>() {
            @Override
            public int compare(Product lhs, Product rhs) {
                return lhs.code.trim().compareToIgnoreCase(rhs.code.trim());
            }
        });
        return arrayList;
    }
}
