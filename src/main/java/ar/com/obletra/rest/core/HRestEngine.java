/*
 * Wraps one Volley RequestQueue and passes every request into it with a shared long-timeout retry
 * policy. Each add path sets the policy, empties the queue's cache and then enqueues. Tags applied
 * by the generic overload let cancelPendingRequests drop a group, while cancellAllRequests drops
 * everything queued in this engine.
 */
package ar.com.obletra.rest.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class HRestEngine {

    public static final String TAG = "HRestEngine";
    /**
     * Initial timeout per attempt, in milliseconds: 100000 ms is 100 seconds.
     */
    public static final int SOCKET_TIMEOUT_MS = 100000;
    private RequestQueue mRequestQueue;

    /**
     * Volley.newRequestQueue starts the queue at once. Each engine owns a separate queue, so
     * cancelling through one engine leaves requests in another alone.
     */
    public HRestEngine(Context appContext) {
        mRequestQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * Writes a static field shared by every HRequest, so the value reaches requests queued through
     * any engine instance, except those that carry their own value.
     */
    public static void setToken(String token) {
        HRequest.authorizationHeaderValue = token;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Keeps Volley's default retry count and backoff multiplier and changes only the timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Empties the whole cache, not just this request's entry, so responses cached for other
        // requests are discarded too.
        getRequestQueue().getCache().clear();
        // A null or empty tag falls back to TAG, so untagged requests can be cancelled together
        // with cancelPendingRequests(TAG).
        req.setTag((TextUtils.isEmpty(tag) ? TAG : tag));
        getRequestQueue().add(req);
    }
    /**
     * Null requests are ignored, and this overload sets no tag of its own.
     */
    public <T> void addToRequestQueue(HRequest<T> req, boolean isAuthenticated) {
        if (req != null) {
            req.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            getRequestQueue().getCache().clear();
            getRequestQueue().add(req);
        }
    }

    /**
     * Same as the two-argument form called with true.
     */
    public <T> void addToRequestQueue(HRequest<T> req) {
        addToRequestQueue(req, true);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public void cancellAllRequests() {
        if(mRequestQueue != null) {
            // The filter accepts every request, so everything pending in this queue is cancelled
            // whatever its tag.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }
}
