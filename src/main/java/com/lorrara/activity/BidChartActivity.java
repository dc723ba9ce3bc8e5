/*
 * Collects points typed against numbers on a bid chart and plays them as one request per number.
 * Amounts arrive two ways: panna tabs report each edit through NotifyBids into pannaAmounts, while
 * Single Digits rows are edited in place in digitBids and only signal calculate. chartBids merges
 * both on every call, so the total, the submit checks and the preview read the same current state.
 * Submit checks the sum against the stored wallet balance and shows a preview. playBids then sends
 * the requests, and answered counts the replies before refreshing the balance and showing one
 * message.
 */
package com.lorrara.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.adapter.AddBidAdapter;
import com.lorrara.adapter.PlayBidPreviewAdapter;
import com.lorrara.beans.AddBid;
import com.lorrara.beans.Balance;
import com.lorrara.beans.Bids;
import com.lorrara.beans.PlayBidNew;
import com.lorrara.controller.CommonController;
import com.lorrara.controller.ControllerManager;
import com.lorrara.fragment.FragmentEight;
import com.lorrara.fragment.FragmentFive;
import com.lorrara.fragment.FragmentFour;
import com.lorrara.fragment.FragmentNine;
import com.lorrara.fragment.FragmentOne;
import com.lorrara.fragment.FragmentSeven;
import com.lorrara.fragment.FragmentSix;
import com.lorrara.fragment.FragmentThree;
import com.lorrara.fragment.FragmentTwo;
import com.lorrara.fragment.FragmentZero;
import com.lorrara.manager.NotifyPlayBidActivity;
import com.lorrara.manager.SpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bid chart for one game, type and session, opened from PlayBidActivity. Single Digits shows ten
 * rows "0".."9"; the panna types show ten tabs "0".."9", each the pannas whose digits add up to
 * that last digit. Points typed against any number make up the total, and submit plays them all.
 */
public class BidChartActivity extends BaseActivity implements NotifyPlayBidActivity, AddBidAdapter.addTotal {

    /**
     * Keyed by bid number. A LinkedHashMap keeps the order in which numbers first got an amount,
     * and a new amount for a number already present keeps its place, so the preview lists bids in
     * that order.
     */
    private final Map<String, String> pannaAmounts = new LinkedHashMap<>();
    /**
     * Filled with ten rows, 0 to 9, only on the Single Digits chart; for the panna types it stays
     * empty.
     */
    private final ArrayList<AddBid> digitBids = new ArrayList<>();
    private String type_id, type, game_id, game_name, session;
    private TextView tv_total;
    private SpManager spManager;
    /**
     * Replies received in the current round of playBids, reset when a round starts.
     */
    private int answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_bidchart, mBaseFrameContainer);
        spManager = ControllerManager.getInstance().getSpManager();
        Intent intent = getIntent();
        type_id = intent.getStringExtra("type_id");
        type = intent.getStringExtra("type");
        game_id = intent.getStringExtra("game_id");
        game_name = intent.getStringExtra("game_name");
        session = intent.getStringExtra("session");
        setTitle(game_name);
        tv_total = (TextView) findViewById(R.id.tv_chart_total);

        // The chart kind depends on the exact text of type, which must be present. Only Single
        // Digits gets the row list; every other type gets the tabbed pager.
        if (type.equals("Single Digits")) {
            for (int i = 0; i <= 9; i++) {
                AddBid addBid = new AddBid();
                addBid.setBidNo(String.valueOf(i));
                digitBids.add(addBid);
            }
            RecyclerView digits = (RecyclerView) findViewById(R.id.chart_digits);
            digits.setVisibility(View.VISIBLE);
            digits.setLayoutManager(new LinearLayoutManager(this));
            digits.setAdapter(new AddBidAdapter(this, digitBids));
            findViewById(R.id.chart_tabs).setVisibility(View.GONE);
            findViewById(R.id.chart_pager).setVisibility(View.GONE);
        } else {
            final Fragment[] charts = {new FragmentZero(), new FragmentOne(), new FragmentTwo(), new FragmentThree(),
                    new FragmentFour(), new FragmentFive(), new FragmentSix(), new FragmentSeven(), new FragmentEight(),
                    new FragmentNine()};
            for (Fragment chart : charts) {
                // Every tab gets this activity's extras, so each knows the game, type and session
                // it belongs to.
                chart.setArguments(intent.getExtras());
            }
            ViewPager pager = (ViewPager) findViewById(R.id.chart_pager);
            // All ten tabs stay built, so amounts typed in one stay in place when the user moves on.
            pager.setOffscreenPageLimit(charts.length - 1);
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return charts[position];
                }

                @Override
                public int getCount() {
                    return charts.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return String.valueOf(position);
                }
            });
            ((TabLayout) findViewById(R.id.chart_tabs)).setupWithViewPager(pager);
        }
        showTotal();

        findViewById(R.id.btn_chart_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PlayBidNew> bids = chartBids();
                if (bids.isEmpty()) {
                    tost.displayToastLONG("Enter points for at least one number");
                } else if (total(bids) > Double.parseDouble(spManager.getWalletbalance())) {
                    Alert("Insufficient Wallet Points");
                } else {
                    preview(bids);
                }
            }
        });
    }

    /**
     * From the panna tabs: an empty amount drops the number from the chart.
     */
    @Override
    public void NotifyBids(String amount, String bidNo) {
        // A non-empty amount replaces any earlier one for the same number, so each number is
        // played at most once, with its latest amount.
        if (amount.isEmpty()) {
            pannaAmounts.remove(bidNo);
        } else {
            pannaAmounts.put(bidNo, amount);
        }
        showTotal();
    }

    /**
     * From the Single Digits rows, whose amounts AddBidAdapter keeps in digitBids.
     */
    @Override
    public void calculate() {
        showTotal();
    }

    private ArrayList<PlayBidNew> chartBids() {
        // Digit rows are put after the panna amounts, so if the same number text appears in both,
        // the digit row's amount wins.
        Map<String, String> amounts = new LinkedHashMap<>(pannaAmounts);
        for (AddBid addBid : digitBids) {
            // Rows left null or empty are skipped, so only numbers with points become bids.
            if (addBid.getBidAmount() != null && !addBid.getBidAmount().isEmpty()) {
                amounts.put(addBid.getBidNo(), addBid.getBidAmount());
            }
        }
        ArrayList<PlayBidNew> bids = new ArrayList<>();
        for (Map.Entry<String, String> entry : amounts.entrySet()) {
            PlayBidNew bid = new PlayBidNew();
            bid.setBidNo(entry.getKey());
            bid.setBidAmount(entry.getValue());
            bid.setGameType(type);
            bids.add(bid);
        }
        return bids;
    }

    private static long total(ArrayList<PlayBidNew> bids) {
        long total = 0;
        for (PlayBidNew bid : bids) {
            // Each amount must be whole-number text: Long.parseLong throws NumberFormatException
            // on "10.5" or on letters. Because showTotal calls this after every edit, such text
            // fails there too. For amounts 50, 20 and 5 the total is 75.
            total += Long.parseLong(bid.getBidAmount());
        }
        return total;
    }

    private void showTotal() {
        tv_total.setText("Total : " + total(chartBids()));
    }

    /**
     * Lists the bids before they are sent; rows removed here are not played.
     */
    private void preview(final ArrayList<PlayBidNew> bids) {
        RecyclerView list = (RecyclerView) getLayoutInflater().inflate(R.layout.dialog_bidpreview, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list object that Play later passes to playBids, which is why
        // removals in the dialog change what is sent.
        list.setAdapter(new PlayBidPreviewAdapter(this, bids));
        new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setTitle(type + " (" + session + ")")
                .setView(list)
                .setPositiveButton("Play", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playBids(bids);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void playBids(ArrayList<PlayBidNew> bids) {
        // Covers a preview with every row removed: nothing is sent and no progress bar is shown.
        if (bids.isEmpty()) {
            return;
        }
        showProgressbar();
        answered = 0;
        for (PlayBidNew bid : bids) {
            Map<String, String> map = new HashMap<>();
            map.put("game", game_id);
            map.put("type", type_id);
            map.put("session", session);
            map.put("choice_number", bid.getBidNo());
            map.put("amount", bid.getBidAmount());
            // This loop sends every bid without waiting for a reply. Each listener gets the
            // round's bid count, so whichever reply comes last, success or failure, ends the
            // round.
            CommonController.getInstance().playBid(map, SuccessListener(bids.size()), ErrorListener(bids.size()));
        }
    }

    public Response.Listener<Bids> SuccessListener(final int count) {
        return new Response.Listener<Bids>() {
            @Override
            public void onResponse(Bids response) {
                answered(count, response.getMessage());
            }
        };
    }

    private Response.ErrorListener ErrorListener(final int count) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message;
                try {
                    // The error text is read as JSON for its message key. If it is null, not JSON
                    // or lacks that key, the fixed text is used. A failed bid still counts as a
                    // reply, so the round can finish.
                    message = new JSONObject(error.getLocalizedMessage()).getString("message");
                } catch (Exception e) {
                    message = "Something went wrong please try again";
                }
                answered(count, message);
            }
        };
    }

    /**
     * Once every bid has its reply, the balance is fetched again and the last reply's message shown.
     */
    private void answered(int count, String message) {
        // With three bids, the first two replies only raise the count and return. The third
        // passes, so the progress bar closes and the balance is fetched once. Only the message of
        // the reply that arrived last is shown.
        if (++answered < count) {
            return;
        }
        hideProgressbar();
        // On success the stored balance and the menu are updated; on failure the error is only
        // printed and the old balance stays.
        CommonController.getInstance().getUpdatedBalance(new Response.Listener<Balance>() {
            @Override
            public void onResponse(Balance response) {
                spManager.setWalletbalance(response.getBalance());
                UpdateMenuBalance();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        Alert(message);
    }

    private void Alert(String msg) {
        new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setPositiveButton("ok", null)
                .show();
    }
}
