/*
 * Three int paging constants; the throwing private constructor keeps the class uninstantiable.
 */
package com.quadavel.android.sdk.games;

public final class PageDirection {

    public static final int NONE = -1;
    public static final int NEXT = 0;
    public static final int PREV = 1;

    private PageDirection() {
        throw new AssertionError("Uninstantiable");
    }
}
