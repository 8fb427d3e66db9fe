/*
 * Stand-in for the ir.mirrajabi.searchdialog library, which no registry serves: only the members
 * this app calls. Told which item the user picked in the search dialog.
 */
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
