package ar.com.obletra.helpers;

/**
 * Only declared by AppApplication: no analytics service is connected.
 */
public class AnalyticsHelper {
}
