package ar.com.obletra.rest.core;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request whose body is read as JSON (an object, or an array when it starts with '[').
 * Subclasses turn that JSON into T, or into an HVolleyError that goes to the error listener.
 */
public abstract class HRequest<T> extends Request<T> {

    /**
     * Sent as the Authorization header of every request while it is not null, unless the request
     * has its own value.
     */
    public static String authorizationHeaderValue;

    protected String requestAuthorization;

    private final Response.Listener<T> mListener;

    public HRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        String value = requestAuthorization != null ? requestAuthorization : authorizationHeaderValue;
        if (value != null) {
            headers.put("Authorization", value);
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")).trim();
            Object json = body.startsWith("[") ? new JSONArray(body) : new JSONObject(body);

            HVolleyError error = parseError(json);
            if (error != null) {
                return Response.error(error);
            }
            return Response.success(parseObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    protected abstract T parseObject(Object response);

    protected abstract HVolleyError parseError(Object apiResponse);
}
