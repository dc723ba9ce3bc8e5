/*
 * Read-only list that binds each BidHistoryItem to one row of six text fields: play date, game
 * name, game type, subtype, number and amount. The caller's list is held by reference, so after
 * changing it the caller has to notify the adapter before the rows refresh.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.beans.BidHistoryItem;

import java.util.ArrayList;

public class BidHistoryAdapter extends RecyclerView.Adapter<BidHistoryAdapter.ViewHolder> {

    ArrayList<BidHistoryItem> itemsArrayList;
    Context context;
    /**
     * Keeps only the most recently created holder; binding uses the holder passed in, not this
     * field.
     */
    ViewHolder viewHolder;
    public BidHistoryAdapter(Context context, ArrayList<BidHistoryItem> itemsArrayList ) {
        this.context = context;
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bidhistory, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every field is set on each bind, so a recycled row never keeps text from the item it
        // showed before.
        holder.date.setText(itemsArrayList.get(position).getPlayed_on());
        holder.tv_bidname.setText(itemsArrayList.get(position).getGameName());
        holder.tv_bidtype.setText(itemsArrayList.get(position).getGameType());
        holder.tv_bidsubtype.setText(itemsArrayList.get(position).getSubtype());
        holder.tv_bidno.setText(itemsArrayList.get(position).getNumber());
        holder.tv_bidpoints.setText(itemsArrayList.get(position).getAmount());

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly; an empty list shows no rows.
        return itemsArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView date;
        TextView tv_bidname;
        TextView tv_bidtype;
        TextView tv_bidsubtype;
        TextView tv_bidno;
        TextView tv_bidpoints;

        /**
         * Views are looked up once per holder, so binding does no view searches.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_bidhistory_date);
            tv_bidname = (TextView) itemView.findViewById(R.id.tv_bidname);
            tv_bidtype = (TextView) itemView.findViewById(R.id.tv_bidtype);
            tv_bidsubtype = (TextView) itemView.findViewById(R.id.tv_bidsubtype);
            tv_bidno = (TextView) itemView.findViewById(R.id.tv_bidno);
            tv_bidpoints = (TextView) itemView.findViewById(R.id.tv_bidpoints);

        }
    }

}
