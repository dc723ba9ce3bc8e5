/*
 * Builds a two-column grid of hard-coded bid numbers and reports amount edits to the host
 * activity. onCreateView takes the type and game details from the argument bundle, makes an empty
 * list, casts the activity to NotifyPlayBidActivity and finds the RecyclerView before calling
 * generateBidList. generateBidList chooses between two fixed sets by type, fills the list and
 * attaches a PlayBidNewAdapter that uses this fragment as its callback. onAmountChanged hands each
 * edit to the activity. The call order in onCreateView matters because generateBidList uses type,
 * list_bid and recycler_playbid.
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

/**
 * As AmountChanged, this fragment receives the adapter's amount edits in onAmountChanged.
 */
public class FragmentSix extends Fragment implements PlayBidNewAdapter.AmountChanged {

    /**
     * Read from the arguments in onCreateView and left null when absent; only type decides which
     * bid set generateBidList builds.
     */
    private String game_type = "", game_id, game_name, type, type_id, session;
    private RecyclerView recycler_playbid;
    /**
     * Public so other code can reach the adapter and list; both are rebuilt on every onCreateView.
     */
    public PlayBidNewAdapter adapter;
    private SpManager spManager;
    public ArrayList<PlayBidNew> list_bid;
    /**
     * The host activity, cast in onCreateView and used by onAmountChanged.
     */
    NotifyPlayBidActivity notifyBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached here; the fragment manager adds the returned view to container.
        View view = inflater.inflate(R.layout.layout_playbid, container, false);

        // If the bundle is missing, type is null and generateBidList throws on equalsIgnoreCase,
        // so callers must supply "type".
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");
        }

        // generateBidList only appends, so a new empty list here keeps a recreated view from
        // showing the bids twice.
        list_bid = new ArrayList<PlayBidNew>();
        spManager = ControllerManager.getInstance().getSpManager();
        // A ClassCastException here means the host activity does not implement
        // NotifyPlayBidActivity.
        notifyBalance = (NotifyPlayBidActivity) getActivity();
        // Looked up before generateBidList, which sets the layout manager and adapter on it.
        recycler_playbid = (RecyclerView) view.findViewById(R.id.recycler_playbid);

        generateBidList();
        return view;
    }

    /**
     * Compares type ignoring case: "Single Panna" in any casing yields 12 entries, and anything
     * else non-null yields 9. Each entry is a new PlayBidNew carrying only its bid number.
     */
    public void generateBidList(){
        if (type.equalsIgnoreCase("Single Panna")){
            PlayBidNew singles = new PlayBidNew();
            singles.setBidNo("169");
            PlayBidNew doubles = new PlayBidNew();
            doubles.setBidNo("150");
            PlayBidNew tripple = new PlayBidNew();
            tripple.setBidNo("358");
            PlayBidNew singles1 = new PlayBidNew();
            singles1.setBidNo("349");
            PlayBidNew doubles1 = new PlayBidNew();
            doubles1.setBidNo("123");
            PlayBidNew tripple1 = new PlayBidNew();
            tripple1.setBidNo("178");
            PlayBidNew singles2 = new PlayBidNew();
            singles2.setBidNo("268");
            PlayBidNew doubles2 = new PlayBidNew();
            doubles2.setBidNo("367");
            PlayBidNew tripple2 = new PlayBidNew();
            tripple2.setBidNo("240");
            PlayBidNew singles3 = new PlayBidNew();
            singles3.setBidNo("259");
            PlayBidNew doubles3 = new PlayBidNew();
            doubles3.setBidNo("457");
            PlayBidNew tripple3 = new PlayBidNew();
            tripple3.setBidNo("790");

            // Added in the order shown, which is the order the grid displays; 12 entries in 2
            // columns make 6 rows.
            list_bid.add(singles);
            list_bid.add(doubles);
            list_bid.add(tripple);
            list_bid.add(singles1);
            list_bid.add(doubles1);
            list_bid.add(tripple1);
            list_bid.add(singles2);
            list_bid.add(doubles2);
            list_bid.add(tripple2);
            list_bid.add(singles3);
            list_bid.add(doubles3);
            list_bid.add(tripple3);

            // Passing FragmentSix.this routes every cell's amount change back to onAmountChanged.
            adapter = new PlayBidNewAdapter(getActivity(), list_bid,FragmentSix.this);

            // Two cells per row in both branches.
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);
        }else {
            PlayBidNew panna = new PlayBidNew();
            panna.setBidNo("600");
            PlayBidNew panna1 = new PlayBidNew();
            panna1.setBidNo("556");
            PlayBidNew panna2 = new PlayBidNew();
            panna2.setBidNo("330");
            PlayBidNew panna3 = new PlayBidNew();
            panna3.setBidNo("880");
            PlayBidNew panna4 = new PlayBidNew();
            panna4.setBidNo("448");
            PlayBidNew panna5 = new PlayBidNew();
            panna5.setBidNo("899");
            PlayBidNew panna6 = new PlayBidNew();
            panna6.setBidNo("114");
            PlayBidNew panna7 = new PlayBidNew();
            panna7.setBidNo("466");
            PlayBidNew panna8 = new PlayBidNew();
            panna8.setBidNo("277");

            // Nine entries fill 4 full rows plus a fifth with one cell.
            list_bid.add(panna);
            list_bid.add(panna1);
            list_bid.add(panna2);
            list_bid.add(panna3);
            list_bid.add(panna4);
            list_bid.add(panna5);
            list_bid.add(panna6);
            list_bid.add(panna7);
            list_bid.add(panna8);

            adapter = new PlayBidNewAdapter(getActivity(), list_bid,FragmentSix.this);

            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);
        }
    }

    @Override
    public void onAmountChanged(String BidNo, String amount) {
        // Swaps the order on the way out: the activity receives the amount first and the bid
        // number second.
        notifyBalance.NotifyBids(amount,BidNo);
    }
}
