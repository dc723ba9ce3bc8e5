package com.lorrara;

import com.android.volley.Response;
import com.lorrara.controller.CommonController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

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
        Map<String, String> form = new HashMap<>();
        form.put("full_name", "Test User");
        form.put("email", "test@example.com");
        form.put("mobile", mobile);
        form.put("password", password);
        form.put("c_password", password);
        form.put("device_id", "0000000000");
        AtomicBoolean done = new AtomicBoolean();
        Response.ErrorListener fail = error -> {
            throw new AssertionError(error.getLocalizedMessage());
        };
        CommonController.getInstance().registerUser(form, reply -> done.set(true), fail);
        Ui.waitFor(done::get);

        Map<String, String> otp = new HashMap<>();
        otp.put("mobile", mobile);
        otp.put("otp", StubServer.lastSms(mobile, "OTP"));
        done.set(false);
        CommonController.getInstance().verifyOtp(otp, reply -> done.set(true), fail);
        Ui.waitFor(done::get);
    }
}
