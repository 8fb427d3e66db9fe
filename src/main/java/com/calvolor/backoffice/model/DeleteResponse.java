/*
 * Carries only the server's "message" string; FullScannerActivity shows it in a toast after a 200
 * scan reply.
 */
package com.calvolor.backoffice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteResponse {
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
