/*
 * Requests the profile once when the screen is created and builds the tabs only after the reply
 * arrives, so the pager stays empty while the progress bar shows. On success each of the two
 * fragments gets its own Bundle; on error the server's text or a fixed fallback is shown.
 */
package com.lorrara.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.beans.Profile;
import com.lorrara.controller.CommonController;
import com.lorrara.fragment.AccountFragment;
import com.lorrara.fragment.ProfileFragment;

import org.json.JSONObject;

/**
 * The user's profile: fetched from the server, then shown in two tabs, the personal details
 * (ProfileFragment) and the bank details (AccountFragment), each given the Profile under "profile".
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_profile, mBaseFrameContainer);
        setTitle("Profile");
        showProgressbar();
        CommonController.getInstance().getProfileDetails(SuccessListener(), ErrorListener());
    }

    public Response.Listener<Profile> SuccessListener() {
        return new Response.Listener<Profile>() {
            @Override
            public void onResponse(final Profile response) {
                hideProgressbar();
                final Fragment[] tabs = {new ProfileFragment(), new AccountFragment()};
                for (Fragment tab : tabs) {
                    Bundle bundle = new Bundle();
                    // putSerializable accepts only a Serializable, so Profile must implement it.
                    bundle.putSerializable("profile", response);
                    tab.setArguments(bundle);
                }
                ViewPager pager = (ViewPager) findViewById(R.id.profile_pager);
                pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return tabs[position];
                    }

                    @Override
                    public int getCount() {
                        return tabs.length;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        // Any position other than 0 is titled Bank, which is right only while
                        // there are exactly two tabs.
                        return position == 0 ? "Personal" : "Bank";
                    }
                });
                ((TabLayout) findViewById(R.id.profile_tabs)).setupWithViewPager(pager);
            }
        };
    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressbar();
                try {
                    // The error text is parsed as JSON for its error key. A null or non-JSON text,
                    // or a missing key, falls back to the fixed message, and no retry is offered.
                    tost.displayToastLONG(new JSONObject(error.getLocalizedMessage()).getString("error"));
                } catch (Exception e) {
                    tost.displayToastLONG("Something went wrong please try again");
                }
            }
        };
    }
}
