package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' load error. */
public class LoadAdError extends AdError {

    private final int code;

    public LoadAdError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
