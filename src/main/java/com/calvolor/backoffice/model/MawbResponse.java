/*
 * Gson fills data from the "data" key with a list of MAWB records, and getData returns it, or
 * null.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MawbResponse {
    @SerializedName("data")
    @Expose
    private List<MAWB> data;

    public List<MAWB> getData() {
        return data;
    }
}
