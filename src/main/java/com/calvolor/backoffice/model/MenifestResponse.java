/*
 * Gson reads a list of Menifiest records from "data" and a text from "message", and each is
 * returned as parsed, or null when its key is absent.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenifestResponse {
    @SerializedName("data")
    @Expose
    private List<Menifiest> data;
    @SerializedName("message")
    @Expose
    private String message;

    public List<Menifiest> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
