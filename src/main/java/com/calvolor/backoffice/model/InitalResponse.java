/*
 * Gson reads the single InitialData object under the answer's "data" key, and getData returns it
 * as parsed.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitalResponse {
    @SerializedName("data")
    @Expose
    private InitialData data;

    public InitialData getData() {
        return data;
    }
}
