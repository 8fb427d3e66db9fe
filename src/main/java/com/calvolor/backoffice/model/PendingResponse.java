/*
 * Gson fills data from the answer's "data" key with a list of Pending records, and getData returns
 * it, or null.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingResponse {
    @SerializedName("data")
    @Expose
    private List<Pending> data;

    public List<Pending> getData() {
        return data;
    }
}
