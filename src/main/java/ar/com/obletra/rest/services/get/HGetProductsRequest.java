/*
 * GET request to the fixed products endpoint that converts the body into an ArrayList<Product>
 * with parserProductList. RestApiServices builds it through createGetProductsListRequest. The
 * error hook flags only a JSONObject containing an "error" object.
 */
package ar.com.obletra.rest.services.get;

import ar.com.obletra.models.Product;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.HVolleyError;
import ar.com.obletra.rest.core.ParserUtils;
import ar.com.obletra.rest.services.RestConstants;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

public class HGetProductsRequest extends HRequest<ArrayList<Product>> {

    public HGetProductsRequest(Response.Listener<ArrayList<Product>> listener,
                              Response.ErrorListener errorListener) {
        // The URL is the fixed products constant, so there is nothing for the caller to format.
        super(Request.Method.GET, RestConstants.GET_PRODUCTS, listener, errorListener);
    }

    @Override
    protected ArrayList<Product> parseObject(Object response) {
        // Same parser as HGetProductsCategoryRequest; the two differ only in how the URL is
        // chosen.
        return ParserUtils.parserProductList(response.toString());
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        // Non-JSONObject responses and objects lacking an "error" object both return null.
        if (apiResponse instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) apiResponse;
            JSONObject errorResponse = jsonObject.optJSONObject("error");
            if (errorResponse != null) {
                return new HVolleyError("com.android.volley.UnexpectedError", -1);
            }
        }
        return null;
    }
}
