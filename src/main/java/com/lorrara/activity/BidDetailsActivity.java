/*
 * Menu of bid types for one game. It reads game_id and game_name from the launching intent, uses
 * the name as the screen title and wires seven image views to a single click handler. Each image
 * opens PlayBidActivity with a type_id from "1" to "7", a display name, and the game id and name
 * passed through unchanged. onStop stores a timestamp in SpManager, and onStart returns the user
 * to LoginActivity when dateDifference rejects the time since that stored value.
 */
package com.lorrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorrara.R;
import com.lorrara.controller.ControllerManager;
import com.lorrara.manager.SpManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BidDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_singledigits, iv_jodidigits, iv_singlpanna, iv_doublepana, iv_tripplepana,
            iv_halfsangam, iv_fullsangam;
    private String game_id, game_name;
    private SpManager spManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_bid_details, mBaseFrameContainer);
        Intent intent = getIntent();
        // game_name is read only when game_id is present; without it both stay null, the title is
        // null, and null extras are passed on.
        if(intent.hasExtra("game_id")){
            game_id = intent.getStringExtra("game_id");
            game_name = intent.getStringExtra("game_name");
        }
        // initView sets spManager, which onStart reads, so it has to run in onCreate.
        initView();

        // game_name is a String, so this calls BaseActivity's setTitle(String), which sets the
        // toolbar title.
        setTitle(game_name);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the menu balance when returning to this screen, since it may have changed
        // elsewhere.
        UpdateMenuBalance();
    }
    @Override
    protected void onStart() {
        super.onStart();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date dateobj = new Date();
        // With an empty stored time, the current time is saved and the screen stays open.
        if(spManager.getLogoutTime().equals("")) {
            spManager.setLogoutTime(sdf.format(dateobj));
        } else if(!spManager.dateDifference(spManager.getLogoutTime(), sdf.format(dateobj))){
            startActivity(new Intent(BidDetailsActivity.this, LoginActivity.class));
            finish();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date dateobj = new Date();
        // Records when this screen leaves the foreground, for the next onStart to compare against.
        spManager.setLogoutTime(sdf.format(dateobj));
    }
    private void initView() {
        // Assigned before the views are set up; onStart, which runs after onCreate, depends on it.
        spManager=ControllerManager.getInstance().getSpManager();

        iv_singledigits = (ImageView)  findViewById(R.id.iv_singledigits);
        iv_jodidigits= (ImageView) findViewById(R.id.iv_jodidigits);
        iv_singlpanna= (ImageView) findViewById(R.id.iv_singlpanna);
        iv_doublepana= (ImageView) findViewById(R.id.iv_doublepana);
        iv_tripplepana = (ImageView) findViewById(R.id.iv_tripplepana);
        iv_halfsangam = (ImageView) findViewById(R.id.iv_halfsangam);
        iv_fullsangam = (ImageView) findViewById(R.id.iv_fullsangam);

        // All seven images share this activity's onClick, which tells them apart by view id.
        iv_jodidigits.setOnClickListener(this);
        iv_singledigits.setOnClickListener(this);
        iv_singlpanna.setOnClickListener(this);
        iv_doublepana.setOnClickListener(this);
        iv_tripplepana.setOnClickListener(this);
        iv_halfsangam.setOnClickListener(this);
        iv_fullsangam.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids that match no case fall through the switch, and nothing is started.
        switch (v.getId()){
            // Every case builds the same intent and differs only in type_id and type; this one
            // sends "1" with "Single Digits".
            case R.id.iv_singledigits:
                intent = new Intent(BidDetailsActivity.this, PlayBidActivity.class);
                intent.putExtra("type_id", "1");
                intent.putExtra("type", "Single Digits");
                intent.putExtra("game_id", game_id);
                intent.putExtra("game_name", game_name);
                startActivity(intent);
                break;
            // Sends type_id "2" with "Jodi Digits".
            case R.id.iv_jodidigits:
                intent = new Intent(BidDetailsActivity.this, PlayBidActivity.class);
                intent.putExtra("type_id", "2");
                intent.putExtra("type", "Jodi Digits");
                intent.putExtra("game_id", game_id);
                intent.putExtra("game_name", game_name);
                startActivity(intent);
                break;
            case R.id.iv_singlpanna:
                intent = new Intent(BidDetailsActivity.this, PlayBidActivity.class);
                // The order of putExtra calls makes no difference, since each key is set
                // independently; this case sends "3".
                intent.putExtra("type", "Single Panna");
                intent.putExtra("type_id", "3");
                intent.putExtra("game_id", game_id);
                intent.putExtra("game_name", game_name);
                startActivity(intent);
                break;
            // Sends type_id "4" with "Double Panna".
            case R.id.iv_doublepana:
                intent = new Intent(BidDetailsActivity.this, PlayBidActivity.class);
                intent.putExtra("type_id", "4");
                intent.putExtra("type", "Double Panna");
                intent.putExtra("game_id", game_id);
                intent.putExtra("game_name", game_name);
                startActivity(intent);
                break;
            // Sends type_id "5" with the type text exactly as written here.
            case R.id.iv_tripplepana:
                intent = new Intent(BidDetailsActivity.this, PlayBidActivity.class);
                intent.putExtra("type_id", "5");
                intent.putExtra("type", "Tripple Panna");
                intent.putExtra("game_id", game_id);
                intent.putExtra("game_name", game_name);
                startActivity(intent);
                break;
            // Sends type_id "6" with "Half Sangam".
            case R.id.iv_halfsangam:
                intent = new Intent(BidDetailsActivity.this, PlayBidActivity.class);
                intent.putExtra("type_id", "6");
                intent.putExtra("type", "Half Sangam");
                intent.putExtra("game_id", game_id);
                intent.putExtra("game_name", game_name);
                startActivity(intent);
                break;
            // Sends type_id "7", the last value in the sequence, with "Full Sangam".
            case R.id.iv_fullsangam:
                intent = new Intent(BidDetailsActivity.this, PlayBidActivity.class);
                intent.putExtra("type_id", "7");
                intent.putExtra("type", "Full Sangam");
                intent.putExtra("game_id", game_id);
                intent.putExtra("game_name", game_name);
                startActivity(intent);
                break;
        }
    }
}
