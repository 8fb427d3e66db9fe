/*
 * Gson fills data from the answer's "data" key with a list of MAWBMaster records, and getData
 * returns it, or null.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MawbMasterResponse {
    @SerializedName("data")
    @Expose
    private List<MAWBMaster> data;

    public List<MAWBMaster> getData() {
        return data;
    }
}
