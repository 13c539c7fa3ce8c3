package com.facebook;

/** Stand-in for the Facebook SDK's access token. */
public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }
}
