/*
 * Collects the name, email, mobile and password fields, checks them locally and sends them to
 * CommonController.registerUser as a map of form fields. The sign-up button runs validate and then
 * signup, which disables the button and shows the progress bar until one of the two listeners
 * re-enables and hides them. On success the entered mobile number is passed to VerifyOtpActivity.
 * On failure the error text is parsed as JSON for a server message, and then the Volley error type
 * decides between a toast and a retry dialog that calls signup again.
 */
package com.lorrara.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.lorrara.beans.RegistrationResponse;
import com.lorrara.controller.CommonController;
import com.lorrara.helper.Alerts;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity {
    private static final String TAG = "SignupActivity";
    private AlertDialog alertDialog;
    EditText _nameText;
    EditText _emailText;
    EditText edt_mobile;
    EditText _passwordText;
    Button _signupButton;
    EditText _Confirmpass;
    private CheckBox checkBox;
    private ScrollView scroll_regmain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_registration, mBaseFrameContainer);
        scroll_regmain = (ScrollView) findViewById(R.id.scroll_regmain);
        _nameText = (EditText) findViewById(R.id.input_name);
        _emailText = (EditText) findViewById(R.id.input_email);
        edt_mobile = (EditText) findViewById(R.id.input_mobile);
        _passwordText = (EditText) findViewById(R.id.input_password);
        _signupButton = (Button) findViewById(R.id.btn_signup);
        _Confirmpass = (EditText) findViewById(R.id.input_confirmpassword);
        checkBox = (CheckBox) findViewById(R.id.check_register);

        _signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDeviceID returns a non-null literal here, and equals(null) on a non-null
                // string is false, so signup runs whenever validation passes.
                if (!validate()) {
                    return;
                } else if (!getDeviceID().equals(null)) {
                    signup();


                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wallet_menu, menu);

        // Every item of the inflated menu is hidden, and returning true still lets the now empty
        // menu be created.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
        return true;
    }

    @Override
    public String getDeviceID() {
        return "0000000000";
    }

    public void signup() {
        // When offline only a Snackbar is shown; the button stays enabled and no progress bar
        // appears.
        if (!getNetworkState())
            Snackbar.make(scroll_regmain, "Check Network ", 3000).show();
        else {
            String name = _nameText.getText().toString();
            String email = _emailText.getText().toString();
            String mobile = edt_mobile.getText().toString();
            String password = _passwordText.getText().toString();
            String c_password = _Confirmpass.getText().toString();
            String device_id = getDeviceID();

            showProgressbar();
            // The button stays disabled while the request is in flight so a second tap cannot send
            // a duplicate registration; both listeners turn it back on.
            _signupButton.setEnabled(false);
            Map<String, String> userCredentials = new HashMap<>();
            userCredentials.put("full_name", name);
            userCredentials.put("email", email);
            userCredentials.put("mobile", mobile);
            userCredentials.put("password", password);
            userCredentials.put("c_password", c_password);
            userCredentials.put("device_id", device_id);
            CommonController.getInstance().registerUser(userCredentials, SuccessListener(), ErrorListener());
        }
    }


    /**
     * The checks form an else-if chain, so only the first failing field gets an error and focus.
     * Example: a two-letter name fails at the first check and the email is never examined. The
     * mobile check tests length only, at least 10 characters of any kind, and a password of
     * exactly 4 characters passes. The terms checkbox is checked last and reports through a toast
     * rather than a field error.
     */
    public boolean validate() {
        boolean valid = true;
        String name = _nameText.getText().toString();
        String email = _emailText.getText().toString();
        String mobile = edt_mobile.getText().toString();
        String password = _passwordText.getText().toString();
        String confirmpass = _Confirmpass.getText().toString();
        if (name.isEmpty() || name.length() < 3) {
            _nameText.setError("at least 3 characters");
            _nameText.requestFocus();
            valid = false;
        } else if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("enter a valid email address");
            _emailText.requestFocus();
            valid = false;
        } else if (mobile.isEmpty() || mobile.length() < 10) {
            edt_mobile.setError("enter a valid mobile number");
            edt_mobile.requestFocus();
            valid = false;
        } else if (password.isEmpty() || password.length() < 4) {
            _passwordText.setError("password length must be greater than 4");
            _passwordText.requestFocus();
            valid = false;
        } else if (confirmpass.isEmpty() || !confirmpass.equals(password)) {
            _Confirmpass.setError("confirm password not match with password");
            _Confirmpass.requestFocus();
            valid = false;
        } else if (!checkBox.isChecked())

        {
            tost.displayToastLONG("accept terms and conditions");
            valid = false;
        }


        return valid;
    }

    public Response.Listener<RegistrationResponse> SuccessListener() {
        return new Response.Listener<RegistrationResponse>() {

            @Override
            public void onResponse(RegistrationResponse response) {
                _signupButton.setEnabled(true);
                hideProgressbar();
                Intent intent = new Intent(RegistrationActivity.this, VerifyOtpActivity.class);
                // The mobile number is read from the field when the response arrives, not from the
                // map that was sent.
                intent.putExtra("mobile_no", edt_mobile.getText().toString());
                startActivity(intent);
            }
        };
    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    _signupButton.setEnabled(true);
                    hideProgressbar();
                    // The localized message is treated as a JSON body. A "status" key selects
                    // "message". Otherwise "error" may be one string or an array of strings joined
                    // with no separator, e.g. ["Email taken","Mobile taken"] gives "Email
                    // takenMobile taken".
                    if (null != error.getLocalizedMessage()) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                      if(jsonObject.has("status")) {
                          tost.displayToastLONG(jsonObject.getString("message"));
                      }
                        else {
                            Object error_message = jsonObject.get("error");
                            if (error_message instanceof JSONArray) {
                                JSONArray jsonArray = jsonObject.getJSONArray("error");
                                String[] strings = new String[jsonArray.length()];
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
                    // Reached when the message is not JSON, lacks the key it is expected to have,
                    // or has a non-string array entry; the generic toast then replaces the server
                    // text.
                    e.printStackTrace();
                    tost.displayToastLONG("Something went wrong please try again");
                }

                // Runs after the parsing block whatever its outcome, so a server or connection
                // error can show the type toast as well as a parsed message.
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retrying calls signup again, which re-reads every field and rechecks
                            // the network but skips validate.
                            signup();
                        }
                    };
                    // Volley's NoConnectionError extends NetworkError, so a no-connection failure
                    // reaches this branch and opens the retry dialog.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(RegistrationActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(RegistrationActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Shows a non-cancelable "Registration Successful" dialog whose OK button finishes this
     * activity.
     */
    private void SuccessAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        // Setting Dialog Message
        alertDialog.setMessage("Registration Successful");
        // Setting Dialog Title
        alertDialog.setTitle(Html.fromHtml("<font color='#2196F3'>Real Online Games</font>"));
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


}
