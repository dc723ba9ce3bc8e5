/*
 * Stand-in for Google's push-service instance id (stubs/): the real service can't be reached
 * here. It gives the one token this install gets, made at the first request.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken(String senderId, String scope) {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
