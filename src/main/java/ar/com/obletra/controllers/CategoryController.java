/*
 * Keeps the category list in one shared instance. At construction it parses the JSON stored in
 * preferences, or the bundled categories asset when nothing is stored. Each getServices call first
 * checks whether six hours have passed since the last stored refresh. If so, it queues a request
 * whose answer is written back to preferences together with the new timestamp. Product lookups for
 * a category go straight to the network and reach the caller through the listeners it passes in.
 */
package ar.com.obletra.controllers;

import android.util.Log;

import ar.com.obletra.helpers.AppApplication;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.FileHelper;
import ar.com.obletra.helpers.StorageHelper;
import ar.com.obletra.models.Category;
import ar.com.obletra.models.Product;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.ParserUtils;
import ar.com.obletra.rest.services.RestApiServices;
import ar.com.obletra.rest.services.get.HGetProductsCategoryRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class CategoryController {
    private static final int MAX_SIZE = 20;

    /**
     * Created eagerly when the class loads; getInstance builds a new one only while this field is
     * null.
     */
    private static CategoryController mInstance = new CategoryController();

    private static String MININT_TOKEN = "";

    // now we need a list of services
    private List<Category> services = new ArrayList<Category>();
    private List<Category> serviceHistoryList = new ArrayList<Category>();

    public CategoryController(){
        services = loadServices(Constants.KEY_CATEGORIES);

        Log.d("test", "test");
    }

    public static synchronized CategoryController getInstance(){
        if(mInstance == null){
            mInstance = new CategoryController();
        }
        // we now return our singleton
        return mInstance;
    }

    /**
     * Stored JSON and the bundled asset go through different ParserUtils methods,
     * parserCategoryList and parserCategoriesList. An empty stored string selects the asset.
     */
    private List<Category> loadServices(String preferenceCategories) {
        String servicesPref = StorageHelper.getInstance().getPreferences(
                preferenceCategories);

        if (!servicesPref.equals("") && servicesPref.length() != 0) {
            return ParserUtils.parserCategoryList(servicesPref);
        } else {
            return loadFromDisk();
        }
    }

    private List<Category> loadFromDisk() {
        return ParserUtils.parserCategoriesList(FileHelper.loadJSONFromAsset(Constants.FILE_CATEGORIES));
    }

    /**
     * Times are in seconds. With the last refresh at 100000 and now at 121600, the difference is
     * 21600, six hours, so a request is queued. A successful answer only updates preferences, not
     * the services field, so the in-memory list stays as loaded. A failed one leaves the timestamp
     * as it was, so the next call queues the request again.
     */
    public void updateServicesIfNeeded() {
        final Long lastUpdate = StorageHelper.getInstance().getLongPreferences(
                Constants.KEY_CATEGORIES_DAY);

        final Long current_day = System.currentTimeMillis() / 1000;
        Long updIn6Hours = current_day - lastUpdate;

        if (updIn6Hours >= 21600) { // se actualizo hace mas de 6 hs?
            HRequest request = RestApiServices.createGetCategoriesListRequest(
                    new Response.Listener<ArrayList<Category>>() {

                        @Override
                        public void onResponse(ArrayList<Category> response) {
                            String json = ParserUtils.parseToJSON(response);

                            StorageHelper.getInstance().putPreferences(Constants.KEY_CATEGORIES,
                                    json);
                            StorageHelper.getInstance().putLongPreferences(
                                    Constants.KEY_CATEGORIES_DAY, current_day);
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });

            AppApplication.restEngine.addToRequestQueue(request);
        }
    }

    /**
     * Returns the current list at once; any refresh started here finishes later and does not
     * change what this call returns.
     */
    public List<Category> getServices() {
        updateServicesIfNeeded();

        return services;
    }

    public void getProductsByCategory(String categoryId, Response.Listener<ArrayList<Product>> success,
                                      Response.ErrorListener fail){
        // The category id becomes the last path segment of the products URL, and results go
        // straight to the caller's listeners.
        HGetProductsCategoryRequest request = new HGetProductsCategoryRequest(String.format("https://www.shop.example/admin/services/products/%s", categoryId), success, fail);

        AppApplication.restEngine.addToRequestQueue(request);
    }

    /**
     * Linear scan by string equality; the first match wins, and null means no category has that
     * id.
     */
    public Category getCategoryById(String id){
        for(Category category : services){
            if(category.id.equals(id)){
                return category;
            }
        }

        return null;
    }

}
