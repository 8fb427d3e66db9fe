/*
 * Holds one scanned box row decoded from JSON by Gson, with each field bound to a snake_case key
 * through @SerializedName. Apart from the selection flag, the fields have no setters, so Gson
 * fills them by reflection and callers only read them back.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Inscan {
    @SerializedName("awb_no")
    @Expose
    private String awb_no;
    @SerializedName("box_no")
    @Expose
    private String box_no;
    @SerializedName("box_awb_no")
    @Expose
    private String box_awb_no;
    @SerializedName("order_box_details_id")
    @Expose
    private String order_box_details_id;
    private boolean selected = false;

    @SerializedName("company_name")
    @Expose
    private String company_name;
    @SerializedName("country_name")
    @Expose
    private String country_name;
    @SerializedName("weight_value")
    @Expose
    private String weight_value;

    @SerializedName("co_full_name")
    @Expose
    private String co_full_name;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String getAwb_no() {
        return awb_no;
    }


    public String getBox_no() {
        return box_no;
    }

    public String getBox_awb_no() {
        return box_awb_no;
    }

    public String getOrder_box_details_id() {
        return order_box_details_id;
    }

    public String getComany_name() {
        return company_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getWeight_value() {
        return weight_value;
    }

    public String getCo_full_name() {
        return co_full_name;
    }
}
