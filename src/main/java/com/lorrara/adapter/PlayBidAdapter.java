/*
 * Read-only list of placed bids where each row shows the game name, chosen number and amount, plus
 * a session line only for some type ids. The session visibility and every text are set on each
 * bind, so a recycled row shows only its current item.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.beans.PlayBid;

import java.util.ArrayList;

public class PlayBidAdapter extends RecyclerView.Adapter<PlayBidAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<PlayBid> list_bid;
    private ViewHolder viewHolder;

    public PlayBidAdapter(Context context, ArrayList<PlayBid> play_bid) {
        this.mContext = context;
        this.list_bid = play_bid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_playbid, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_game.setText(list_bid.get(position).getGame_name());
        // Type ids are compared as strings. For "1", "3", "4" or "5" the session is shown; any
        // other value, e.g. "2", removes the view from the layout with GONE. A null type id throws
        // here.
        if (list_bid.get(position).getType_id().equals("1") || list_bid.get(position).getType_id().equals("3") || list_bid.get(position).getType_id().equals("4") || list_bid.get(position).getType_id().equals("5")) {
            // VISIBLE is set explicitly because a recycled holder may last have been bound to a
            // row that hid the session.
            holder.tv_session.setVisibility(View.VISIBLE);
            holder.tv_session.setText(list_bid.get(position).getSession());
        } else
            holder.tv_session.setVisibility(View.GONE);

        holder.tv_number.setText(list_bid.get(position).getChoice_number());
        holder.tv_amt.setText(list_bid.get(position).getAmount());

    }

    @Override
    public int getItemCount() {
        return list_bid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_amt, tv_session, tv_number, tv_game;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_amt = (TextView) itemView.findViewById(R.id.tv_amt);
            tv_session = (TextView) itemView.findViewById(R.id.tv_session);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_game = (TextView) itemView.findViewById(R.id.tv_game);
        }
    }
}
