/*
 * Holds one process-wide ControllerManager that owns the AESManager, SpManager and
 * UpdateWalletBalance objects. createInstance must run exactly once, with a Context, before any
 * getInstance call. CommonController and PermissionController read SpManager through getInstance
 * in their constructors.
 */
package com.lorrara.controller;

import android.content.Context;

import com.lorrara.manager.AESManager;
import com.lorrara.manager.SpManager;
import com.lorrara.manager.UpdateWalletBalance;

public class ControllerManager {
    private static ControllerManager controllerManager = null;
    private Context context;
    SpManager spManager;
    AESManager aesManager;
    UpdateWalletBalance updateWalletBalance;

    private ControllerManager(Context context) {
        this.context = context;
        initManagers(context);
    }

    /**
     * Throws ExceptionInInitializerError, instead of returning null, when createInstance hasn't
     * run yet.
     */
    public static ControllerManager getInstance() {
        if (ControllerManager.controllerManager == null) {
            throw new ExceptionInInitializerError();
        }
        return controllerManager;
    }

    /**
     * A second call throws. The null check is repeated inside the lock so that two threads passing
     * the first check together can't both create an instance.
     */
    public static ControllerManager createInstance(Context context) {
        if (controllerManager != null)
            throw new ExceptionInInitializerError();


        synchronized (ControllerManager.class) {
            if (controllerManager != null) throw new ExceptionInInitializerError();
            else {
                controllerManager = new ControllerManager(context);
                return controllerManager;
            }
        }
    }


    private void initManagers(Context mContext) {

        // AESManager is built first because the SpManager constructor takes it.
        aesManager = new AESManager();
        spManager = new SpManager(mContext, aesManager);
        updateWalletBalance = new UpdateWalletBalance(mContext);


    }


    public SpManager getSpManager() {
        return spManager;
    }

    public AESManager getAesManager() {
        return aesManager;
    }

    public UpdateWalletBalance getUpdateWalletBalance() {
        return updateWalletBalance;
    }


}
