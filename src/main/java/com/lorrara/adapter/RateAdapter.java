/*
 * Binds a list of StarRate items into a RecyclerView, inflating one adapter_rate row per item and
 * filling its operator and rate text views. The list passed to the constructor is stored as given,
 * and getItemCount and onBindViewHolder both read that same list.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.beans.StarRate;

import java.util.List;

public class RateAdapter extends RecyclerView.Adapter<RateAdapter.ViewHolder> {
    private RateAdapter.ViewHolder viewHolder;
    private Context mContext;
    private List<StarRate> rate_List;

    public RateAdapter(Context mContext, List<StarRate> rate_List) {
        this.mContext = mContext;
        this.rate_List = rate_List;
    }

    @Override
    public RateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rate, parent, false);
        // The holder is also stored in a field, which each newly created row overwrites.
        return viewHolder = new RateAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RateAdapter.ViewHolder holder, int position) {
        // The rate string is parsed as a double, multiplied by 10 and rounded. For example, "9.5"
        // becomes 95 and "12.34" becomes 123, shown as "100 ka 95". Text that isn't a number
        // throws NumberFormatException here.
        holder.tv_rate.setText("100 ka "+ Math.round(10*Double.parseDouble(rate_List.get(position).getRate())));
        holder.tv_operator.setText(rate_List.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return rate_List.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_operator, tv_rate;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_operator = (TextView) itemView.findViewById(R.id.tv_operator);
            tv_rate = (TextView) itemView.findViewById(R.id.tv_rate);
        }
    }
}
