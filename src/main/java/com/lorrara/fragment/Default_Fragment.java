/*
 * Loads the dashboard from CommonController.getDashboard when the view is created and again on
 * pull-to-refresh, and fills a RecyclerView of games plus two contact numbers from the reply.
 * getGames takes a tag: "a" shows a blocking spinner and "b", used by the swipe, does not. A reply
 * without an error also stores the user's name and email through SpManager. A reply with an error
 * sends the user to LoginActivity and finishes the host activity. Failures are sorted by Volley
 * error type into alerts or toasts, and the alerts' retry button calls getGames("a") again.
 */
package com.lorrara.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.activity.LoginActivity;
import com.lorrara.adapter.Dash_List_Adapter;
import com.lorrara.beans.Dashboard;
import com.lorrara.controller.CommonController;
import com.lorrara.controller.ControllerManager;
import com.lorrara.helper.Alerts;
import com.lorrara.helper.Toaster;
import com.lorrara.manager.SpManager;

import java.util.ArrayList;

public class Default_Fragment extends Fragment {
    private RecyclerView recyclerView;
    private Dash_List_Adapter adapter;
    private ArrayList<Dashboard.games> list_dash_data;
    private AlertDialog alertDialog;
    private ProgressDialog progress;
    private SwipeRefreshLayout swipeToRefresh;
    private Context mContext;
    private TextView tv_mobile1, tv_mobile2;
    Toaster toaster;
    SpManager spManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // view stays null if inflation throws; the exception is only logged, and null is returned.
        View view = null;
        try {

            view = inflater.inflate(R.layout.default_fragment_layout, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.dash_grid_view1);
            swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
            tv_mobile1 = (TextView) view.findViewById(R.id.tv_mobile1);
            tv_mobile2 = (TextView) view.findViewById(R.id.tv_mobile2);


            progress = new ProgressDialog(getActivity());
            mContext = getActivity();

            toaster = new Toaster(getActivity());
            // Initial load with the spinner. toaster must be set before this call, since getGames
            // uses it when offline.
            getGames("a");

            swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getGames("b");
                    // The swipe indicator is cleared as soon as the request is queued, not when
                    // the reply arrives. Because "b" shows no spinner, nothing shows progress
                    // while that load runs.
                    swipeToRefresh.setRefreshing(false);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Any tag other than "a" loads without the spinner. When offline, only a toast is shown and no
     * request is made.
     */
    private void getGames(String type) {

        if (!getNetworkState()) {
            toaster.displayToastLONG("Check Network Connection");

        } else {
            if (type.equals("a")) {
                showProgressbar();
            }
            CommonController.getInstance().getDashboard(SuccessListener(), ErrorListener());
        }

    }

    /**
     * Called by both listeners whatever the tag, including "b" loads where the dialog was never
     * shown.
     */
    public void hideProgressbar() {
        progress.dismiss();
    }

    public void showProgressbar() {

        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Besides the connectivity toast, this assigns spManager, which the success listener uses
     * next. It must run before the setFullname and setemail calls there. It relies on mContext,
     * which is set in onCreateView.
     */
    public void updateBalance() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        toaster = new Toaster(mContext);
        spManager = ControllerManager.getInstance().getSpManager();


        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            toaster.displayToastLONG("Check Netwok Connection ");
        }

    }

    public boolean getNetworkState() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }


    public Response.Listener<Dashboard> SuccessListener() {
        return new Response.Listener<Dashboard>() {
            @Override
            public void onResponse(Dashboard response) {
                // A reply that arrives after the screen has gone has nothing left to show or open.
                if (getActivity() == null) {
                    return;
                }

                updateBalance();
                hideProgressbar();


                // A null error means success; any non-null error is treated as a lost session and
                // leads to the login screen.
                if (response.getError() == null) {

                    list_dash_data = response.getGames();
                    tv_mobile1.setText(response.getContacts().mobile1);
                    tv_mobile2.setText(response.getContacts().mobile2);
                    spManager.setFullname(response.getUser().getFull_name());
                    spManager.setemail(response.getUser().getEmail());

                    // The third argument reverses the layout order, so position 0 is laid out at
                    // the bottom end of the list.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
                    layoutManager.setStackFromEnd(true);
                    recyclerView.setLayoutManager(layoutManager);
                    // A new adapter is built on each successful reply, so a refresh replaces the
                    // list instead of adding to it.
                    adapter = new Dash_List_Adapter(getActivity(), list_dash_data);
                    recyclerView.setAdapter(adapter);
                    // A pool size of 0 for view type 0 means item views of that type are never
                    // kept in the pool for reuse.
                    recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);


                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }


            }

        };
    }


    public Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hideProgressbar();
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getGames("a");
                        }
                    };

                    // Checked in order, and the first match wins. Volley's NoConnectionError
                    // extends NetworkError, so it takes this alert branch rather than the toast
                    // further down.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(getActivity(), retryBTN);
                    } else if (error instanceof ServerError) {
                        toaster.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        toaster.displayToastLONG("Unable to connect server !");

                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(getActivity(), retryBTN);
                    } else if (error instanceof ParseError) {
                        toaster.displayToastLONG("Something went wrong please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


}
