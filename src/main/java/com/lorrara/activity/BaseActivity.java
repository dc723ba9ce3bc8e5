/*
 * Shared base for the app's screens. onCreate sets a layout with a toolbar and a frame container
 * that subclasses inflate their own views into, and creates the Toaster and ProgressDialog they
 * use; when SpManager reports a login, it also asks UpdateWalletBalance to refresh the balance.
 * The options menu shows that balance in an action view: onPrepareOptionsMenu fills it when the
 * menu is prepared, and UpdateMenuBalance fills it again on request. Network, device-id and
 * progress helpers are offered to subclasses.
 */
package com.lorrara.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.controller.ControllerManager;
import com.lorrara.controller.PermissionController;
import com.lorrara.helper.Toaster;
import com.lorrara.manager.UpdateWalletBalance;

public class BaseActivity extends AppCompatActivity{

    private Toolbar toolbar;
    private RelativeLayout rl_baseprogress;
    protected FrameLayout mBaseFrameContainer;
    Menu menu;
    private ProgressDialog progress;
    /**
     * Read once in onCreate, so a later change in login state is not seen by this instance.
     */
    boolean isLoggedIn;
    private AlertDialog mBaseAlertDialog;
    protected Toaster tost;
    UpdateWalletBalance updateWalletBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        rl_baseprogress = (RelativeLayout)findViewById(R.id.ll_progressBar);

        mBaseFrameContainer = (FrameLayout)findViewById(R.id.base_frame_container);
        tost=new Toaster(this);
        // A single dialog is reused for every showProgressbar and hideProgressbar pair.
        progress = new ProgressDialog(this);
        setUpToolBar();

        isLoggedIn = ControllerManager.getInstance().getSpManager().isLoggedIn();
        if(isLoggedIn){
            updateWalletBalance = ControllerManager.getInstance().getUpdateWalletBalance();
            updateWalletBalance.updateBalance();
        }

    }

    public void hideProgressbar() {
        progress.dismiss();
    }

    public void showProgressbar() {
        // The settings are applied again on each show, so the dialog looks the same each time it
        // is reused.
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        // Because it cannot be cancelled, only hideProgressbar closes it, so every show needs a
        // hide on both the success path and the error path.
        progress.setCancelable(false);
        progress.show();
    }


    public String getDeviceID(){
        // Stays null when the permission is missing; the request made then completes later, so the
        // caller gets null and has to call again after the grant.
        String  deviceId = null;
        TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(
                Context.TELEPHONY_SERVICE);
        // 4 is the phone-state permission code used by PermissionController
        if (PermissionController.getInstance().checkPermission(this, 4)){
            deviceId = mTelephonyMgr.getDeviceId();
        }
        else
            PermissionController.getInstance().RequestPermission(this, 4);
        return deviceId;
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mBaseAlertDialog != null) {
            mBaseAlertDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog so it does not outlive the activity's window.
        progress.dismiss();
        if (mBaseAlertDialog != null) {
            mBaseAlertDialog.dismiss();
        }
    }


    public boolean getNetworkState(){
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network returns false.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    public void hideToolbar(){
        toolbar.setVisibility(View.GONE);
    }
    private void  setUpToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        setSupportActionBar(toolbar);

        // Shows the up arrow, which onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wallet_menu, menu);
        // Kept so UpdateMenuBalance can reach the balance item after the menu is built.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.wallet_balance);
        // The wallet item's action view is cast to a LinearLayout that contains the icon and the
        // balance text.
        LinearLayout wallet_bal = (LinearLayout) item.getActionView();

        ImageView iv_wallet = (ImageView) wallet_bal.findViewById(R.id.iv_wallet);
        TextView tv_balance = (TextView) wallet_bal.findViewById(R.id.tv_wallet_balance);
        tv_balance.setPadding(0, 0, 20, 0);
        if(isLoggedIn) {
            // The text is a string resource followed by the balance that SpManager has stored.
            tv_balance.setText(getResources().getString(R.string.Rs)+ControllerManager.getInstance().getSpManager().getWalletbalance());
        } else {
            iv_wallet.setVisibility(View.GONE);
            tv_balance.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes just this screen instead of moving up a hierarchy.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setTitle(String title){
        // Sets the toolbar as the support action bar again before setting the title on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
    }

    public void UpdateMenuBalance(){
        // The menu is null until onCreateOptionsMenu runs, so calls made earlier do nothing.
        if(menu!= null) {
            MenuItem item = menu.findItem(R.id.wallet_balance);
            LinearLayout wallet_bal = (LinearLayout) item.getActionView();

            ImageView iv_wallet = (ImageView) wallet_bal.findViewById(R.id.iv_wallet);
            TextView tv_balance = (TextView) wallet_bal.findViewById(R.id.tv_wallet_balance);
            if (isLoggedIn) {
                tv_balance.setText(getResources().getString(R.string.Rs)+ControllerManager.getInstance().getSpManager().getWalletbalance());
            } else {
                iv_wallet.setVisibility(View.GONE);
                tv_balance.setVisibility(View.GONE);
            }
        }

    }
}
