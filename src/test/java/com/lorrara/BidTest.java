/*
 * Drives bid placement through the game details and play screens and checks the wallet after each
 * bid. openBidType taps a bid-type tile on the details screen and starts the play screen with the
 * intent that tap produced. addBid fills in a number and points and adds them to the list, and
 * playAndExpectBalance submits the list and checks both the stored and the shown balance. Every
 * expected balance is computed from the balance field read in logIn before each test. Two tests
 * check how replies are matched to listed bids: one calls the screen's success listeners directly,
 * and one counts bid requests on the shared request queue.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.lorrara.activity.BidDetailsActivity;
import com.lorrara.activity.PlayBidActivity;
import com.lorrara.beans.Bids;
import com.lorrara.controller.OnlineGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** Bids placed through BidDetailsActivity and PlayBidActivity take points from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class BidTest {

    /**
     * Wallet points read before each test, and every expected balance is derived from them. For
     * example, bids of 10 and 20 expect balance - 30.
     */
    private long balance;

    @Before
    public void logIn() {
        Ui.login("9999900000", "pass1234");
        // The stored balance is a string, so setup fails with NumberFormatException if it is not a
        // whole number.
        balance = Long.parseLong(Ui.sp().getWalletbalance());
    }

    /**
     * tile is a view id on the details screen. The play screen is started with the intent taken
     * after that tap, so it carries whatever extras the details screen chose for that tile.
     */
    static PlayBidActivity openBidType(int tile) {
        // Game 1 is the game that every bid test in this class plays.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BidDetailsActivity.class)
                .putExtra("game_id", "1").putExtra("game_name", "Morning Star");
        BidDetailsActivity details = Ui.start(BidDetailsActivity.class, intent);
        Ui.click(details, tile);
        return Ui.start(PlayBidActivity.class, Ui.next(details));
    }

    /**
     * Number and points are typed as text. The tests also pass points above the balance or 0 and
     * rely on how the screen reacts when add is pressed.
     */
    static void addBid(Activity play, String number, String points) {
        Ui.type(play, R.id.autocomplete, number);
        Ui.type(play, R.id.edt_platbid_points, points);
        Ui.click(play, R.id.btn_addbid);
    }

    /**
     * Reads the balance from the custom action view of the wallet menu item in the common toolbar,
     * in the form "Pts <points>".
     */
    static String walletText(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_common);
        return ((TextView) toolbar.getMenu().findItem(R.id.wallet_balance).getActionView()
                .findViewById(R.id.tv_wallet_balance)).getText().toString();
    }

    /**
     * Waits for the success dialog, then for the stored balance to reach expected. The toolbar
     * text is checked only after the stored value matches.
     */
    private void playAndExpectBalance(PlayBidActivity play, long expected) {
        Ui.click(play, R.id.btn_playbid);
        Ui.waitForDialog("All Bids saved successfully.");
        Ui.waitFor(() -> Ui.sp().getWalletbalance().equals(String.valueOf(expected)));
        assertEquals("Pts " + expected, walletText(play));
    }

    @Test
    public void singleDigitBidsForASessionLeaveTheWallet() {
        PlayBidActivity play = openBidType(R.id.iv_singledigits);
        // Chooses the open session before any bid is added.
        Ui.click(play, R.id.platbid_openradio);
        addBid(play, "5", "10");
        addBid(play, "7", "20");
        // The adapter count is the number of listed bids, so both must be in the list before play.
        assertEquals(2, ((RecyclerView) play.findViewById(R.id.rl_playbid)).getAdapter().getItemCount());

        // 10 + 20 points are spent, so the expected balance is balance - 30.
        playAndExpectBalance(play, balance - 30);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", ((TextView) play.findViewById(R.id.autocomplete)).getText().toString());
        assertEquals("", ((TextView) play.findViewById(R.id.edt_platbid_points)).getText().toString());
        assertEquals(0, ((RecyclerView) play.findViewById(R.id.rl_playbid)).getAdapter().getItemCount());
    }

    @Test
    public void halfSangamTakesOpenDigitAndClosePana() {
        // Half sangam replaces the single number field used by addBid with an open digit and a
        // three-digit close pana, so its fields are filled by hand.
        PlayBidActivity play = openBidType(R.id.iv_halfsangam);
        assertEquals("Open Digit", ((TextView) play.findViewById(R.id.tv_opendigit)).getText().toString());
        Ui.type(play, R.id.edt_opendigit, "3");
        Ui.type(play, R.id.edt_closepana, "128");
        Ui.type(play, R.id.edt_platbid_points, "15");
        Ui.click(play, R.id.btn_addbid);

        // One bid of 15 points.
        playAndExpectBalance(play, balance - 15);
    }

    @Test
    public void bidAboveTheBalanceIsRefusedBeforeAnyRequest() {
        PlayBidActivity play = openBidType(R.id.iv_jodidigits);
        // balance + 1 is one point more than the wallet holds.
        addBid(play, "42", String.valueOf(balance + 1));
        assertEquals("Insufficient Wallet Points", Ui.dialogMessage());
        // The list has no adapter at all, so the refused bid never reached it. The unchanged
        // stored balance shows nothing was charged.
        assertNull(((RecyclerView) play.findViewById(R.id.rl_playbid)).getAdapter());
        assertEquals(String.valueOf(balance), Ui.sp().getWalletbalance());
    }

    /**
     * Number of bids still listed. This throws if the list has no adapter yet.
     */
    private static int listed(PlayBidActivity play) {
        return ((RecyclerView) play.findViewById(R.id.rl_playbid)).getAdapter().getItemCount();
    }

    @Test
    public void repliesInAnyOrderClearTheListOnceEveryBidIsPlaced() {
        PlayBidActivity play = openBidType(R.id.iv_jodidigits);
        addBid(play, "42", "10");
        addBid(play, "24", "10");
        // The reply body is built with Gson rather than taken from the network, so the listeners
        // can be fed in any order.
        Bids saved = new Gson().fromJson("{\"message\":\"All Bids saved successfully.\"}", Bids.class);
        // SuccessListener takes the index of the listed bid it answers. Answering bid 1 first
        // leaves both bids listed and shows no dialog, because bid 0 is still open.
        play.SuccessListener(1).onResponse(saved);
        assertEquals(2, listed(play));
        assertNull(Ui.dialogMessage());

        // Once bid 0 is answered too, every bid is placed, so the dialog appears and the list
        // empties.
        play.SuccessListener(0).onResponse(saved);
        assertEquals("All Bids saved successfully.", Ui.dialogMessage());
        assertEquals(0, listed(play));
    }

    @Test
    public void aRefusedBidStaysListedAndOnlyItIsSentAgain() {
        PlayBidActivity play = openBidType(R.id.iv_jodidigits);
        // A 0-point bid is the one expected to be refused, while 24 for 10 points goes through.
        addBid(play, "42", "0");
        addBid(play, "24", "10");
        AtomicInteger sent = new AtomicInteger();
        AtomicInteger answered = new AtomicInteger();
        // Counts requests to /api/bids as they are queued and as they finish on the app's shared
        // queue. The listener is added before play so that the first two requests are seen.
        OnlineGame.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (request.getUrl().endsWith("/api/bids") && event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.incrementAndGet();
            } else if (request.getUrl().endsWith("/api/bids") && event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                answered.incrementAndGet();
            }
        });
        Ui.click(play, R.id.btn_playbid);
        Ui.waitFor(() -> answered.get() == 2);
        // After both replies, the list still holds two rows and is not cleared.
        assertEquals(2, listed(play));

        Ui.click(play, R.id.btn_playbid);
        // Only one new request is queued on the second play: 2 from the first round plus 1 resend
        // makes 3.
        assertEquals(3, sent.get());
        Ui.waitFor(() -> answered.get() == 3);
    }
}
