/*
 * Wraps an AWB info reply: Gson fills data from the "data" key, and data stays null if the key is
 * absent.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwbInfo {
    @SerializedName("data")
    @Expose
    private AwbInfoData data;

    public AwbInfoData getData() {
        return data;
    }
}
