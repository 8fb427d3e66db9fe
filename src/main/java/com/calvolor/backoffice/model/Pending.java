/*
 * Models one pending box entry with waybill numbers, weight, shipper and consignee names and
 * addresses, and the order box details id. Only getters exist, so instances are filled by Gson
 * through reflection from the annotated keys and then read.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pending {
    @SerializedName("awb_no")
    @Expose
    private String awb_no;
    @SerializedName("box_awb_no")
    @Expose
    private String box_awb_no;
    @SerializedName("box_no")
    @Expose
    private String box_no;
    /**
     * The key and field name are both capitalised; Gson matches the key case-sensitively, and
     * getWeight reads this field.
     */
    @SerializedName("Weight")
    @Expose
    private String Weight;
    @SerializedName("shipper_name")
    @Expose
    private String shipper_name;

    @SerializedName("shipper_address")
    @Expose
    private String shipper_address;

    @SerializedName("consignee_name")
    @Expose
    private String consignee_name;

    @SerializedName("consignee_address")
    @Expose
    private String consignee_address;

    /**
     * Uses the same JSON key as the matching field in Inscan and MAWB, so all three types read the
     * same value for it.
     */
    @SerializedName("order_box_details_id")
    @Expose
    private String order_box_details_id;

    public String getAwb_no() {
        return awb_no;
    }

    public String getBox_awb_no() {
        return box_awb_no;
    }

    public String getBox_no() {
        return box_no;
    }

    public String getWeight() {
        return Weight;
    }

    public String getShipper_name() {
        return shipper_name;
    }

    public String getShipper_address() {
        return shipper_address;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public String getOrder_box_details_id() {
        return order_box_details_id;
    }
}
