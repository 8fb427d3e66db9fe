/*
 * Pairs a tracking company id with its name, both stored as strings. Without annotations, Gson's
 * default policy maps them to keys equal to the field names.
 */
package com.calvolor.backoffice.model;

public class TrackingCompany {
    private String tracking_company_id;
    private String tracking_company_name;

    public String getTracking_company_id() {
        return tracking_company_id;
    }

    public void setTracking_company_id(String tracking_company_id) {
        this.tracking_company_id = tracking_company_id;
    }

    public String getTracking_company_name() {
        return tracking_company_name;
    }

    public void setTracking_company_name(String tracking_company_name) {
        this.tracking_company_name = tracking_company_name;
    }
}
