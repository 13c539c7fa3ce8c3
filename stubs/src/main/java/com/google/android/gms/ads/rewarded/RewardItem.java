package com.google.android.gms.ads.rewarded;

/** Stand-in for Google Mobile Ads' reward. */
public class RewardItem {

    private final String type;

    /**
     * Holds no amount here, unlike Google Mobile Ads' RewardItem, which also has getAmount.
     */
    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
