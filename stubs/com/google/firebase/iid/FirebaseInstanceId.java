package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id, a cloud service that can't be had here: it makes this
 * install's token once and hands it out.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * The same token comes back from the first call on, unlike Firebase, whose getToken can give
     * null before a token exists.
     */
    public String getToken() {
        return token;
    }
}
