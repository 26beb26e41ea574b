/*
 * GET request to the fixed categories endpoint that turns a successful body into an
 * ArrayList<Category> through ParserUtils and turns an error body into an HVolleyError. HRequest
 * supplies the dispatch plumbing. This class only fixes the method and URL and fills in the two
 * parse hooks.
 */
package ar.com.obletra.rest.services.get;

import ar.com.obletra.models.Category;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.HVolleyError;
import ar.com.obletra.rest.core.ParserUtils;
import ar.com.obletra.rest.services.RestConstants;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

public class HGetCategoriesRequest extends HRequest<ArrayList<Category>> {

    public HGetCategoriesRequest(Response.Listener<ArrayList<Category>> listener,
                                  Response.ErrorListener errorListener) {
        super(Request.Method.GET, RestConstants.GET_CATEGORIES, listener, errorListener);
    }

    @Override
    protected ArrayList<Category> parseObject(Object response) {
        // The parser receives the body as text via toString(), so whatever object Volley delivers
        // is parsed from its serialized form.
        return ParserUtils.parserCategoriesList(response.toString());
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        // Only a JSONObject that carries an object-valued "error" key counts as an API error; any
        // other shape, including a string-valued "error", falls through and returns null.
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
