/*
 * One manifest_type lookup entry, in which Gson fills the type code and the shown name from the
 * JSON keys "type" and "name".
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManifestType {
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
