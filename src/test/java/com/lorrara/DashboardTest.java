/*
 * Checks the dashboard against the server's data: the games grid, the two contact numbers, the
 * profile saved into shared preferences and the toolbar wallet. It also checks what happens when
 * the stored token is refused, both while the screen is open and after it is destroyed. listed
 * waits for a list to fill and lays it out so that its row views exist. text reads one text view
 * inside a row and is also used by the drawer tests.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lorrara.activity.DashboardActivity;
import com.lorrara.activity.LoginActivity;
import com.lorrara.controller.OnlineGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter holds at least rows items, then measures and lays out the list at
     * 1080 by 4000 pixels. Without a layout pass the RecyclerView binds no view holders, and
     * findViewHolderForAdapterPosition would return null.
     */
    static RecyclerView listed(android.app.Activity activity, int id, int rows) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void dashboardListsTheGamesAndStoresTheUser() {
        Ui.login("9999900000", "pass1234");
        DashboardActivity dashboard = Ui.start(DashboardActivity.class);
        // The grid is expected to show three games.
        RecyclerView games = listed(dashboard, R.id.dash_grid_view1, 3);

        assertEquals(3, games.getAdapter().getItemCount());
        View first = games.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Morning Star", text(first, R.id.tv_game_name));
        // Each time is shown on a second line under its label.
        assertEquals("Open Time\n10:00 AM", text(first, R.id.tv_game_starttime));
        assertEquals("Close Time\n11:00 AM", text(first, R.id.tv_game_endtime));
        assertEquals("128-1", text(first, R.id.tv_resultnumber));
        assertEquals("9876500001", ((TextView) dashboard.findViewById(R.id.tv_mobile1)).getText().toString());
        assertEquals("9876500002", ((TextView) dashboard.findViewById(R.id.tv_mobile2)).getText().toString());
        // Read straight from the preferences file by name and key, to check what was saved under
        // full_name and email.
        android.content.SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("lorrara_prefs", Context.MODE_PRIVATE);
        assertEquals("Seed User", stored.getString("full_name", null));
        assertEquals("seed.user@example.com", stored.getString("email", null));

        Toolbar toolbar = (Toolbar) dashboard.findViewById(R.id.toolbar_common);
        View wallet = toolbar.getMenu().findItem(R.id.wallet_balance).getActionView();
        // The toolbar must show the same balance as the stored value, with the "Pts " prefix.
        assertEquals("Pts " + Ui.sp().getWalletbalance(), text(wallet, R.id.tv_wallet_balance));
    }

    @Test
    public void unknownTokenSendsTheUserToLogin() {
        // A token the server does not accept, so the dashboard must open login and finish itself.
        Ui.sp().setToken("not-a-token");
        DashboardActivity dashboard = Ui.start(DashboardActivity.class);
        assertEquals(LoginActivity.class.getName(), Ui.waitForNext(dashboard).getComponent().getClassName());
        // Finishing can happen after the login intent is sent, so it is awaited separately.
        Ui.waitFor(dashboard::isFinishing);
    }

    /**
     * Destroys the dashboard before its tagged request is answered and only waits for that reply
     * to finish. The test passes if delivering the reply to a closed screen throws nothing.
     */
    @Test
    public void aReplyAfterTheScreenIsClosedIsLeftAlone() {
        Ui.sp().setToken("not-a-token");
        AtomicBoolean delivered = new AtomicBoolean();
        OnlineGame.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && "Dashboard".equals(request.getTag())) {
                delivered.set(true);
            }
        });
        // The whole lifecycle runs in one chain, so the screen is destroyed while its request is
        // still in flight.
        Robolectric.buildActivity(DashboardActivity.class).create().start().resume().pause().stop().destroy();
        Ui.waitFor(delivered::get);
    }
}
