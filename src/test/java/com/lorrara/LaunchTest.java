/*
 * Starts the splash screen and checks where it routes after its three-second delay, depending on
 * the stored logout time and user id. It also checks the thirty-minute inactivity rule directly.
 * routeAfterSplash asserts that nothing starts before the delay, advances the main looper by three
 * seconds, and returns the intent the splash started as it finished.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorrara.activity.DashboardActivity;
import com.lorrara.activity.LoginActivity;
import com.lorrara.activity.NewDashboardActivity;
import com.lorrara.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Formats a time some minutes before now in the MM/dd/yyyy HH:mm:ss pattern used for the
     * stored logout time. For example, 10 gives now minus 600000 ms, and 60000L keeps the product
     * in long arithmetic.
     */
    private static String minutesAgo(int minutes) {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private Intent routeAfterSplash() {
        SplashActivity splash = Ui.start(SplashActivity.class);
        // The version name shown on the splash.
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.tv_splash_vcode)).getText().toString());
        assertNull("nothing opens before 3 s", Ui.next(splash));
        // Robolectric's paused main looper runs the delayed task only once its clock moves three
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return Ui.next(splash);
    }

    @Test
    public void noStoredSessionOpensLogin() {
        assertEquals(LoginActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void recentSessionOpensTheDashboardOfItsUser() {
        Ui.sp().setLogoutTime(minutesAgo(10));
        Ui.sp().setUserId("9999900000");
        assertEquals(DashboardActivity.class.getName(), routeAfterSplash().getComponent().getClassName());

        // The same recent session with a different user id opens the other dashboard.
        Ui.sp().setUserId("0000000000");
        assertEquals(NewDashboardActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void idleSessionOpensLogin() {
        // 31 minutes is past the limit, so login opens even though a user is stored.
        Ui.sp().setLogoutTime(minutesAgo(31));
        Ui.sp().setUserId("9999900000");
        assertEquals(LoginActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void inactivityLimitIsThirtyMinutes() {
        // From 23:45:00 to 00:14:59 the next day is 29 min 59 s, which is allowed. At 00:15:00,
        // exactly 30 minutes, the session is already refused, so the limit is strictly under 30
        // minutes and counts across midnight.
        assertTrue(Ui.sp().dateDifference("01/31/2026 23:45:00", "02/01/2026 00:14:59"));
        assertFalse(Ui.sp().dateDifference("01/31/2026 23:45:00", "02/01/2026 00:15:00"));
        // A time that cannot be parsed gives false rather than throwing.
        assertFalse("unreadable time", Ui.sp().dateDifference("not a time", "02/01/2026 00:15:00"));
    }
}
