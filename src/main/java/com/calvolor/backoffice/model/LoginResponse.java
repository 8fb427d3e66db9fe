/*
 * Gson reads the login answer's "data" object into the nested Data class, whose only field is the
 * numeric userid, and getData and getUserid return them as parsed.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Stored whole by UserShared after a successful login.
 */
public class LoginResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("userid")
        @Expose
        private int userid;

        public int getUserid() {
            return userid;
        }
    }
}
