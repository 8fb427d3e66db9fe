/*
 * An entry of an AWB list reply: Gson fills the order_box_details_id and name strings, and they
 * are read through getters; AwbResponse holds a list of these.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwbData {
    @SerializedName("order_box_details_id")
    @Expose
    private String order_box_details_id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getOrder_box_details_id() {
        return order_box_details_id;
    }

    public String getName() {
        return name;
    }
}
