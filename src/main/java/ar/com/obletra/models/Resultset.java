/*
 * Single nullable Integer count, which stays null until assigned.
 */
package ar.com.obletra.models;

public class Resultset {
    public Integer count;
}
