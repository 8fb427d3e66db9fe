/*
 * A reply holding a list of AwbData under the "data" key; getData returns the stored list itself,
 * or null if the key is absent.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AwbResponse {
    @SerializedName("data")
    @Expose
    private List<AwbData> data;

    public List<AwbData> getData() {
        return data;
    }
}
