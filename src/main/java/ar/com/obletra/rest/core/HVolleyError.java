/*
 * Volley error carrying an Integer code beside its message, plus a public errorObject slot for
 * extra data.
 */
package ar.com.obletra.rest.core;

import com.android.volley.VolleyError;

public class HVolleyError extends VolleyError {

    public Object errorObject;
    private Integer mErrorCode;

    public HVolleyError(String errorMessage, Integer errorCode) {
        super(errorMessage);
        mErrorCode = errorCode;
    }

    public Integer getErrorCode() {
        return mErrorCode;
    }

}
