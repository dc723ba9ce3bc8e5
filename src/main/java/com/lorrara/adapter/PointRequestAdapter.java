/*
 * Read-only history of point requests, binding each PointRequest.Items to a card with its date,
 * point count, approval value, remark and type. All five texts are set on every bind, so a
 * recycled card never shows the previous item's values.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.beans.PointRequest;

import java.util.ArrayList;

public class PointRequestAdapter extends RecyclerView.Adapter<PointRequestAdapter.ViewHolder> {

    ArrayList<PointRequest.Items> listItem;
    Context context;
    /**
     * Keeps only the most recently created holder; binding uses the holder argument.
     */
    ViewHolder viewHolder;


    public PointRequestAdapter(Context context, ArrayList<PointRequest.Items> listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pointrequest, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Only the date gets a label, e.g. "Date : " followed by the requested-on value; the other
        // fields are shown as they are.
        holder.tv_point_date.setText("Date : " + listItem.get(position).getRequested_on());
        holder.tv_point.setText(listItem.get(position).getPoints());
        holder.tv_point_approved.setText(listItem.get(position).getApproved());
        holder.tv_point_remark.setText(listItem.get(position).getRemark());
        holder.tv_point_type.setText(listItem.get(position).getType());





    }

    @Override
    public int getItemCount() {
        // The count follows the list, so after the caller changes the list a notify call is needed
        // before the rows change.
        return listItem.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * The card is looked up here, but binding uses only the text views.
         */
        CardView card_pointrequest;
        TextView tv_point_date;
        TextView tv_point_type;
        TextView tv_point_approved;
        TextView tv_point;
        TextView tv_point_remark;

        public ViewHolder(View itemView) {
            super(itemView);

            card_pointrequest = (CardView) itemView.findViewById(R.id.card_pointrequest);
            tv_point_date = (TextView) itemView.findViewById(R.id.tv_point_date);
            tv_point_type = (TextView) itemView.findViewById(R.id.tv_point_type);
            tv_point_approved = (TextView) itemView.findViewById(R.id.tv_point_approved);
            tv_point = (TextView) itemView.findViewById(R.id.tv_point);
            tv_point_remark = (TextView) itemView.findViewById(R.id.tv_point_remark);
        }
    }
}
