/*
 * GET request to the fixed news endpoint that turns the body into an ArrayList<Product> using the
 * news-specific parser. Errors are detected only when the body is a JSONObject with an "error"
 * object.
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

public class HGetNewsRequest extends HRequest<ArrayList<Product>> {

    public HGetNewsRequest(Response.Listener<ArrayList<Product>> listener,
                           Response.ErrorListener errorListener) {
        // The endpoint is fixed, so the constructor takes no URL; HGetServicesRequest targets the
        // same constant.
        super(Request.Method.GET, RestConstants.GET_NEWS, listener, errorListener);
    }

    @Override
    protected ArrayList<Product> parseObject(Object response) {
        // Uses parserNewsList rather than parserProductList, although both produce Product lists.
        return ParserUtils.parserNewsList(response.toString());
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        // Any non-object body, or an object without an "error" object, returns null.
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
