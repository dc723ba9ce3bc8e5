/*
 * Shows a two-column grid of fixed bid numbers and relays each entered amount to the host
 * activity. onCreateView reads the arguments, takes the host as a NotifyPlayBidActivity and then
 * calls generateBidList. generateBidList chooses one of two literal number sets by the "type"
 * argument, fills list_bid and binds it through a PlayBidNewAdapter. The adapter calls back
 * onAmountChanged, which forwards each edit to the activity.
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

public class FragmentFour extends Fragment implements PlayBidNewAdapter.AmountChanged {

    /**
     * A new instance is created on every call to generateBidList.
     */
    public PlayBidNewAdapter adapter;

    private SpManager spManager;

    private RecyclerView recycler_playbid;

    private String game_type = "";
    /**
     * generateBidList picks the twelve-entry set only when this equals "Single Panna", ignoring
     * case.
     */
    private String type;

    NotifyPlayBidActivity notifyBalance;

    /**
     * Filled from the arguments in onCreateView and left null if none were supplied.
     */
    private String type_id, game_id, game_name, session;

    public ArrayList<PlayBidNew> list_bid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_playbid, container, false);


        // If no arguments were set, type stays null, which generateBidList cannot handle.
        if (getArguments() != null) {

            Bundle bundle = getArguments();

            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");

        }

        // A new empty list per view creation means generateBidList never appends onto numbers from
        // an earlier view.
        list_bid = new ArrayList<>();

        spManager = ControllerManager.getInstance().getSpManager();

        // A host activity that does not implement NotifyPlayBidActivity makes this cast throw a
        // ClassCastException.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = view.findViewById(R.id.recycler_playbid);

        // Called only after recycler_playbid is assigned, since it sets the layout manager and
        // adapter on it.
        generateBidList();

        return view;
    }

    /**
     * Creates one PlayBidNew per number with just the bid number set, appends them in order, then
     * attaches a new adapter in a two-column grid.
     */
    public void generateBidList() {

        // Any value other than "Single Panna", for example "Double Panna", falls to the else
        // branch; a null type fails here.
        if (type.equalsIgnoreCase("Single Panna")) {

            PlayBidNew singlePannaData1 = new PlayBidNew();

            singlePannaData1.setBidNo("590");

            PlayBidNew singlePannaData2 = new PlayBidNew();

            singlePannaData2.setBidNo("167");

            PlayBidNew singlePannaData3 = new PlayBidNew();

            singlePannaData3.setBidNo("149");

            PlayBidNew singlePannaData4 = new PlayBidNew();

            singlePannaData4.setBidNo("257");

            PlayBidNew singlePannaData5 = new PlayBidNew();

            singlePannaData5.setBidNo("239");

            PlayBidNew singlePannaData6 = new PlayBidNew();

            singlePannaData6.setBidNo("248");

            PlayBidNew singlePannaData7 = new PlayBidNew();

            singlePannaData7.setBidNo("347");

            PlayBidNew singlePannaData8 = new PlayBidNew();

            singlePannaData8.setBidNo("789");

            PlayBidNew singlePannaData9 = new PlayBidNew();

            singlePannaData9.setBidNo("130");

            PlayBidNew singlePannaData10 = new PlayBidNew();

            singlePannaData10.setBidNo("158");

            PlayBidNew singlePannaData11 = new PlayBidNew();

            singlePannaData11.setBidNo("356");

            PlayBidNew singlePannaData12 = new PlayBidNew();

            singlePannaData12.setBidNo("680");


            // Twelve entries in two columns give six full rows; "590" and "167" form the first
            // row.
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

            // Nine entries leave the fifth row with only "338" in it.
            PlayBidNew doublePannaData1 = new PlayBidNew();

            doublePannaData1.setBidNo("400");

            PlayBidNew doublePannaData2 = new PlayBidNew();

            doublePannaData2.setBidNo("455");

            PlayBidNew doublePannaData3 = new PlayBidNew();

            doublePannaData3.setBidNo("220");

            PlayBidNew doublePannaData4 = new PlayBidNew();

            doublePannaData4.setBidNo("770");

            PlayBidNew doublePannaData5 = new PlayBidNew();

            doublePannaData5.setBidNo("446");

            PlayBidNew doublePannaData6 = new PlayBidNew();

            doublePannaData6.setBidNo("699");

            PlayBidNew doublePannaData7 = new PlayBidNew();

            doublePannaData7.setBidNo("112");

            PlayBidNew doublePannaData8 = new PlayBidNew();

            doublePannaData8.setBidNo("266");

            PlayBidNew doublePannaData9 = new PlayBidNew();

            doublePannaData9.setBidNo("338");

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
     * NotifyBids expects the amount before the bid number, the reverse of this callback's order.
     */
    @Override
    public void onAmountChanged(String BidNo, String amount) {

        notifyBalance.NotifyBids(amount, BidNo);

    }

}
