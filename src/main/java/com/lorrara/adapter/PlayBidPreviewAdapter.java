/*
 * Preview of entered bids where each PlayBidNew row shows its number and its amount in two places,
 * with a close icon. The close icon removes that entry from the caller's list in place and
 * animates the row out. The list is shared by reference, so a removal here is seen by anything
 * else that holds the same list.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.beans.PlayBidNew;

import java.util.ArrayList;

public class PlayBidPreviewAdapter extends RecyclerView.Adapter<PlayBidPreviewAdapter.ViewHolder> {

    private Context mContext;
    ArrayList<PlayBidNew> list_bid;


    public PlayBidPreviewAdapter(Context context,ArrayList<PlayBidNew> play_bid) {
        this.mContext = context;
        this.list_bid= play_bid;
    }

    @Override
    public PlayBidPreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_playbid_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder,final int position) {
        // The same amount value fills both tv_point and tv_amt.
        holder.tv_point.setText(list_bid.get(position).getBidAmount());
        holder.tv_digit.setText(list_bid.get(position).getBidNo());
        holder.tv_amt.setText(list_bid.get(position).getBidAmount());

        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Use the current position, the bound one is stale after earlier removals
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION comes back while a row is being removed or is detached, so a quick
                // second tap on it does nothing.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The entry is removed from the list before notifyItemRemoved, so getItemCount
                // already matches when RecyclerView reacts. For example, with 3 rows, closing the
                // middle one removes index 1, and the old index 2 row then reports position 1 on
                // its next tap.
                list_bid.remove(currentPosition);
                notifyItemRemoved(currentPosition);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_bid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_amt;
        private TextView tv_point,tv_digit;
        private ImageView iv_close;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_amt = (TextView) itemView.findViewById(R.id.tv_amt);
            tv_point = (TextView) itemView.findViewById(R.id.tv_point);
            tv_digit = (TextView) itemView.findViewById(R.id.tv_digit);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
        }
    }

}
