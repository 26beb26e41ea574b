/*
 * Lists the services the user has viewed before, newest first, with a search box that filters the
 * list and a delete action that clears the history. The list is read from ServiceController each
 * time setContent runs, in onCreate and again in onResume, so returning from a detail screen shows
 * the updated history. The rows are sorted and wrapped in a ServiceHistoryAdapter, whose filter
 * result switches between the list and the empty message. Tapping a row records it in the history
 * again and, when online, opens ServiceDetailActivity with the product id as a string.
 */
package ar.com.obletra.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.controllers.ServiceController;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.models.Product;
import ar.com.obletra.ui.adapters.ServiceHistoryAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServiceHistoryActivity extends BaseActivity {

    private Toolbar toolbar;
    private AutoCompleteTextView edFairSearch;
    private ListView lv;
    private TextView tvEmpty;

    private ServiceHistoryAdapter adapter;

    private List<Product> servicesList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history);
        init();
        setContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setContent();
    }

    public void init() {
        toolbar = findViewById(R.id.toolbar_state_detail);
        edFairSearch = findViewById(R.id.ed_input_search);
        lv = findViewById(R.id.listView);
        tvEmpty = findViewById(R.id.tv_empty);
    }

    public void setContent() {
        servicesList = ServiceController.getInstance().getServiceHistoryList();

        ServiceController.getInstance().createServiceHistoryList();

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setTitle(getResources().getString(R.string.lb_historical_service));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });

        // A non-empty history shows the empty text as hidden and the search box as visible; an
        // empty one hides both the list and the search box.
        if (servicesList.size() > 0) {
            showList();
        } else {
            edFairSearch.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.empty_msg);
        }

        // The adapter gets the list sorted newest first, so row order follows dateAdd.
        adapter = new ServiceHistoryAdapter(this,
                sortByDate(servicesList));

        edFairSearch.setHint(R.string.historical_search);
        edFairSearch.setText("");

        edFairSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search box clears the query, which triggers the watcher and brings
                // back every row.
                edFairSearch.setText("");
            }
        });

        // Filtering with an empty string starts the adapter with all rows.
        adapter.getFilter().filter("");

        edFairSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.toString(), new Filter.FilterListener() {

                    @Override
                    public void onFilterComplete(int count) {
                        // The filter callback reports the count of matching rows; zero hides the
                        // list and shows the empty text, any other count does the reverse.
                        if(count == 0) {
                            lv.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            lv.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lv.setAdapter(adapter);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(NetworkHelper.isConnected()) {
                    // The item comes from the adapter rather than the original list, so the
                    // position matches the filtered rows on screen.
                    Product product = (Product) adapter.getItem(position);
                    // Opening an entry records it in the history again before navigating.
                    ServiceController.getInstance().addServiceHistory(product);
                    Bundle b = new Bundle();
                    // The id is passed as a string because ServiceDetailActivity reads ARG_ID with
                    // getString and parses it itself.
                    b.putString(Constants.ARG_ID, String.valueOf(product.id));
                    // The cast works because the row views come from the adapter created with this
                    // activity as their context.
                    IntentHelper.goToServiceDetailActivity((ServiceHistoryActivity) view.getContext(), b);
                } else {
                    showNoConnectionAlert();
                }

            }
        });

    }

    /**
     * Sorts the given list in place by dateAdd, descending, and returns the same list. For
     * example, entries added at times 1, 3 and 2 end up ordered 3, 2, 1. A null dateAdd on the
     * left side of the comparison would throw NullPointerException.
     */
    private List<Product> sortByDate(List<Product> list) {
        Collections.sort(list, new Comparator<Product>() {
            @Override
            public int compare(Product lhs, Product rhs) {
                return rhs.dateAdd.compareTo(lhs.dateAdd);
            }
        });

        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater m = getMenuInflater();
        m.inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() != R.id.action_delete) {
            return super.onOptionsItemSelected(item);
        }

        // The delete action clears the history without asking for confirmation and consumes the
        // event.
        this.showEmpty();
        return true;
    }

    private void showEmpty() {
        // Both the adapter rows and the controller's stored history are cleared, so the next
        // onResume also finds an empty history.
        adapter.clear();
        ServiceController.getInstance().clearServiceHistoryList();
        adapter.notifyDataSetChanged();
        tvEmpty.setText(R.string.empty_msg);
        tvEmpty.setVisibility(View.VISIBLE);
        edFairSearch.setVisibility(View.GONE);
    }

    private void showList() {
        // Only toggles the empty text and the search box; the list itself keeps its layout
        // visibility.
        tvEmpty.setVisibility(View.GONE);
        edFairSearch.setVisibility(View.VISIBLE);
    }


}
