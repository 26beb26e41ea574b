/*
 * Single public string field, code, with no logic.
 */
package ar.com.obletra.models;

public class Status {
    public String code;
}
