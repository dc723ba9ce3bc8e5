/*
 * Maps small int ids to Android permission names and uses them to check, request and explain
 * runtime permissions. The check methods return true below Android M, where permissions are
 * granted at install; on M and later they ask ContextCompat. A single request uses the id as its
 * request code and a batch uses 100, so results come back under those codes. The snackbar sends
 * the user to this app's page in system Settings.
 */
package com.lorrara.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.manager.SpManager;

public class PermissionController {

    private static PermissionController permissionController;
    SpManager spManager;


    /**
     * Like CommonController, this constructor needs ControllerManager to have been created, or
     * getInstance throws.
     */
    public PermissionController() {
        spManager = ControllerManager.getInstance().getSpManager();
    }

    public static synchronized PermissionController getInstance() {

        if (permissionController == null) {
            permissionController = new PermissionController();
        }
        return permissionController;

    }


    /**
     * Ids 1 to 6 select six permissions. Note that 3 is RECEIVE_SMS and 4 is READ_PHONE_STATE,
     * tested out of order. Any other id returns an empty string.
     */
    public String getPermissionName(int permission_id) {
        if (permission_id == 1) {
            return Manifest.permission.READ_CONTACTS;
        } else if (permission_id == 2) {
            return Manifest.permission.GET_ACCOUNTS;
        } else if (permission_id == 4) {
            return Manifest.permission.READ_PHONE_STATE;
        } else if (permission_id == 3) {
            return Manifest.permission.RECEIVE_SMS;
        } else if (permission_id == 5) {
            return Manifest.permission.READ_SMS;
        } else if (permission_id == 6) {
            return Manifest.permission.CALL_PHONE;
        } else {
            return "";
        }
    }


    /**
     * The output array matches the input in length and order, and unknown ids leave empty strings
     * in their slots.
     */
    public String[] getPermissionNameArray(int[] permission_id) {
        String[] Name = new String[permission_id.length];

        for (int i = 0; i < permission_id.length; i++) {
            Name[i] = getPermissionName(permission_id[i]);
        }

        return Name;

    }

    /**
     * Below M it returns true without looking at the id. On M and later, the id is first turned
     * into a name through getPermissionName, and only PERMISSION_GRANTED counts as true.
     */
    public boolean checkPermission(Context context, int permission_id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission_Status = false;
            String Permission = getPermissionName(permission_id);


            int PermissionStatus;
            PermissionStatus = ContextCompat.checkSelfPermission(context, Permission);

            if (PermissionStatus == PackageManager.PERMISSION_GRANTED) {
                permission_Status = true;

            }
            return permission_Status;

        } else {
            return true;
        }


    }

    /**
     * Stops at the first permission that isn't granted, and an empty id array yields true. The
     * version test here repeats the one inside checkPermission.
     */
    public boolean checkMultiplePermission(Context context, int[] permission_id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permission_id.length; i++) {
                if (!checkPermission(context, permission_id[i])) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException. The id doubles as the
     * request code, so id 6 asks for CALL_PHONE with code 6.
     */
    public void RequestPermission(Context context, int permission_id) {

        String[] Permission = new String[1];
        Permission[0] = getPermissionName(permission_id);

        ActivityCompat.requestPermissions((Activity) context, Permission, permission_id);


    }

    /**
     * All names go into one request with the fixed code 100, which lies outside the
     * single-permission ids 1 to 6.
     */
    public void requestMultiplePermissions(Context context, int[] array_permission_id) {

        String[] Permission = getPermissionNameArray(array_permission_id);

        ActivityCompat.requestPermissions((Activity) context, Permission, 100);

    }


    /**
     * Shows a long snackbar whose action opens this app's details screen in system Settings, where
     * permissions refused earlier can be granted.
     */
    public void showPermissionSnackBar(final Context context, View view) {

        Snackbar snackbar = Snackbar.make(view, "Allow Permission for better performance ", Snackbar.LENGTH_LONG)
                .setAction("Open Setting", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI built from the context's package name selects this app's
                        // settings page.
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);

                    }
                });

        snackbar.setActionTextColor(Color.RED);

        View sbView = snackbar.getView();
        // Reaches the snackbar's message view through the support library id snackbar_text to turn
        // its text yellow.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);

        snackbar.show();


    }
}
