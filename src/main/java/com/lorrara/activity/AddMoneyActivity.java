/*
 * Lets a logged-in user request a wallet deposit. The button checks the entered points, and
 * addMoney then checks connectivity, disables the button, shows the shared progress dialog and
 * passes a points map to CommonController.depositRequest. The success listener and the error
 * listener both re-enable the button, clear the field and hide the progress dialog, and the error
 * listener then reports the server's message and the error type. onStop stores a timestamp through
 * SpManager, and onStart sends the user to LoginActivity when dateDifference rejects the time
 * since that stored value.
 */
package com.lorrara.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.beans.UserDetail;
import com.lorrara.controller.CommonController;
import com.lorrara.controller.ControllerManager;
import com.lorrara.helper.Alerts;
import com.lorrara.manager.SpManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMoneyActivity extends BaseActivity{

    TextView tv_withdraw_mobile, tv_addmoney_bal;
    EditText edt_points;
    Button btn_addmoney;
    ScrollView scroll_addmoney;
    AlertDialog alertDialog;
    SpManager spManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the frame container that BaseActivity.onCreate creates, so
        // super.onCreate must run first.
        getLayoutInflater().inflate(R.layout.activity_addmoney, mBaseFrameContainer);

        // spManager is set here in onCreate, which runs before onStart, the method that reads it.
        spManager = ControllerManager.getInstance().getSpManager();

        edt_points = (EditText) findViewById(R.id.edt_points);
        btn_addmoney = (Button) findViewById(R.id.btn_addmoney);
        scroll_addmoney = (ScrollView) findViewById(R.id.scroll_addmoney);
        tv_addmoney_bal = (TextView) findViewById(R.id.tv_addmoney_bal);
        tv_withdraw_mobile = (TextView) findViewById(R.id.tv_withdraw_mobile);

        tv_withdraw_mobile.setText(spManager.getWhatsappno());

        // The balance is read once at creation; onRestart refreshes only the menu balance, not
        // this text.
        tv_addmoney_bal.setText("Bal : " + spManager.getWalletbalance() + " Points");
        btn_addmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty check comes first, so parseDouble is never handed an empty string.
                if(edt_points.getText().toString().isEmpty()) {
                    edt_points.setError("Enter Valid Points");
                    edt_points.requestFocus();
                } else if (Double.parseDouble(edt_points.getText().toString()) >= 500) {
                    addMoney();
                } else {
                    Snackbar snackbar = Snackbar.make(scroll_addmoney, "Points must be greater than 500",
                            3000);
                    snackbar.show();
                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The options menu outlives a restart, so its balance text is refreshed here from
        // SpManager.
        UpdateMenuBalance();
    }
    @Override
    protected void onStart() {
        super.onStart();

        // The same pattern is used in onStop, so stored and current times are in one format for
        // dateDifference.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date dateobj = new Date();
        // With an empty stored time, the current time is saved and the screen stays open.
        if(spManager.getLogoutTime().equals("")) {
            spManager.setLogoutTime(sdf.format(dateobj));
        } else if(!spManager.dateDifference(spManager.getLogoutTime(), sdf.format(dateobj))){
            startActivity(new Intent(AddMoneyActivity.this, LoginActivity.class));
            finish();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date dateobj = new Date();
        // Records when this screen leaves the foreground, for the next onStart to compare against.
        spManager.setLogoutTime(sdf.format(dateobj));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An alert opened by the error listener may still be showing, so it is closed along with
        // the activity.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void addMoney(){
        if(!getNetworkState()){
            Snackbar snackbar = Snackbar.make(scroll_addmoney, "Check Network ", 3000);
            snackbar.show();
            return;
        }else{
            // Disabling the button blocks a second submission while a request is in flight; each
            // of the two listeners re-enables it.
            btn_addmoney.setEnabled(false);
            showProgressbar();

            Map<String, String> userCredentials = new HashMap<>();
            // The points are sent as the raw entered text, for example "750".
            userCredentials.put("points", edt_points.getText().toString());

            CommonController.getInstance().depositRequest(userCredentials, SuccessListener(), ErrorListener());
        }
    }


    public  Response.Listener<UserDetail> SuccessListener() {

        return new Response.Listener<UserDetail>() {

            @Override
            public void onResponse(UserDetail response) {
                hideProgressbar();
                btn_addmoney.setEnabled(true);
                edt_points.setText("");
                // The message shown is the one carried in the returned UserDetail.
                tost.displayToastLONG(response.getMessage());
            }
        };
    }

    private  Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                try {
                    btn_addmoney.setEnabled(true);
                    edt_points.setText("");
                    hideProgressbar();
                    // The error text is parsed as JSON in one of three forms: a "message" key, an
                    // "error" array or an "error" string; any parse failure falls to the catch
                    // below.
                    if (error.getLocalizedMessage() != null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        if (jsonObject.has("message")) {
                            tost.displayToastLONG(jsonObject.getString("message"));
                        } else {
                            // get throws when there is no "error" key either, and that exception
                            // is also caught below.
                            Object error_message = jsonObject.get("error");
                            if (error_message instanceof JSONArray) {
                                final JSONArray jsonArray = jsonObject.getJSONArray("error");
                                String[] gst = new String[jsonArray.length()];
                                final StringBuilder sb = new StringBuilder();
                                // Entries are joined with no separator, so ["a","b"] shows "ab";
                                // an entry that is not a String makes the cast throw.
                                for (int k = 0; k < gst.length; k++) {
                                    gst[k] = (String) jsonArray.get(k);
                                    sb.append(gst[k]);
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
                try {
                    // The listener's body is empty, so the alert's button only closes the alert.
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    };

                    // This runs after the message toast above, so one error can produce both a
                    // toast and an alert.
                    // NoConnectionError is a NetworkError, so it is kept out of the first branch.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        // The alert is kept in the field so onDestroy can close it.
                        alertDialog = Alerts.internetConnectionErrorAlert(AddMoneyActivity.this,
                                retryBTN);

                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        // This alert is kept in the same field, which a later error's alert
                        // replaces.
                        alertDialog = Alerts.timeoutErrorAlert(AddMoneyActivity.this, retryBTN);

                    } else if (error instanceof ParseError) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
