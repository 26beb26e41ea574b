/*
 * GET request to a caller-supplied URL that deserializes the body into a PostResponse with Gson.
 * The parse hook tolerates a null response, and the error hook recognizes only a JSONObject body
 * that holds an "error" object.
 */
package ar.com.obletra.rest.services.get;

import ar.com.obletra.models.PostResponse;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.HVolleyError;
import ar.com.obletra.rest.core.ParserUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class HGetNotificationsRequest extends HRequest<PostResponse> {

    public HGetNotificationsRequest(String url, Response.Listener<PostResponse> listener,
                                    Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    @Override
    protected PostResponse parseObject(Object response) {
        // Starts as null so that a missing response is returned unchanged.
        PostResponse postResponse = null;

        // A null response skips Gson entirely instead of having toString() called on it, as the
        // other requests in this package do.
        if (response != null) {
            // The TypeToken subclass preserves the PostResponse type for Gson's reflection-based
            // mapping.
            postResponse = ParserUtils.parseFromJSON(response.toString(), new TypeToken<PostResponse>() {
            }.getType());
        }

        return postResponse;
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        // The error object's fields are ignored; only its presence matters, and the result is
        // always the same fixed message with code -1.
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
