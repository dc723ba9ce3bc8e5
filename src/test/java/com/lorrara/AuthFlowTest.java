/*
 * Drives the login, registration, OTP and forgotten-password screens through their widgets and
 * checks the stored session and the screens each step opens. Numbers made by newMobile keep each
 * run's sign-ups apart, while 9999900000 with pass1234 is an account the tests expect to exist
 * already. One test cuts the network through the HTTPS proxy port to reach the retry path, and the
 * last checks that the OTP broadcast only fills the field while the screen is resumed.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorrara.activity.DashboardActivity;
import com.lorrara.activity.ForgotPasswordActivity;
import com.lorrara.activity.LoginActivity;
import com.lorrara.activity.RegistrationActivity;
import com.lorrara.activity.VerifyOtpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Random;

/** Login, sign-up with its OTP, and a forgotten password, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

    /**
     * An 8 followed by nine zero-padded random digits: nextInt returning 42 gives 8000000042. A
     * clash with an existing account is possible but unlikely.
     */
    static String newMobile() {
        return "8" + String.format("%09d", new Random().nextInt(1000000000));
    }

    @Test
    public void loginFetchesSupportNumbersAndStoresTheSession() {
        LoginActivity login = Ui.start(LoginActivity.class);
        // The login screen fetches the support numbers on start; the form is used only once the
        // WhatsApp number has been stored.
        Ui.waitFor(() -> "9876500002".equals(Ui.sp().getWhatsappno()));

        Ui.type(login, R.id.edt_login_mobile, "9999900000");
        Ui.type(login, R.id.edt_login_password, "pass1234");
        Ui.click(login, R.id.btn_login);

        assertEquals(DashboardActivity.class.getName(), Ui.waitForNext(login).getComponent().getClassName());
        assertTrue(Ui.sp().isLoggedIn());
        assertEquals(32, Ui.sp().getToken().length());
        assertEquals("9999900000", Ui.sp().getUserId());
        // Read back through AESManager, so this also checks that the stored cipher text decrypts
        // to what was typed.
        assertEquals("pass1234", Ui.sp().getPassword());
        // The balance is stored as text and must parse as a whole number.
        assertTrue(Long.parseLong(Ui.sp().getWalletbalance()) >= 0);
    }

    @Test
    public void retryAfterAFailedSupportNumberFetchFetchesThemAgain() throws IOException {
        // The current proxy port is kept so the finally block can restore it and later requests
        // reach the server again.
        String port = System.getProperty("https.proxyPort");
        // Binding port 0 gets a free port; closing it leaves a port that refuses connections, so
        // HTTPS traffic sent through a proxy there fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Ui.start(LoginActivity.class);
            Ui.waitForDialog("Check your connection and try again.");
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry must start a new fetch, now through the restored proxy, which stores the number.
        Ui.waitFor(() -> "9876500002".equals(Ui.sp().getWhatsappno()));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        LoginActivity login = Ui.start(LoginActivity.class);
        Ui.type(login, R.id.edt_login_mobile, "9999900000");
        Ui.type(login, R.id.edt_login_password, "wrong-one");
        Ui.click(login, R.id.btn_login);
        Ui.waitForToast("Invalid mobile number or password.");
        assertFalse(Ui.sp().isLoggedIn());
        // After a refused login the button is enabled again for another try.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void signUpVerifiesTheOtpThenLogsIn() {
        String mobile = newMobile();
        RegistrationActivity reg = Ui.start(RegistrationActivity.class);
        Ui.type(reg, R.id.input_name, "Asha Rao");
        Ui.type(reg, R.id.input_email, "asha@example.com");
        Ui.type(reg, R.id.input_mobile, mobile);
        Ui.type(reg, R.id.input_password, "asha123");
        Ui.type(reg, R.id.input_confirmpassword, "asha123");
        ((CheckBox) reg.findViewById(R.id.check_register)).setChecked(true);
        Ui.click(reg, R.id.btn_signup);
        Intent otpScreen = Ui.waitForNext(reg);
        assertEquals(VerifyOtpActivity.class.getName(), otpScreen.getComponent().getClassName());
        assertEquals(mobile, otpScreen.getStringExtra("mobile_no"));

        VerifyOtpActivity verify = Ui.start(VerifyOtpActivity.class, otpScreen);
        String first = StubServer.lastSms(mobile, "OTP");
        // One more than the sent OTP, wrapped to six digits, is always wrong: 999999 becomes
        // 000000.
        Ui.type(verify, R.id.edt_otp, String.format("%06d", (Integer.parseInt(first) + 1) % 1000000));
        Ui.click(verify, R.id.btn_verifyotp);
        Ui.waitForToast("Invalid OTP");

        assertFalse("resend waits for the countdown", verify.findViewById(R.id.btn_resendotp).isEnabled());
        // The resend button enables only after its countdown; advancing the clock 61 seconds lets
        // it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Ui.click(verify, R.id.btn_resendotp);
        Ui.waitForToast("A new OTP has been sent.");
        String second = StubServer.lastSms(mobile, "OTP");
        assertNotNull(second);

        Ui.type(verify, R.id.edt_otp, second);
        Ui.click(verify, R.id.btn_verifyotp);
        Ui.waitFor(verify::isFinishing);
        // A verified OTP closes the screen with result code 10.
        assertEquals(10, shadowOf(verify).getResultCode());

        // The new account must then reach the dashboard with its chosen password.
        assertEquals(DashboardActivity.class.getName(), Ui.login(mobile, "asha123").getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReplacedByOneThatLogsIn() {
        ForgotPasswordActivity forgot = Ui.start(ForgotPasswordActivity.class);
        // newMobile numbers start with 8, so this number is never one of the accounts registered
        // by these tests.
        Ui.type(forgot, R.id.edt_forgot_mobile, "7000000001");
        Ui.click(forgot, R.id.btn_forgot_submit);
        Ui.waitForToast("The mobile number is not registered.");

        String mobile = newMobile();
        Accounts.register(mobile, "first1");
        Ui.type(forgot, R.id.edt_forgot_mobile, mobile);
        Ui.click(forgot, R.id.btn_forgot_submit);
        Ui.waitForToast("A new password has been sent to your mobile number.");

        // The new password sent by SMS must now log in.
        assertEquals(DashboardActivity.class.getName(),
                Ui.login(mobile, StubServer.lastSms(mobile, "new password")).getComponent().getClassName());
    }

    @Test
    public void otpBroadcastFillsTheFieldWhileTheScreenIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyOtpActivity.class).putExtra("mobile_no", "9999900000");
        ActivityController<VerifyOtpActivity> screen = Robolectric.buildActivity(VerifyOtpActivity.class, intent).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        EditText otp = (EditText) screen.get().findViewById(R.id.edt_otp);
        broadcasts.sendBroadcast(new Intent("otp").putExtra("otp", "482913"));
        shadowOf(Looper.getMainLooper()).idle();
        // While the screen is resumed, the extra of an "otp" broadcast is written into the field.
        assertEquals("482913", otp.getText().toString());

        screen.pause();
        broadcasts.sendBroadcast(new Intent("otp").putExtra("otp", "111111"));
        shadowOf(Looper.getMainLooper()).idle();
        // After pause the receiver no longer acts, so the second code leaves the first in place.
        assertEquals("482913", otp.getText().toString());
    }
}
