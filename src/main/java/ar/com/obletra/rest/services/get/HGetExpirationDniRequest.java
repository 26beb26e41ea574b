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
     * The header goes into a static field, so a later constructor call replaces the value all
     * instances see.
     */
    public HGetExpirationDniRequest(String authorizationHeaderValue, String url, Response.Listener<ExpirationDniInteriorResult> listener,
                                    Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);

        HGetExpirationDniRequest.authorizationHeaderValue = authorizationHeaderValue;
    }

    /**
     * The raw response object is passed on unconverted, unlike the list requests that parse its
     * string form.
     */
    @Override
    protected ExpirationDniInteriorResult parseObject(Object response) {
        return ParserUtils.parseExpirationDni(response);
    }

    /**
     * Only an object-valued "error" member in a JSONObject produces an error, with fixed code -1;
     * otherwise null.
     */
    @Override
    protected HVolleyError parseError(Object apiResponse) {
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
