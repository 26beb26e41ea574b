/*
 * Callback that receives the failing HRequest itself rather than an error object.
 */
package ar.com.obletra.rest.core;

public interface AuthErrorListener<T> {
    public void onErrorResponse(HRequest<T> request);
}
