/*
 * A single no-argument callback through which a listener learns that data changed.
 */
package com.calvolor.backoffice.util;

public interface RecyclerViewClickListener {
    public void onDataChange();
}
