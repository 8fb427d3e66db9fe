/*
 * Gson maps each key of the data object onto a list of the matching model type, eight lists in
 * all, and the getters return those lists as parsed. A key missing from the JSON leaves its list
 * null, so a caller reading getDriver, for example, has to allow for that.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The lookup lists of auth/initialize, kept by ListDataShared for the pickers of later screens.
 */
public class InitialData {
    @SerializedName("forwarding_company")
    @Expose
    private List<ForwardingCompany> forwarding_company;
    @SerializedName("tracking_company")
    @Expose
    private List<TrackingCompany> tracking_company;
    /**
     * Each entry pairs an inscan_type code with a shown name, and the sign-in test expects three
     * of them once login has finished.
     */
    @SerializedName("inscan_for")
    @Expose
    private List<InscanFor> inscan_for;
    @SerializedName("driver")
    @Expose
    private List<Driver> driver;
    /**
     * Entries are keyed by a forwarding_user_id rather than a company id, each with the name that
     * is shown for it.
     */
    @SerializedName("forwarding_to")
    @Expose
    private List<ForwardingTo> forwarding_to;
    @SerializedName("manifest_type")
    @Expose
    private List<ManifestType> manifest_type;
    @SerializedName("process_checkpoint")
    @Expose
    private List<ProcessCheckpoint> process_checkpoint;
    @SerializedName("bag_checkpoint")
    @Expose
    private List<BagCheckpoint> bag_checkpoint;

    public List<ForwardingCompany> getForwarding_company() {
        return forwarding_company;
    }

    public List<TrackingCompany> getTracking_company() {
        return tracking_company;
    }

    public List<InscanFor> getInscan_for() {
        return inscan_for;
    }

    public List<Driver> getDriver() {
        return driver;
    }

    public List<ForwardingTo> getForwarding_to() {
        return forwarding_to;
    }

    public List<ManifestType> getManifest_type() {
        return manifest_type;
    }

    public List<ProcessCheckpoint> getProcess_checkpoint() {
        return process_checkpoint;
    }

    public List<BagCheckpoint> getBag_checkpoint() {
        return bag_checkpoint;
    }
}
