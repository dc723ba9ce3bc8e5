/*
 * Builds a two-column grid of fixed bid numbers, picked by the "type" argument, and passes each
 * amount the user enters on to the hosting activity. onCreateView reads the arguments, creates an
 * empty list, casts the host activity to NotifyPlayBidActivity and finds the RecyclerView, then
 * calls generateBidList. That method fills list_bid and attaches a PlayBidNewAdapter that has this
 * fragment as its AmountChanged callback. When the adapter reports a change, onAmountChanged
 * forwards it to the activity. The adapter and list are public fields, so code outside the
 * fragment can reach them.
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

public class FragmentZero extends Fragment implements PlayBidNewAdapter.AmountChanged {

    private RecyclerView recycler_playbid;

    public PlayBidNewAdapter adapter;

    private String game_id;
    private String type_id;
    private String type;

    private String session;
    private SpManager spManager;
    private String game_name;
    private String game_type = "";
    NotifyPlayBidActivity notifyBalance;

    /**
     * Backs the adapter. Nothing clears it, so calling the public generateBidList a second time
     * appends the numbers again and builds a new adapter over the doubled list.
     */
    public ArrayList<PlayBidNew> list_bid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_playbid, container, false);

        if (getArguments() != null) {
            Bundle bundle = getArguments();

            type_id = bundle.getString("type_id");
            type = bundle.getString("type");
            game_id = bundle.getString("game_id");
            game_name = bundle.getString("game_name");
            session = bundle.getString("session");
        }
        // The list must exist before generateBidList adds to it. Recreating it here means a
        // rebuilt view starts from an empty list.
        list_bid = new ArrayList<PlayBidNew>();
        spManager = ControllerManager.getInstance().getSpManager();
        // The host activity must implement NotifyPlayBidActivity. Any other host throws
        // ClassCastException when the view is created.
        notifyBalance = (NotifyPlayBidActivity) getActivity();

        recycler_playbid = (RecyclerView) view.findViewById(R.id.recycler_playbid);

        // generateBidList uses both type and recycler_playbid, so it has to run after the
        // arguments are read and the view is found.
        generateBidList();
        return view;
    }

    public void generateBidList() {

        // The match ignores case, so "single panna" also takes this branch. Every other type value
        // gets the nine numbers in the else branch.
        if (type.equalsIgnoreCase("Single Panna")) {

            PlayBidNew playBidNew0 = new PlayBidNew();
            playBidNew0.setBidNo("127");

            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("136");

            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("479");

            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("389");

            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("145");

            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("190");

            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("460");

            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("569");

            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("235");

            PlayBidNew playBidNew9 = new PlayBidNew();
            playBidNew9.setBidNo("280");

            PlayBidNew playBidNew10 = new PlayBidNew();
            playBidNew10.setBidNo("370");

            PlayBidNew playBidNew11 = new PlayBidNew();
            playBidNew11.setBidNo("578");


            // Entries are added in declaration order, so the two-column grid shows 127 and 136 in
            // its first row, then 479 and 389, across six full rows.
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

            // Passing this registers the fragment as the adapter's AmountChanged listener.
            adapter = new PlayBidNewAdapter(getActivity(), list_bid,this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);

        } else {
            PlayBidNew playBidNew0 = new PlayBidNew();
            playBidNew0.setBidNo("334");

            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("488");

            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("244");

            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("299");

            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("226");

            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("677");

            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("118");

            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("668");

            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("550");

            // The add order differs from the declaration order. The grid shows 118, 226, 244, 299,
            // 334, 488, 668, 677, 550, and with two columns the ninth number, 550, sits alone in
            // the last row.
            list_bid.add(playBidNew6);
            list_bid.add(playBidNew4);
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew3);
            list_bid.add(playBidNew0);
            list_bid.add(playBidNew1);
            list_bid.add(playBidNew7);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew8);

            adapter = new PlayBidNewAdapter(getActivity(), list_bid,this);
            recycler_playbid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recycler_playbid.setAdapter(adapter);
        }
    }

    @Override
    public void onAmountChanged(String BidNo,String amount) {
        // NotifyBids takes the amount first, so the two values are passed in the reverse of the
        // order the adapter supplies them.
        notifyBalance.NotifyBids(amount,BidNo);
    }
}
