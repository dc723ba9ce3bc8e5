/*
 * Verifies a mobile number by OTP. The number comes from the mobile_no intent extra, the user
 * types or receives the code, and verifyOtp sends mobile plus otp through CommonController; a
 * status of true returns result code 10 and closes the screen. A one-minute CountDownTimer, driven
 * by Start() and the TimerStatus flag, keeps the resend button disabled until onFinish. Resend
 * posts only the mobile number through the same controller call. A local broadcast with action otp
 * fills the field while the activity is resumed, and resentOnParseError allows one silent retry on
 * a ParseError per button tap.
 */
package com.lorrara.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.lorrara.Volley.CustomError;
import com.lorrara.beans.Otp;
import com.lorrara.controller.CommonController;
import com.lorrara.helper.Alerts;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyOtpActivity extends BaseActivity implements View.OnClickListener {
    private CountDownTimer countDownTimer;
    /**
     * One minute, 1 * 60000 ms; setProgressBarValues turns it into 60 progress steps and the timer
     * ticks once per second, so the ring counts down from 60 to 0.
     */
    private long timeCountInMilliSeconds = 1 * 60000;
    private ProgressBar progressBarCircle;
    private TextView textViewTime;
    /**
     * Starts as STOPPED so the Start() call in onCreate launches the first countdown; onFinish
     * sets it back to STOPPED, and every Start() call flips it.
     */
    private TimerStatus timerStatus = TimerStatus.STOPPED;
    private RelativeLayout rl_countdown;
    private Button btn_resendotp, btn_verifyotp;
    private EditText edt_otp;
    private LinearLayout ll_main;
    private String mobile_no;
    private TextView tv_otpmsg;
    private AlertDialog alertDialog;
    private String from = "";
    /**
     * Limits the automatic resend after a ParseError to one per button tap; onClick clears it and
     * both error listeners set it before resending.
     */
    private boolean resentOnParseError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the frame from BaseActivity, so the views looked up in initViews
        // exist only after this line.
        getLayoutInflater().inflate(R.layout.activity_otp, mBaseFrameContainer);
        initViews();
        // The countdown begins as soon as the screen opens, which keeps the resend button disabled
        // for the first minute and gives onDestroy a timer to cancel.
        Start();
    }

    private void initViews() {
        Intent intent = getIntent();
        // Without this extra, mobile_no stays null, and that null is what the request maps and the
        // on-screen message carry.
        if (intent.hasExtra("mobile_no")) {
            mobile_no = intent.getStringExtra("mobile_no");
        }
        rl_countdown = (RelativeLayout) findViewById(R.id.rl_countdown);
        progressBarCircle = (ProgressBar) findViewById(R.id.progressBarCircle);
        textViewTime = (TextView) findViewById(R.id.textViewTime);
        edt_otp = (EditText) findViewById(R.id.edt_otp);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_otpmsg = (TextView) findViewById(R.id.tv_otpmsg);
        btn_resendotp = (Button) findViewById(R.id.btn_resendotp);
        btn_verifyotp = (Button) findViewById(R.id.btn_verifyotp);

        btn_verifyotp.setOnClickListener(this);
        btn_resendotp.setOnClickListener(this);

        Spannable word = new SpannableString("We have sent an OTP to your number " + "\n" + mobile_no);
        word.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 34, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_otpmsg.setText(word);
        String text = getColoredSpanned("We have sent an OTP to your number", "#000000");
        String text1 = getColoredSpanned(mobile_no, "#64a3ea");

        // The prompt and the number are joined with an HTML line break, so the number sits on its
        // own line in the #64a3ea colour.
        tv_otpmsg.setText(Html.fromHtml(text + "<br>" + text1));
    }

    /**
     * Builds an HTML font element whose color attribute Html.fromHtml turns into a colour span
     * over the given text.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Requests a new OTP through CommonController.verifyOtp with only a mobile key, unlike
     * verifyOtp(String), whose map also holds the typed otp.
     */
    private void generateOTP() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile_no);
        if (!getNetworkState()) {
            Snackbar.make(ll_main, "Check Network ", 3000).show();
        } else {
            // Start() runs before the request so the countdown and the disabled resend button
            // cover the wait; coming from the resend button the status is STOPPED here, so this
            // starts a fresh minute.
            Start();
            CommonController.getInstance().verifyOtp(map, otpSuccessListener(),
                    otpErrorListener());
        }
    }

    public Response.Listener<Otp> otpSuccessListener() {
        return new Response.Listener<Otp>() {
            @Override
            public void onResponse(Otp response) {
                hideProgressbar();
                tost.displayToastLONG(response.getMessage());
                // generateOTP already set the status to STARTED, so this call only flips it to
                // STOPPED and leaves the running countdown and the disabled resend button as they
                // are.
                Start();
            }
        };
    }

    /**
     * Handles failures of the resend request: a CustomError carries a JSON body in its message,
     * while other errors are told apart by Volley type, and network errors and timeouts open a
     * dialog.
     */
    private Response.ErrorListener otpErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hideProgressbar();
                    if (error instanceof CustomError) {
                        // Only a JSON body whose status is the string "false" is shown. Errors
                        // without a body take the type-based handling below.
                        JSONObject jsonObject = new JSONObject(error.getMessage());
                        // A message that is not JSON, or lacks a status or message key, throws
                        // JSONException, which the catch below prints, so nothing is shown.
                        if (jsonObject.getString("status").equals("false")) {
                            tost.displayToastLONG(jsonObject.getString("message"));
                        }
                    } else {
                        // The retry button repeats the whole resend, including the Start() call,
                        // not just the network request.
                        DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                generateOTP();
                            }
                        };
                        if (error instanceof NetworkError) {
                            alertDialog = Alerts.internetConnectionErrorAlert(VerifyOtpActivity.this, retryBTN);
                        } else if (error instanceof ServerError) {
                            tost.displayToastLONG("Server error");
                        } else if (error instanceof NoConnectionError) {
                            tost.displayToastLONG("Unable to connect server !");
                        } else if (error instanceof TimeoutError) {
                            alertDialog = Alerts.timeoutErrorAlert(VerifyOtpActivity.this, retryBTN);
                        } else if (error instanceof ParseError && !resentOnParseError) {
                            // A ParseError requests a new OTP at once, with no dialog, once until
                            // the user taps a button again.
                            resentOnParseError = true;
                            generateOTP();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling the error, such as a non-JSON body, is only
                    // printed and never passed back to Volley.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The network check comes first so nothing is sent and no progress bar appears when offline;
     * either listener hides the progress bar shown here.
     */
    private void verifyOtp(String otp) {
        if (!getNetworkState()) {
            Snackbar.make(ll_main, "Check Network ", 3000).show();
        } else {
            showProgressbar();
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile_no);
            map.put("otp", otp);
            CommonController.getInstance().verifyOtp(map, verifyotpSuccessListener(),
                    verifyotpErrorListener());
        }
    }


    /**
     * When STOPPED it shows the countdown block, resets the ring to full, starts a fresh
     * one-minute timer and disables resend. When STARTED it only sets the status to STOPPED,
     * leaving the timer, the visible block and the disabled button untouched until onFinish.
     */
    private void Start() {
        if (timerStatus == TimerStatus.STOPPED) {

            rl_countdown.setVisibility(View.VISIBLE);

            setProgressBarValues();

            // changing the timer status to started
            timerStatus = TimerStatus.STARTED;
            // call to start the count down timer
            startCountDownTimer();
            btn_resendotp.setEnabled(false);

        } else {

            // changing the timer status to stopped
            timerStatus = TimerStatus.STOPPED;
        }

    }


    /**
     * Success needs the status string to be exactly true; the caller then receives result code 10
     * with response set to success, while any other status keeps the screen open with an Invalid
     * OTP toast.
     */
    public Response.Listener<Otp> verifyotpSuccessListener() {
        return new Response.Listener<Otp>() {
            @Override
            public void onResponse(Otp response) {
                hideProgressbar();
                if (response.getStatus().equals("true")) {
                    tost.displayToastLONG("Verified mobile number");
                    Intent intent = new Intent();
                    intent.putExtra("response", "success");
                    setResult(10, intent);
                    finish();
                } else {
                    tost.displayToastLONG("Invalid OTP");
                }

            }
        };
    }

    /**
     * Runs two independent passes: the first shows any error text from a JSON body, the second
     * reacts to the Volley error type, so one failure can produce a toast from each.
     */
    private Response.ErrorListener verifyotpErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hideProgressbar();
                    if (error.getLocalizedMessage() != null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        // get throws when the error key is absent, which the catch turns into a
                        // printed stack trace and no toast from this pass.
                        Object error_message = jsonObject.get("error");
                        if (error_message instanceof JSONArray) {
                            JSONArray jsonArray = jsonObject.getJSONArray("error");
                            String errr_mesg[] = new String[jsonArray.length()];
                            StringBuilder errorChain_msg = new StringBuilder();
                            // Entries are appended with no separator, e.g. an array of Invalid and
                            // Expired becomes InvalidExpired; a non-string entry fails the cast
                            // and ends this pass.
                            for (int i = 0; i < errr_mesg.length; i++) {
                                errr_mesg[i] = (String) jsonArray.get(i);
                                errorChain_msg.append(errr_mesg[i]);
                            }
                            tost.displayToastLONG(errorChain_msg.toString());
                        } else if (error_message instanceof String) {
                            tost.displayToastLONG(error_message.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    hideProgressbar();
                    // Retry reads the field again at click time, so an edited code is sent, and it
                    // skips the six-character check made in onClick.
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            verifyOtp(edt_otp.getText().toString());
                        }
                    };
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(VerifyOtpActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(VerifyOtpActivity.this, retryBTN);
                    } else if (error instanceof ParseError && !resentOnParseError) {
                        // A ParseError resends at once with the current field text, with no dialog,
                        // once until the user taps a button again.
                        resentOnParseError = true;
                        verifyOtp(edt_otp.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Cancelling the previous timer first keeps two timers from writing to the same views; each
     * new instance ticks every 1000 ms down from one minute.
     */
    private void startCountDownTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                textViewTime.setText(
                        hmsTimeFormatter(millisUntilFinished));

                // Progress is whole seconds left, e.g. 42,700 ms gives 42 against the maximum of
                // 60 set in setProgressBarValues.
                progressBarCircle.setProgress((int) (millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                // Only this callback re-enables resend, so a new OTP can be requested only after a
                // full countdown has run out.
                timerStatus = TimerStatus.STOPPED;
                rl_countdown.setVisibility(View.GONE);
                btn_resendotp.setEnabled(true);
            }

        }.start();
    }

    private void setProgressBarValues() {

        // The cast applies before the division; 60000 fits in an int, giving 60 for both the
        // maximum and the starting progress.
        progressBarCircle.setMax((int) timeCountInMilliSeconds / 1000);
        progressBarCircle.setProgress((int) timeCountInMilliSeconds / 1000);
    }


    /**
     * Shows only zero-padded whole seconds, e.g. 5,900 ms gives 05 and 59,000 ms gives 59; no
     * minutes part is produced, which fits the one-minute length.
     */
    private String hmsTimeFormatter(long milliSeconds) {

        return String.format("%02d",
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds));
    }

    @Override
    public void onClick(View view) {
        // Cleared on every tap so each user action allows one automatic resend after a ParseError.
        resentOnParseError = false;
        switch (view.getId()) {
            case R.id.btn_verifyotp:
                // Codes shorter than six characters are rejected here; six or more are sent as
                // typed, with no upper limit or digit check in this method.
                if (edt_otp.getText().toString().length() < 6) {
                    tost.displayToastLONG("Enter valid OTP");
                } else {
                    verifyOtp(edt_otp.getText().toString());

                }
                break;
            case R.id.btn_resendotp:
                generateOTP();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The receiver is live only between onResume and onPause, so a code broadcast while the
        // screen is in the background is not filled in.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("otp"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownTimer is non-null here because the Start() call in onCreate creates one;
        // cancelling stops ticks from touching views of a destroyed activity.
        countDownTimer.cancel();
    }

    /**
     * Back does nothing, so within this class the screen closes only through finish() after a
     * successful verification.
     */
    @Override
    public void onBackPressed() {
    }

    private enum TimerStatus {
        STARTED,
        STOPPED
    }

    /**
     * Puts the otp extra of a local broadcast with action otp into the field but does not submit
     * it; the user still taps verify.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("otp");
                edt_otp.setText(message);
                Log.d("receiver", "Got otp: " + message);
            }
        }
    };
}
