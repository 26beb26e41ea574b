/*
 * Response holder for a Token string plus an error flag, a number and a message.
 */
package ar.com.obletra.models;

public class LoginInteriorResult {
    public String Token;
    public Boolean Error;
    public Integer    ErrorNro;
    public String ErrorString;
}
