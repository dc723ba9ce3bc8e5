/*
 * Fills each form with values that break one rule and checks the field error or toast the screen
 * shows instead of sending. Login, registration and forgot password are each started fresh.
 * Whether anything was sent is judged by side effects: the submit button is still enabled and, for
 * login, no push token is stored.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.lorrara.activity.ForgotPasswordActivity;
import com.lorrara.activity.LoginActivity;
import com.lorrara.activity.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The input checks each form makes before it sends anything. */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest {

    private static EditText field(android.app.Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    @Test
    public void loginRefusesShortNumberAndPassword() {
        LoginActivity login = Ui.start(LoginActivity.class);
        // Five digits and three characters break the mobile rule and the password length rule.
        field(login, R.id.edt_login_mobile).setText("98765");
        field(login, R.id.edt_login_password).setText("abc");
        Ui.click(login, R.id.btn_login);

        assertEquals("enter a valid mobile number", field(login, R.id.edt_login_mobile).getError().toString());
        assertEquals("password length must be greater than 4", field(login, R.id.edt_login_password).getError().toString());
        assertTrue("no login sent", login.findViewById(R.id.btn_login).isEnabled());
        assertNull("no push token asked for", Ui.sp().getFCMid());
    }

    @Test
    public void registrationChecksFieldsInOrder() {
        RegistrationActivity reg = Ui.start(RegistrationActivity.class);
        EditText name = field(reg, R.id.input_name), email = field(reg, R.id.input_email),
                mobile = field(reg, R.id.input_mobile), password = field(reg, R.id.input_password),
                confirm = field(reg, R.id.input_confirmpassword);
        // Only the email is filled, and it is invalid, yet only the name error appears. Fields are
        // checked in order, and checking stops at the first failure.
        email.setText("bad");
        Ui.click(reg, R.id.btn_signup);
        assertEquals("at least 3 characters", name.getError().toString());
        assertNull(email.getError());

        name.setText("Asha Rao");
        Ui.click(reg, R.id.btn_signup);
        // Once the name passes, the same bad email is reported.
        assertEquals("enter a valid email address", email.getError().toString());

        email.setText("asha@example.com");
        // Five digits fail the mobile check.
        mobile.setText("12345");
        Ui.click(reg, R.id.btn_signup);
        assertEquals("enter a valid mobile number", mobile.getError().toString());

        // A ten-digit number passes, so the password is checked next, and "abc" has only three
        // characters.
        mobile.setText("9876543210");
        password.setText("abc");
        Ui.click(reg, R.id.btn_signup);
        assertEquals("password length must be greater than 4", password.getError().toString());

        password.setText("secret1");
        // Passwords that differ in one character fail the match check.
        confirm.setText("secret2");
        Ui.click(reg, R.id.btn_signup);
        assertEquals("confirm password not match with password", confirm.getError().toString());

        // With every field valid, the unchecked terms box is the last rule left, and it is
        // reported by toast rather than as a field error.
        confirm.setText("secret1");
        Ui.click(reg, R.id.btn_signup);
        assertEquals("accept terms and conditions", ShadowToast.getTextOfLatestToast());
        // Submit and the terms box both stay enabled, since nothing was sent.
        assertTrue(reg.findViewById(R.id.btn_signup).isEnabled());
        assertTrue(((CheckBox) reg.findViewById(R.id.check_register)).isEnabled());
    }

    @Test
    public void forgotPasswordRefusesShortNumber() {
        ForgotPasswordActivity forgot = Ui.start(ForgotPasswordActivity.class);
        // Nine digits are one short of the ten accepted at registration.
        field(forgot, R.id.edt_forgot_mobile).setText("987654321");
        Ui.click(forgot, R.id.btn_forgot_submit);
        assertEquals("enter a valid mobile number", field(forgot, R.id.edt_forgot_mobile).getError().toString());
        assertTrue("no request sent", forgot.findViewById(R.id.btn_forgot_submit).isEnabled());
    }
}
