/*
 * Fetches the day's notice from the server when the screen is created and shows it in a single
 * text view. onCreate adds the layout to the base container and gets the shared preferences
 * manager before calling getNotice. getNotice checks connectivity, shows a blocking spinner and
 * queues a GET request that carries the device and token headers. Either the response listener or
 * the error listener then closes the spinner and writes the notice or a fallback message into the
 * view.
 */
package com.lorrara.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorrara.R;
import com.lorrara.adapter.TransactionAdapter;
import com.lorrara.controller.ControllerManager;
import com.lorrara.controller.OnlineGame;
import com.lorrara.manager.SpManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {
    private TransactionAdapter adapter;
    private SpManager spManager;
    private RelativeLayout rl_notice;
    private TextView tv_notice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_notice, mBaseFrameContainer);
        // This must be set before getNotice, because getHeaders reads the device id and token
        // through it when Volley builds the request.
        spManager = ControllerManager.getInstance().getSpManager();
        rl_notice=(RelativeLayout)findViewById(R.id.rl_notice);
        tv_notice=(TextView)findViewById(R.id.tv_notice);

        // The notice is requested only here, so it is fetched once each time the activity is
        // created and is not reloaded when the user returns to the screen.
        getNotice();
    }

    private void getNotice() {
        // When offline, only a snackbar appears. No request is sent, and the text view keeps
        // whatever text the layout gives it.
        if (!getNetworkState()){
            Snackbar.make(rl_notice,"Check Network",3000).show();
        }else{
            final ProgressDialog progressBar=new ProgressDialog(this);
            progressBar.setMessage("Loading...");
            // The user cannot dismiss the spinner, so both the success path and the error path
            // below must dismiss it.
            progressBar.setCancelable(false);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            String url= "https://games-portal.example/api/dashboard/notice";
            StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The dialog is dismissed before parsing, so a JSONException thrown below
                        // still removes this non-cancelable spinner; it then shows "No Notice found".
                        progressBar.dismiss();
                        JSONObject jsonObject=new JSONObject(response);
                        if (jsonObject.has("notice")){
                            JSONObject jsonObject1=jsonObject.getJSONObject("notice");
                            // A status of "0" shows the nested notice text, and any other status
                            // shows the "for Today" fallback. A missing status or notice key makes
                            // getString throw, which lands in the catch block.
                            if (jsonObject1.getString("status").equals("0")){
                                String notice=jsonObject1.getString("notice");
                                tv_notice.setText(notice);
                            }else {
                                tv_notice.setText("No Notice found for Today");
                            }
                        }else{
                            // The top-level object has no "notice" key at all.
                            tv_notice.setText("No Notice found");
                        }

                        // Logging happens after the view is updated, so it is skipped whenever
                        // parsing throws.
                        Log.d("resp", response.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        tv_notice.setText("No Notice found");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, such as a timeout or an HTTP error, shows the same text
                    // as a missing notice, so the user cannot tell the two apart.
                    progressBar.dismiss();
                    tv_notice.setText("No Notice found");
                }
            }){

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A new map is built on each call, so the headers use the device id and token
                    // stored at the moment the request is sent.
                    Map<String, String> header=new HashMap<String, String>();
                    header.put("Device",spManager.getDeviceID());
                    header.put("Token",spManager.getToken());
                    return header;
                }
            };
            // Sent through the app's one queue, so no call starts dispatcher threads of its own.
            OnlineGame.getInstance().addToRequestQueue(stringRequest, "Notice");

        }
    }

}
