/*
 * GET request to a caller-supplied URL that parses the body into an ArrayList<Product> with the
 * same product parser as HGetProductsRequest. Only the source of the URL differs: here the caller
 * passes it in ready-made.
 */
package ar.com.obletra.rest.services.get;

import ar.com.obletra.models.Product;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.HVolleyError;
import ar.com.obletra.rest.core.ParserUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

public class HGetProductsCategoryRequest extends HRequest<ArrayList<Product>> {

    public HGetProductsCategoryRequest(String url, Response.Listener<ArrayList<Product>> listener,
                                       Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    @Override
    protected ArrayList<Product> parseObject(Object response) {
        // The response is stringified before parsing, so the parser always receives JSON text.
        return ParserUtils.parserProductList(response.toString());
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        // Only an object-valued "error" key produces an HVolleyError; any other case returns null.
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
