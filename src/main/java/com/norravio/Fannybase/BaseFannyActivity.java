/*
 * Hosts the Cocos2d-x game and connects Lua to Google sign-in, Facebook login, AdMob rewarded ads
 * and the SDK layer. onCreate sets things up in order: it registers a battery receiver,
 * initialises ThirdPartyManager and then SdkDispatcher with a BaseFannySdk that wraps this
 * activity, builds the Google sign-in client, restores a cached Google account into loginInfo,
 * starts loading a rewarded ad and registers the Facebook login callback. The public methods that
 * Lua calls return at once. Their results come back later through onActivityResult, the Facebook
 * callback or the ad callbacks, and reach Lua through the SDK held by SdkDispatcher. loginInfo and
 * rewardedAd are shared state that several of these paths overwrite, and the lifecycle overrides
 * from onStart to onDestroy each pass their event to SdkDispatcher after calling the superclass.
 */
package com.norravio.Fannybase;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Implements PayManager.SdkCallbackListener so that image-upload results and SDK state changes can
 * be reported back to this activity.
 */
public class BaseFannyActivity extends Cocos2dxActivity implements PayManager.SdkCallbackListener {

    /**
     * Created in onCreate. loginWithGoogle, logoutAll and revokeGoogleAccess all use it, so none
     * of them may run before onCreate.
     */
    private GoogleSignInClient signInClient = null;

    /**
     * Receives every activity result from onActivityResult and passes Facebook login results to
     * the callback registered in onCreate.
     */
    private CallbackManager callbackManager =  CallbackManager.Factory.create();

    /**
     * Registered for battery-changed broadcasts in onCreate and unregistered in onDestroy. Setting
     * it to null afterwards means the null check stops a second unregister.
     */
    private FannyBootReceiver bootReceiver = null;
    /**
     * Holds the account from an earlier Google sign-in, read once in onCreate; it is null when
     * there is none.
     */
    private GoogleSignInAccount signedInAccount = null;
    /**
     * JSON with the keys dname, id and photo for the latest Google or Facebook login. It stays
     * empty until a login succeeds or a cached Google account is found.
     */
    private String loginInfo = "";
    /**
     * Replaced by a fresh, still-loading instance after an ad closes or when showRewardedAd finds
     * it not loaded.
     */
    private RewardedAd rewardedAd;
    private IntentFilter batteryFilter = null;
    /**
     * Set to this in onCreate. showRewardedAd posts its work through this field, so it must not be
     * called before onCreate.
     */
    private BaseFannyActivity activity;

    /**
     * Called only from the sign-out completion in logoutAll, so the app's grant is removed after
     * the account is signed out. The result of the revoke is not checked.
     */
    private void revokeGoogleAccess() {
        signInClient.revokeAccess().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }

    //------------------------------------------------
    public void onImagePickFinished(String imgDataBase64) {
        // Wraps the base64 image in a Message tagged IMG_PICK_FINISH and hands it straight to
        // SdkDispatcher.handleMessage instead of posting it to a Looper. BaseFannySdk turns this
        // id into a call to the Lua global ImagePickCallback.
        Message msg = Message.obtain();
        msg.what = BaseFannySdk.IMG_PICK_FINISH;
        msg.obj = imgDataBase64;
        SdkDispatcher.getInstance().handleMessage(msg);
    }
    @Override
    public void onImageUploadFinished(int callBackID, String urlString) {
        // Follows the same path as onImagePickFinished, with IMG_UPLOAD_FINISH and the uploaded
        // URL as the payload.
        Message msg = Message.obtain();
        msg.what = BaseFannySdk.IMG_UPLOAD_FINISH;
        msg.obj = urlString;
        SdkDispatcher.getInstance().handleMessage(msg);
    }
    /**
     * Stacks two full-size vertical layers, each holding one image loaded from assets, on top of
     * the frame layout.
     */
    public void addImageLayouts(int wholeAreaH, int splitAreaH, String whiteBgImg, String purpleBgImg) {
        LinearLayout.LayoutParams linearLayoutParamsTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, wholeAreaH);
        linearLayoutParamsTop.topMargin = 0;
        // Both images are wholeAreaH tall and the bottom one is pushed down by splitAreaH. For
        // example, wholeAreaH 800 and splitAreaH 400 place the top image at 0–800 and the bottom
        // one at 400–1200.
        LinearLayout.LayoutParams linearLayoutParamsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, wholeAreaH);
        linearLayoutParamsBottom.topMargin = splitAreaH;
        LinearLayout linearLayoutTop = new LinearLayout(this);
        linearLayoutTop.setOrientation(LinearLayout.VERTICAL);
        linearLayoutTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayoutBottom = new LinearLayout(this);
        linearLayoutBottom.setOrientation(LinearLayout.VERTICAL);
        linearLayoutBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ImageView whiteBgImageView = new ImageView(this);
        whiteBgImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        whiteBgImageView.setAdjustViewBounds(true);
        // The gray fill shows wherever FIT_CENTER draws the bitmap smaller than its view.
        whiteBgImageView.setBackgroundColor(0xFF777777);
        whiteBgImageView.setImageBitmap(Utils.AssetUtil.loadBitmap(this, whiteBgImg));
        whiteBgImageView.setLayoutParams(linearLayoutParamsTop);
        ImageView purpleBgImageView = new ImageView(this);
        purpleBgImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        purpleBgImageView.setAdjustViewBounds(true);
        purpleBgImageView.setBackgroundColor(0xFF777777);
        purpleBgImageView.setImageBitmap(Utils.AssetUtil.loadBitmap(this, purpleBgImg));
        purpleBgImageView.setLayoutParams(linearLayoutParamsBottom);
        linearLayoutTop.addView(whiteBgImageView);
        linearLayoutBottom.addView(purpleBgImageView);
        // These layers are added after the frame layout's existing children, so they draw above
        // views added earlier. The bottom layer, added last, covers the top one where the two
        // overlap.
        mFrameLayout.addView(linearLayoutTop);
        mFrameLayout.addView(linearLayoutBottom);
    }
    //------------------------------------------------ google admob

    public RewardedAd createRewardedAd() {
        // Builds a new ad object on each call, so the caller must keep the returned instance; the
        // field is not set here.
        RewardedAd rewardedAd = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d("google admod", "onRewardedAdLoaded successfully!");
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
                Log.d("google admod", "onRewardedAdFailedToLoad failed!"+adError.toString()+adError.getCode());
            }
        };
        // Loading is asynchronous, and isLoaded() stays false until onRewardedAdLoaded. A failed
        // load is only logged here; showRewardedAd starts a new load when no ad is ready.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    //-----------------------------------------------

    public void reportEvent(String eventCode, String eventValue){
        // Passes events straight to ThirdPartyManager; reportAction does the same through
        // logAction.
        ThirdPartyManager.getInstance().logEvent(eventCode, eventValue);
    }
    public void reportAction(String actionCode, String actionValue){
        ThirdPartyManager.getInstance().logAction(actionCode, actionValue);
    }
    //------------------ send message to sdk module -----------------------
    public void sendSdkMessage(String jsonParams, String orderType, String methodName)
    {
        // Sends Lua's JSON parameters, order type and method name to PayManager, together with the
        // SDK type currently chosen by SdkDispatcher.
        PayManager.getInstance().dispatch(SdkDispatcher.getInstance().getSdkType(), jsonParams, orderType, methodName);
    }

    //------------------ fb login handle and google login handle------------------
    // lua handle
    public String loginWithFacebook()
    {
        // Returns an empty string at once. The outcome reaches Lua later through callbackManager,
        // the callback registered in onCreate and SDKLoginCallback, and only public_profile is
        // requested.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        return "";
    }
    public String loginWithGoogle()
    {
        // Request code 0 is the value onActivityResult checks before parsing a Google sign-in
        // result.
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, 0);
        return "";
    }
    public String logoutAll()
    {
        if (LoginManager.getInstance() != null)
        {
            LoginManager.getInstance().logOut();
        }
        // Google sign-out runs asynchronously, and access is revoked only inside its completion
        // listener, so the revoke always comes after the sign-out.
        signInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                revokeGoogleAccess();
            }
        });
        // Returns before either sign-out has finished, and no logout callback is sent to Lua from
        // here.
        return "";
    }

    public String getLoginInfo() {
        return loginInfo;
    }


    //------------------ sdk callback ------------------
    public void onSdkMessage(String first, String second, String third) {

    }
    /**
     * These SDK listener methods are empty, so state changes, results, messages and flags are
     * ignored in this class.
     */
    @Override
    public void onSdkStateChanged(int code) {
    }

    public void onSdkResult(int error, int count, String name, String desc, String extra) {
    }

    public void onSdkFlag(int enable) {
    }
    //------------------ override ------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the dispatcher, ThirdPartyManager and the Facebook callback manager
        // before the request code is checked, so each of them sees every code.
        SdkDispatcher.getInstance().handleActivityResult(requestCode, resultCode, data);
        ThirdPartyManager.getInstance().onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // getResult throws ApiException when sign-in fails or is cancelled. Lua then receives
            // an empty string instead of JSON.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Map<String, String> info = new HashMap<String, String>();
                info.put("dname", account.getDisplayName());
                info.put("id", account.getId());
                // A missing photo is stored as an empty string, so the JSON always carries all
                // three keys.
                if (account.getPhotoUrl() != null)
                    info.put("photo", account.getPhotoUrl().toString());
                else
                    info.put("photo", "");
                // loginInfo is stored before the callback is posted, so getLoginInfo already
                // returns the new account when Lua handles it.
                loginInfo = Utils.AssetUtil.toJson(info);
                SdkDispatcher.getInstance().getSdk().SDKLoginCallback(loginInfo);
            } catch (ApiException e) {
                e.printStackTrace();
                SdkDispatcher.getInstance().getSdk().SDKLoginCallback("");
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        SdkDispatcher.getInstance().onConfigChanged(config);
    }
    @Override
    @SuppressLint("NewApi")@TargetApi(Build.VERSION_CODES.CUPCAKE)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create google sign
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile().build();

        // update battery state.
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        bootReceiver = new FannyBootReceiver();
        // init third party tools.
        ThirdPartyManager.getInstance().init(this);
        // The BaseFannySdk built here stores this activity in a static field. All of its Lua
        // callbacks post through that field.
        SdkDispatcher.getInstance().init(new BaseFannySdk(this));
        // register receiver
        this.registerReceiver(bootReceiver, batteryFilter);
        // sign in client.
        signInClient = GoogleSignIn.getClient(this, gso);
        // An account signed in on an earlier run fills loginInfo without a new sign-in. Lua is not
        // called here and has to read it through getLoginInfo.
        signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signedInAccount != null)
        {
            Map<String, String> info = new HashMap<String, String>();
            info.put("dname", signedInAccount.getDisplayName());
            info.put("id", signedInAccount.getId());
            if (signedInAccount.getPhotoUrl() != null)
                info.put("photo", signedInAccount.getPhotoUrl().toString());
            else
                info.put("photo", "");
            loginInfo = Utils.AssetUtil.toJson(info);
        }

        // Loading starts here so an ad may be ready by the first showRewardedAd. Both rewardedAd
        // and activity must be set before that method runs.
        rewardedAd = createRewardedAd();
        activity = this;

        AppEventsLogger.newLogger(this);

        /**
         * REGISTER WITH FACEBOOK
         */
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // hash app signatures (the digests are not used)
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.ayl.funnyslots",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException ignored)
        {

        } catch (NoSuchAlgorithmException ignored)
        {

        }
        // register facebook callback
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Lua is notified once both the token and Profile.getCurrentProfile() are present.
                // On a first login the profile is fetched after this call, so a ProfileTracker
                // runs this again when it arrives.
                final boolean isLoggedIn = loginResult.getAccessToken() != null;
                final Profile profile = Profile.getCurrentProfile();
                if (isLoggedIn && profile == null)
                {
                    // A ProfileTracker starts tracking as soon as it is constructed. Calling
                    // stopTracking before re-running onSuccess makes each tracker fire only once.
                    new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            stopTracking();
                            onSuccess(loginResult);
                        }
                    };
                }
                if (isLoggedIn && profile != null)
                {
                    String profileId = profile.getId();
                    String profileName = profile.getName();
                    // 100 by 100 is the picture size requested in the URI.
                    String profileUri = profile.getProfilePictureUri(100, 100).toString();
                    Map<String, String> info = new HashMap<String, String>();
                    info.put("dname", profileName);
                    info.put("id", profileId);
                    if (profileUri != null)
                        info.put("photo", profileUri);
                    else
                        info.put("photo", "");
                    loginInfo = Utils.AssetUtil.toJson(info);
                    SdkDispatcher.getInstance().getSdk().SDKLoginCallback(loginInfo);
                }
            }
            // Cancel and error send no SDKLoginCallback: onCancel is empty and onError only prints
            // the stack trace.
            @Override
            public void onCancel() {
            }
            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bootReceiver != null) {
            this.unregisterReceiver(bootReceiver);
            bootReceiver = null;
        }
        SdkDispatcher.getInstance().onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity.
        this.setIntent(intent);
        SdkDispatcher.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        SdkDispatcher.getInstance().onPause();
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The results go to both handlers without a call to the superclass.
        SdkDispatcher.getInstance().onRequestPermissions(requestCode, permissions, grantResults);
        ThirdPartyManager.getInstance().onRequestPermissions(requestCode, permissions, grantResults);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        SdkDispatcher.getInstance().onRestart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        SdkDispatcher.getInstance().onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        SdkDispatcher.getInstance().onStart();
    }
    @Override
    @SuppressLint("NewApi")
    protected void onStop() {
        super.onStop();
        SdkDispatcher.getInstance().onStop();
    }

    // show rewarded admob
    public void showRewardedAdDelayed(int delayTime)
    {
        showRewardedAd();
    }

    public void showRewardedAd() {

        // isLoaded and show run on the UI thread, so callers on other threads, such as the Lua
        // bridge, may call this method.
        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When no ad is loaded, this logs and starts a new load, and Lua gets no
                    // adMobCallBack.
                    if (rewardedAd.isLoaded()) {
                        Log.d("google admod", "show Admod~~~~~~~~~~~");
                        RewardedAdCallback adCallback = new RewardedAdCallback() {
                            @Override
                            public void onRewardedAdOpened() {
                                // Ad opened.
                                Log.i("google admod", "onRewardedAdOpened!!");
                            }

                            @Override
                            public void onRewardedAdClosed() {
                                Log.i("google admod", "onRewardedAdClosed!!");
                                // Ad closed.
                                rewardedAd = createRewardedAd();
                                // A new ad starts loading before Lua is told about the close, so a
                                // later show may find it already loaded.
                                SdkDispatcher.getInstance().getSdk().adMobCallBack("close");

                            }

                            @Override
                            public void onUserEarnedReward(RewardItem reward) {
                                // User earned reward.
                                Log.i("google admod", "onUserEarnedReward!!" + reward.getType());
                                // Lua receives the plain strings "earned" and "close" through
                                // adMobCallBack.
                                SdkDispatcher.getInstance().getSdk().adMobCallBack("earned");

                            }

                            @Override
                            public void onRewardedAdFailedToShow(AdError adError) {
                                // Ad failed to display.
                                Log.i("google admod", "onRewardedAdFailedToShow!!" + adError.toString());

                            }
                        };
                        rewardedAd.show(BaseFannyActivity.this, adCallback);
                    } else {
                        Log.d("google admod", "The rewarded ad wasn't loaded yet.");
                        rewardedAd = createRewardedAd();
                    }
                }
            });
    }
}
