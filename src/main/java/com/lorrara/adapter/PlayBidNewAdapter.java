/*
 * Bid entry list where each PlayBidNew row shows its bid number and an amount field. Every change
 * to the field is stored back into the list and reported through AmountChanged with the row's bid
 * number and the new text. Pressing enter or the D-pad center in the field hides the soft keyboard
 * and consumes the key. Holders are marked non-recyclable on bind, so a holder that scrolls away
 * is discarded rather than rebound to another position.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.beans.PlayBidNew;

import java.util.ArrayList;

public class PlayBidNewAdapter extends RecyclerView.Adapter<PlayBidNewAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<PlayBidNew> list_bid;
    private AmountChanged amountChanged;

    public PlayBidNewAdapter(Context context, ArrayList<PlayBidNew> play_bid,AmountChanged amountChanged) {
        this.mContext = context;
        this.list_bid= play_bid;
        this.amountChanged = amountChanged;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_playbids, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // String.valueOf turns a null bid number into the text "null" instead of passing null to
        // setText.
        holder.tv_playbid_no.setText(String.valueOf(list_bid.get(position).getBidNo()));
        holder.edt_playbid_amount.setTag(position);
        holder.setIsRecyclable(false);

        if (holder.edt_playbid_amount.getTag().equals(position)) {
            // The stored amount is restored before the watcher below is attached, so this restore
            // does not reach that new watcher.
            holder.edt_playbid_amount.setText(list_bid.get(position).getBidAmount());
        }

        holder.edt_playbid_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each change stores the field's full text, so the list holds exactly what the field
            // shows, including "" when the field is cleared.
            list_bid.get(position).setBidAmount(charSequence.toString());

              // The callback gets the bid number, not the position. For example, typing "50" in
              // the row for bid "7" reports ("7","5") and then ("7","50").
              amountChanged.onAmountChanged(list_bid.get(position).getBidNo(),charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        holder.edt_playbid_amount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    // Hide the soft keyboard
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Flag 0 hides the keyboard with no extra conditions.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);


                    // Returning true consumes the key so enter goes no further; every other key
                    // returns false and reaches the field normally.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_bid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_playbid_no;
        private EditText edt_playbid_amount;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_playbid_no = (TextView) itemView.findViewById(R.id.tv_playbid_no);
            edt_playbid_amount = (EditText) itemView.findViewById(R.id.edt_playbid_amount);

        }
    }

    /**
     * The caller implements this; it is called on every text change with the row's bid number and
     * the full amount text.
     */
    public interface AmountChanged{
        void onAmountChanged( String bidNo, String bidAmount);

    }
}
