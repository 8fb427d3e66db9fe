/*
 * Holds one box row under a master air waybill, mapping JSON keys to m-prefixed fields through
 * Gson's @SerializedName so Java names can differ from wire names. Every field has a plain getter
 * and setter with no checks, so values, weight included, stay as strings exactly as received.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.SerializedName;

public class MAWB {
    @SerializedName("awb_no")
    private String mAwbNo;
    @SerializedName("bag_no")
    private String mBagNo;
    @SerializedName("box_awb_no")
    private String mBoxAwbNo;
    @SerializedName("box_no")
    private String mBoxNo;
    @SerializedName("mawb_id")
    private String mMawbId;
    @SerializedName("mawb_no")
    private String mMawbNo;
    @SerializedName("order_box_details_id")
    private String mOrderBoxDetailsId;
    @SerializedName("order_id")
    private String mOrderId;
    /**
     * The key is capitalised, and Gson matches keys case-sensitively, so a payload that sends
     * "weight" leaves this field null.
     */
    @SerializedName("Weight")
    private String mWeight;

    public String getAwbNo() {
        return mAwbNo;
    }

    public void setAwbNo(String awbNo) {
        mAwbNo = awbNo;
    }

    public String getBagNo() {
        return mBagNo;
    }

    public void setBagNo(String bagNo) {
        mBagNo = bagNo;
    }

    public String getBoxAwbNo() {
        return mBoxAwbNo;
    }

    public void setBoxAwbNo(String boxAwbNo) {
        mBoxAwbNo = boxAwbNo;
    }

    public String getBoxNo() {
        return mBoxNo;
    }

    public void setBoxNo(String boxNo) {
        mBoxNo = boxNo;
    }

    public String getMawbId() {
        return mMawbId;
    }

    public void setMawbId(String mawbId) {
        mMawbId = mawbId;
    }

    public String getMawbNo() {
        return mMawbNo;
    }

    public void setMawbNo(String mawbNo) {
        mMawbNo = mawbNo;
    }

    public String getOrderBoxDetailsId() {
        return mOrderBoxDetailsId;
    }

    public void setOrderBoxDetailsId(String orderBoxDetailsId) {
        mOrderBoxDetailsId = orderBoxDetailsId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getWeight() {
        return mWeight;
    }

    public void setWeight(String weight) {
        mWeight = weight;
    }
}
