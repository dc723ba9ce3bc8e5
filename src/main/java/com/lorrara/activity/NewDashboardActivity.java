/*
 * Shows a home screen made of the dashboard layout with Default_Fragment in its container, and
 * sets up no drawer rows or drawer handling.
 */
package com.lorrara.activity;

import android.os.Bundle;

import com.lorrara.R;
import com.lorrara.fragment.Default_Fragment;

/**
 * Home screen for the account 0000000000: the game list of Default_Fragment alone.
 */
public class NewDashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_dashboard, mBaseFrameContainer);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dashboard_container, new Default_Fragment()).commit();
    }
}
