/*
 * GET request to a caller-built URL whose response object goes directly to
 * ParserUtils.parseLoginInterior to yield a LoginInteriorResult. Unlike the consult and expiration
 * requests, it sets no authorization value; its only input besides the listeners is the URL.
 */
package ar.com.obletra.rest.services.get;

import ar.com.obletra.models.LoginInteriorResult;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.HVolleyError;
import ar.com.obletra.rest.core.ParserUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class HGetLoginInteriorRequest extends HRequest<LoginInteriorResult> {

    public HGetLoginInteriorRequest(String url, Response.Listener<LoginInteriorResult> listener,
                                    Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    @Override
    protected LoginInteriorResult parseObject(Object response) {
        // Passes the untouched response object, leaving the choice of how to read it to the
        // parser.
        return ParserUtils.parseLoginInterior(response);
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        // Responses that are not JSONObject, such as a JSONArray or a String, never produce an
        // error here.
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
