/*
 * GET request to a caller-supplied URL that hands the raw response object to
 * ParserUtils.parseServiceDetail to produce a single Service. An object-valued "error" key maps to
 * a fixed HVolleyError.
 */
package ar.com.obletra.rest.services.get;

import ar.com.obletra.models.Service;
import ar.com.obletra.rest.core.HRequest;
import ar.com.obletra.rest.core.HVolleyError;
import ar.com.obletra.rest.core.ParserUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class HGetServiceDetailRequest extends HRequest<Service> {

    public HGetServiceDetailRequest(String url, Response.Listener<Service> listener,
                                    Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    @Override
    protected Service parseObject(Object response) {
        // The response is passed unconverted, so its parsing depends entirely on
        // parseServiceDetail.
        return ParserUtils.parseServiceDetail(response);
    }

    @Override
    protected HVolleyError parseError(Object apiResponse) {
        // A string-valued or missing "error" key is not treated as an error.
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
