/*
 * Shows Transactions records in a RecyclerView, one adapter_transactions row per record.
 * onCreateViewHolder inflates a row and its holder looks up the six text views once.
 * onBindViewHolder then copies the record at that position into them, and getItemCount sizes the
 * list from the same ArrayList that was passed to the constructor.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.beans.Transactions;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    ViewHolder viewHolder;
    Context context;
    ArrayList<Transactions> itemsArrayList;

    public TransactionAdapter(Context context, ArrayList<Transactions> itemsArrayList) {
        this.context = context;
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public TransactionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transactions, parent, false);
        return viewHolder = new TransactionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionAdapter.ViewHolder holder, int position) {
        // Each field is read from the record at this position on every bind, and nothing is cached
        // between binds. A recycled row therefore always shows the values of the record it is now
        // bound to.
        holder.tv_trans_date.setText(itemsArrayList.get(position).getTrans_date());
        holder.tv_trans_type.setText(itemsArrayList.get(position).getTrans_type());
        holder.tv_against.setText(itemsArrayList.get(position).getAgainst());
        holder.tv_particular.setText(itemsArrayList.get(position).getParticular());
        holder.tv_amount.setText(itemsArrayList.get(position).getAmount());
        holder.tv_previous_balance.setText(itemsArrayList.get(position).getPrevious_balance());

    }

    @Override
    public int getItemCount() {
        return itemsArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_trans_date, tv_trans_type, tv_against, tv_particular, tv_amount, tv_previous_balance;

        /**
         * The views are looked up once per holder, so rebinding a recycled row skips findViewById.
         * The ids must exist in adapter_transactions or the matching field stays null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_trans_date = (TextView) itemView.findViewById(R.id.tv_trans_date);
            tv_trans_type = (TextView) itemView.findViewById(R.id.tv_trans_type);
            tv_against = (TextView) itemView.findViewById(R.id.tv_against);
            tv_particular = (TextView) itemView.findViewById(R.id.tv_particular);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_previous_balance = (TextView) itemView.findViewById(R.id.tv_previous_balance);
        }
    }
}
