/*
 * Keeps the product list in one shared instance, loaded at construction from preferences or from
 * the bundled products asset. When getServices finds the stored timestamp six or more hours old, a
 * fetched list and its timestamp are stored back in preferences. setServices can replace the list
 * outright, and getProductById searches whichever list is current. The class can also read a visit
 * history stored under KEY_SERV_HIST, the same preference key ServiceController uses for its
 * history.
 */
package ar.com.obletra.controllers;

import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FileHelper;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.models.Product;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.ParserUtils;
import ar.com.obletra.rest.services.RestApiServices;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductController {
    private static final int MAX_SIZE = 20;

    private static ProductController mInstance = new ProductController();

    private static String MININT_TOKEN = "";

    // now we need a list of services
    private List<Product> services = new ArrayList<Product>();
    private List<Product> serviceHistoryList = new ArrayList<Product>();

    public List<Product> productsByCategory = new ArrayList<Product>();

    public ProductController(){
        services = loadServices(Constants.KEY_PRODUCTS);
    }

    public static synchronized ProductController getInstance(){
        if(mInstance == null){
            mInstance = new ProductController();
        }
        // we now return our singleton
        return mInstance;
    }

    /**
     * Replaces the reference held, so later getServices and getProductById calls work on the given
     * list.
     */
    public void setServices(List<Product> services) {
        this.services = services;
    }

    /**
     * Stored JSON goes through parserProductsList and the asset through parserProductList; an
     * empty stored string selects the asset.
     */
    private List<Product> loadServices(String preferenceProducts) {
        String servicesPref = StorageHelper.getInstance().getPreferences(
                preferenceProducts);

        if (!servicesPref.equals("") && servicesPref.length() != 0) {
            return ParserUtils.parserProductsList(servicesPref);
        } else {
            return loadFromDisk();
        }
    }

    private List<Product> loadFromDisk() {
        return ParserUtils.parserProductList(FileHelper.loadJSONFromAsset(Constants.FILE_PRODUCTS));
    }

    /**
     * Follows the same six-hour rule as CategoryController, keyed by KEY_PRODUCTS_DAY: 21600
     * seconds or more since the stored time queues a request. The answer is written to
     * KEY_PRODUCTS only, so the services field keeps its current list.
     */
    public void updateServicesIfNeeded() {
        final Long lastUpdate = StorageHelper.getInstance().getLongPreferences(
                Constants.KEY_PRODUCTS_DAY);

        final Long current_day = System.currentTimeMillis() / 1000;
        Long updIn6Hours = current_day - lastUpdate;

        if (updIn6Hours >= 21600) { // se actualizo hace mas de 6 hs?
            HRequest request = RestApiServices.createGetProductsListRequest(
                    new Response.Listener<ArrayList<Product>>() {

                        @Override
                        public void onResponse(ArrayList<Product> response) {
                            String json = ParserUtils.parseToJSON(response);

                            StorageHelper.getInstance().putPreferences(Constants.KEY_PRODUCTS,
                                    json);
                            StorageHelper.getInstance().putLongPreferences(
                                    Constants.KEY_PRODUCTS_DAY, current_day);
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });

            AppApplication.restEngine.addToRequestQueue(request);
        }
    }

    public List<Product> getServices() {
        updateServicesIfNeeded();

        return services;
    }

    /**
     * A null or empty stored value gives an empty history; otherwise the stored JSON is parsed as
     * a list of Product.
     */
    public void createServiceHistoryList() {
        String serviceHistoryListPrefences = StorageHelper.getInstance()
                .getPreferences(Constants.KEY_SERV_HIST);

        if (serviceHistoryListPrefences != null && serviceHistoryListPrefences.length() != 0) {
            serviceHistoryList = parseServiceHistory(serviceHistoryListPrefences);
        } else {
            serviceHistoryList = new ArrayList<Product>();
        }
    }

    /**
     * sortByDate returns the same list unchanged, so the history is written in the order it is
     * held.
     */
    private void saveServiceHistoryList() {
        serviceHistoryList = sortByDate(serviceHistoryList);
        String json = ParserUtils.parseToJSON(serviceHistoryList);

        StorageHelper.getInstance().putPreferences(Constants.KEY_SERV_HIST, json);
    }

    private List<Product> parseServiceHistory(String json) {
        // The TypeToken subclass keeps the generic List<Product> type, which a plain class literal
        // would lose to erasure.
        Type typeOfT = new TypeToken<List<Product>>() {
        }.getType();

        return ParserUtils.parseFromJSON(json, typeOfT);
    }

    private List<Product> sortByDate(List<Product> list){
        return list;
    }

    /**
     * Uses equals rather than == because the ids are boxed Integers: two separate Integer objects
     * holding 1000 are equal but not identical. Null means no product matches.
     */
    public Product getProductById(Integer id){
        for(Product product : services){
            if(product.id.equals(id)){
                return product;
            }
        }

        return null;
    }
}
