/*
 * Three public string fields, letra, vencimiento and idtramite, with no logic.
 */
package ar.com.obletra.models;

public class ExpirationDniResponse {
    public String letra;
    public String vencimiento;
    public String idtramite;
}
