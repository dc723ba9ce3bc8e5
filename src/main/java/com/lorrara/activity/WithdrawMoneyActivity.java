/*
 * Sends a withdrawal request for an entered number of points. The amount is checked locally, sent
 * to CommonController.withdrawRequest, and the reply or error is shown as a toast or dialog; the
 * submit button stays disabled from the send until either listener runs, and both listeners clear
 * the field. onStop records the current time in SpManager, and onStart compares it with the
 * present through dateDifference, sending the user to LoginActivity when that check fails.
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

public class WithdrawMoneyActivity extends BaseActivity {

    ScrollView scroll_withdrawmoney;
    EditText edt_points;
    Button btn_withdrawmoney;
    SpManager spManager;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_withdrawmoney, mBaseFrameContainer);
        // onStart and onStop both use this instance, and onCreate sets it before either of them
        // runs.
        spManager = ControllerManager.getInstance().getSpManager();


        edt_points = (EditText) findViewById(R.id.edt_points);
        btn_withdrawmoney = (Button) findViewById(R.id.btn_withdrawmoney);
        scroll_withdrawmoney = (ScrollView) findViewById(R.id.scroll_withdrawmoney);


        btn_withdrawmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty text marks the field and stops; anything else is parsed as a double, so
                // 500 and 500.5 pass while 499.99 shows the snackbar.
                if (edt_points.getText().toString().isEmpty()) {
                    edt_points.setError("Enter Valid Points");
                    edt_points.requestFocus();

                } else if (Double.parseDouble(edt_points.getText().toString()) >= 500) {
                    WithdrawMoney();
                } else {
                    Snackbar.make(scroll_withdrawmoney, "Points must be greater than 500", 3000).show();
                }


            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when coming back from a stopped state, before onStart, so the menu balance is
        // refreshed after the user returns.
        UpdateMenuBalance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Timestamps are stored as text in this pattern, using the device's default locale and
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date resultdate = new Date();

        // An empty stored time means no stop has been recorded yet, so the current time is saved
        // and the check is skipped.
        if (spManager.getLogoutTime().equals("")) {
            spManager.setLogoutTime(sdf.format(resultdate));
        } else if (!spManager.dateDifference(spManager.getLogoutTime(), sdf.format(resultdate))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date resultdate = new Date();
        // Saved on every stop so the next onStart measures how long the screen was away.
        spManager.setLogoutTime(sdf.format(resultdate));
    }

    //for Withdraw Money
    private void WithdrawMoney() {
        if (!getNetworkState()) {
            Snackbar.make(scroll_withdrawmoney, "Check Network ", 3000).show();
        } else {
            // Disabled before the request so repeated taps cannot send duplicate withdrawals while
            // one is pending; each listener turns it back on.
            btn_withdrawmoney.setEnabled(false);
            showProgressbar();
            Map<String, String> userCredentials = new HashMap<>();
            // The points go out as the raw typed text, e.g. 500.50 stays 500.50, not as the parsed
            // double.
            userCredentials.put("points", edt_points.getText().toString());
            CommonController.getInstance().withdrawRequest(userCredentials, SuccessListener(), ErrorListener());
        }
    }

    public Response.Listener<UserDetail> SuccessListener() {
        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response) {
                hideProgressbar();
                btn_withdrawmoney.setEnabled(true);
                // Clearing the field means a second withdrawal needs the amount typed again.
                edt_points.setText("");
                tost.displayToastLONG(response.getMessage());
            }
        };
    }


    /**
     * The first pass shows text from a JSON body, preferring message over error; the second reacts
     * to the Volley error type, and both run, so one failure can raise two toasts.
     */
    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // Re-enabled and cleared before any parsing, so a malformed body, caught
                    // below, still leaves the form usable.
                    btn_withdrawmoney.setEnabled(true);
                    edt_points.setText("");
                    hideProgressbar();
                    if (error.getLocalizedMessage() != null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        if (jsonObject.has("message")) {
                            tost.displayToastLONG(jsonObject.getString("message"));
                        } else {
                            Object error_message = jsonObject.get("error");
                            if (error_message instanceof JSONArray) {
                                JSONArray jsonArray = jsonObject.getJSONArray("error");
                                String errr_mesg[] = new String[jsonArray.length()];
                                StringBuilder errorChain_msg = new StringBuilder();
                                // Entries are joined with no separator, e.g. Low balance and Try
                                // later become Low balanceTry later.
                                for (int i = 0; i < errr_mesg.length; i++) {
                                    errr_mesg[i] = (String) jsonArray.get(i);
                                    errorChain_msg.append(errr_mesg[i]);
                                }
                                tost.displayToastLONG(errorChain_msg.toString());
                            } else if (error_message instanceof String) {
                                tost.displayToastLONG(error_message.toString());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {


                        }
                    };
                    // NoConnectionError is a NetworkError, so it is kept out of the first branch.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        alertDialog = Alerts.internetConnectionErrorAlert(WithdrawMoneyActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(WithdrawMoneyActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
