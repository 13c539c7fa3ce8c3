/*
 * Robolectric tests that launch BaseFannyActivity from the app's launch intent and drive each
 * feature through its public methods. Calls bound for Lua are read back as log lines under the
 * bridge's tag, one per call and in order. No login screen is shown: each start for result is
 * answered directly with a result code and extras. Work posted to the main looper, such as a
 * profile update, runs only when a test idles that looper.
 */
package com.norravio.Fannybase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each job of the app, run from the activity that the manifest launches. What Lua would get is
 * read from the log of the Lua bridge's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFannyActivityTest {

    /**
     * Only the action counts here: receivers are matched by it, and the test broadcast copies it
     * before adding extras.
     */
    private static final Intent BATTERY = new Intent(Intent.ACTION_BATTERY_CHANGED);

    /**
     * setup runs create, start, post-create, resume and visible, so tests get a fully resumed
     * activity.
     */
    private static ActivityController<BaseFannyActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(BaseFannyActivity.class, intent).setup();
    }

    private static BaseFannyActivity start() {
        return launch().get();
    }

    /**
     * Builds a new list on each call, holding every line logged so far in the test across all
     * activities, so a later call also sees earlier lines.
     */
    private static List<String> lua() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * Takes the oldest pending start for result off the queue and feeds its result back, so the
     * activity's onActivityResult runs with the original request code before this returns.
     */
    private static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    private static void signInWithGoogle(BaseFannyActivity activity) {
        activity.loginWithGoogle();
        // peek leaves the request queued for answer to take; Google sign-in is expected under
        // request code 0.
        assertEquals(0, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        // No photo extra is sent, which shows up as an empty photo field.
        answer(activity, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "42")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann"));
    }

    @Test
    public void startHandsTheSdkOverAndRegistersTheBatteryReceiverUntilDestroy() {
        ActivityController<BaseFannyActivity> controller = launch();
        // The module must report this very activity, which shows that onCreate handed it over
        // through SdkDispatcher.init.
        assertEquals(controller.get(), SdkDispatcher.getInstance().getSdk().GetActivity());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(app).hasReceiverForIntent(BATTERY));
        // The receiver stays registered for the activity's whole life and is dropped by destroy.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(BATTERY));
    }

    @Test
    public void googleSignInReachesLuaAndIsRememberedOnTheNextStart() throws Exception {
        BaseFannyActivity activity = start();
        signInWithGoogle(activity);
        JSONObject info = new JSONObject(activity.getLoginInfo());
        assertEquals("Ann", info.getString("dname"));
        assertEquals("42", info.getString("id"));
        assertEquals("", info.getString("photo"));
        // One callback whose text is exactly the saved login JSON.
        assertEquals(Arrays.asList("SDKLoginCallback: " + activity.getLoginInfo()), lua());
        // A second activity reads the same login back, so it was saved; the size check proves that
        // restoring it does not call Lua again.
        assertEquals(activity.getLoginInfo(), start().getLoginInfo());
        assertEquals(1, lua().size());
    }

    @Test
    public void facebookLoginReachesLuaWithTheProfilePicture() throws Exception {
        BaseFannyActivity activity = start();
        activity.loginWithFacebook();
        answer(activity, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "token")
                .putExtra(LoginManager.EXTRA_ID, "7").putExtra(LoginManager.EXTRA_NAME, "Bob"));
        // onSuccess runs before the profile becomes current, which happens in a posted task;
        // idling runs that task, and only then does the login info hold the name and picture.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject info = new JSONObject(activity.getLoginInfo());
        assertEquals("Bob", info.getString("dname"));
        assertEquals("7", info.getString("id"));
        // The photo is the profile picture URI at 100 by 100.
        assertEquals(Profile.getCurrentProfile().getProfilePictureUri(100, 100).toString(), info.getString("photo"));
        assertEquals(Arrays.asList("SDKLoginCallback: " + activity.getLoginInfo()), lua());
    }

    @Test
    public void cancelledOrFailedLoginsSendEmptyOrNothing() {
        BaseFannyActivity activity = start();
        activity.loginWithFacebook();
        // A cancel and an OK result without a token both end the Facebook login with nothing sent.
        answer(activity, Activity.RESULT_CANCELED, null);
        activity.loginWithFacebook();
        answer(activity, Activity.RESULT_OK, new Intent());
        assertEquals(0, lua().size());
        activity.loginWithGoogle();
        answer(activity, Activity.RESULT_CANCELED, null);
        // A cancelled Google sign-in still sends one callback, with empty text, and leaves no
        // login saved.
        assertEquals(Arrays.asList("SDKLoginCallback: "), lua());
        assertEquals("", activity.getLoginInfo());
    }

    @Test
    public void logoutForgetsBothAccounts() {
        BaseFannyActivity activity = start();
        signInWithGoogle(activity);
        activity.loginWithFacebook();
        answer(activity, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "token")
                .putExtra(LoginManager.EXTRA_ID, "7"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.logoutAll();
        // Idle so that any work posted by logoutAll, such as the profile change, has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Profile.getCurrentProfile());
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        // A fresh activity starts with empty login info, so the saved login was cleared too.
        assertEquals("", start().getLoginInfo());
    }

    @Test
    public void rewardedAdPaysOutThenReloadsAndLogsWhenNotLoaded() {
        BaseFannyActivity activity = start();
        // The ad loaded during start-up, so showing it pays out at once with one earned and one
        // close callback.
        activity.showRewardedAd();
        List<String> shown = Arrays.asList("SDKAdCallback: earned", "SDKAdCallback: close");
        assertEquals(shown, lua());
        // With delay 0 the attempt happens before the call returns. The ad was used up and its
        // reload is still queued, so only the not-loaded message is logged.
        activity.showRewardedAdDelayed(0);
        assertEquals(shown, lua());
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("google admod");
        assertEquals("The rewarded ad wasn't loaded yet.", logged.get(logged.size() - 1).msg);
        // Running the queued reload lets the next attempt pay out again, for four callbacks in
        // all.
        shadowOf(Looper.getMainLooper()).idle();
        activity.showRewardedAdDelayed(0);
        assertEquals(4, lua().size());
    }

    @Test
    public void imageLayoutsShowTheAssetsAndLeaveAMissingOneEmpty() {
        BaseFannyActivity activity = start();
        // Each image is as tall as the first number, 1280, and the second sits 640 below the top;
        // the missing none.png leaves its view with a null bitmap instead of failing.
        activity.addImageLayouts(1280, 640, "whiteBg.png", "none.png");
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, frame.getChildCount());
        ImageView top = (ImageView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        ImageView bottom = (ImageView) ((ViewGroup) frame.getChildAt(1)).getChildAt(0);
        assertNotNull(((BitmapDrawable) top.getDrawable()).getBitmap());
        assertNull(((BitmapDrawable) bottom.getDrawable()).getBitmap());
        assertEquals(1280, bottom.getLayoutParams().height);
        assertEquals(0, ((LinearLayout.LayoutParams) top.getLayoutParams()).topMargin);
        assertEquals(640, ((LinearLayout.LayoutParams) bottom.getLayoutParams()).topMargin);
    }

    @Test
    public void imageCallbacksReachLua() {
        BaseFannyActivity activity = start();
        // Both texts reach Lua unchanged; the callback id 3 is not part of the message.
        activity.onImagePickFinished("aGk=");
        activity.onImageUploadFinished(3, "img/3.png");
        assertEquals(Arrays.asList("ImagePickCallback: aGk=", "ImageUploadCallback: img/3.png"), lua());
    }

    @Test
    public void eventsAndActionsReachTheAnalyticsTool() {
        BaseFannyActivity activity = start();
        activity.reportEvent("level", "5");
        activity.reportAction("spin", "x2");
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("AppEventsLogger");
        // The logger writes the name and then the bundle, so an action looks exactly like an
        // event.
        assertEquals("level Bundle[{value=5}]", logged.get(0).msg);
        assertEquals("spin Bundle[{value=x2}]", logged.get(1).msg);
    }

    @Test
    public void sdkMessagesFromLuaReachTheSdkAndUnknownOnesDoNothing() {
        BaseFannyActivity activity = start();
        // SDKExit answers through SDKExitCallback with the same JSON; an unknown method name gives
        // no callback and no exception.
        activity.sendSdkMessage("{\"code\":1}", "", "SDKExit");
        activity.sendSdkMessage("{\"code\":2}", "", "NoSuchMethod");
        assertEquals(Arrays.asList("SDKExitCallback: {\"code\":1}"), lua());
    }

    @Test
    public void updateCheckOpensOnlyANewerVersion() {
        BaseFannyActivity activity = start();
        // Version 1 is not above the installed versionCode, and text that is not JSON only logs,
        // so nothing opens.
        activity.sendSdkMessage("{\"version\":1,\"url\":\"https://example.com/old.apk\"}", "", "SDKCheckUpdate");
        activity.sendSdkMessage("not json", "", "SDKCheckUpdate");
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.sendSdkMessage("{\"version\":2,\"url\":\"https://example.com/new.apk\"}", "", "SDKCheckUpdate");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/new.apk"), opened.getData());
    }

    @Test
    public void restartShowsTheToastAndRelaunchesAsANewTask() {
        BaseFannyActivity activity = start();
        activity.sendSdkMessage("", "", "DoRestart");
        assertEquals("准备重新启动应用...", ShadowToast.getTextOfLatestToast());
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseFannyActivity.class.getName(), relaunch.getComponent().getClassName());
        // The mask ignores any other flags the launch intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                relaunch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Robolectric records the kill rather than ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void batteryLevelIsKeptInPercent() {
        BaseFannyActivity activity = start();
        // Level 30 of scale 50 is 60 percent; the broadcast is delivered through the main looper,
        // hence the idle.
        activity.sendBroadcast(new Intent(BATTERY).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, FannyBootReceiver.getBatteryLevel());
    }
}
