/*
 * GET request that reads the news endpoint with the news parser and delivers an
 * ArrayList<Product>. Its URL constant and parse call are the same as HGetNewsRequest's, so the
 * two deliver the same result.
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

public class HGetServicesRequest extends HRequest<ArrayList<Product>> {

    public HGetServicesRequest(Response.Listener<ArrayList<Product>> listener,
                               Response.ErrorListener errorListener) {
        // The URL comes from the GET_NEWS constant and cannot be overridden by the caller.
        super(Request.Method.GET, RestConstants.GET_NEWS, listener, errorListener);
    }

    @Override
    protected ArrayList<Product> parseObject(Object response) {
        // The news-specific parser, applied to the stringified body.
        return ParserUtils.parserNewsList(response.toString());
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        // Only a JSONObject carrying an "error" object maps to an HVolleyError; every other body
        // returns null.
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
