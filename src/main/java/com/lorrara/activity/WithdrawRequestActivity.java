/*
 * Shows the number stored in SpManager under its WhatsApp getter on the withdraw layout and shakes
 * the row holding it once when the screen is created.
 */
package com.lorrara.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrara.R;
import com.lorrara.controller.ControllerManager;
import com.lorrara.manager.SpManager;

public class WithdrawRequestActivity extends BaseActivity {

    SpManager spManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_withdraw, mBaseFrameContainer);

        spManager = ControllerManager.getInstance().getSpManager();

        TextView tv_withdraw_mobile = (TextView) findViewById(R.id.tv_withdraw_mobile);
        // Read only at creation, so a number stored later appears only after the activity is
        // created again.
        tv_withdraw_mobile.setText(spManager.getWhatsappno());

        LinearLayout ll_withdraw_mobile = (LinearLayout) findViewById(R.id.ll_withdraw_mobile);

        // shake the row holding the withdraw number
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shakes);
        ll_withdraw_mobile.startAnimation(animShake);
    }
}
