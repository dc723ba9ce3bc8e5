/*
 * Checks the dashboard drawer and the profile screens for a logged-in user. It covers where each
 * drawer row leads, what the two profile tabs load and save, and the empty bid history of a new
 * account. The drawer test pairs rows by position with the screens they must start, so the array
 * order must match the drawer order. The profile test saves both tabs, then starts a second
 * profile screen to check that the saved values are loaded again.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrara.activity.AddMoneyActivity;
import com.lorrara.activity.BidHistoryActivity;
import com.lorrara.activity.DashboardActivity;
import com.lorrara.activity.MoneyRequestHistoryActivity;
import com.lorrara.activity.NoticeActivity;
import com.lorrara.activity.ProfileActivity;
import com.lorrara.activity.RateActivity;
import com.lorrara.activity.TransactionDetailsActivity;
import com.lorrara.activity.WithdrawMoneyActivity;
import com.lorrara.activity.WithdrawRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerProfileTest {

    @Test
    public void drawerOpensEachScreen() {
        Ui.login("9999900000", "pass1234");
        DashboardActivity dashboard = Ui.start(DashboardActivity.class);
        List<View> rows = BidChartTest.rows((RecyclerView) dashboard.findViewById(R.id.drawer_list));
        // Screen classes in drawer order, where index i is the screen that row i must open.
        Class<?>[] screens = {AddMoneyActivity.class, WithdrawMoneyActivity.class, WithdrawRequestActivity.class,
                MoneyRequestHistoryActivity.class, TransactionDetailsActivity.class, BidHistoryActivity.class,
                NoticeActivity.class, RateActivity.class, ProfileActivity.class};
        // There is one row per screen, nine in all.
        assertEquals(screens.length, rows.size());
        assertEquals("Add Points", DashboardTest.text(rows.get(0), R.id.drawer_tv_image_name));
        for (int i = 0; i < screens.length; i++) {
            // Each click is checked against screens[i] at once, so a row that opens the wrong
            // screen fails at its own index.
            Ui.click(rows.get(i));
            assertEquals(screens[i].getName(), Ui.next(dashboard).getComponent().getClassName());
        }
    }

    /**
     * tab must already have its view created, because getView returns null before that.
     */
    private static EditText field(Fragment tab, int id) {
        return (EditText) tab.getView().findViewById(id);
    }

    @Test
    public void profileTabsShowAndSaveTheServersDetails() {
        Accounts.loggedInNewUser();
        ProfileActivity profile = Ui.start(ProfileActivity.class);
        // The two tabs are fragments that appear after start, with personal details at index 0 and
        // bank details at 1, so the test waits until both exist.
        Ui.waitFor(() -> profile.getSupportFragmentManager().getFragments().size() == 2);
        Fragment personal = profile.getSupportFragmentManager().getFragments().get(0);
        Fragment bank = profile.getSupportFragmentManager().getFragments().get(1);
        assertEquals("Test User", field(personal, R.id.edt_fullname).getText().toString());
        // Both tabs start from the account's name.
        assertEquals("Test User", field(bank, R.id.edt_name).getText().toString());

        field(personal, R.id.edt_address).setText("12 Hill Road");
        field(personal, R.id.edt_city).setText("Pune");
        field(personal, R.id.edt_pincode).setText("411001");
        Ui.click(personal.getView().findViewById(R.id.btn_add_personaldetails));
        Ui.waitForToast("Profile updated successfully.");
        // The save button must be enabled once the success toast has shown.
        assertTrue(personal.getView().findViewById(R.id.btn_add_personaldetails).isEnabled());

        field(bank, R.id.edt_acno).setText("123456789");
        field(bank, R.id.edt_bankname).setText("State Bank");
        field(bank, R.id.edt_ifsc).setText("SBIN0001");
        // The holder name is changed so that it differs from the personal name, which proves the
        // bank tab saves its own copy.
        field(bank, R.id.edt_name).setText("Test U. Holder");
        Ui.click(bank.getView().findViewById(R.id.btn_addbank));
        Ui.waitForToast("Bank details updated successfully.");
        assertTrue(bank.getView().findViewById(R.id.btn_addbank).isEnabled());

        // A fresh screen must show the saved city, IFSC and holder name.
        ProfileActivity again = Ui.start(ProfileActivity.class);
        Ui.waitFor(() -> again.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals("Pune", field(again.getSupportFragmentManager().getFragments().get(0), R.id.edt_city).getText().toString());
        assertEquals("SBIN0001", field(again.getSupportFragmentManager().getFragments().get(1), R.id.edt_ifsc).getText().toString());
        assertEquals("Test U. Holder", field(again.getSupportFragmentManager().getFragments().get(1), R.id.edt_name).getText().toString());
    }

    @Test
    public void bidHistoryOfANewUserSaysNoDataFound() {
        Accounts.loggedInNewUser();
        BidHistoryActivity history = Ui.start(BidHistoryActivity.class);
        TextView noData = (TextView) history.findViewById(R.id.tv_nodata);
        // The empty-list label appears only after the history reply, so the test waits for it.
        Ui.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No data found", noData.getText().toString());
    }
}
