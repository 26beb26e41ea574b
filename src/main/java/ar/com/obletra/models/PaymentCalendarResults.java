package ar.com.obletra.models;

/**
 * One payment date: nombre names the documents it is for, fecha is yyyy-MM-dd.
 */
public class PaymentCalendarResults {
    public String nombre;
    public String fecha;
}
