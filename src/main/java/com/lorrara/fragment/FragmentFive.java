/*
 * Shows a two-column grid of fixed bid numbers and passes each amount the user enters up to the
 * host activity. onCreateView reads the arguments, takes the host as a NotifyPlayBidActivity and
 * calls generateBidList. generateBidList picks one of two literal number sets by the "type"
 * argument, stores it in list_bid and binds it through a PlayBidNewAdapter. The adapter reports
 * edits through onAmountChanged, which forwards them to the activity.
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

public class FragmentFive extends Fragment implements PlayBidNewAdapter.AmountChanged {

    /**
     * Replaced with a new instance each time generateBidList runs.
     */
    public PlayBidNewAdapter adapter;

    private SpManager spManager;

    private RecyclerView recycler_playbid;

    private String game_type = "";
    /**
     * Only the text "Single Panna", compared without regard to case, selects the twelve-entry set
     * in generateBidList.
     */
    private String type;

    NotifyPlayBidActivity notifyBalance;

    /**
     * Copied from the arguments in onCreateView; they stay null when no arguments were set.
     */
    private String type_id, game_id, game_name, session;

    public ArrayList<PlayBidNew> list_bid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_playbid, container, false);


        // Without arguments all five fields stay null, yet generateBidList needs type to be
        // non-null.
        if (getArguments() != null) {

            Bundle bundle = getArguments();

            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");

        }

        // Created fresh on each view creation, so generateBidList appends to an empty list instead
        // of adding a second copy of the numbers.
        list_bid = new ArrayList<>();

        spManager = ControllerManager.getInstance().getSpManager();

        // Throws a ClassCastException if the host activity does not implement
        // NotifyPlayBidActivity.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = view.findViewById(R.id.recycler_playbid);

        // Must run after recycler_playbid is found, because it sets the layout manager and adapter
        // on it.
        generateBidList();

        return view;
    }

    /**
     * Builds one PlayBidNew per number with only its bid number set, appends them in order and
     * attaches a new adapter with a two-column grid.
     */
    public void generateBidList() {

        // Every other value, such as "Double Panna", takes the else branch; type must be non-null
        // here because it is dereferenced.
        if (type.equalsIgnoreCase("Single Panna")) {

            PlayBidNew singlePannaData1 = new PlayBidNew();

            singlePannaData1.setBidNo("168");

            PlayBidNew singlePannaData2 = new PlayBidNew();

            singlePannaData2.setBidNo("267");

            PlayBidNew singlePannaData3 = new PlayBidNew();

            singlePannaData3.setBidNo("348");

            PlayBidNew singlePannaData4 = new PlayBidNew();

            singlePannaData4.setBidNo("249");

            PlayBidNew singlePannaData5 = new PlayBidNew();

            singlePannaData5.setBidNo("140");

            PlayBidNew singlePannaData6 = new PlayBidNew();

            singlePannaData6.setBidNo("159");

            PlayBidNew singlePannaData7 = new PlayBidNew();

            singlePannaData7.setBidNo("456");

            PlayBidNew singlePannaData8 = new PlayBidNew();

            singlePannaData8.setBidNo("690");

            PlayBidNew singlePannaData9 = new PlayBidNew();

            singlePannaData9.setBidNo("230");

            PlayBidNew singlePannaData10 = new PlayBidNew();

            singlePannaData10.setBidNo("258");

            PlayBidNew singlePannaData11 = new PlayBidNew();

            singlePannaData11.setBidNo("357");

            PlayBidNew singlePannaData12 = new PlayBidNew();

            singlePannaData12.setBidNo("780");


            // With twelve entries and two columns the grid has six full rows, the first holding
            // "168" and "267".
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

            // Nine entries make five rows, the last holding only "500".
            PlayBidNew doublePannaData1 = new PlayBidNew();

            doublePannaData1.setBidNo("339");

            PlayBidNew doublePannaData2 = new PlayBidNew();

            doublePannaData2.setBidNo("889");

            PlayBidNew doublePannaData3 = new PlayBidNew();

            doublePannaData3.setBidNo("447");

            PlayBidNew doublePannaData4 = new PlayBidNew();

            doublePannaData4.setBidNo("799");

            PlayBidNew doublePannaData5 = new PlayBidNew();

            doublePannaData5.setBidNo("122");

            PlayBidNew doublePannaData6 = new PlayBidNew();

            doublePannaData6.setBidNo("177");

            PlayBidNew doublePannaData7 = new PlayBidNew();

            doublePannaData7.setBidNo("113");

            PlayBidNew doublePannaData8 = new PlayBidNew();

            doublePannaData8.setBidNo("366");

            PlayBidNew doublePannaData9 = new PlayBidNew();

            doublePannaData9.setBidNo("500");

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
     * The adapter gives the bid number first, but NotifyBids takes the amount first, so the
     * arguments are swapped here.
     */
    @Override
    public void onAmountChanged(String BidNo, String amount) {

        notifyBalance.NotifyBids(amount, BidNo);

    }

}
