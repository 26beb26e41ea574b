/*
 * Holds an array of PaymentCalendarResults in coleccion, with total kept as a string.
 */
package ar.com.obletra.models;

public class PaymentCalendarService {
    public PaymentCalendarResults[] coleccion;
    public String total;
}
