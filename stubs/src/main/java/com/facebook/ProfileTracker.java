package com.facebook;

/**
 * Stand-in for the Facebook SDK's profile tracker: from its creation until stopTracking, it hears
 * each change of the current profile.
 */
public abstract class ProfileTracker {

    public ProfileTracker() {
        Profile.trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        Profile.trackers.remove(this);
    }
}
