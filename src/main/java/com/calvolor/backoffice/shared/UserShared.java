/*
 * Keeps the signed-in user's state in the private "PREF-USER" preferences file: the LoginResponse
 * as Gson JSON under DATA, plus a login flag and a user id. One editor, created in the
 * constructor, serves every write, and each setter commits at once.
 */
package com.calvolor.backoffice.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvolor.backoffice.model.LoginResponse;
import com.google.gson.Gson;

public class UserShared {
    public static final String PREFS_NAME = "PREF-USER";
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    public static final String DATA = "DATA";
    public static final String ID = "UID";
    public static final String ISLOGIN = "islogin";

    public UserShared(Context mContext) {
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        editor = settings.edit();
    }

    public void setUserData(LoginResponse response) {
        Gson gson = new Gson();
        String json = gson.toJson(response);
        editor.putString(DATA, json);
        editor.commit();
    }

    public LoginResponse getUserData() {
        Gson gson = new Gson();
        // If nothing has been saved, the empty default makes Gson return null.
        String json = settings.getString(DATA, "");
        return gson.fromJson(json, LoginResponse.class);
    }

    public void setLogin(boolean login, int uid) {
        editor.putBoolean(ISLOGIN, login);
        editor.putInt(ID, uid);
        editor.commit();
    }

    public boolean isLogin() {

        return settings.getBoolean(ISLOGIN, false);
    }

    public int getUid() {
        return settings.getInt(ID, 0);
    }

    /**
     * Removes every key in this file, so afterwards isLogin gives false, getUid gives 0 and
     * getUserData gives null.
     */
    public void logout() {
        editor.clear();
        editor.commit();
    }
}
