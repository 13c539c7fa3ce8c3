/*
 * Two groups of static helpers. AssetUtil reads an asset as a bitmap and turns a string map into
 * JSON text, and UpdateChecker compares a server-given version with the installed one and opens
 * its download link. Failures are logged under the tag Utils and swallowed rather than thrown,
 * giving null for a bitmap. UpdateChecker takes its activity from the module that SdkDispatcher
 * holds, so init must have run.
 */
package com.norravio.Fannybase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class Utils {

    private static final String TAG = "Utils";

    public static class AssetUtil {

        /**
         * Decodes the named file of the app's assets, or returns null when it can't be read.
         */
        public static Bitmap loadBitmap(Context context, String fileName) {
            // try-with-resources closes the stream on every path; a readable file that is not an
            // image makes decodeStream give null without reaching the catch.
            try (InputStream in = context.getAssets().open(fileName)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.w(TAG, "can't read asset " + fileName, e);
                return null;
            }
        }

        public static String toJson(Map<String, String> map) {
            return new JSONObject(map).toString();
        }
    }

    public static class UpdateChecker {

        /**
         * param is JSON with the newest "version" (a versionCode) and its download "url". The url
         * is opened when that version is above the installed one.
         */
        public static void check(String param) {
            Activity activity = SdkDispatcher.getInstance().getSdk().GetActivity();
            try {
                JSONObject update = new JSONObject(param);
                // versionCode is the integer build number, so "version" must be one too: with 1
                // installed, version 1 only logs and version 2 opens the url.
                int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                if (update.getInt("version") > installed) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getString("url"))));
                } else {
                    Log.i(TAG, "no update above version " + installed);
                }
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                Log.w(TAG, "can't check update " + param, e);
            }
        }
    }
}
