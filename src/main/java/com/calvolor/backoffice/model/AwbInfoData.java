/*
 * Holds the details of one AWB: Gson copies each snake_case key into the String field of the same
 * name, and the getters expose them under camelCase names. Every value is a String, including
 * counts, weight and date, so callers must parse them themselves. A key missing from the reply
 * leaves its field null. Since ServiceGenerator builds Gson with GsonConverterFactory.create(),
 * the @Expose marks do not limit which fields are read.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwbInfoData {
    @SerializedName("awb_no")
    @Expose
    private String awb_no;
    @SerializedName("company_name")
    @Expose
    private String company_name;
    @SerializedName("country_name")
    @Expose
    private String country_name;
    /**
     * Kept as the raw text the server sends; nothing here parses or checks the date format.
     */
    @SerializedName("order_currier_date")
    @Expose
    private String order_currier_date;
    @SerializedName("box_no")
    @Expose
    private String box_no;
    /**
     * A count held as text, for example "3", so arithmetic on it needs Integer.parseInt and can
     * throw on a non-numeric value.
     */
    @SerializedName("number_of_box")
    @Expose
    private String number_of_box;
    /**
     * Held as text, with no unit attached; parsing it as a number is left to the caller.
     */
    @SerializedName("weight_value")
    @Expose
    private String weight_value;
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
    @SerializedName("agent_name")
    @Expose
    private String agent_name;
    @SerializedName("agent_type")
    @Expose
    private String agent_type;
    @SerializedName("agent_ac_no")
    @Expose
    private String agent_ac_no;
    @SerializedName("agent_ph_no")
    @Expose
    private String agent_ph_no;
    /**
     * The three tracking fields are separate keys, each null on its own when the server omits it.
     */
    @SerializedName("tracking_status")
    @Expose
    private String tracking_status;
    @SerializedName("tracking_message")
    @Expose
    private String tracking_message;
    @SerializedName("tracking_time")
    @Expose
    private String tracking_time;

    public String getAwbNo() {
        return awb_no;
    }

    public String getCompanyName() {
        return company_name;
    }

    public String getCountryName() {
        return country_name;
    }

    public String getOrderCurrierDate() {
        return order_currier_date;
    }

    public String getBoxNo() {
        return box_no;
    }

    public String getNumberOfBox() {
        return number_of_box;
    }

    public String getWeightValue() {
        return weight_value;
    }

    public String getShipperName() {
        return shipper_name;
    }

    public String getShipperAddress() {
        return shipper_address;
    }

    public String getConsigneeName() {
        return consignee_name;
    }

    public String getConsigneeAddress() {
        return consignee_address;
    }

    public String getAgentName() {
        return agent_name;
    }

    public String getAgentType() {
        return agent_type;
    }

    public String getAgentAcNo() {
        return agent_ac_no;
    }

    public String getAgentPhNo() {
        return agent_ph_no;
    }

    public String getTrackingStatus() {
        return tracking_status;
    }

    public String getTrackingMessage() {
        return tracking_message;
    }

    public String getTrackingTime() {
        return tracking_time;
    }
}
