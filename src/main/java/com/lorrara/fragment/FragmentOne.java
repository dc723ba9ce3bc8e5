/*
 * Shows a two-column grid of fixed bid numbers and sends each amount the user types to the host
 * activity. onCreateView reads the arguments, takes the host as a NotifyPlayBidActivity and calls
 * generateBidList. generateBidList chooses one of two literal number sets based on the "type"
 * argument, fills list_bid and binds it through a PlayBidNewAdapter. The adapter reports edits
 * through onAmountChanged, which forwards them to the activity.
 */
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

public class FragmentOne extends Fragment implements PlayBidNewAdapter.AmountChanged {


    /**
     * generateBidList assigns a new instance here on each call.
     */
    public PlayBidNewAdapter adapter;

    private SpManager spManager;

    private RecyclerView recycler_playbid;

    private String game_type = "";
    /**
     * Only "Single Panna", matched without regard to case, makes generateBidList use the
     * twelve-entry set.
     */
    private String type;

    NotifyPlayBidActivity notifyBalance;

    /**
     * Taken from the arguments in onCreateView; they remain null when no arguments exist.
     */
    private String type_id, game_id, game_name, session;

    public ArrayList<PlayBidNew> list_bid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_playbid, container, false);


        // No arguments leaves type null, and generateBidList depends on it being set.
        if (getArguments() != null) {

            Bundle bundle = getArguments();

            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");

        }

        spManager = ControllerManager.getInstance().getSpManager();

        // A fresh list per view creation keeps generateBidList from appending a second copy of the
        // numbers.
        list_bid = new ArrayList<>();

        // The cast throws a ClassCastException if the host activity does not implement
        // NotifyPlayBidActivity.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = view.findViewById(R.id.recycler_playbid);

        // Runs after recycler_playbid is found, since it sets the layout manager and adapter on
        // it.
        generateBidList();

        return view;
    }

    /**
     * Creates one PlayBidNew per number with only the bid number set, appends them in order and
     * attaches a new adapter in a two-column grid.
     */
    public void generateBidList() {

        // Other values such as "Double Panna" use the else branch; a null type fails at this call.
        if (type.equalsIgnoreCase("Single Panna")) {

            PlayBidNew singlePannaData1 = new PlayBidNew();

            singlePannaData1.setBidNo("146");

            PlayBidNew singlePannaData2 = new PlayBidNew();

            singlePannaData2.setBidNo("380");

            PlayBidNew singlePannaData3 = new PlayBidNew();

            singlePannaData3.setBidNo("489");

            PlayBidNew singlePannaData4 = new PlayBidNew();

            singlePannaData4.setBidNo("560");

            PlayBidNew singlePannaData5 = new PlayBidNew();

            singlePannaData5.setBidNo("137");

            PlayBidNew singlePannaData6 = new PlayBidNew();

            singlePannaData6.setBidNo("128");

            PlayBidNew singlePannaData7 = new PlayBidNew();

            singlePannaData7.setBidNo("236");

            PlayBidNew singlePannaData8 = new PlayBidNew();

            singlePannaData8.setBidNo("678");

            PlayBidNew singlePannaData9 = new PlayBidNew();

            singlePannaData9.setBidNo("245");

            PlayBidNew singlePannaData10 = new PlayBidNew();

            singlePannaData10.setBidNo("290");

            PlayBidNew singlePannaData11 = new PlayBidNew();

            singlePannaData11.setBidNo("470");

            PlayBidNew singlePannaData12 = new PlayBidNew();

            singlePannaData12.setBidNo("579");


            // Twelve entries fill six rows of two, the first being "146" and "380".
            list_bid.add(singlePannaData1);
            list_bid.add(singlePannaData2);
            list_bid.add(singlePannaData3);
            list_bid.add(singlePannaData4);
            list_bid.add(singlePannaData5);
            list_bid.add(singlePannaData6);
            list_bid.add(singlePannaData7);
            list_bid.add(singlePannaData8);
            list_bid.add(singlePannaData9);
            list_bid.add(singlePannaData10);
            list_bid.add(singlePannaData11);
            list_bid.add(singlePannaData12);


            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);

        } else {

            // With nine entries the fifth row holds only "227".
            PlayBidNew doublePannaData1 = new PlayBidNew();

            doublePannaData1.setBidNo("100");

            PlayBidNew doublePannaData2 = new PlayBidNew();

            doublePannaData2.setBidNo("155");

            PlayBidNew doublePannaData3 = new PlayBidNew();

            doublePannaData3.setBidNo("335");

            PlayBidNew doublePannaData4 = new PlayBidNew();

            doublePannaData4.setBidNo("588");

            PlayBidNew doublePannaData5 = new PlayBidNew();

            doublePannaData5.setBidNo("344");

            PlayBidNew doublePannaData6 = new PlayBidNew();

            doublePannaData6.setBidNo("399");

            PlayBidNew doublePannaData7 = new PlayBidNew();

            doublePannaData7.setBidNo("119");

            PlayBidNew doublePannaData8 = new PlayBidNew();

            doublePannaData8.setBidNo("669");

            PlayBidNew doublePannaData9 = new PlayBidNew();

            doublePannaData9.setBidNo("227");

            list_bid.add(doublePannaData1);
            list_bid.add(doublePannaData2);
            list_bid.add(doublePannaData3);
            list_bid.add(doublePannaData4);
            list_bid.add(doublePannaData5);
            list_bid.add(doublePannaData6);
            list_bid.add(doublePannaData7);
            list_bid.add(doublePannaData8);
            list_bid.add(doublePannaData9);

            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);

        }

    }

    /**
     * The arguments are swapped because NotifyBids takes the amount before the bid number.
     */
    @Override
    public void onAmountChanged(String BidNo, String amount) {

        notifyBalance.NotifyBids(amount, BidNo);

    }

}
