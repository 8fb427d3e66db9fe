/*
 * Stand-in for the ir.mirrajabi.searchdialog library, which no registry serves: only the members
 * this app calls. The search dialog over Searchable items; filter is always null here, which
 * means the title search of BaseSearchDialogCompat.
 */
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.widget.Filter;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {
    public SimpleSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                    ArrayList<T> items, SearchResultListener<T> listener) {
        super(context, title, searchHint, items, listener);
    }
}
