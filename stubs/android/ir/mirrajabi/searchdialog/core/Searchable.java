/*
 * Stand-in for the ir.mirrajabi.searchdialog library, which no registry serves: only the members
 * this app calls. An item the search dialog lists; its title is what is shown and searched.
 */
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
