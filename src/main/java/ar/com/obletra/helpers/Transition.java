/*
 * Two slide directions, each carrying an int id (1 or 2) that callers such as CheckDniActivity
 * pass on in place of the enum.
 */
package ar.com.obletra.helpers;

/**
 * Directions FragmentFlowHelper.swapFragment animates.
 */
public enum Transition {
    FROM_RIGHT_TO_LEFT(1),
    FROM_LEFT_TO_RIGHT(2);

    private int id;

    Transition(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
