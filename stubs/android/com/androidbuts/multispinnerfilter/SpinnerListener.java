/*
 * Stand-in for the com.androidbuts.multispinnerfilter library, which no registry serves: only the
 * members this app calls. Given every item, each with its ticked flag, when the user is done.
 */
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface SpinnerListener {
    void onItemsSelected(List<KeyPairBoolData> items);
}
