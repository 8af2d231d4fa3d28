// Stand-in for Capacitor's Plugin base class (the host program is built on AndroidX parts that cannot be
// built here). The Bridge stand-in hands each plugin the bridge and the activity, which is its context.
package com.getcapacitor;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class Plugin {
    private Bridge bridge;
    private AppCompatActivity activity;

    void load(Bridge bridge, AppCompatActivity activity) {
        this.bridge = bridge;
        this.activity = activity;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }
}
