/*
 * Calls CommonController methods directly and checks the parsed reply each one delivers. The calls
 * covered are login from stored credentials, half and full sangam bids, the video link, the
 * version check and an error reply. Each call is started inside a lambda that receives ok and
 * failed listeners. The object returned for it is either cast to the bean the test expects or
 * inspected as an error.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.lorrara.Volley.CustomError;
import com.lorrara.beans.AppVersion;
import com.lorrara.beans.Bids;
import com.lorrara.beans.LoginResponse;
import com.lorrara.beans.Videolink;
import com.lorrara.controller.CommonController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CommonController calls that no screen makes, each answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ControllerCallsTest {

    @Test
    public void storedCredentialsLogInAgain() {
        // The login call takes only listeners, so these two stored values are what it logs in
        // with.
        Ui.sp().setUserId("9999900000");
        Ui.sp().setPassword("pass1234");
        LoginResponse reply = (LoginResponse) Ui.answer((ok, failed) -> CommonController.getInstance().loginUserFromPrefCredentials(ok, failed));
        // A successful login carries a 32-character token.
        assertEquals(32, reply.getToken().length());
    }

    @Test
    public void sangamBidsAreSavedAndTakeTheirAmount() {
        Ui.login("9999900000", "pass1234");
        // Balance before both bids. The bids spend 7 + 8 points, so the balance afterwards must be
        // before - 15.
        long before = Long.parseLong(Ui.sp().getWalletbalance());
        // choice_number joins two parts with a hyphen: open digit and close pana for half sangam,
        // and two panas for full sangam.
        Bids half = (Bids) Ui.answer((ok, failed) -> CommonController.getInstance().playHalfsangam(
                Ui.form("game", "1", "type", "6", "session", "Open", "choice_number", "3-128", "amount", "7"), ok, failed));
        Bids full = (Bids) Ui.answer((ok, failed) -> CommonController.getInstance().playFullsangam(
                Ui.form("game", "1", "type", "7", "session", "Open", "choice_number", "128-579", "amount", "8"), ok, failed));
        assertEquals("All Bids saved successfully.", half.getMessage());
        assertEquals("All Bids saved successfully.", full.getMessage());

        Ui.login("9999900000", "pass1234");
        // Compared after a second login, the balance is 15 lower than before.
        assertEquals(String.valueOf(before - 15), Ui.sp().getWalletbalance());
    }

    @Test
    public void videoAndVersionChecks() {
        Ui.login("9999900000", "pass1234");
        Videolink video = (Videolink) Ui.answer((ok, failed) -> CommonController.getInstance().getVideoUrl(ok, failed));
        assertEquals("https://video.service-b.example/videos/how-to-play.mp4", video.getUrl());

        // Version 1 is reported as out of date and comes with a download link. Version 2 is
        // current, with a null link.
        AppVersion old = (AppVersion) Ui.answer((ok, failed) -> CommonController.getInstance().checkAppVersion(Ui.form("currentversion", "1"), ok, failed));
        assertEquals("false", old.getStatus());
        assertEquals("https://api.service-a.example/downloads/app-latest.apk", old.getUrl());
        AppVersion current = (AppVersion) Ui.answer((ok, failed) -> CommonController.getInstance().checkAppVersion(Ui.form("currentversion", "2"), ok, failed));
        assertEquals("true", current.getStatus());
        assertNull(current.getUrl());
    }

    @Test
    public void errorReplyReachesTheListenerAsCustomErrorWithItsBody() throws Exception {
        // No login precedes this call, so the reply is an error rather than a Bids bean.
        Object error = Ui.answer((ok, failed) -> CommonController.getInstance().playBid(
                Ui.form("game", "99", "type", "1", "session", "Open", "choice_number", "5", "amount", "5"), ok, failed));
        assertTrue(error instanceof CustomError);
        // The error's localized message holds the raw JSON body, which is parsed here for status
        // and message.
        JSONObject body = new JSONObject(((VolleyError) error).getLocalizedMessage());
        assertEquals("false", body.getString("status"));
        assertEquals("Unauthenticated.", body.getString("message"));
    }
}
