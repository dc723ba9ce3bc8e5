package com.lorrara.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrara.R;
import com.lorrara.adapter.PlayBidNewAdapter;
import com.lorrara.beans.PlayBidNew;
import com.lorrara.controller.ControllerManager;
import com.lorrara.manager.NotifyPlayBidActivity;
import com.lorrara.manager.SpManager;

import java.util.ArrayList;

/**
 * Shows a fixed two-column grid of bid numbers for one game type. Amount changes from the adapter
 * are forwarded to the host activity.
 */
public class FragmentEight extends Fragment implements PlayBidNewAdapter.AmountChanged {

    public ArrayList<PlayBidNew> list_bid;
    private RecyclerView recycler_playbid;
    public PlayBidNewAdapter adapter;
    private String game_type = "";
    private SpManager spManager;
    NotifyPlayBidActivity notifyBalance;
    private String game_name, type_id, type, game_id, session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_playbid, container, false);

        // The "type" argument is required. If it is missing, generateBidList throws on
        // type.equalsIgnoreCase.
        if (getArguments() != null) {

            Bundle bundle = getArguments();

            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");


        }
        // The list is recreated each time the view is created, so generateBidList starts from an
        // empty list.
        list_bid = new ArrayList<>();
        spManager = ControllerManager.getInstance().getSpManager();
        // The host activity must implement NotifyPlayBidActivity, or this cast throws
        // ClassCastException.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = (RecyclerView) view.findViewById(R.id.recycler_playbid);
        generateBidList();
        return view;
    }

    /**
     * "Single Panna" (case-insensitive) gets 12 entries, and any other type gets 9. The order of
     * add calls is the display order. Calling this again without clearing list_bid appends the
     * entries a second time.
     */
    public void generateBidList() {

        if (type.equalsIgnoreCase("Single Panna")) {

            PlayBidNew gd_sd_s = new PlayBidNew();
            gd_sd_s.setBidNo("279");

            PlayBidNew gd_sd_s1 = new PlayBidNew();
            gd_sd_s1.setBidNo("459");

            PlayBidNew gd_sd_s2 = new PlayBidNew();
            gd_sd_s2.setBidNo("378");

            PlayBidNew gd_sd_s3 = new PlayBidNew();
            gd_sd_s3.setBidNo("350");

            PlayBidNew gd_sd_s4 = new PlayBidNew();
            gd_sd_s4.setBidNo("125");

            PlayBidNew gd_sd_s5 = new PlayBidNew();
            gd_sd_s5.setBidNo("170");

            PlayBidNew gd_sd_s6 = new PlayBidNew();
            gd_sd_s6.setBidNo("260");

            PlayBidNew gd_sd_s7 = new PlayBidNew();
            gd_sd_s7.setBidNo("567");

            PlayBidNew gd_sd_s8 = new PlayBidNew();
            gd_sd_s8.setBidNo("134");

            PlayBidNew gd_sd_s9 = new PlayBidNew();
            gd_sd_s9.setBidNo("189");

            PlayBidNew gd_sd_s10 = new PlayBidNew();
            gd_sd_s10.setBidNo("369");

            PlayBidNew gd_sd_s11 = new PlayBidNew();
            gd_sd_s11.setBidNo("468");


            list_bid.add(gd_sd_s);
            list_bid.add(gd_sd_s1);
            list_bid.add(gd_sd_s2);
            list_bid.add(gd_sd_s3);
            list_bid.add(gd_sd_s4);
            list_bid.add(gd_sd_s5);
            list_bid.add(gd_sd_s6);
            list_bid.add(gd_sd_s7);
            list_bid.add(gd_sd_s8);
            list_bid.add(gd_sd_s9);
            list_bid.add(gd_sd_s10);
            list_bid.add(gd_sd_s11);

            // The adapter reports amount edits back through this fragment's onAmountChanged.
            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);

            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);
        }


        else {

            PlayBidNew gd_sd_s = new PlayBidNew();
            gd_sd_s.setBidNo("800");

            PlayBidNew gd_sd_s1 = new PlayBidNew();
            gd_sd_s1.setBidNo("558");

            PlayBidNew gd_sd_s2 = new PlayBidNew();
            gd_sd_s2.setBidNo("440");

            PlayBidNew gd_sd_s3 = new PlayBidNew();
            gd_sd_s3.setBidNo("990");

            PlayBidNew gd_sd_s4 = new PlayBidNew();
            gd_sd_s4.setBidNo("233");

            PlayBidNew gd_sd_s5 = new PlayBidNew();
            gd_sd_s5.setBidNo("288");

            PlayBidNew gd_sd_s6 = new PlayBidNew();
            gd_sd_s6.setBidNo("224");

            PlayBidNew gd_sd_s7 = new PlayBidNew();
            gd_sd_s7.setBidNo("477");

            PlayBidNew gd_sd_s8 = new PlayBidNew();
            gd_sd_s8.setBidNo("116");


            list_bid.add(gd_sd_s);
            list_bid.add(gd_sd_s1);
            list_bid.add(gd_sd_s2);
            list_bid.add(gd_sd_s3);
            list_bid.add(gd_sd_s4);
            list_bid.add(gd_sd_s5);
            list_bid.add(gd_sd_s6);
            list_bid.add(gd_sd_s7);
            list_bid.add(gd_sd_s8);

            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);

            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);
        }

    }

    @Override
    public void onAmountChanged(String BidNo, String amount) {
        // NotifyBids takes the amount first and the bid number second, the reverse of this
        // callback's order.
        notifyBalance.NotifyBids(amount,BidNo);
    }

}
