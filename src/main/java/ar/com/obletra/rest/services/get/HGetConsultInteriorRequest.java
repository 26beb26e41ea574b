/*
 * GET request to a caller-built URL that carries its own authorization header value and
 * deserializes the body into a ConsultInteriorResult with Gson through ParserUtils.parseFromJSON.
 * The value is stored in requestAuthorization, a field inherited from HRequest. The error hook
 * flags a JSON body that holds an "error" object.
 */
package ar.com.obletra.rest.services.get;

import ar.com.obletra.models.ConsultInteriorResult;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.HVolleyError;
import ar.com.obletra.rest.core.ParserUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class HGetConsultInteriorRequest extends HRequest<ConsultInteriorResult> {

    /**
     * The header value belongs to this request alone.
     */
    public HGetConsultInteriorRequest(String authorizationHeaderValue, String url, Response.Listener<ConsultInteriorResult> listener,
                                    Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);

        // Assigned after super(...) because the field lives in the superclass and cannot be
        // touched before that constructor has run.
        this.requestAuthorization = authorizationHeaderValue;
    }

    @Override
    protected ConsultInteriorResult parseObject(Object response) {
        // The anonymous TypeToken subclass captures the full target type so Gson knows what to
        // build from the string.
        return ParserUtils.parseFromJSON(response.toString(), new TypeToken<ConsultInteriorResult>() {
        }.getType());
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        if (apiResponse instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) apiResponse;
            JSONObject errorResponse = jsonObject.optJSONObject("error");
            if (errorResponse != null) {
                // The contents of the error object are not read; every such response yields the
                // same message with code -1.
                return new HVolleyError("com.android.volley.UnexpectedError", -1);
            }
        }
        return null;
    }
}
