/*
 * Package-private holder for a numeric code plus user and developer messages.
 */
package ar.com.obletra.models;

class StatusResponse {

    public int code;
    public String userMessage;
    public String developerMessage;
}
