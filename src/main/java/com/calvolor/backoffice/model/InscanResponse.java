/*
 * Gson fills data from the answer's "data" key with a list of Inscan records, and getData returns
 * that list, or null.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InscanResponse {
    @SerializedName("data")
    @Expose
    private List<Inscan> data;

    public List<Inscan> getData() {
        return data;
    }
}
