/*
 * Exposes the C2D_MESSAGE permission name as a string constant inside a nested permission class.
 */
package ar.com.obletra;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ar.com.obletra.permission.C2D_MESSAGE";
    }
}
