/*
 * Fetches the rate list from the server through CommonController and shows it in a RecyclerView
 * inside the base layout's frame. onCreate inflates the layout and calls getRates, which shows the
 * progress bar and registers a success and an error listener; both listeners hide the progress bar
 * first. Success binds a new RateAdapter, or shows a toast when the list is null or empty. Network
 * and timeout errors open a dialog whose retry button calls getRates again.
 */
package com.lorrara.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.lorrara.R;
import com.lorrara.adapter.RateAdapter;
import com.lorrara.beans.StarlineRate;
import com.lorrara.controller.CommonController;
import com.lorrara.helper.Alerts;
import com.lorrara.helper.Toaster;

public class RateActivity extends BaseActivity {
    private Toaster toaster;
    private AlertDialog alertDialog;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_rate, mBaseFrameContainer);
        recyclerView=findViewById(R.id.recycler_rate);
        toaster=new Toaster(this);
        getRates();
    }
    /**
     * Without a network only a toast appears, and neither the progress bar nor the request starts,
     * so there is nothing for the listeners to hide.
     */
    final void getRates() {
        if (!getNetworkState()) {
            toaster.displayToastLONG("Check Network Connection");
        } else {
            showProgressbar();
            CommonController.getInstance().getRates(RateSuccessListener(), RateErrorListener());
        }
    }

    public Response.Listener<StarlineRate> RateSuccessListener() {
        return  response ->
        {
            hideProgressbar();
            if(response.getRates()!=null&&response.getRates().size()>0)
            {
                // A retry runs this again, so the layout manager and adapter are replaced each
                // time rather than added to.
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                RateAdapter rateAdapter=new RateAdapter(this,response.getRates());
                recyclerView.setAdapter(rateAdapter);
                // A pool size of zero for view type 0 stops RecyclerView from keeping recycled
                // item views of that type, so rows are built anew instead of reused.
                recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
            }
            else
                Toast.makeText(this,"No Rates Found",Toast.LENGTH_LONG).show();
        };
    }

    public Response.ErrorListener RateErrorListener() {
        return  error ->
        {
            try {
                hideProgressbar();
                DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getRates();
                    }
                };
                // Volley's NoConnectionError extends NetworkError, so a no-connection failure is
                // caught here and gets the retry dialog.
                if (error instanceof NetworkError) {
                    alertDialog = Alerts.internetConnectionErrorAlert(RateActivity.this, retryBTN);
                } else if (error instanceof ServerError) {
                    toaster.displayToastLONG("Server error");
                } else if (error instanceof NoConnectionError) {
                    toaster.displayToastLONG("Unable to connect server !");
                } else if (error instanceof TimeoutError) {
                    alertDialog = Alerts.timeoutErrorAlert(RateActivity.this, retryBTN);
                } else if (error instanceof ParseError) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }
}
