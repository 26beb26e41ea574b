/*
 * Response holder wrapping an ExpirationDniResponse with an error flag, a number and a message.
 */
package ar.com.obletra.models;

public class ExpirationDniInteriorResult {
    public ExpirationDniResponse respuesta;
    public Boolean Error;
    public Integer ErrorNro;
    public String ErrorString;
}
