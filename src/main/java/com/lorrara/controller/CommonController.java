/*
 * Builds Volley requests against the app's REST endpoints and queues each one on OnlineGame's
 * request queue. The caller's listeners are handed straight to GsonRequest, with the response
 * class to parse into. One shared instance reads the device id and session token from SpManager,
 * which it takes from ControllerManager when constructed, so ControllerManager.createInstance has
 * to run first. Most calls add Device and Token headers. The preference login, register, OTP and
 * forgot-password calls send no headers, and the version check sends only Token. POST calls also
 * pass the caller's map as the last constructor argument, while GET calls pass none.
 */
package com.lorrara.controller;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrara.Volley.GsonRequest;
import com.lorrara.beans.AppVersion;
import com.lorrara.beans.Balance;
import com.lorrara.beans.Bids;
import com.lorrara.beans.Dashboard;
import com.lorrara.beans.LoginResponse;
import com.lorrara.beans.Otp;
import com.lorrara.beans.PointRequest;
import com.lorrara.beans.Profile;
import com.lorrara.beans.RegistrationResponse;
import com.lorrara.beans.StarlineRate;
import com.lorrara.beans.UserDetail;
import com.lorrara.beans.Videolink;
import com.lorrara.manager.SpManager;

import java.util.HashMap;
import java.util.Map;

public class CommonController {

    /**
     * Created lazily by getInstance, which is synchronized so that two first calls at the same
     * moment can't build two instances.
     */
    private static CommonController commonController;
    SpManager spManager;
    int count = 0;

    /**
     * The constructor is public, so new CommonController() makes a separate instance. Either way,
     * ControllerManager.getInstance throws ExceptionInInitializerError here if createInstance
     * hasn't run.
     */
    public CommonController() {
        spManager = ControllerManager.getInstance().getSpManager();
    }

    public static synchronized CommonController getInstance() {

        if (commonController == null) {
            commonController = new CommonController();
        }
        return commonController;

    }

    /**
     * Logs in with credentials supplied by the caller. It sends only the Device header and no
     * Token, and the reply is parsed as LoginResponse.
     */
    public void loginUser(Map<String, String> userDetails, Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();
        // The device id is read from SpManager at call time, not when the controller is built.
        header.put("Device", spManager.getDeviceID());

        GsonRequest<LoginResponse> loginResponseGsonRequest = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/auth/login", LoginResponse.class, header, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(loginResponseGsonRequest, "loginResponseGsonRequest");


    }


    /**
     * Repeats the login with the username and password stored in SpManager, reaching the same
     * endpoint as loginUser. Unlike loginUser, it sends no headers at all.
     */
    public void loginUserFromPrefCredentials(Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> map = new HashMap<>();
        try {

            map.put("username", spManager.getUserId());
            map.put("password", spManager.getPassword());

            GsonRequest<LoginResponse> loginusingPreferncesRequest = new GsonRequest<>(Request.Method.POST,
                    "https://api.service-a.example/api/auth/login", LoginResponse.class, null, successListener, errorListener, map);
            OnlineGame.getInstance().addToRequestQueue(loginusingPreferncesRequest, "loginusingPreferncesRequest");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Registration posts the caller's map with no headers, and the reply is parsed as
     * RegistrationResponse.
     */
    public void registerUser(Map<String, String> userDetails, Response.Listener successListener, Response.ErrorListener errorListener) {
        GsonRequest<RegistrationResponse> RegistrationResponse = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/auth/register", RegistrationResponse.class, null, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(RegistrationResponse, "RegistrationResponse");
    }

    /**
     * OTP verification sends no headers, parses the reply as Otp and queues the request under the
     * tag "Otp".
     */
    public void verifyOtp(Map<String, String> map, Response.Listener successlistener, Response.ErrorListener errorlistener) {
        GsonRequest<Otp> otp = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/auth/verifyOtp", Otp.class, null, successlistener, errorlistener, map);
        OnlineGame.getInstance().addToRequestQueue(otp, "Otp");

    }


    /**
     * Forgot-password posts without headers and parses the reply as UserDetail.
     */
    public void forgotPassword(Map<String, String> map, Response.Listener successlistener, Response.ErrorListener errorlistener) {
        GsonRequest<UserDetail> forgotpass = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/auth/forgotPassword", UserDetail.class, null, successlistener, errorlistener, map);
        OnlineGame.getInstance().addToRequestQueue(forgotpass, "forgotpass");

    }

    /**
     * Posts profile fields to the same path that getProfileDetails reads with GET, with the reply
     * parsed as UserDetail.
     */
    public void saveUser(Map<String, String> userDetails, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        // The token is read from SpManager on every call, so a token stored after login is used by
        // each later request.
        header.put("Token", spManager.getToken());

        GsonRequest<UserDetail> UserDetail = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/profile", UserDetail.class, header, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(UserDetail, "UserDetail");
    }

    /**
     * Bank details go to the profile/bank sub-path, with the same headers, reply type and
     * "UserDetail" tag as saveUser.
     */
    public void saveBank(Map<String, String> userDetails, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<UserDetail> UserDetail = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/profile/bank", UserDetail.class, header, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(UserDetail, "UserDetail");
    }

    /**
     * Deposit and withdraw requests differ only in path. Both reuse the UserDetail reply type and
     * the "UserDetail" tag, which saveUser, saveBank and requestList also use.
     */
    public void depositRequest(Map<String, String> userDetails, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<UserDetail> UserDetail = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/points/depositRequest", UserDetail.class, header, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(UserDetail, "UserDetail");
    }

    /**
     * Same headers, reply type and tag as depositRequest, sent to the withdrawRequest path.
     */
    public void withdrawRequest(Map<String, String> userDetails, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<UserDetail> UserDetail = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/points/withdrawRequest", UserDetail.class, header, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(UserDetail, "UserDetail");
    }


    /**
     * Lists point requests with a GET that uses the GsonRequest constructor without a map
     * argument, and parses the reply into PointRequest.
     */
    public void requestList(Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<PointRequest> UserDetail = new GsonRequest<>(Request.Method.GET,
                "https://api.service-a.example/api/points/requests", PointRequest.class, header, successListener, errorListener);
        OnlineGame.getInstance().addToRequestQueue(UserDetail, "UserDetail");
    }


    /**
     * Fetches the current points balance with a GET and parses it into Balance, queued under
     * "Balance".
     */
    public void getUpdatedBalance(Response.Listener successListener, Response.ErrorListener errorListener) {


        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Balance> Balance = new GsonRequest<>(Request.Method.GET,
                "https://api.service-a.example/api/points", Balance.class, header, successListener, errorListener);
        OnlineGame.getInstance().addToRequestQueue(Balance, "Balance");
    }


    /**
     * GET on the profile path that saveUser posts to, with the reply parsed as Profile.
     */
    public void getProfileDetails(Response.Listener successListener, Response.ErrorListener errorListener) {


        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Profile> Profile = new GsonRequest<>(Request.Method.GET,
                "https://api.service-a.example/api/profile", Profile.class, header, successListener, errorListener);
        OnlineGame.getInstance().addToRequestQueue(Profile, "Profile");
    }


    /**
     * Loads the dashboard with a GET that sends Device and Token, parsed into Dashboard.
     */
    public void getDashboard(Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Dashboard> Dashboard = new GsonRequest<>(Request.Method.GET,
                "https://api.service-a.example/api/dashboard", Dashboard.class, header, successListener, errorListener);
        OnlineGame.getInstance().addToRequestQueue(Dashboard, "Dashboard");
    }

    /**
     * Places a bid by posting the caller's map to /api/bids. playHalfsangam and playFullsangam
     * post to sub-paths of it with the same headers, the Bids reply type and the "Bids" tag.
     */
    public void playBid(Map<String, String> userDetails, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Bids> Bids = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/bids", Bids.class, header, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(Bids, "Bids");
    }


    /**
     * Same request shape as playBid, sent to the halfSangam sub-path.
     */
    public void playHalfsangam(Map<String, String> userDetails, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Bids> Bids = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/bids/halfSangam", Bids.class, header, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(Bids, "Bids");
    }

    /**
     * Same request shape as playBid, sent to the fullSangam sub-path.
     */
    public void playFullsangam(Map<String, String> userDetails, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Bids> Bids = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/bids/fullSangam", Bids.class, header, successListener, errorListener, userDetails);
        OnlineGame.getInstance().addToRequestQueue(Bids, "Bids");
    }


    /**
     * The video link comes from a different host than the other calls but still carries the Device
     * and Token headers.
     */
    public void getVideoUrl(Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<Videolink> Videolink = new GsonRequest<>(Request.Method.GET,
                "https://video.service-b.example/api/dashboard/appvideo", Videolink.class, header, successListener, errorListener);
        OnlineGame.getInstance().addToRequestQueue(Videolink, "Videolink");
    }


    /**
     * The version check posts the caller's map with only the Token header, and its queue tag is
     * "versionDetails".
     */
    public void checkAppVersion(Map<String, String> versionDetails, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<>();
        header.put("Token", spManager.getToken());

        GsonRequest<AppVersion> appversion = new GsonRequest<>(Request.Method.POST,
                "https://api.service-a.example/api/Upi/appupdates", AppVersion.class, header, successListener, errorListener, versionDetails);
        OnlineGame.getInstance().addToRequestQueue(appversion, "versionDetails");
    }

    /**
     * Rates come from a third host. The StarlineRate reply holds the StarRate list that
     * RateAdapter displays.
     */
    public void getRates(Response.Listener successListener, Response.ErrorListener errorListener) {

        Map<String, String> header = new HashMap<>();
        header.put("Device", spManager.getDeviceID());
        header.put("Token", spManager.getToken());

        GsonRequest<StarlineRate> StarlineRate = new GsonRequest<>(Request.Method.GET,
                "https://rates.service-c.example/api/dashboard/rates", StarlineRate.class, header, successListener, errorListener);
        OnlineGame.getInstance().addToRequestQueue(StarlineRate, "StarlineRate");
    }


}
