/*
 * Builds the home screen by placing Default_Fragment in the dashboard container and filling the
 * side drawer with one row per entry of DRAWER_LABELS. Tapping a row closes the drawer and starts
 * the activity at the same index in DRAWER_SCREENS.
 */
package com.lorrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.lorrara.R;
import com.lorrara.adapter.DrawerAdapter;
import com.lorrara.beans.Drawer_List;
import com.lorrara.fragment.Default_Fragment;

import java.util.ArrayList;

/**
 * Home screen after login: the game list of Default_Fragment, and a drawer that opens the wallet,
 * history, notice, rate and profile screens.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * The two arrays are matched by index, so row 5, Bid History, opens BidHistoryActivity. They
     * must keep the same length and order, or a row opens the wrong screen or indexes past the
     * end.
     */
    private static final String[] DRAWER_LABELS = {"Add Points", "Withdraw Points", "Withdraw Request",
            "Points Requests", "Transactions", "Bid History", "Notice", "Rates", "Profile"};
    private static final Class<?>[] DRAWER_SCREENS = {AddMoneyActivity.class, WithdrawMoneyActivity.class,
            WithdrawRequestActivity.class, MoneyRequestHistoryActivity.class, TransactionDetailsActivity.class,
            BidHistoryActivity.class, NoticeActivity.class, RateActivity.class, ProfileActivity.class};
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_dashboard, mBaseFrameContainer);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dashboard_container, new Default_Fragment()).commit();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ArrayList<Drawer_List> rows = new ArrayList<>();
        for (String label : DRAWER_LABELS) {
            Drawer_List row = new Drawer_List();
            row.setImage_name(label);
            // Every row gets the same icon; only the label differs.
            row.setImage_id(R.drawable.ic_drawer_item);
            rows.add(row);
        }
        RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(new DrawerAdapter(this, rows, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // position is used directly as the array index, so this relies on the adapter
                // reporting positions 0 to 8 in label order.
                startActivity(new Intent(DashboardActivity.this, DRAWER_SCREENS[position]));
            }
        }));
    }

    /**
     * The toolbar's home button opens the drawer here instead of closing the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
