/*
 * Static factories that build the three fixed-endpoint GET requests (news, products, categories)
 * and attach the caller's success and error listeners to each. The result is returned as
 * HRequest<?> so the caller only has to dispatch it. The parsed list reaches the caller through
 * the success listener, not through the return value.
 */
package ar.com.obletra.rest.services;

import ar.com.obletra.models.Category;
import ar.com.obletra.models.Product;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.services.get.HGetCategoriesRequest;
import ar.com.obletra.rest.services.get.HGetNewsRequest;
import ar.com.obletra.rest.services.get.HGetProductsRequest;

import com.android.volley.Response;

import java.util.ArrayList;

/**
 * Clase encarga de crear las requests para pedir datos al server
 */
public class RestApiServices {
    /**
     * News and products both deliver ArrayList<Product>; only the endpoint and the parser chosen
     * inside each request class differ.
     */
    public static HRequest<?> createGetNewsListRequest(Response.Listener<ArrayList<Product>> successListener, Response.ErrorListener errorListener) {
        return new HGetNewsRequest(successListener, errorListener);
    }

    public static HRequest<?> createGetProductsListRequest(Response.Listener<ArrayList<Product>> successListener, Response.ErrorListener errorListener) {
        return new HGetProductsRequest(successListener, errorListener);
    }

    /**
     * Categories are the only list here delivered as ArrayList<Category>.
     */
    public static HRequest<?> createGetCategoriesListRequest(Response.Listener<ArrayList<Category>> successListener, Response.ErrorListener errorListener) {
        return new HGetCategoriesRequest(successListener, errorListener);
    }

}
