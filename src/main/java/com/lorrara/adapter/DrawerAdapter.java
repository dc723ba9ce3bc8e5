/*
 * Navigation drawer list where each Drawer_List entry supplies an icon resource and a label, with
 * a divider below every row except the last. Taps are caught by the ViewHolder and forwarded to
 * the AdapterView.OnItemClickListener given to the constructor, so the host handles a selection
 * the same way it would for a ListView.
 */
package com.lorrara.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.beans.Drawer_List;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder>{

    private Context mContext;
    private ArrayList<Drawer_List> image_list;
    private ViewHolder viewHolder;
    private GradientDrawable drawable;
    private LayoutInflater mLayout_inflater;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The listener is required: onClick calls it with no null check.
     */
    public DrawerAdapter( Context context, ArrayList<Drawer_List> image_list, AdapterView.OnItemClickListener listener ) {
        this.mContext = context;
        this.image_list = image_list;
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_drawer, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_image_name.setText(image_list.get(position).getImage_name());
        // getImage_id must return a drawable resource id, because it goes to setImageResource.
        holder.image_icon.setImageResource(image_list.get(position).getImage_id());

        // Hide the divider below the last item
        if(position == image_list.size() - 1){
            // The else branch makes the divider visible again, because a recycled holder that last
            // showed the final row would otherwise keep it hidden.
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return image_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView image_icon;
        private TextView tv_image_name;
        private LinearLayout ll_dashgrid_adpt;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);

            image_icon = (ImageView) itemView.findViewById(R.id.drawer_img_btn_icon);
            tv_image_name = (TextView) itemView.findViewById(R.id.drawer_tv_image_name);
            ll_dashgrid_adpt = (LinearLayout) itemView.findViewById(R.id.ll_drawer_adpt);
            view = itemView.findViewById(R.id.drawer_view);

            // One listener is set when the holder is created, so binding adds none and the
            // position is read at tap time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The parent argument is null because there is no AdapterView, and the id passed is
            // the clicked view's resource id, not a row id. getAdapterPosition returns NO_POSITION
            // (-1) for a row that is being removed, and that value is passed on unchanged.
            onItemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
        }
    }
}
