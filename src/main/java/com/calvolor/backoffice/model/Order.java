/*
 * Holds one box's scan status as returned in JSON: its air waybill, box number, combined box
 * waybill, and three status fields for in-scan, out-scan and off-load. Gson binds each field by
 * its @SerializedName key, and the setters store values as given.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("awb_no")
    @Expose
    private String awb_no;
    @SerializedName("box_no")
    @Expose
    private String box_no;
    @SerializedName("box_awb_no")
    @Expose
    private String box_awb_no;
    /**
     * The status values arrive and stay as strings, not booleans, so callers must compare text; a
     * missing key leaves the field null rather than any default.
     */
    @SerializedName("in_scan")
    @Expose
    private String in_scan;
    @SerializedName("out_scan")
    @Expose
    private String out_scan;
    @SerializedName("off_loaded")
    @Expose
    private String off_loaded;

    public String getAwb_no() {
        return awb_no;
    }

    public void setAwb_no(String awb_no) {
        this.awb_no = awb_no;
    }

    public String getBox_no() {
        return box_no;
    }

    public void setBox_no(String box_no) {
        this.box_no = box_no;
    }

    public String getBox_awb_no() {
        return box_awb_no;
    }

    public void setBox_awb_no(String box_awb_no) {
        this.box_awb_no = box_awb_no;
    }

    public String getIn_scan() {
        return in_scan;
    }

    public void setIn_scan(String in_scan) {
        this.in_scan = in_scan;
    }

    public String getOff_loaded() {
        return off_loaded;
    }

    public void setOff_loaded(String off_loaded) {
        this.off_loaded = off_loaded;
    }

    public String getOut_scan() {
        return out_scan;
    }

    public void setOut_scan(String out_scan) {
        this.out_scan = out_scan;
    }
}
