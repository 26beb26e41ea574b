/*
 * Response holder pairing a string respuesta with a nullable Boolean Error.
 */
package ar.com.obletra.models;

public class ConsultInteriorResult {
    public String respuesta;
    public Boolean Error;
}
