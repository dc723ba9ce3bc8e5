package com.lorrara.controller;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The Application named in the manifest. It creates the managers once per process and holds the
 * one Volley queue that every controller call is added to.
 */
public class OnlineGame extends Application {

    private static OnlineGame mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ControllerManager.createInstance(this);
    }

    public static synchronized OnlineGame getInstance() {
        return mInstance;
    }

    /**
     * Made on first use, so a process that sends nothing starts no network threads.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
