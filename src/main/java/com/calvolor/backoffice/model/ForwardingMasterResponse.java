/*
 * Gson fills data from the answer's "data" key with a list of ForwardingMaster records, and
 * getData returns that list as parsed, or null if the key is absent.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForwardingMasterResponse {
    @SerializedName("data")
    @Expose
    private List<ForwardingMaster> data;

    public List<ForwardingMaster> getData() {
        return data;
    }
}
