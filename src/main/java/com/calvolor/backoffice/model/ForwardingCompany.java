/*
 * A forwarding company whose id and name strings Gson fills from the matching keys and the
 * underscore-named getters return; an absent key leaves its field null.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForwardingCompany {
    @SerializedName("forwarding_company_id")
    @Expose
    private String forwarding_company_id;
    @SerializedName("forwarding_company_name")
    @Expose
    private String forwarding_company_name;

    public String getForwarding_company_id() {
        return forwarding_company_id;
    }

    public String getForwarding_company_name() {
        return forwarding_company_name;
    }
}
