/*
 * Lets the user collect several bids for one game and bid type and then submit them to the server.
 * GetIntent reads the game and type from the launching Intent. type_id then decides which inputs
 * initView shows and which checks the add button runs: "6" and "7" use separate open and close
 * fields, while "1", "3", "4" and "5" need an open or close session. Add validates the input and
 * the wallet balance, then appends a PlayBid to list_playbid, which the RecyclerView shows. Play
 * sends each unplayed bid through CommonController with listeners tied to its index. When all bids
 * succeed, the balance is refreshed and the list is cleared. onStart and onStop keep a timestamp
 * in preferences and send the user to login when dateDifference rejects the gap.
 */
package com.lorrara.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.adapter.PlayBidAdapter;
import com.lorrara.beans.Balance;
import com.lorrara.beans.Bids;
import com.lorrara.beans.PlayBid;
import com.lorrara.controller.CommonController;
import com.lorrara.controller.ControllerManager;
import com.lorrara.helper.Alerts;
import com.lorrara.manager.SpManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PlayBidActivity extends BaseActivity {
    private RelativeLayout rl_playbid_main, rl_cardtype;
    private RecyclerView rl_playbid;
    private Button btn_addbid, btn_playbid;
    private AlertDialog alertDialog;
    private LinearLayout llgame, ll_opendigit, ll_closepana;
    private PlayBidAdapter playBidAdapter;
    private SpManager spManager;
    private String type_id, game_id, type, game_name;
    private TextView tv_point, tv_opendigit, tv_closepana;
    private TextView tv_type;
    private EditText edt_platbid_points, edt_opendigit, edt_closepana;

    private AutoCompleteTextView autoCompleteTextView;
    /**
     * These are the pending bids, and the adapter is built on this same list. Every add or clear
     * must be followed by a notify or a new adapter for the screen to match.
     */
    private ArrayList<PlayBid> list_playbid;
    CharSequence[] values = {" Open ", " Close "};
    /**
     * The value stays "NA" until a radio button or the SelectType dialog sets "OPEN" or "CLOSE".
     * For types 1, 3, 4 and 5, adding a bid and opening the chart are refused while it is "NA".
     * AddBid sends "Open" in its place.
     */
    private String sub_type = "NA";
    /**
     * This holds the allowed entries for the panna types. When the list is empty, checkValidNumber
     * accepts any non-empty text for types other than "2".
     */
    List<String> digit;
    private RadioButton platbid_openradio, platbid_closeradio;
    private RadioGroup platbid_radiogp;
    private boolean isComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_playbid, mBaseFrameContainer);
        spManager = ControllerManager.getInstance().getSpManager();
        // This must run before initView, because initView and setSuggestion call equals on type_id
        // and type. A missing extra leaves them null and makes those calls throw.
        GetIntent();
        setTitle(game_name);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop writes its timestamp in this same pattern, and dateDifference compares the two
        // strings. On the first start nothing is stored yet, so the current time is saved. After
        // that, a false result from dateDifference sends the user to LoginActivity and closes this
        // screen.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        if (spManager.getLogoutTime().equals("")) {
            spManager.setLogoutTime(simpleDateFormat.format(date));
        } else {
            if (!spManager.dateDifference(spManager.getLogoutTime(), simpleDateFormat.format(date))) {
                startActivity(new Intent(PlayBidActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        // Saving the time on every stop lets the next onStart measure how long the user was away.
        spManager.setLogoutTime(simpleDateFormat.format(date));
    }

    public void GetIntent() {
        Intent intent = getIntent();
        type_id = intent.getStringExtra("type_id");
        type = intent.getStringExtra("type");
        game_id = intent.getStringExtra("game_id");
        game_name = intent.getStringExtra("game_name");
    }

    public void initView() {
        list_playbid = new ArrayList<>();
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_opendigit = (TextView) findViewById(R.id.tv_opendigit);
        tv_closepana = (TextView) findViewById(R.id.tv_closepana);
        edt_opendigit = (EditText) findViewById(R.id.edt_opendigit);
        edt_closepana = (EditText) findViewById(R.id.edt_closepana);
        ll_opendigit = (LinearLayout) findViewById(R.id.ll_opendigit);
        ll_closepana = (LinearLayout) findViewById(R.id.ll_closepana);
        llgame = (LinearLayout) findViewById(R.id.llgame);
        platbid_openradio = (RadioButton) findViewById(R.id.platbid_openradio);
        platbid_openradio = (RadioButton) findViewById(R.id.platbid_closeradio);
        platbid_radiogp = (RadioGroup) findViewById(R.id.platbid_radiogp);
        rl_playbid = (RecyclerView) findViewById(R.id.rl_playbid);

        btn_addbid = (Button) findViewById(R.id.btn_addbid);
        btn_playbid = (Button) findViewById(R.id.btn_playbid);
        btn_playbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each request is started without waiting for the previous one. The index lets
                // each callback find its own entry. isComplete is set once the loop has queued the
                // last request, not when the requests finish. Bids already placed are not sent
                // again.
                for (int i = 0; i < list_playbid.size(); i++) {
                    if (!list_playbid.get(i).isPlayed()) {
                        playBids(list_playbid.get(i), i);
                    }

                    if (i == list_playbid.size() - 1) {
                        isComplete = true;
                    }
                }

            }
        });

        // For the sangam types 6 and 7, the open and close rows are shown and the llgame section
        // is hidden.
        if (type_id.equals("6") || type_id.equals("7")) {
            ll_closepana.setVisibility(View.VISIBLE);
            ll_opendigit.setVisibility(View.VISIBLE);
            llgame.setVisibility(View.GONE);

        }
        tv_type.setText(type);
        rl_playbid_main = (RelativeLayout) findViewById(R.id.rl_playbid_main);
        edt_platbid_points = (EditText) findViewById(R.id.edt_platbid_points);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autocomplete);
        btn_addbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For types 6 and 7 the checks run in this order: points, then the open field,
                // then the close field, then the balance. The first failure stops the chain. For
                // example, a stored balance of "50" and points of "100" give 50 < 100, so the
                // insufficient-points alert appears.
                if (type_id.equals("6") || type_id.equals("7")) {
                    if (edt_platbid_points.getText().toString().isEmpty()) {
                        edt_platbid_points.requestFocus();
                        edt_platbid_points.setError("Enter Points");
                    } else if (edt_opendigit.getText().toString().isEmpty()) {
                        if (type_id.equals("6"))
                            edt_opendigit.setError("Enter open digit");
                        else edt_opendigit.setError("Enter open pana");
                    } else if (edt_closepana.getText().toString().isEmpty()) {
                        edt_closepana.setError("Enter close pana");
                    } else if (Double.parseDouble(spManager.getWalletbalance()) < 1) {
                        Alert("Insufficient Wallet Points");
                    } else if (Double.parseDouble(spManager.getWalletbalance()) < Double.parseDouble(edt_platbid_points.getText().toString())) {
                        Alert("Insufficient Wallet Points");
                    } else {
                        AddBid();
                    }
                } else if (checkValidNumber()) {

                    if (edt_platbid_points.getText().toString().isEmpty()) {
                        edt_platbid_points.requestFocus();
                        edt_platbid_points.setError("Enter Points");
                    } else if (Double.parseDouble(spManager.getWalletbalance()) < 1) {
                        Alert("Insufficient Wallet Points");
                    } else if (Double.parseDouble(spManager.getWalletbalance()) < Double.parseDouble(edt_platbid_points.getText().toString())) {
                        Alert("Insufficient Wallet Points");
                    } else if (type_id.equals("1") || type_id.equals("3") || type_id.equals("4") || type_id.equals("5")) {
                        if (sub_type.equals("NA")) {
                            tost.displayToastLONG("Select game type first");
                        } else {
                            AddBid();
                        }
                    } else {
                        AddBid();
                    }
                }
            }
        });
        setSuggestion();
        Button btn_chart = (Button) findViewById(R.id.btn_chart);
        // The chart button is offered only for types 1, 3 and 4, while the session row below also
        // appears for type 5.
        btn_chart.setVisibility(type_id.equals("1") || type_id.equals("3") || type_id.equals("4") ? View.VISIBLE : View.GONE);
        btn_chart.setOnClickListener(v -> {
            if (sub_type.equals("NA")) {
                tost.displayToastLONG("Select game type first");
            } else {
                // The chosen session is passed on, which is why the chart is refused while
                // sub_type is still "NA".
                startActivity(new Intent(this, BidChartActivity.class).putExtra("type_id", type_id).putExtra("type", type)
                        .putExtra("game_id", game_id).putExtra("game_name", game_name).putExtra("session", sub_type));
            }
        });
        rl_cardtype = (RelativeLayout) findViewById(R.id.rl_cardtype);
        if (type_id.equals("1") || type_id.equals("3") || type_id.equals("4") || type_id.equals("5")) {
            rl_cardtype.setVisibility(View.VISIBLE);
        } else rl_cardtype.setVisibility(View.GONE);
        // Checking a radio button updates sub_type immediately, and it is read when a bid is
        // added, not when the button is checked.
        platbid_radiogp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.platbid_openradio) {
                    sub_type = "OPEN";
                } else if (checkedId == R.id.platbid_closeradio) {
                    sub_type = "CLOSE";
                }
            }
        });

    }

    private void AddBid() {

        // The bid is built from the current fields: the amount is the raw points text and the
        // choice is the auto-complete text. For types 6 and 7 that choice is replaced just below.
        PlayBid playBid = new PlayBid();
        playBid.setGame_id(game_id);
        playBid.setGame_name(game_name);
        playBid.setType(type_id);
        playBid.setAmount(edt_platbid_points.getText().toString());
        playBid.setChoice_number(autoCompleteTextView.getText().toString());
        // Sangam bids combine the open and close entries, which Clearscreen empties below
        if (type_id.equals("6") || type_id.equals("7")) {
            playBid.setChoice_number(edt_opendigit.getText().toString() + "-" + edt_closepana.getText().toString());
        }
        // Types without a session row still send a session, because "NA" becomes "Open".
        playBid.setSession(sub_type.equals("NA") ? "Open" : sub_type);
        playBid.setType_id(type_id);

        list_playbid.add(playBid);

        // The adapter is created on the first add and only notified after that. Once a successful
        // submit clears the list, the next add makes the size 1 again, so a new adapter is
        // attached.
        if (list_playbid.size() == 1) {
            rl_playbid.setLayoutManager(new LinearLayoutManager(this));
            playBidAdapter = new PlayBidAdapter(PlayBidActivity.this, list_playbid);
            rl_playbid.setAdapter(playBidAdapter);
        } else {
            playBidAdapter.notifyDataSetChanged();
        }
        Clearscreen();
    }

    /**
     * The result is false, with an error set on the field, in three cases. The text is empty.
     * type_id is "2" and the text is not exactly two characters, so "7" fails because its length 1
     * is not 2. Or digit is non-empty and does not contain the text.
     */
    public boolean checkValidNumber() {
        boolean check = true;

        if (autoCompleteTextView.getText().toString().isEmpty()) {
            autoCompleteTextView.setError("Enter Digits");
            autoCompleteTextView.requestFocus();
            check = false;
        } else {
            if (type_id.equals("2")) {
                if (autoCompleteTextView.getText().toString().length() != 2) {
                    autoCompleteTextView.setError("please select valid digit");
                    autoCompleteTextView.requestFocus();
                    check = false;
                }
            } else {
                if (digit.size() > 0) {
                    if (!digit.contains(autoCompleteTextView.getText().toString())) {
                        autoCompleteTextView.setError("please select valid digit");
                        autoCompleteTextView.requestFocus();
                        check = false;
                    }
                }
            }

        }
        return check;
    }

    private void playBids(PlayBid playBid, int i) {

        // An offline bid is skipped without being marked played, so it stays in the list for the
        // next press of play.
        if (!getNetworkState()) {
            Snackbar.make(rl_playbid_main, "Check Network ", 3000).show();

        } else {
            // The button is disabled and the spinner shown for every bid sent, and whichever
            // callback finishes the batch re-enables the button.
            btn_playbid.setEnabled(false);
            showProgressbar();
            Map<String, String> map = new HashMap<>();
            map.put("game", game_id);
            map.put("type", type_id);
            map.put("session", playBid.getSession());
            map.put("choice_number", playBid.getChoice_number());
            map.put("amount", playBid.getAmount());

            // The index i goes to both listeners so each response marks its own entry. This
            // depends on the list keeping its order until every response for the batch has
            // arrived.
            CommonController.getInstance().playBid(map, SuccessListener(i), ErrorListener(i));

        }
    }

    public void setEditTextMaxLength(int i) {
        // This replaces every filter on the field with a single length limit.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(i);
        autoCompleteTextView.setFilters(fArray);
    }

    /**
     * The choice is made by the type display string from the Intent, not by type_id. Single and
     * Jodi digits get a length limit of 1 or 2. The three panna types load their allowed entries
     * from resources. The sangam types only relabel the open and close fields.
     */
    private void setSuggestion() {

        digit = new ArrayList<>();
        if (type.equals("Single Digits")) {
            setEditTextMaxLength(1);
        } else if (type.equals("Jodi Digits")) {
            setEditTextMaxLength(2);
        } else if (type.equals("Single Panna")) {
            digit = Arrays.asList(getResources().getStringArray(R.array.single_pani));
        } else if (type.equals("Double Panna")) {
            digit = Arrays.asList(getResources().getStringArray(R.array.double_pani));
        } else if (type.equals("Tripple Panna")) {
            digit = Arrays.asList(getResources().getStringArray(R.array.triple_pani));
        } else if (type.equals("Half Sangam")) {
            tv_opendigit.setText("Open Digit");
            tv_closepana.setText("Close Pana");
        } else if (type.equals("Full Sangam")) {
            tv_opendigit.setText("Open Pana");
            tv_closepana.setText("Close Pana");
        }
        if (!type.equals("Jodi Digits") || !type.equals("Single Panna")) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.adapter_spinner, digit);
            autoCompleteTextView.setAdapter(arrayAdapter);
            // A threshold of 1 shows suggestions from digit after the first character is typed.
            autoCompleteTextView.setThreshold(1);
        }
    }

    private void SelectType() {

        // This is an alternative to the radio group for choosing the session. The preselected
        // index follows sub_type: -1 for "NA", 0 for "OPEN" and 1 for "CLOSE".
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        alertDialogBuilder.setTitle("Select Type");
        int i = -1;
        switch (sub_type) {
            case "NA":
                i = -1;
                break;
            case "OPEN":
                i = 0;
                break;
            case "CLOSE":
                i = 1;
                break;
            default:
                break;
        }
        // Tapping an item sets sub_type at once, so the OK button only has to dismiss the dialog.
        alertDialogBuilder.setSingleChoiceItems(values, i, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        sub_type = "OPEN";
                        break;
                    case 1:
                        sub_type = "CLOSE";
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                alertDialog.dismiss();
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public Response.Listener<Bids> SuccessListener(final int i) {
        return new Response.Listener<Bids>() {
            @Override
            public void onResponse(Bids response) {
                // Every success marks its own bid as played. Only the callback that finds every bid
                // played refreshes the balance, re-enables the button and clears the list, so a
                // bid that failed stays listed.
                list_playbid.get(i).setPlayed(true);
                // Example: with three bids where indices 0 and 2 succeed and 1 fails, allPlayed
                // stays false in both success callbacks and nothing is cleared.
                boolean allPlayed = true;
                for (PlayBid playBid : list_playbid) {
                    allPlayed = allPlayed && playBid.isPlayed();
                }
                if (allPlayed) {
                    // The spinner is hidden by the balance callbacks rather than here. The alert
                    // shows the server's message from the last response.
                    updateBalance();
                    btn_playbid.setEnabled(true);
                    Alert(response.getMessage());
                    list_playbid.clear();
                    playBidAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    private Response.ErrorListener ErrorListener(final int i) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The list is not cleared on error. Pressing play again resends only the
                    // entries not yet marked played.
                    btn_playbid.setEnabled(true);
                    hideProgressbar();
                    if (error.getLocalizedMessage() != null) {
                        // The error's localized message is read as a JSON object with status and
                        // message fields. Any parse failure is caught, so the type-specific
                        // handling below still runs.
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        Alert(message);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // This retry listener does nothing, so the button on the alerts below only
                    // closes the dialog.
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    // NoConnectionError is a NetworkError, so it is kept out of the first branch.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        alertDialog = Alerts.internetConnectionErrorAlert(PlayBidActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(PlayBidActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public void updateBalance() {
        // Connectivity is checked directly through ConnectivityManager, and the balance request is
        // sent only when a network is active or connecting.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            tost.displayToastLONG("Check Netwok Connection ");
        } else {
            CommonController.getInstance().getUpdatedBalance(balanceSuccessListener(), balanceErrorListener());
        }
    }

    public Response.Listener<Balance> balanceSuccessListener() {
        return new Response.Listener<Balance>() {
            @Override
            public void onResponse(Balance response) {
                hideProgressbar();
                // The new balance is stored in preferences, so the next add button check compares
                // against it. UpdateMenuBalance then refreshes the menu.
                spManager.setWalletbalance(response.getBalance());
                UpdateMenuBalance();

            }
        };
    }

    public Response.ErrorListener balanceErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressbar();
            }
        };
    }

    private void Alert(final String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        alertDialog.setMessage(msg);
        // The title is built from HTML so it can carry a font color.
        alertDialog.setTitle(Html.fromHtml("<font color='#154c79'>Star Bazaar</font>"));
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Inputs are cleared only when the message matches this exact server text.
                if (msg.equals("All Bids saved successfully.")) {
                    Clearscreen();
                }
            }
        });

        alertDialog.show();

    }

    private void Clearscreen() {
        // Only the text fields are emptied. sub_type is left unchanged, so the next bid uses the
        // same session.
        platbid_radiogp.setSelected(false);
        autoCompleteTextView.setText("");
        edt_opendigit.setText("");
        edt_closepana.setText("");
        edt_platbid_points.setText("");
    }
}
