/*
 * A driver entry whose driver_id and name strings are filled by Gson, and each stays null when the
 * reply lacks its key.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Driver {
    @SerializedName("driver_id")
    @Expose
    private String driver_id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getDriver_id() {
        return driver_id;
    }

    public String getName() {
        return name;
    }
}
