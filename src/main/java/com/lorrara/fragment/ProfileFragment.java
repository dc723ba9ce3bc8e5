/*
 * Shows a personal-details form prefilled from a Profile passed in the arguments, checks that the
 * four fields are filled in, and sends them through CommonController.saveUser. The click handler
 * checks fields from top to bottom and stops at the first empty one. saveUser then checks
 * connectivity, disables the save button and shows a spinner the user cannot cancel before it
 * issues the request. Both response listeners dismiss the spinner and re-enable the button, so the
 * button stays disabled only while a request is pending. The error listener first tries to show
 * the server's own message from the error text, then reacts to the Volley error type.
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

public class ProfileFragment extends Fragment {
    private ProgressDialog progress;
    private Toaster tost;
    private LinearLayout ll_profile;
    private AlertDialog alertDialog;
    /**
     * Set only from the "profile" argument. onCreateView reads its data with no null check, so
     * that argument must be supplied before the view is created.
     */
    private Profile profile;
    /**
     * Kept as a field so the response listeners can re-enable the button after the request.
     */
    private Button save;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_personaldetails, container, false);

        // These locals are captured by the anonymous click listener, which Java allows because
        // they are never reassigned.
        EditText name =(EditText) view.findViewById(R.id.edt_fullname);
        EditText edt_address =(EditText) view.findViewById(R.id.edt_address);
        EditText edt_city = (EditText) view.findViewById(R.id.edt_city);
        EditText edt_pincode = (EditText) view.findViewById(R.id.edt_pincode);
        save = (Button) view.findViewById(R.id.btn_add_personaldetails);
        ll_profile = (LinearLayout) view.findViewById(R.id.ll_profile);

        tost = new Toaster(getActivity());
        progress = new ProgressDialog(getActivity());

        if (getArguments() != null) {
            profile = (Profile) getArguments().getSerializable("profile");

        }
        name.setText(profile.getData().getFull_name());
        edt_address.setText(profile.getData().getAddress());
        edt_city.setText(profile.getData().getCity());
        edt_pincode.setText(profile.getData().getPincode());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first empty field gets the error and the focus. For example, with the
                // name filled and both address and city empty, only the address is flagged.
                // isEmpty does not trim, so a single space passes the check.
                if (name.getText().toString().isEmpty()) {
                    name.setError("Enter Full Name");
                    name.requestFocus();

                } else if (edt_address.getText().toString().isEmpty()) {
                    edt_address.setError("Enter Address");
                    edt_address.requestFocus();

                } else if (edt_city.getText().toString().isEmpty()) {
                    edt_city.setError("Enter City");
                    edt_city.requestFocus();

                } else if (edt_pincode.getText().toString().isEmpty()) {
                    edt_pincode.setError("Enter Pincode");
                    edt_pincode.requestFocus();

                } else {
                    saveUser(name.getText().toString(), edt_address.getText().toString(), edt_city.getText().toString(), edt_pincode.getText().toString(), save);
                }
            }
        });
        return view;

    }

    private void saveUser(String name, String address, String city, String pincode,Button save) {
        // When offline, a snackbar shows for 3000 ms, no request is made and the button stays
        // enabled.
        if (!getNetworkState()) {
            Snackbar.make(ll_profile,"Check Network ", 3000).show();
        } else {
            // Disabling the button first stops a second tap from sending another request while
            // this one is pending.
            save.setEnabled(false);
            showProgressbar();
            // The map keys are handed to CommonController.saveUser exactly as written here.
            Map<String, String> userCredentials = new HashMap<String, String>();
            userCredentials.put("Name", name);
            userCredentials.put("Address", address);
            userCredentials.put("City", city);
            userCredentials.put("Pincode", pincode);
            CommonController.getInstance().saveUser(userCredentials, SuccessListener(), ErrorListener());
        }
    }

    public boolean getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connecting network counts as available. A request can therefore still fail with a
        // network error, which the error listener handles.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public void showProgressbar() {
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        // Because it cannot be cancelled, only hideProgressbar closes this dialog, so every
        // request outcome has to call it. Both listeners do.
        progress.setCancelable(false);
        progress.show();
    }

    public void hideProgressbar() {
        progress.dismiss();
    }

    public Response.Listener<UserDetail> SuccessListener() {
        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response) {
                hideProgressbar();
                save.setEnabled(true);
                // The server's message from UserDetail is shown as a long toast.
                tost.displayToastLONG(response.getMessage());

            }
        };
    }
    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The spinner is hidden and the button re-enabled before any parsing, so a
                    // parse failure does not leave the screen blocked.
                    hideProgressbar();
                    save.setEnabled(true);
                    if (error.getLocalizedMessage() != null) {

                        // The server sends its error as either a string or an array of strings
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        // Text that is not JSON, or has no "error" key, throws here. The exception
                        // is logged and the type-based handling below still runs.
                        Object error_message = jsonObject.get("error");
                        if (error_message instanceof JSONArray) {
                            JSONArray jsonArray = jsonObject.getJSONArray("error");
                            String[] strings = new String[jsonArray.length()];
                            // The strings are joined with no separator. For the text
                            // {"error":["Name required","City required"]}, the toast reads "Name
                            // requiredCity required".
                            StringBuilder sb= new StringBuilder();
                            for (int i = 0; i < strings.length; i++) {
                                // An element that is not a string throws ClassCastException, which
                                // is caught below, and no toast is shown.
                                strings[i] = (String) jsonArray.get(i);
                                sb.append(strings[i]);
                            }
                            tost.displayToastLONG(sb.toString());
                        } else if (error_message instanceof String) {
                            // An "error" value that is neither an array nor a string produces no
                            // toast.
                            tost.displayToastLONG(error_message.toString());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether or not the message parsing above succeeded, so a ServerError whose
                // text carries a message shows two toasts: the server's text, then "Server error".
                try {
                    // Passed as the button listener to both alert builders below.
                    final DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    // NoConnectionError is a NetworkError, so it is kept out of the first branch.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        // The dialog is kept in alertDialog. Only this branch and the timeout
                        // branch assign it.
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
