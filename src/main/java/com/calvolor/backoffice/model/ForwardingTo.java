/*
 * One entry of the forwarding_to lookup list, in which Gson fills the forwarding user id and the
 * shown name from the JSON keys of the same names.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForwardingTo {
    @SerializedName("forwarding_user_id")
    @Expose
    private String forwarding_user_id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getForwarding_user_id() {
        return forwarding_user_id;
    }

    public String getName() {
        return name;
    }
}
