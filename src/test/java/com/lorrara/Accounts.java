package com.lorrara;

import static org.junit.Assert.assertFalse;

import com.android.volley.VolleyError;
import com.lorrara.controller.CommonController;

/** Registers and verifies a user through CommonController, for tests that need a fresh one. */
public final class Accounts {

    private Accounts() {
    }

    /** Registers a new number, logs it in through LoginActivity and returns it. */
    public static String loggedInNewUser() {
        String mobile = AuthFlowTest.newMobile();
        register(mobile, "user12");
        Ui.login(mobile, "user12");
        return mobile;
    }

    public static void register(String mobile, String password) {
        assertFalse(Ui.answer((ok, failed) -> CommonController.getInstance().registerUser(Ui.form("full_name", "Test User",
                "email", "test@example.com", "mobile", mobile, "password", password, "c_password", password,
                "device_id", "0000000000"), ok, failed)) instanceof VolleyError);
        assertFalse(Ui.answer((ok, failed) -> CommonController.getInstance().verifyOtp(
                Ui.form("mobile", mobile, "otp", StubServer.lastSms(mobile, "OTP")), ok, failed)) instanceof VolleyError);
    }
}
