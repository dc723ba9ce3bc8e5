/*
 * Dashboard grid where each Dashboard.games entry shows its name, open and close times and result
 * number, plus a play icon. A status that contains "running" gets the green icon and any other
 * status gets the other icon. Tapping the card opens BidDetailsActivity with that game's id and
 * name. Each bind restarts a shake animation on the result text and marks the holder as
 * non-recyclable.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.activity.BidDetailsActivity;
import com.lorrara.beans.Dashboard;

import java.util.ArrayList;

public class Dash_List_Adapter extends RecyclerView.Adapter<Dash_List_Adapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Dashboard.games> bid_list;
    private ViewHolder viewHolder;
    private Animation animShake;
    private GradientDrawable drawable;

    public Dash_List_Adapter(Context context, ArrayList<Dashboard.games> bid_list) {
        this.mContext = context;
        this.bid_list = bid_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dash_grid_layout, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_bid_name.setText(bid_list.get(position).getName());
        // Each label ends in a line break, so the label sits above its value, e.g. "Open Time\n"
        // followed by the time gives two lines.
        holder.tv_game_starttime.setText("Open Time\n"+bid_list.get(position).getOpen_end_time());
        holder.tv_game_endtime.setText("Close Time\n"+bid_list.get(position).getClose_end_time());
        holder.tv_bid_result.setText(bid_list.get(position).getResult());
        holder.tv_gamestatus.setText(bid_list.get(position).getDayRunning());

        // The animation is reloaded on every bind and stored in one field for all rows, so the
        // field only refers to the last bound row's animation.
        animShake = AnimationUtils.loadAnimation(mContext, R.anim.shakes);
        holder.tv_bid_result.startAnimation(animShake);


        // A non-recyclable holder is discarded when it scrolls away instead of being rebound, so
        // its click listener and running animation are never carried into another row.
        holder.setIsRecyclable(false);

        // contains is case-sensitive, so "Running" takes the else branch, and a null status throws
        // here. Both branches hide the status text, so only the icon shows the status.
        if(bid_list.get(position).getDayRunning().contains("running")){
            holder.tv_gamestatus.setVisibility(View.GONE);
            holder.iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_green));

        } else {
            holder.tv_gamestatus.setVisibility(View.GONE);
            holder.iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_now));
        }

        holder.card_dashlist_adpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry is read at the bound position when the card is tapped; "game_id" and
                // "game_name" are the extra keys the activity receives.
                Intent i = new Intent(mContext, BidDetailsActivity.class);
                i.putExtra("game_id",bid_list.get(position).getId());
                i.putExtra("game_name",bid_list.get(position).getName());
                mContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bid_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_bid_name,tv_game_starttime, tv_game_endtime, tv_bid_result, tv_gamestatus;
        private ImageView iv_play;
        private CardView card_dashlist_adpt;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_bid_name = (TextView) itemView.findViewById(R.id.tv_game_name);
            tv_game_starttime = (TextView) itemView.findViewById(R.id.tv_game_starttime);
            tv_game_endtime = (TextView) itemView.findViewById(R.id.tv_game_endtime);
            tv_bid_result = (TextView) itemView.findViewById(R.id.tv_resultnumber);
            tv_gamestatus = (TextView) itemView.findViewById(R.id.tv_gamestatus);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            card_dashlist_adpt = (CardView) itemView.findViewById(R.id.card_dashlist_adpt);
        }
    }

}
