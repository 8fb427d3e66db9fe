/*
 * Gson fills each m-prefixed String from its snake_case key, and a reply without that key leaves
 * the field null. mOutbondmanifest_id uses the same key as in Forwarding, which links a master to
 * its boxes.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.SerializedName;

/**
 * A forwarding master, as manifest_master/operationMasterList sends it for type "1".
 */
public class ForwardingMaster {
    @SerializedName("outbondmanifest_id")
    private String mOutbondmanifest_id;
    @SerializedName("master_no")
    private String mMaster_no;
    /**
     * The date is kept as the raw string the server sends and is never parsed here.
     */
    @SerializedName("date")
    private String mDate;
    @SerializedName("note")
    private String mNote;
    @SerializedName("company_name")
    private String mCompany_name;

    public String getmOutbondmanifest_id() {
        return mOutbondmanifest_id;
    }

    public String getmMaster_no() {
        return mMaster_no;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmNote() {
        return mNote;
    }

    public String getmCompany_name() {
        return mCompany_name;
    }
}
