/*
 * Shows a list of AddBid rows, each a bid number label with an editable amount field, and writes
 * every edit back into the list the caller passed in. After each write the adapter calls
 * calculate() on the hosting context, which must implement addTotal, so that screen can recompute
 * its total from the same list. The list is held by reference, so the caller reads the typed
 * amounts straight from its own list.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.beans.AddBid;

import java.util.ArrayList;

public class AddBidAdapter extends RecyclerView.Adapter<AddBidAdapter.ViewHolder> {

    ArrayList<AddBid> listAddBid;
    Context context;

    ViewHolder viewHolder;

    public AddBidAdapter(Context context, ArrayList<AddBid> listAddBid) {
        this.context = context;
        this.listAddBid = listAddBid;
        // The context is cast to addTotal here, so building this adapter with a context that does
        // not implement it throws ClassCastException at once.
        total = (addTotal) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_addbid, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_addbid_no.setText(listAddBid.get(position).getBidNo());

        // A null amount and an empty amount both show as an empty field; any other value is shown
        // as stored.
        if (listAddBid.get(position).getBidAmount() == null || listAddBid.get(position).getBidAmount().isEmpty()) {
            holder.edt_addbid_amount.setText("");

        } else {
            holder.edt_addbid_amount.setText(listAddBid.get(position).getBidAmount());
        }

        holder.edt_addbid_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("beforeTextChanged", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A cleared field stores "" rather than null, so the total calculation sees an
                // empty string for that row.
                if (s.toString().isEmpty()) {
                    listAddBid.get(position).setBidAmount("");
                    total.calculate();
                } else {

                    listAddBid.get(position).setBidAmount(s.toString());
                    total.calculate();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored again here; the cleared case is already handled in
                // onTextChanged.
                if (!s.toString().isEmpty()) {
                    listAddBid.get(position).setBidAmount(s.toString());
                    total.calculate();
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return listAddBid.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView pools holders
        // per position and never hands one row's holder to a different row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes whenever rows before it are
        // added or removed.
        return position;
    }

    public addTotal total;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_addbid_no;
        EditText edt_addbid_amount;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_addbid_no = (TextView) itemView.findViewById(R.id.tv_addbid_no);
            edt_addbid_amount = (EditText) itemView.findViewById(R.id.edt_addbid_amount);



        }
    }

    /**
     * The host context implements this; it is called with no arguments after every stored change,
     * so it must read the amounts from the list itself.
     */
    public interface addTotal {
        void calculate();
    }
}
