/*
 * Fetches the user's played bids as a JSON array and shows them in a list. A no-data text appears
 * instead when the array is empty or the request fails. The stored device id and token go as
 * headers, and each array element becomes one BidHistoryItem in the order received.
 */
package com.lorrara.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.Volley.CustomJsonArrayRequest;
import com.lorrara.adapter.BidHistoryAdapter;
import com.lorrara.beans.BidHistoryItem;
import com.lorrara.controller.ControllerManager;
import com.lorrara.controller.OnlineGame;
import com.lorrara.manager.SpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the bids the user has played, newest first, as the server returns them.
 */
public class BidHistoryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView tv_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_bidhistory, mBaseFrameContainer);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        getBidHistory();
    }

    private void getBidHistory() {
        SpManager spManager = ControllerManager.getInstance().getSpManager();
        Map<String, String> header = new HashMap<>();
        // Headers are built fresh on each call, so the values SpManager holds at that moment are
        // sent.
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());
        showProgressbar();
        CustomJsonArrayRequest request = new CustomJsonArrayRequest("https://api.service-a.example/api/bids", header,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The progress bar is hidden before parsing, so it closes even when
                        // parsing fails.
                        hideProgressbar();
                        try {
                            ArrayList<BidHistoryItem> items = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject bid = response.getJSONObject(i);
                                BidHistoryItem item = new BidHistoryItem();
                                // Every element must have all six keys. One missing key throws
                                // JSONException and skips the whole list, and the catch only
                                // prints it, so neither rows nor the no-data text appear.
                                item.setPlayed_on(bid.getString("played_on"));
                                item.setGameName(bid.getString("game_name"));
                                item.setGameType(bid.getString("game_type"));
                                item.setSubtype(bid.getString("subtype"));
                                item.setNumber(bid.getString("number"));
                                item.setAmount(bid.getString("amount"));
                                items.add(item);
                            }
                            // The layout manager and adapter are set only when there is at least
                            // one item.
                            if (items.isEmpty()) {
                                tv_nodata.setVisibility(View.VISIBLE);
                                tv_nodata.setText("No data found");
                            } else {
                                recyclerView.setLayoutManager(new LinearLayoutManager(BidHistoryActivity.this));
                                recyclerView.setAdapter(new BidHistoryAdapter(BidHistoryActivity.this, items));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressbar();
                        // Any failure, whatever its cause, shows the same text as an empty
                        // history.
                        tv_nodata.setVisibility(View.VISIBLE);
                        tv_nodata.setText("No data found");
                    }
                });
        OnlineGame.getInstance().addToRequestQueue(request, "BidHistory");
    }
}
