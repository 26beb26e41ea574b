/*
 * GET request to a caller-supplied URL that sends a per-request authorization value and passes the
 * raw response object to ParserUtils.parseExpirationDni to produce an ExpirationDniInteriorResult.
 * Unlike the Gson-based requests, the parser receives the response itself rather than its string
 * form.
 */
package ar.com.obletra.rest.services.get;

import ar.com.obletra.models.ExpirationDniInteriorResult;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.HVolleyError;
import ar.com.obletra.rest.core.ParserUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class HGetExpirationDniRequest extends HRequest<ExpirationDniInteriorResult> {

    /**
     * The header value belongs to this request alone.
     */
    public HGetExpirationDniRequest(String authorizationHeaderValue, String url, Response.Listener<ExpirationDniInteriorResult> listener,
                                    Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);

        // Stored in the inherited requestAuthorization field once the superclass constructor has
        // completed.
        this.requestAuthorization = authorizationHeaderValue;
    }

    @Override
    protected ExpirationDniInteriorResult parseObject(Object response) {
        return ParserUtils.parseExpirationDni(response);
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        if (apiResponse instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) apiResponse;
            // optJSONObject yields null when "error" is missing or is not a JSON object, so only
            // an object-valued error becomes an HVolleyError.
            JSONObject errorResponse = jsonObject.optJSONObject("error");
            if (errorResponse != null) {
                return new HVolleyError("com.android.volley.UnexpectedError", -1);
            }
        }
        return null;
    }
}
