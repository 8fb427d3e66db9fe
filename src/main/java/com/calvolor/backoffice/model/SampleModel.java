package com.calvolor.backoffice.model;

import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * One choice of the search dialogs: the shown title and the id that is sent.
 */
public class SampleModel implements Searchable {
    private String title;
    private String id;

    public SampleModel(String title, String id) {
        this.title = title;
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
