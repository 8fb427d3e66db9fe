/*
 * Gson fills the m-prefixed fields from the keys named in @SerializedName, and the getters return
 * them unchanged. There are no @Expose marks here, which makes no difference with the default Gson
 * that ServiceGenerator builds. Every value, including the weight, is kept as a String, and any
 * key the reply omits leaves its field null.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.SerializedName;

/**
 * A box attached to a forwarding master, as manifest_master/operationList sends it for type "1".
 */
public class Forwarding {
    @SerializedName("outbondmanifest_id")
    private String mOutbondmanifest_id;
    @SerializedName("order_id")
    private String mOrderId;
    @SerializedName("awb_no")
    private String mAwbNo;
    @SerializedName("box_no")
    private String mBoxNo;
    @SerializedName("box_awb_no")
    private String mBoxAwbNo;
    @SerializedName("bag_no")
    private String mBagNo;
    @SerializedName("forwarding_company_name")
    private String mForwardingCompanyName;
    /**
     * Gson matches names case-sensitively, so only a capitalised "Weight" key fills this; a
     * lowercase "weight" leaves it null.
     */
    @SerializedName("Weight")
    private String mWeight;

    public String getMoutbondmanifest_id() {
        return mOutbondmanifest_id;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getAwbNo() {
        return mAwbNo;
    }

    public String getBoxNo() {
        return mBoxNo;
    }

    public String getBoxAwbNo() {
        return mBoxAwbNo;
    }

    public String getmBagNo() {
        return mBagNo;
    }

    public String getForwardingCompanyName() {
        return mForwardingCompanyName;
    }

    public String getWeight() {
        return mWeight;
    }
}
