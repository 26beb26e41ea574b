/*
 * Wraps a Resultset, the object that carries the result count.
 */
package ar.com.obletra.models;

public class Metadata {

    public Resultset resultset;
}
