/*
 * One inscan_for lookup entry, in which Gson fills the inscan_type code and the shown name from
 * the JSON keys of the same names.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InscanFor {
    @SerializedName("inscan_type")
    @Expose
    private String inscan_type;
    @SerializedName("name")
    @Expose
    private String name;

    public String getInscan_type() {
        return inscan_type;
    }

    public String getName() {
        return name;
    }
}
