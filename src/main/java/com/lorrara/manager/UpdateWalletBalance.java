/*
 * Asks CommonController for the current balance and, when the reply arrives, stores its balance
 * text in SpManager; updateBalance returns at once, before the value is stored.
 */
package com.lorrara.manager;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrara.beans.Balance;
import com.lorrara.controller.CommonController;
import com.lorrara.controller.ControllerManager;

/**
 * Fetches the wallet balance from the server and stores it in SpManager.
 */
public class UpdateWalletBalance {
    private Context mContext;

    public UpdateWalletBalance(Context context) {
        this.mContext = context;
    }

    public void updateBalance() {
        CommonController.getInstance().getUpdatedBalance(new Response.Listener<Balance>() {
            @Override
            public void onResponse(Balance response) {
                ControllerManager.getInstance().getSpManager().setWalletbalance(response.getBalance());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the stack trace is printed and the stored balance stays as it was.
                error.printStackTrace();
            }
        });
    }
}
