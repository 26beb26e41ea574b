/*
 * GET request to a caller-formatted URL that maps the body into a PaymentCalendarService through
 * ParserUtils.parseFromJSON and a Gson TypeToken. It needs no authorization value. Error detection
 * matches the other requests: a JSONObject carrying an "error" object yields a fixed HVolleyError.
 */
package ar.com.obletra.rest.services.get;

import ar.com.obletra.models.PaymentCalendarService;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.HVolleyError;
import ar.com.obletra.rest.core.ParserUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class HGetPaymentCalendarAnsesRequest extends HRequest<PaymentCalendarService> {

    public HGetPaymentCalendarAnsesRequest(String url,
                                           Response.Listener<PaymentCalendarService> listener,
                                           Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    @Override
    protected PaymentCalendarService parseObject(Object response) {
        // The body is converted to a string first, and the anonymous TypeToken tells Gson which
        // class to build from it.
        return ParserUtils.parseFromJSON(response.toString(), new TypeToken<PaymentCalendarService>() {
        }.getType());
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        // Any response that is not a JSONObject returns null here regardless of its content.
        if (apiResponse instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) apiResponse;
            JSONObject errorResponse = jsonObject.optJSONObject("error");
            if (errorResponse != null) {
                // The error details are dropped; callers see only this fixed message with code -1.
                return new HVolleyError("com.android.volley.UnexpectedError", -1);
            }
        }
        return null;
    }
}
