/*
 * Callback that hands a list of PaymentCalendarService results to its implementer.
 */
package ar.com.obletra.interfaces;

import ar.com.obletra.models.PaymentCalendarService;

import java.util.ArrayList;

public interface PaymentCalendarListener<T> {

    void getResult(ArrayList<PaymentCalendarService> result);
}
