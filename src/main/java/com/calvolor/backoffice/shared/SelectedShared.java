package com.calvolor.backoffice.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The in-scan list's ticked boxes, keyed by box AWB number, in a preferences file of their own.
 */
public class SelectedShared {
    public static final String PREFS_NAME = "PREF-SELECTED";
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    public SelectedShared(Context mContext) {
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        editor = settings.edit();
    }

    public void setSelect(String boxAwbNo, boolean select) {
        editor.putBoolean(boxAwbNo, select);
        editor.commit();
    }

    public boolean isSelect(String boxAwbNo) {
        return settings.getBoolean(boxAwbNo, false);
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }
}
