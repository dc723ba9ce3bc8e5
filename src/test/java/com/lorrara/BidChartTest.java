/*
 * Logs in the known account before each test and records its balance, then opens the bid chart for
 * a bid type with the open session. The panna test checks that the ten digit tabs hold only single
 * pannas whose digit sum ends in the tab's digit, and that the total follows the typed amounts.
 * The Single Digits test checks that an empty or over-balance submit is refused, then plays two
 * bids and finds them in the history with the balance lowered by their sum.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrara.activity.BidChartActivity;
import com.lorrara.activity.BidHistoryActivity;
import com.lorrara.activity.PlayBidActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bid chart opened from PlayBidActivity: panna tabs and Single Digits rows. */
@RunWith(RobolectricTestRunner.class)
public class BidChartTest {

    private long balance;

    @Before
    public void logIn() {
        Ui.login("9999900000", "pass1234");
        // Read once per test so later checks compare against the balance before any bid.
        balance = Long.parseLong(Ui.sp().getWalletbalance());
    }

    /** Opens PlayBidActivity for the type, picks the open session and opens its chart. */
    static BidChartActivity openChart(int tile) {
        PlayBidActivity play = BidTest.openBidType(tile);
        Ui.click(play, R.id.btn_chart);
        // Opening the chart before a session is chosen only shows a toast.
        assertEquals("Select game type first", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Ui.click(play, R.id.platbid_openradio);
        Ui.click(play, R.id.btn_chart);
        Intent chart = Ui.next(play);
        // Choosing the open radio makes the chart intent carry session OPEN.
        assertEquals("OPEN", chart.getStringExtra("session"));
        return Ui.start(BidChartActivity.class, chart);
    }

    /** The rows of a chart list, laid out so every row has its view. */
    static List<View> rows(RecyclerView list) {
        // A fixed 6000-pixel height lays out every row, since findViewHolderForAdapterPosition has
        // no holder for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    static List<RecyclerView> pannaTabs(BidChartActivity chart) {
        View pager = chart.findViewById(R.id.chart_pager);
        // Laying out the pager first creates its page fragments; each fragment's list is then
        // taken as one tab, in fragment order.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        List<RecyclerView> tabs = new ArrayList<>();
        for (android.support.v4.app.Fragment f : chart.getSupportFragmentManager().getFragments()) {
            tabs.add((RecyclerView) f.getView().findViewById(R.id.recycler_playbid));
        }
        return tabs;
    }

    static String total(BidChartActivity chart) {
        return ((TextView) chart.findViewById(R.id.tv_chart_total)).getText().toString();
    }

    @Test
    public void pannaTabsHoldThePannasOfTheirDigitAndTotalTheAmounts() {
        BidChartActivity chart = openChart(R.id.iv_singlpanna);
        TabLayout tabs = (TabLayout) chart.findViewById(R.id.chart_tabs);
        assertEquals(10, tabs.getTabCount());
        assertEquals("6", tabs.getTabAt(6).getText().toString());
        List<String> singles = Arrays.asList(chart.getResources().getStringArray(R.array.single_pani));
        List<RecyclerView> lists = pannaTabs(chart);
        assertEquals(10, lists.size());
        for (int tab = 0; tab < 10; tab++) {
            for (View row : rows(lists.get(tab))) {
                String panna = DashboardTest.text(row, R.id.tv_playbid_no);
                assertTrue(panna, singles.contains(panna));
                // Each panna's digit sum modulo 10 must equal its tab: 128 sums to 11, so it
                // belongs in tab 1.
                assertEquals(panna + " in tab " + tab, tab, panna.chars().map(c -> c - '0').sum() % 10);
            }
        }

        List<View> zero = rows(lists.get(0));
        ((EditText) zero.get(0).findViewById(R.id.edt_playbid_amount)).setText("10");
        ((EditText) zero.get(1).findViewById(R.id.edt_playbid_amount)).setText("5");
        assertEquals("Total : 15", total(chart));
        ((EditText) zero.get(1).findViewById(R.id.edt_playbid_amount)).setText("");
        // Clearing a field drops its amount: 10 + 5 gave 15, and without the 5 the total is 10.
        assertEquals("Total : 10", total(chart));
    }

    @Test
    public void singleDigitChartRefusesEmptyOrTooMuchThenPlaysIntoTheHistory() {
        BidChartActivity chart = openChart(R.id.iv_singledigits);
        List<View> digits = rows((RecyclerView) chart.findViewById(R.id.chart_digits));
        assertEquals(10, digits.size());
        assertEquals("7", DashboardTest.text(digits.get(7), R.id.tv_addbid_no));
        Ui.click(chart, R.id.btn_chart_submit);
        // Submitting with every amount empty only shows a toast.
        assertEquals("Enter points for at least one number", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        EditText three = (EditText) digits.get(3).findViewById(R.id.edt_addbid_amount);
        EditText seven = (EditText) digits.get(7).findViewById(R.id.edt_addbid_amount);
        three.setText(String.valueOf(balance));
        seven.setText("1");
        // The balance plus one point is one more than the wallet holds, so the submit is refused.
        assertEquals("Total : " + (balance + 1), total(chart));
        Ui.click(chart, R.id.btn_chart_submit);
        assertEquals("Insufficient Wallet Points", Ui.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        three.setText("12");
        seven.setText("8");
        assertEquals("Total : 20", total(chart));
        Ui.click(chart, R.id.btn_chart_submit);
        AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
        // The preview lists only the two numbers that have amounts, 3 and 7.
        assertEquals(2, rows((RecyclerView) preview.findViewById(R.id.recycler_preview)).size());
        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitForDialog("All Bids saved successfully.");
        // The stored balance must fall by the 12 + 8 = 20 points played.
        Ui.waitFor(() -> Ui.sp().getWalletbalance().equals(String.valueOf(balance - 20)));

        BidHistoryActivity history = Ui.start(BidHistoryActivity.class);
        List<View> played = rows(DashboardTest.listed(history, R.id.recyclerview, 2));
        List<String> numbers = Arrays.asList(DashboardTest.text(played.get(0), R.id.tv_bidno),
                DashboardTest.text(played.get(1), R.id.tv_bidno));
        // The order of the two history rows is not fixed, so both numbers are checked without
        // regard to order.
        assertTrue(numbers.toString(), numbers.contains("3") && numbers.contains("7"));
        assertEquals("Single Digits", DashboardTest.text(played.get(0), R.id.tv_bidtype));
        assertEquals("OPEN", DashboardTest.text(played.get(0), R.id.tv_bidsubtype));
    }
}
