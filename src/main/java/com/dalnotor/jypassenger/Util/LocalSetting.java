/*
 * Wraps one named, app-private SharedPreferences file. Each Put writes a single key and commits it
 * synchronously. Each Get returns a fixed default when the key is absent: 0 for numbers, "" for
 * strings and false for booleans.
 */
package com.dalnotor.jypassenger.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSetting {
    private SharedPreferences Local;
    private SharedPreferences.Editor LocalEditor;

    /**
     * The editor is created once here and reused by every Put call.
     */
    public LocalSetting(Context context, String LocalName) {
        this.Local = context.getSharedPreferences(LocalName, Context.MODE_PRIVATE);
        this.LocalEditor = this.Local.edit();
    }

    public void PutFloat(String Name, float Data) {
        this.LocalEditor.putFloat(Name, Data);
        // commit writes to storage on the calling thread before returning; its success result is
        // ignored.
        this.LocalEditor.commit();
    }

    public float GetFloat(String Name) {
        return this.Local.getFloat(Name, 0F);
    }

    public void PutString(String Name, String Data) {
        this.LocalEditor.putString(Name, Data);
        this.LocalEditor.commit();
    }

    public String GetString(String Name) {
        return this.Local.getString(Name, "");
    }

    public void PutInt(String Name, int Data) {
        this.LocalEditor.putInt(Name, Data);
        this.LocalEditor.commit();
    }

    public int GetInt(String Name) {
        return this.Local.getInt(Name, 0);
    }

    public void PutBoolean(String Name, boolean Data) {
        this.LocalEditor.putBoolean(Name, Data);
        this.LocalEditor.commit();
    }

    public boolean GetBoolean(String Name) {
        return this.Local.getBoolean(Name, false);
    }

    public void Clear() {
        // Uses a fresh editor rather than LocalEditor and removes every key in this file.
        Local.edit().clear().commit();
    }
}
