/*
 * Shows the installed version name, then after a three-second delay routes the user by the session
 * state stored in SpManager. An empty logout time or a false dateDifference result sends the user
 * to LoginActivity. Otherwise the stored user ID chooses between NewDashboardActivity and
 * DashboardActivity, and the splash finishes on every route. A server version check is also
 * defined: its success listener stores the AppVersion and then either routes by login state or
 * opens an update dialog that reads that stored response.
 */
package com.lorrara.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.beans.AppVersion;
import com.lorrara.controller.CommonController;
import com.lorrara.controller.ControllerManager;
import com.lorrara.manager.SpManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {
    private SpManager spManager;
    private TextView vcode;
    private AppVersion appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        vcode=(TextView)findViewById(R.id.tv_splash_vcode);
        PackageInfo pInfo = null;
        try {
            // Flags 0 request only the basic package data; if the package is not found, the
            // version text stays unset and the splash goes on.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            vcode.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The Handler is created on the main thread in onCreate, so run executes on the UI thread
        // after 3000 ms.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // This timestamp uses the same pattern that TransactionDetailsActivity writes in
                // onStop, so dateDifference compares two strings of one format.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date date = new Date();
                spManager = ControllerManager.getInstance().getSpManager();
                // An empty stored logout time is taken to mean no recorded session, and the login
                // screen opens.
                if (spManager.getLogoutTime().equals("")) {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                }
                else
                {
                    if (!spManager.dateDifference(spManager.getLogoutTime(), sdf.format(date))) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                    else
                    {
                        // A user ID equal to the fixed ten-digit string, compared ignoring case,
                        // opens NewDashboardActivity; any other ID opens DashboardActivity.
                        if (spManager.getUserId().equalsIgnoreCase("0000000000")) {
                            Intent intent = new Intent(SplashActivity.this, NewDashboardActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                // Runs after every branch, so the splash is removed whichever screen opens.
                finish();
            }
        }, 3000);
    }

    /**
     * Without a network the user goes straight to LoginActivity. Otherwise currentversion is sent
     * as the string "1" with this activity's two listeners.
     */
    private void checkAppVersion() {

        if (!getNetworkState()) {

            Toast.makeText(SplashActivity.this, "Check Network Connection", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }

        else
        {
            int versionCode = 1;
            Map<String, String> ver = new HashMap<>();
            ver.put("currentversion", String.valueOf(versionCode));
            CommonController.getInstance().checkAppVersion(ver, SuccessListener(), ErrorListener());
        }

    }

    public Response.Listener<AppVersion> SuccessListener() {
        return new Response.Listener<AppVersion>() {

            @Override
            public void onResponse(AppVersion response) {
                // Stored before UpdateApp can run, because the Update Now button reads its URL
                // from this field.
                appVersion = response;
                // Only a status of "true", in any letter case, counts as current; any other value
                // opens the update dialog.
                if (response.getStatus().equalsIgnoreCase("true")) {
                    spManager = ControllerManager.getInstance().getSpManager();
                    if (!spManager.isLoggedIn()) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                    else {
                        Intent i = new Intent(SplashActivity.this, DashboardActivity.class);
                        startActivity(i);
                    }
                    finish();
                } else {
                    UpdateApp();
                }
            }
        };
    }

    public Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Both buttons dismiss the dialog and end the process with System.exit, but Update Now first
     * opens the response's URL with an ACTION_VIEW intent. The dialog is not set non-cancelable,
     * so back can close it without pressing either button.
     */
    private void UpdateApp() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        // Setting Dialog Message
        alertDialog.setMessage("Please Update the application");
        // Setting Dialog Title
        alertDialog.setTitle(Html.fromHtml("<font color='#102047'>"+getResources().getString(R.string.app_name)+"</font>"));
        alertDialog.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(appVersion.getUrl()));
                startActivity(webIntent);
                dialog.dismiss();
                System.exit(0);
                finish();

            }
        });
        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                System.exit(0);
                finish();

            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public boolean getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
