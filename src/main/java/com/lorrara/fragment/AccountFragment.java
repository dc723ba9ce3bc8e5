/*
 * Shows a bank-details form prefilled from a Profile passed in the arguments under "profile",
 * checks that all four fields are filled, and sends them to CommonController.saveBank. The click
 * handler validates the fields. saveBank checks connectivity, disables the button and shows a
 * blocking spinner. One of the two listeners then hides the spinner, re-enables the button and
 * reports the outcome by toast or alert. The progress dialog, button and toaster are fields
 * because those listeners run later, outside onCreateView, and still need to reach them.
 */
package com.lorrara.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrara.R;
import com.lorrara.beans.Profile;
import com.lorrara.beans.UserDetail;
import com.lorrara.controller.CommonController;
import com.lorrara.helper.Alerts;
import com.lorrara.helper.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountFragment extends Fragment {


    /**
     * Shared by showProgressbar and hideProgressbar; it is created in onCreateView, so neither may
     * run before the view exists.
     */
    private ProgressDialog progress;
    private Profile profile;
    private EditText acno, bankname, ifsc,name;
    private Button save;
    private AlertDialog alertDialog;
    private Toaster tost;
    /**
     * Anchor view for the no-network Snackbar in saveBank.
     */
    private LinearLayout ecroll_profile;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_bankdetails, container, false);

        ecroll_profile = (LinearLayout) view.findViewById(R.id.ecroll_profile);
        tost = new Toaster(getActivity());


        progress = new ProgressDialog(getActivity());

        if (getArguments() != null) {
            profile = (Profile) getArguments().getSerializable("profile");
        }

        progress = new ProgressDialog(getActivity());
        acno = (EditText) view.findViewById(R.id.edt_acno);
        bankname = (EditText) view.findViewById(R.id.edt_bankname);
        ifsc = (EditText) view.findViewById(R.id.edt_ifsc);
        name = (EditText) view.findViewById(R.id.edt_name);
        save = (Button) view.findViewById(R.id.btn_addbank);

        // Precondition: the arguments must carry a Profile under "profile" whose getData() is set,
        // because these reads use it with no check.
        acno.setText(profile.getData().getAccount_number());
        bankname.setText(profile.getData().getBank());
        ifsc.setText(profile.getData().getIFSC());
        name.setText(profile.getData().getFull_name());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Fields are checked top to bottom, and only the first empty one gets an error and
                // focus. A value of only spaces counts as filled, because isEmpty does not trim.
                if (acno.getText().toString().isEmpty()) {
                    acno.setError("Enter Account Number");
                    acno.requestFocus();
                }
                else if (bankname.getText().toString().isEmpty()) {
                    bankname.setError("Enter Bank Name");
                    bankname.requestFocus();
                }
                else if (ifsc.getText().toString().isEmpty()) {
                    ifsc.setError("Enter IFSC Code");
                    ifsc.requestFocus();
                }  else if (name.getText().toString().isEmpty()) {
                    name.setError("Enter Account Holder Name");
                    name.requestFocus();
                }
                else {


                    // The button is passed in so saveBank can disable it while the request is in
                    // flight.
                    saveBank(acno.getText().toString(), bankname.getText().toString(),ifsc.getText().toString(),name.getText().toString(),save);

                }
            }
        });


        return view;

    }


    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null), or when the
     * active one is neither connected nor connecting.
     */
    public boolean getNetworkState() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();


    }

    public void showProgressbar() {

        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        // Not cancelable, so the spinner stays up until a listener calls hideProgressbar.
        progress.setCancelable(false);
        progress.show();
    }

    public void hideProgressbar() {
        progress.dismiss();
    }

    private void saveBank(String account_number, String bank_name, String ifsc_code, String full_name, Button save) {

        // When offline, nothing is sent and the button stays enabled; the Snackbar shows for 3000
        // ms.
        if (!getNetworkState()) {

            Snackbar.make(ecroll_profile, "Check Network ",
                    3000).show();


        } else {
            // Disabling before the request stops a second tap from sending a duplicate save; both
            // listeners turn it back on.
            save.setEnabled(false);
            showProgressbar();
            // These keys are the parameter names handed to CommonController.saveBank.
            Map<String, String> userCredentials = new HashMap<>();
            userCredentials.put("account_number", account_number);
            userCredentials.put("bank_name", bank_name);
            userCredentials.put("ifsc_code", ifsc_code);
            userCredentials.put("full_name", full_name);
            CommonController.getInstance().saveBank(userCredentials, SuccessListener(), ErrorListener());

        }

    }

    /**
     * Runs when the saveBank request returns a UserDetail. It undoes the disabled button and the
     * spinner, then toasts response.getMessage() unchanged.
     */
    public Response.Listener<UserDetail> SuccessListener() {
        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response) {
                hideProgressbar();
                save.setEnabled(true);
                tost.displayToastLONG(response.getMessage());


            }

        };
    }



    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The spinner and button are restored first, so a parse failure below cannot leave
                // them locked. The message is read as JSON whose "error" is either a string or an
                // array of strings joined with no separator (["Bad IFSC","Retry"] gives "Bad
                // IFSCRetry"). Any other shape shows nothing, and a non-JSON message throws and is
                // only logged.
                try {
                    hideProgressbar();
                    save.setEnabled(true);
                    if (error.getLocalizedMessage() != null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        Object error_message = jsonObject.get("error");
                        if (error_message instanceof JSONArray) {
                            JSONArray jsonArray = jsonObject.getJSONArray("error");
                            String[] strings = new String[jsonArray.length()];
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < strings.length; i++) {
                                strings[i] = (String) jsonArray.get(i);
                                sb.append(strings[i]);
                            }
                            tost.displayToastLONG(sb.toString());

                        } else if (error_message instanceof String) {
                            tost.displayToastLONG(error_message.toString());

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A separate try, so the type-specific alert below still runs when the message
                // parsing above threw.
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };

                    // Volley error types are checked in this order, and the first match wins. Any
                    // other VolleyError gets no alert or toast here. NoConnectionError is a
                    // NetworkError, so it is kept out of the first branch.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        alertDialog = Alerts.internetConnectionErrorAlert(getActivity(), retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");

                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(getActivity(), retryBTN);
                    } else if (error instanceof ParseError) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


}
