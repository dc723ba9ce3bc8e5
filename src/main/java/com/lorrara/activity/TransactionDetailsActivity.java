/*
 * Loads the transaction list with a GET that carries the device ID and token from SpManager, and
 * shows it in a RecyclerView. A no-data text appears instead when the list is empty or when the
 * request or parsing fails. onStart and onStop keep a logout timestamp in SpManager: onStop stamps
 * the current time, and onStart compares the stored stamp with now and sends the user to
 * LoginActivity when dateDifference returns false. onCreate starts the request before onStart's
 * check runs, so a redirect to login can happen while the request is still pending.
 */
package com.lorrara.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorrara.R;
import com.lorrara.adapter.TransactionAdapter;
import com.lorrara.beans.Transactions;
import com.lorrara.controller.ControllerManager;
import com.lorrara.controller.OnlineGame;
import com.lorrara.manager.SpManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailsActivity extends BaseActivity {
    private TransactionAdapter adapter;
    private RecyclerView recyclerView;
    private SpManager spManager;
    private RelativeLayout rl_bidhistory;
    private TextView tv_nodata;
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_bidhistory, mBaseFrameContainer);
        spManager = ControllerManager.getInstance().getSpManager();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        rl_bidhistory = (RelativeLayout) findViewById(R.id.rl_bidhistory);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        getTransactions();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the activity comes back from being stopped, not on first creation.
        UpdateMenuBalance();

    }

    @Override
    protected void onStart() {
        super.onStart();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();

        // An empty stamp means no earlier stop was recorded, so the current time becomes the
        // baseline for later checks instead of forcing a login.
        if (spManager.getLogoutTime().equals("")) {

            spManager.setLogoutTime(sdf.format(date));
        } else {
            // dateDifference receives the stored stamp first and the current time second, both in
            // the pattern that onStop writes.
            if (!spManager.dateDifference(spManager.getLogoutTime(), sdf.format(date))) {
                startActivity(new Intent(TransactionDetailsActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        // Stamped on every stop, so the next onStart here, or the splash screen's routing,
        // measures from when this screen was last left.
        spManager.setLogoutTime(sdf.format(date));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when the screen closes before a request started, for example after the
        // network check failed.
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    private void getTransactions() {
        // Offline, only a Snackbar appears and no request is made.
        if (!getNetworkState())
            Snackbar.make(rl_bidhistory, "Check Network", 3000).show();
        else {
            // Not cancelable, so the user waits for a reply. Both listeners dismiss it, and so does
            // onDestroy when the screen closes first.
            progressBar = new ProgressDialog(TransactionDetailsActivity.this);
            progressBar.setMessage("Loading...");
            progressBar.setCancelable(false);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            // The GET has no body; the user is identified only by the headers built in getHeaders.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://app-backend.example/api/transactions",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressBar.dismiss();
                                // Volley delivers the response on the main thread, so the parsing
                                // and view updates below run there.
                                JSONObject jsonObject = new JSONObject(response);
                                ArrayList<Transactions> itemsArrayList = new ArrayList<Transactions>();
                                // A missing "trans" key throws here. The list stays unset and the
                                // catch below shows the no-data text.
                                JSONArray jsonArray = jsonObject.getJSONArray("trans");
                                // An empty array shows the no-data text, and the empty list is
                                // still bound below, so the RecyclerView gets an adapter either
                                // way.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        Transactions item = new Transactions();
                                        // Every field is read as a string. One missing key in any
                                        // entry aborts the whole list, and the no-data text shows.
                                        item.setId(jsonObject1.getString("id"));
                                        item.setUser_id(jsonObject1.getString("user_id"));
                                        item.setAmount(jsonObject1.getString("amount"));
                                        item.setTrans_type(jsonObject1.getString("trans_type"));
                                        item.setAgainst(jsonObject1.getString("against"));
                                        item.setParticular(jsonObject1.getString("particular"));
                                        item.setTrans_date(jsonObject1.getString("trans_date"));
                                        item.setPrevious_balance(jsonObject1.getString("previous_balance"));
                                        item.setStatus(jsonObject1.getString("status"));

                                        itemsArrayList.add(item);


                                    }

                                } else {

                                    tv_nodata.setVisibility(View.VISIBLE);
                                    tv_nodata.setText("No transactions found");
                                }
                                recyclerView.setLayoutManager(new LinearLayoutManager(TransactionDetailsActivity.this));
                                adapter = new TransactionAdapter(TransactionDetailsActivity.this, itemsArrayList);
                                recyclerView.setAdapter(adapter);

                                Log.d("resp", response.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Also reached when the body itself is not a JSON object.
                                tv_nodata.setVisibility(View.VISIBLE);
                                tv_nodata.setText("No transactions found");

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Dismissed before the text is set, for any Volley failure, whether
                            // network, timeout or HTTP status.
                            progressBar.dismiss();
                            tv_nodata.setVisibility(View.VISIBLE);
                            tv_nodata.setText("No transactions found");
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("Device", spManager.getDeviceID());
                    header.put("Token", spManager.getToken());
                    return header;
                }
            };
            // sent through the app's one request queue
            OnlineGame.getInstance().addToRequestQueue(stringRequest, "Transactions");
        }
    }
}
