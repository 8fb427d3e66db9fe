/*
 * Pairs a tracking checkpoint master id with its display name, both as plain strings with
 * unchecked getters and setters. With no @SerializedName, Gson's default policy would use the
 * field names themselves as JSON keys.
 */
package com.calvolor.backoffice.model;

public class ProcessCheckpoint {
    private String mawb_tracking_checkpoint_master_id;
    private String tracking_checkpoint_name;

    public String getMawb_tracking_checkpoint_master_id() {
        return mawb_tracking_checkpoint_master_id;
    }

    public void setMawb_tracking_checkpoint_master_id(String mawb_tracking_checkpoint_master_id) {
        this.mawb_tracking_checkpoint_master_id = mawb_tracking_checkpoint_master_id;
    }

    public String getTracking_checkpoint_name() {
        return tracking_checkpoint_name;
    }

    public void setTracking_checkpoint_name(String tracking_checkpoint_name) {
        this.tracking_checkpoint_name = tracking_checkpoint_name;
    }
}
