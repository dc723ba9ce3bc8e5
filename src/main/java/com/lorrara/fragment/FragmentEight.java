/*
 * Shows a two-column grid of fixed bid numbers for a game, chosen by the "type" argument, and
 * passes each amount the user enters back to the host activity. onCreateView reads the arguments,
 * makes an empty list_bid and then calls generateBidList. That method fills the list and attaches
 * a PlayBidNewAdapter with this fragment as its AmountChanged callback. When the adapter reports a
 * change, onAmountChanged forwards it to the host activity, which must implement
 * NotifyPlayBidActivity.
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

public class FragmentEight extends Fragment implements PlayBidNewAdapter.AmountChanged {

    /**
     * Public and filled in place by generateBidList; the adapter receives this same list object.
     */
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

        if (getArguments() != null) {

            Bundle bundle = getArguments();

            // Precondition: "type" must be present, because generateBidList calls equalsIgnoreCase
            // on it.
            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");


        }
        // generateBidList only appends, so it relies on this list starting empty each time the
        // view is created.
        list_bid = new ArrayList<>();
        spManager = ControllerManager.getInstance().getSpManager();
        // The cast throws ClassCastException when the view is created if the host activity does
        // not implement NotifyPlayBidActivity, rather than later when an amount changes.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = (RecyclerView) view.findViewById(R.id.recycler_playbid);
        generateBidList();
        return view;
    }

    public void generateBidList() {

        // The match ignores case, so "single panna" also takes this branch. Every other type,
        // including an empty one, gets the nine-entry list below.
        if (type.equalsIgnoreCase("Single Panna")) {

            PlayBidNew playBidNew0 = new PlayBidNew();
            playBidNew0.setBidNo("279");

            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("459");

            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("378");

            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("350");

            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("125");

            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("170");

            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("260");

            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("567");

            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("134");

            PlayBidNew playBidNew9 = new PlayBidNew();
            playBidNew9.setBidNo("189");

            PlayBidNew playBidNew10 = new PlayBidNew();
            playBidNew10.setBidNo("369");

            PlayBidNew playBidNew11 = new PlayBidNew();
            playBidNew11.setBidNo("468");


            // Twelve entries in a two-column grid fill six full rows, in the order added here.
            list_bid.add(playBidNew0);
            list_bid.add(playBidNew1);
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew3);
            list_bid.add(playBidNew4);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew6);
            list_bid.add(playBidNew7);
            list_bid.add(playBidNew8);
            list_bid.add(playBidNew9);
            list_bid.add(playBidNew10);
            list_bid.add(playBidNew11);

            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);

            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);
        }


        else {

            PlayBidNew playBidNew0 = new PlayBidNew();
            playBidNew0.setBidNo("800");

            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("558");

            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("440");

            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("990");

            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("233");

            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("288");

            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("224");

            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("477");

            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("116");


            // Nine entries in two columns give five rows, and the last row holds only "116".
            list_bid.add(playBidNew0);
            list_bid.add(playBidNew1);
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew3);
            list_bid.add(playBidNew4);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew6);
            list_bid.add(playBidNew7);
            list_bid.add(playBidNew8);

            adapter = new PlayBidNewAdapter(getActivity(), list_bid, this);

            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);
        }

    }

    @Override
    public void onAmountChanged(String BidNo, String amount) {
        // NotifyBids takes the amount first, so the two values are passed in the reverse of the
        // order this callback receives them.
        notifyBalance.NotifyBids(amount,BidNo);
    }

}
