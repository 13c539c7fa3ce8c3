package com.facebook;

/** Stand-in for the Facebook SDK's access token. Only its presence is read. */
public class AccessToken {
}
