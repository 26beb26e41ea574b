/*
 * Single no-argument callback, pageChanged, for signalling a page change.
 */
package ar.com.obletra.interfaces;

public interface InterfaceOnBoarding {
    void pageChanged();
}
