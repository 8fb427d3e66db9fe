/*
 * Gson fills data from the answer's "data" key with a list of Forwarding records, and getData
 * returns it as parsed, or null when absent.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForwardingResponse {
    @SerializedName("data")
    @Expose
    private List<Forwarding> data;

    public List<Forwarding> getData() {
        return data;
    }
}
