/*
 * Shows a two-column grid of fixed bid numbers and hands every entered amount to the host
 * activity. onCreateView reads the arguments, takes the host as a NotifyPlayBidActivity and calls
 * generateBidList. generateBidList selects one of two literal number sets using the "type"
 * argument, fills list_bid and binds it through a PlayBidNewAdapter. Edits come back through
 * onAmountChanged, which forwards them to the activity.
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

public class FragmentNine extends Fragment implements PlayBidNewAdapter.AmountChanged {

    /**
     * Rebuilt each time generateBidList runs.
     */
    public PlayBidNewAdapter adapter;

    private SpManager spManager;

    private RecyclerView recycler_playbid;

    private String game_type = "";
    /**
     * Decides the number set; only "Single Panna", in any letter case, gives the twelve-entry set.
     */
    private String type;

    NotifyPlayBidActivity notifyBalance;

    /**
     * Set from the arguments in onCreateView; null when the fragment has no arguments.
     */
    private String type_id, game_id, game_name, session;

    public ArrayList<PlayBidNew> list_bid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_playbid, container, false);


        // When arguments are absent, type remains null and generateBidList then cannot run.
        if (getArguments() != null) {

            Bundle bundle = getArguments();

            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");

        }

        // Recreated on every view creation so generateBidList starts from an empty list and the
        // grid shows each number once.
        list_bid = new ArrayList<>();

        spManager = ControllerManager.getInstance().getSpManager();

        // Raises a ClassCastException when the host activity does not implement
        // NotifyPlayBidActivity.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = view.findViewById(R.id.recycler_playbid);

        // Has to follow the lookup of recycler_playbid, because it sets the layout manager and
        // adapter on it.
        generateBidList();

        return view;
    }

    /**
     * Makes one PlayBidNew per number with only its bid number set, adds them in order and
     * attaches a new adapter with a two-column grid.
     */
    public void generateBidList() {

        // Anything else, including "Double Panna", goes to the else branch; type must not be null
        // because it is dereferenced.
        if (type.equalsIgnoreCase("Single Panna")) {

            PlayBidNew singlePannaData1 = new PlayBidNew();

            singlePannaData1.setBidNo("450");

            PlayBidNew singlePannaData2 = new PlayBidNew();

            singlePannaData2.setBidNo("126");

            PlayBidNew singlePannaData3 = new PlayBidNew();

            singlePannaData3.setBidNo("469");

            PlayBidNew singlePannaData4 = new PlayBidNew();

            singlePannaData4.setBidNo("270");

            PlayBidNew singlePannaData5 = new PlayBidNew();

            singlePannaData5.setBidNo("234");

            PlayBidNew singlePannaData6 = new PlayBidNew();

            singlePannaData6.setBidNo("289");

            PlayBidNew singlePannaData7 = new PlayBidNew();

            singlePannaData7.setBidNo("379");

            PlayBidNew singlePannaData8 = new PlayBidNew();

            singlePannaData8.setBidNo("478");

            PlayBidNew singlePannaData9 = new PlayBidNew();

            singlePannaData9.setBidNo("135");

            PlayBidNew singlePannaData10 = new PlayBidNew();

            singlePannaData10.setBidNo("180");

            PlayBidNew singlePannaData11 = new PlayBidNew();

            singlePannaData11.setBidNo("360");

            PlayBidNew singlePannaData12 = new PlayBidNew();

            singlePannaData12.setBidNo("568");


            // Twelve entries over two columns make six full rows, starting with "450" and "126".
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

            // Nine entries give five rows, the last containing only "388".
            PlayBidNew doublePannaData1 = new PlayBidNew();

            doublePannaData1.setBidNo("900");

            PlayBidNew doublePannaData2 = new PlayBidNew();

            doublePannaData2.setBidNo("559");

            PlayBidNew doublePannaData3 = new PlayBidNew();

            doublePannaData3.setBidNo("225");

            PlayBidNew doublePannaData4 = new PlayBidNew();

            doublePannaData4.setBidNo("577");

            PlayBidNew doublePannaData5 = new PlayBidNew();

            doublePannaData5.setBidNo("144");

            PlayBidNew doublePannaData6 = new PlayBidNew();

            doublePannaData6.setBidNo("199");

            PlayBidNew doublePannaData7 = new PlayBidNew();

            doublePannaData7.setBidNo("117");

            PlayBidNew doublePannaData8 = new PlayBidNew();

            doublePannaData8.setBidNo("667");

            PlayBidNew doublePannaData9 = new PlayBidNew();

            doublePannaData9.setBidNo("388");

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
     * The adapter supplies the bid number first while NotifyBids takes the amount first, so the
     * order is swapped here.
     */
    @Override
    public void onAmountChanged(String BidNo, String amount) {

        notifyBalance.NotifyBids(amount, BidNo);

    }

}
