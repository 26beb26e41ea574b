package ar.com.obletra.helpers;

/**
 * Built by AppApplication; no caller uses any member of it yet.
 */
public class DialogHelper {
}
