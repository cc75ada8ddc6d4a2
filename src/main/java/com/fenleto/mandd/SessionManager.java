/*
 * Saves and reads single string values in a private SharedPreferences file chosen by spName.
 */
package com.fenleto.mandd;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    public void setPreferences(Context context, String key, String value, String spName) {
        SharedPreferences pref = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(key, value);
        ed.commit();
    }

    /**
     * Returns "" when the key was never saved.
     */
    public String getPreferences(Context context, String key, String spName) {
        SharedPreferences pref = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }
}
