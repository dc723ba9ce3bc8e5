/*
 * Sends the typed mobile number to the forgot-password call and shows the server's reply as a
 * toast. The submit button and progress bar stay locked while a request is out, and either
 * listener releases them. On an error, the server's error text is shown when it can be parsed,
 * then the error's type decides on a retry dialog or a toast. The dialog's retry button runs the
 * same send again.
 */
package com.lorrara.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.beans.UserDetail;
import com.lorrara.controller.CommonController;
import com.lorrara.helper.Alerts;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server to send a new password to a registered mobile number.
 */
public class ForgotPasswordActivity extends BaseActivity {
    private EditText edt_mobile;
    private Button btn_submit;
    private LinearLayout ll_forgot;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_forgotpassword, mBaseFrameContainer);
        ll_forgot = (LinearLayout) findViewById(R.id.ll_forgot);
        edt_mobile = (EditText) findViewById(R.id.edt_forgot_mobile);
        btn_submit = (Button) findViewById(R.id.btn_forgot_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check as LoginActivity makes of the number.
                String mobile = edt_mobile.getText().toString();
                // Any text of 10 characters or more passes, with no upper limit and no digit
                // check. Nine characters or an empty field put the error on the field.
                if (mobile.isEmpty() || mobile.length() < 10) {
                    edt_mobile.setError("enter a valid mobile number");
                    edt_mobile.requestFocus();
                } else {
                    edt_mobile.setError(null);
                    forgotPassword();
                }
            }
        });
    }

    private void forgotPassword() {
        // With no network nothing is sent and the button stays enabled, so the user can simply tap
        // again.
        if (!getNetworkState()) {
            Snackbar.make(ll_forgot, "Check Network ", 3000).show();
        } else {
            // Disabling the button first keeps a second tap from sending another request while
            // this one is pending.
            btn_submit.setEnabled(false);
            showProgressbar();
            Map<String, String> map = new HashMap<>();
            // The number is read from the field here, so a retry from the dialog sends whatever
            // the field holds at that moment.
            map.put("mobile", edt_mobile.getText().toString());
            CommonController.getInstance().forgotPassword(map, SuccessListener(), ErrorListener());
        }
    }

    public Response.Listener<UserDetail> SuccessListener() {
        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response) {
                btn_submit.setEnabled(true);
                hideProgressbar();
                tost.displayToastLONG(response.getMessage());
            }
        };
    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Unlocking comes first inside the try, so the button and progress bar are
                    // released even when the error text is not valid JSON.
                    btn_submit.setEnabled(true);
                    hideProgressbar();
                    if (error.getLocalizedMessage() != null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        // The error value may be a single value or an array. Array items are
                        // joined with no separator, so "Invalid" and " number" become "Invalid
                        // number".
                        Object error_message = jsonObject.get("error");
                        if (error_message instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) error_message;
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                sb.append(jsonArray.getString(i));
                            }
                            tost.displayToastLONG(sb.toString());
                        } else {
                            tost.displayToastLONG(error_message.toString());
                        }
                    }
                } catch (Exception e) {
                    // Null handling aside, unparsable text or a missing error key is only printed;
                    // the type checks below still run.
                    e.printStackTrace();
                }
                // Retry calls forgotPassword again, which checks the network and locks the button
                // as before.
                DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        forgotPassword();
                    }
                };
                // The checks run in order and stop at the first match; errors of any other type
                // get no further message.
                if (error instanceof NetworkError) {
                    alertDialog = Alerts.internetConnectionErrorAlert(ForgotPasswordActivity.this, retryBTN);
                } else if (error instanceof ServerError) {
                    tost.displayToastLONG("Server error");
                } else if (error instanceof NoConnectionError) {
                    tost.displayToastLONG("Unable to connect server !");
                } else if (error instanceof TimeoutError) {
                    alertDialog = Alerts.timeoutErrorAlert(ForgotPasswordActivity.this, retryBTN);
                }
            }
        };
    }
}
