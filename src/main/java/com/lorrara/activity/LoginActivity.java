/*
 * Signs a user in with a mobile number and password, then opens a dashboard. On creation it clears
 * the stored logout time and refills both fields from the saved user id and password. When the
 * network is up, it also loads support contact numbers into SpManager. A login click runs
 * validate(). If no Firebase token is stored yet, GoogleFcmId fetches one off the main thread and
 * calls login() when it succeeds; otherwise login() runs directly. login() hands the credentials
 * to CommonController. Its success listener saves session data and starts a dashboard, and its
 * error listener re-enables the button and shows the failure.
 */
package com.lorrara.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrara.R;
import com.lorrara.beans.LoginResponse;
import com.lorrara.controller.CommonController;
import com.lorrara.controller.ControllerManager;
import com.lorrara.controller.OnlineGame;
import com.lorrara.controller.PermissionController;
import com.lorrara.helper.Alerts;
import com.lorrara.manager.SpManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText edt_mobileno, _passwordText;
    private Button _loginButton, btn_register;
    private ProgressBar progressBar;
    private TextView tv_forgotpass;
    private SpManager spManager;

    private ScrollView scroll_loginmain;
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        spManager = ControllerManager.getInstance().getSpManager();
        // Emptying the logout time means MoneyRequestHistoryActivity.onStart, which writes the
        // current time when the value is empty, starts from a blank value until the success
        // listener stores the login time.
        spManager.setLogoutTime("");
        scroll_loginmain = (ScrollView) findViewById(R.id.scroll_loginmain);
        edt_mobileno = (EditText) findViewById(R.id.edt_login_mobile);
        edt_mobileno.requestFocus();
        _passwordText = (EditText) findViewById(R.id.edt_login_password);
        _loginButton = (Button) findViewById(R.id.btn_login);
        tv_forgotpass = (TextView) findViewById(R.id.tv_login_forgotpass);
        // Prefills the credentials that SuccessListener saved after the last successful login, so
        // a returning user can sign in with a single tap.
        edt_mobileno.setText(spManager.getUserId());
        _passwordText.setText(spManager.getPassword());

        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The Firebase token goes into the login request, so when none is stored it is
                    // fetched first, and GoogleFcmId calls login() itself once it has one. After
                    // the first success the stored value sends later clicks straight to login().
                    if (spManager.getFCMid() == null) {
                        new GoogleFcmId().execute();
                    } else {
                        login();
                    }
                }

            }
        });
        tv_forgotpass.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
            startActivity(intent);
        });
       btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
            startActivity(intent);
        });
        // Contact numbers are requested only when the network check passes. Offline, a 3000 ms
        // snackbar is the only feedback, and getMobile() is not retried automatically.
        if (!getNetworkState()) {
            Snackbar.make(scroll_loginmain, "Check Network ", 3000).show();
        } else {
            getMobile();
        }
    }

    private void CheckPermission() {

        // The same permission code 6 goes to both the check and the request, so the request is
        // issued only when the check reports it not granted.
        if (!PermissionController.getInstance().checkMultiplePermission(this, new int[]{6})) {
            PermissionController.getInstance().requestMultiplePermissions(this, new int[]{6});
        }

    }

    /**
     * Fetches the support contact numbers with a GET and stores them as the contact and WhatsApp
     * numbers in SpManager. Failures get the same handling as login errors, except that the retry
     * button calls getMobile() again.
     */
    public void getMobile() {
        showProgressbar();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://contacts-host.example/api/auth/contacts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hideProgressbar();
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a body like
                            // {"status":"true","contacts":{"mobile1":...,"mobile2":...}}; any
                            // other status leaves the stored numbers unchanged. A missing key
                            // makes org.json throw into the catch below, which only logs it; the
                            // spinner is already hidden by then.
                            if (jsonObject.getString("status").equals("true")) {
                                JSONObject contacts = jsonObject.getJSONObject("contacts");
                                String mobile1 = contacts.getString("mobile1");
                                String mobile2 = contacts.getString("mobile2");
                                spManager.setContactno(mobile1);
                                spManager.setWhatsappno(mobile2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    _loginButton.setEnabled(true);
                    hideProgressbar();
                    JSONObject jsonObject;
                    // The error text is parsed as JSON whose "error" key holds either a string or
                    // an array of strings. Array entries are joined with no separator, so
                    // ["a","b"] shows as "ab". Text that is not JSON throws and is only logged.
                    if (error.getLocalizedMessage() != null) {
                        jsonObject = new JSONObject(error.getLocalizedMessage());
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept in its own try so the error-type feedback below still runs when the message
                // parsing above failed.
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getMobile();
                        }
                    };

                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(LoginActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(LoginActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // 50000 ms timeout, 0 retries and a backoff multiplier of 1.0, so a slow request fails
        // once after 50 seconds instead of being resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        OnlineGame.getInstance().addToRequestQueue(stringRequest, "LoginMobile");
    }

    /**
     * Relies on validate() having passed and an FCM id being stored, since that id goes into the
     * request unchanged. The button stays disabled until one of the two listeners re-enables it,
     * so repeated taps cannot send duplicate requests meanwhile.
     */
    public void login() {
        if (!getNetworkState()) {
            Snackbar.make(scroll_loginmain, "Check Network ", 3000).show();
        } else {
            showProgressbar();

            // The device id is stored before sending; the request map itself does not include it.
            spManager.setDeviceid(getDeviceID());

            _loginButton.setEnabled(false);

            String mobile = edt_mobileno.getText().toString();
            String password = _passwordText.getText().toString();

            Map<String, String> userCredentials = new HashMap<>();
            userCredentials.put("username", mobile);
            userCredentials.put("password", password);
            userCredentials.put("firebase_token", spManager.getFCMid());

            CommonController.getInstance().loginUser(userCredentials, SuccessListener(), ErrorListener());

        }
    }

    /**
     * Checks both fields and sets or clears each one's inline error, so both messages can show at
     * once. A mobile number needs at least 10 characters ("98765" fails; digits are not checked),
     * and a password needs at least 4, so "abcd" is accepted.
     */
    public boolean validate() {
        boolean valid = true;

        String mobile = edt_mobileno.getText().toString();
        String password = _passwordText.getText().toString();

        if (mobile.isEmpty() || mobile.length() < 10) {
            edt_mobileno.setError("enter a valid mobile number");
            valid = false;
        } else {
            edt_mobileno.setError(null);
        }
        if (password.isEmpty() || password.length() < 4) {
            _passwordText.setError("password length must be greater than 4");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }

    /**
     * Persists the session: the logged-in flag, wallet balance, token, the typed user id and
     * password, and the current time as the logout time in MM/dd/yyyy HH:mm:ss. That is the same
     * pattern MoneyRequestHistoryActivity hands to dateDifference.
     */
    public Response.Listener<LoginResponse> SuccessListener() {
        return new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                _loginButton.setEnabled(true);
                hideProgressbar();
                spManager.setIsLoggedIn(true);
                spManager.setWalletbalance(response.getBalance());
                spManager.setToken(response.getToken());
                spManager.setUserId(edt_mobileno.getText().toString());
                spManager.setPassword(_passwordText.getText().toString());
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date date = new Date();
                spManager.setLogoutTime(sdf.format(date));
                // A user id of exactly ten zeros opens NewDashboardActivity; every other id opens
                // DashboardActivity. finish() then removes this screen, so Back does not return to
                // it.
                if(edt_mobileno.getText().toString().equalsIgnoreCase("0000000000")){
                    Intent intent = new Intent(LoginActivity.this, NewDashboardActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        };

    }

    /**
     * Same handling as getMobile's error listener, but the retry button in the network and timeout
     * dialogs calls login() again. That rechecks the network and resends whatever the fields hold
     * then.
     */
    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    _loginButton.setEnabled(true);
                    hideProgressbar();
                    JSONObject jsonObject;
                    if (error.getLocalizedMessage() != null) {
                        jsonObject = new JSONObject(error.getLocalizedMessage());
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            login();
                        }
                    };

                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(LoginActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(LoginActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };

    }
    /**
     * Gets the Firebase token on a background thread before the first login. token starts as "NA"
     * and keeps that value when the fetch throws, which onPostExecute treats as failure.
     */
    public class GoogleFcmId extends AsyncTask<String, Void, String> {

        private String token = "NA";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressbar();
        }

        @Override
        protected String doInBackground(String... response) {
            try {
                // The sender id comes from a string resource and "FCM" is the scope. This call
                // blocks, which is why it runs in doInBackground. The app is also subscribed to
                // the "result" topic here.
                token = FirebaseInstanceId.getInstance().getToken(getResources().getString(R.string.fcm_release_pno), "FCM");
                FirebaseMessaging.getInstance().subscribeToTopic("result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return token;
        }

        @Override
        protected void onPostExecute(String fcmId) {
            super.onPostExecute(fcmId);
            // On failure it hides the spinner shown in onPreExecute and stops without storing
            // anything, so the next login click starts another fetch. On success, login() shows
            // the spinner again and sends the request.
            if (token.equals("NA")) {
                hideProgressbar();
                tost.displayToastLONG("Network error please try again later");
                return;
            }
            spManager.setFCMid(fcmId);
            login();
        }

    }

}
