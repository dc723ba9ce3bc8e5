/*
 * Shows the user's point requests in a list and keeps the session timestamp that decides whether
 * the user must sign in again. onCreate inflates the layout into the base frame and calls
 * requestHistory(), which asks CommonController for the list. The success listener fills the
 * RecyclerView or shows an empty message, and the error listener reports the failure. onStop
 * writes the current time to SpManager, and onStart compares the stored time with now through
 * dateDifference, sending the user to LoginActivity when it returns false.
 */
package com.lorrara.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.adapter.PointRequestAdapter;
import com.lorrara.beans.PointRequest;
import com.lorrara.controller.CommonController;
import com.lorrara.controller.ControllerManager;
import com.lorrara.helper.Alerts;
import com.lorrara.manager.SpManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyRequestHistoryActivity extends BaseActivity {
    SpManager spManager;
    RecyclerView recyclerview;
    TextView tv_nodata;
    RelativeLayout constraints_history;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added into mBaseFrameContainer from BaseActivity rather than replacing the
        // content view with setContentView.
        getLayoutInflater().inflate(R.layout.activity_bidhistory, mBaseFrameContainer);
        spManager = ControllerManager.getInstance().getSpManager();

        recyclerview = findViewById(R.id.recyclerview);
        tv_nodata = findViewById(R.id.tv_nodata);
        constraints_history = findViewById(R.id.rl_bidhistory);
        requestHistory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the menu balance each time the activity returns from the stopped state;
        // onCreate does not call it.
        UpdateMenuBalance();

    }

    @Override
    protected void onStart() {
        super.onStart();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();

        // An empty value, as LoginActivity leaves it before a login succeeds, is replaced with the
        // current time instead of being compared. Otherwise a false result from dateDifference for
        // the stored time and now opens LoginActivity and finishes this screen, while true keeps
        // the user here.
        if (spManager.getLogoutTime().equals("")) {
            spManager.setLogoutTime(sdf.format(date));
        } else {
            if (spManager.dateDifference(spManager.getLogoutTime(), sdf.format(date))) {
            } else {
                startActivity(new Intent(MoneyRequestHistoryActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same MM/dd/yyyy HH:mm:ss pattern as onStart and LoginActivity, so every string
        // handed to dateDifference shares one format.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        spManager.setLogoutTime(sdf.format(date));
    }


    /**
     * Offline, only a 3000 ms snackbar is shown and no request is made, so the list stays empty
     * until the screen is opened again.
     */
    public void requestHistory() {
        if (!getNetworkState()) {
            Snackbar.make(constraints_history, "Check Network ", 3000).show();

        } else {

            showProgressbar();
            CommonController.getInstance().requestList(SuccessListener(), ErrorListener());
        }
    }

    public Response.Listener<PointRequest> SuccessListener() {
        return new Response.Listener<PointRequest>() {
            @Override
            public void onResponse(PointRequest response) {
                hideProgressbar();
                ArrayList<PointRequest.Items> listItem = response.getItems();
                // An empty list leaves the RecyclerView without an adapter and shows "No data
                // found" instead. A new adapter and layout manager are built on each successful
                // response.
                if (listItem.size() > 0) {
                    recyclerview.setLayoutManager(new LinearLayoutManager(MoneyRequestHistoryActivity.this));
                    PointRequestAdapter adapter = new PointRequestAdapter(MoneyRequestHistoryActivity.this, listItem);
                    recyclerview.setAdapter(adapter);
                } else {
                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText("No data found");
                }
            }
        };
    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The empty message is set before any parsing, so it appears even when the
                    // error text cannot be read. A "message" key takes priority over "error", and
                    // an "error" array is joined with no separator, so ["a","b"] becomes "ab".
                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText("No Data Available");
                    hideProgressbar();
                    JSONObject jsonObject;
                    if (error.getLocalizedMessage() != null) {
                        jsonObject = new JSONObject(error.getLocalizedMessage());
                        if (jsonObject.has("message")) {
                            tost.displayToastLONG(jsonObject.getString("message"));
                        } else {
                            Object error_message = jsonObject.get("error");
                            if (error_message instanceof JSONArray) {
                                JSONArray jsonArray = jsonObject.getJSONArray("error");
                                String strings[] = new String[jsonArray.length()];
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < strings.length; i++) {
                                    strings[i] = (String) jsonArray.get(i);
                                    sb.append(strings[i]);
                                }
                                tost.displayToastLONG(sb.toString());
                            } else if (error_message instanceof String) {
                                tost.displayToastLONG(error_message.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Separate from the parsing block, so a parse failure above does not skip the
                // error-type feedback here.
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    // NoConnectionError is a NetworkError, so it is kept out of the first branch.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        alertDialog = Alerts.internetConnectionErrorAlert(MoneyRequestHistoryActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(MoneyRequestHistoryActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

    }

}
