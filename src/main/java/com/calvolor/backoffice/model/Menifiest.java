/*
 * Represents one manifest record read from JSON: its id and number, where it is forwarded, the
 * driver and vehicle, a free-text note and a print value. Every field has @Expose alongside
 * @SerializedName, so it still maps when Gson is set to include only exposed fields, and each
 * setter stores its value without checks.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Menifiest {
    @SerializedName("manifest_id")
    @Expose
    private String manifest_id;
    @SerializedName("manifest_number")
    @Expose
    private String manifest_number;
    @SerializedName("forwarding_to")
    @Expose
    private String forwarding_to;
    @SerializedName("driver_name")
    @Expose
    private String driver_name;
    @SerializedName("vehicle_no")
    @Expose
    private String vehicle_no;
    /**
     * Free text that may be empty, or null when the key is absent from the JSON.
     */
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * Kept as a String like every other field; this class does not interpret it, so callers decide
     * what its contents mean.
     */
    @SerializedName("print")
    @Expose
    private String print;

    public String getManifest_id() {
        return manifest_id;
    }

    public void setManifest_id(String manifest_id) {
        this.manifest_id = manifest_id;
    }

    public String getManifest_number() {
        return manifest_number;
    }

    public void setManifest_number(String manifest_number) {
        this.manifest_number = manifest_number;
    }

    public String getForwarding_to() {
        return forwarding_to;
    }

    public void setForwarding_to(String forwarding_to) {
        this.forwarding_to = forwarding_to;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getVehicle_no() {
        return vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPrint() {
        return print;
    }

    public void setPrint(String print) {
        this.print = print;
    }
}
