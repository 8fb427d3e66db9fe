/*
 * Saves one InitialData object in the private "PREF-LIST" preferences file as a Gson JSON string
 * under the key DATA, and reads it back; each save overwrites the last one.
 */
package com.calvolor.backoffice.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvolor.backoffice.model.InitialData;
import com.google.gson.Gson;

public class ListDataShared {
    public static final String PREFS_NAME = "PREF-LIST";
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    public static final String DATA = "DATA";

    public ListDataShared(Context mContext) {
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        editor = settings.edit();
    }

    public void setUserData(InitialData response) {
        Gson gson = new Gson();
        String json = gson.toJson(response);
        editor.putString(DATA, json);
        editor.commit();
    }

    public InitialData getUserData() {
        Gson gson = new Gson();
        // If nothing has been saved, the empty default makes Gson return null, so callers must
        // handle a null result.
        String json = settings.getString(DATA, "");
        return gson.fromJson(json, InitialData.class);
    }
}
