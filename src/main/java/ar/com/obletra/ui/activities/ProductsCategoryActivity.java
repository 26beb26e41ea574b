/*
 * Shows the products of one category as a list. The category id from the launching intent sets the
 * toolbar title and drives a fetch through CategoryController while a progress dialog is shown.
 * The response fills a ProductAdapter and is also stored in ProductController, and item clicks
 * look products up there by position. A tap records the search box text through SearchController
 * and, when online, opens the product detail screen with that product's id; offline it shows the
 * no-connection alert. The share menu item only sends a message when a service with an alias is
 * present.
 */
package ar.com.obletra.ui.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.controllers.CategoryController;
import ar.com.obletra.controllers.ProductController;
import ar.com.obletra.controllers.SearchController;
import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.models.Category;
import ar.com.obletra.models.Product;
import ar.com.obletra.models.Service;
import ar.com.obletra.ui.adapters.ProductAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductsCategoryActivity extends BaseActivity {

    private ListView lv;
    private TextView tvEmpty;
    private ImageView ivHistorical;
    private RelativeLayout rlSearch;
    private AutoCompleteTextView edFairSearch;
    private Toolbar toolbar;

    private ProductAdapter adapter;
    private RelativeLayout rlWebView;

    private Parcelable state;
    private Service service;

    private List<Category> serviceList;

    private static Map<String, String> mapDivs;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_category);
        init();
        setContent();
    }

    /**
     * hide progress dialog and webview
     */
    private void dismissWebView() {
        dismissProgressDialog();
        // rlWebView comes from R.id.rl_wv in init, and the null check keeps this from throwing
        // when the inflated layout has no view with that id.
        if (rlWebView != null)
            rlWebView.setVisibility(View.GONE);
    }

    /**
     * Caches the view references, which setContent then uses without null checks, so this must run
     * first, as onCreate does.
     */
    public void init() {
        toolbar = findViewById(R.id.toolbar_state_detail);
        rlWebView = findViewById(R.id.rl_wv);
        edFairSearch = findViewById(R.id.ed_input_search);
        lv = findViewById(R.id.listView);
        tvEmpty = findViewById(R.id.tv_empty);
        ivHistorical = findViewById(R.id.iv_historical);
        rlSearch = findViewById(R.id.rl_search);
    }

    public void setContent() {
        // Only the search bar container is hidden here; the search box itself is shown or hidden
        // later by the fetch result.
        rlSearch.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.lb_service));
        }

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty message only reacts while offline, by showing the alert; when online a
                // tap does nothing and does not refetch.
                if (!NetworkHelper.isConnected()) {
                    showNoConnectionAlert();
                }
            }
        });

        // Declared final so the response callback below can attach it, which happens only once
        // products have arrived.
        final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long currentId) {
                // The search text is recorded on every tap, before the connectivity check, so it
                // is saved even when offline.
                SearchController.getInstance().addServiceSearch(edFairSearch.getText().toString(), Constants.SEARCH_SERVICE);

                if (NetworkHelper.isConnected()) {
                    // The position indexes the list that onResponse stored in ProductController,
                    // which is the same list handed to the adapter.
                    Product c = ProductController.getInstance().productsByCategory.get(position);
                    Bundle b = new Bundle();
                    b.putInt(Constants.ARG_ID, c.id);
                    IntentHelper.goToProductDetailActivity(activity, b);
                } else {
                    showNoConnectionAlert();
                }
            }
        };

        Bundle b = getIntent().getExtras();

        // Without extras nothing is fetched and the views keep their layout defaults.
        if (b != null) {

            id = b.getString(Constants.CAT_ID);

            Category cat = CategoryController.getInstance().getCategoryById(id);

            getSupportActionBar().setTitle(cat.title);

            showProgressDialog();

            CategoryController.getInstance().getProductsByCategory(id, new Response.Listener<ArrayList<Product>>() {
                @Override
                public void onResponse(ArrayList<Product> response) {
                    // Stored before the size check, so a null or empty response also replaces
                    // whatever list was held before.
                    ProductController.getInstance().productsByCategory = response;

                    // A non-empty response, for example three products, shows the list with three
                    // rows and the search box; null or zero products show only the empty text.
                    if (response != null && response.size() > 0) {
                        tvEmpty.setVisibility(View.GONE);
                        edFairSearch.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.VISIBLE);

                        adapter = new ProductAdapter(AppApplication.getInstance().getApplicationContext(),
                                response);

                        adapter.notifyDataSetChanged();

                        lv.setAdapter(adapter);
                        lv.setTextFilterEnabled(true);
                        lv.setOnItemClickListener(listener);
                    } else {
                        tvEmpty.setVisibility(View.VISIBLE);
                        edFairSearch.setVisibility(View.GONE);
                        lv.setVisibility(View.GONE);
                    }

                    dismissProgressDialog();
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed fetch only clears the dialog and hides the web view container,
                    // leaving the list and empty text as they were.
                    dismissProgressDialog();
                    dismissWebView();
                }
            });


        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater m = getMenuInflater();
        m.inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including the toolbar home action, is handled by the base class.
        if(item.getItemId() != R.id.action_share) {
            return super.onOptionsItemSelected(item);
        }

        // Without a service or alias the share item is still consumed, returning true, but nothing
        // is sent.
        if(service != null && service.alias != null) {
            IntentHelper.shareItem(this, getResources().getString(R.string.share_msg, this.service.alias), "");
        }

        return true;
    }

}
