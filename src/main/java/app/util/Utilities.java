/*
 * Static helpers for hex and SHA-256 hashing, sharing text, tinting drawables, starting a video,
 * switching locale, formatting currency, a stored fingerprint flag and broadcasting JSON. Much of
 * it reads shared static state from AppState: debugMode gates both log helpers, language drives
 * applyLocale, videoPosition sets where playback starts, and action with activity address the
 * broadcast. broadcastJson builds a JSON object from key/value arguments and hands its text to
 * broadcastData, so AppState.action and AppState.activity must be set before either is called.
 * saveFingerprintFlag and hasFingerprintFlag share one preferences file and key.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.velmedor.sdk.tool.CustomMediaController;
import tw.com.velmedor.sdk.tool.CustomVideoView;

public class Utilities {
    public static String TAG = "Utilities";

    /**
     * Masking with 0xff turns a signed byte into 0..255, so -1 gives "ff" rather than a
     * sign-extended value; each byte yields two lowercase digits and an empty array gives "".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static void shareText(Activity activity, String text) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Share");
        share.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser gets an empty title and is started from the given activity.
        Intent shareIntent = Intent.createChooser(share, "");
        activity.startActivity(shareIntent);
    }

    /**
     * hasFingerprintFlag reads back the same "sdk" file and "finger" key.
     */
    public static void saveFingerprintFlag(Context context) {
        // commit() writes synchronously before returning.
        SharedPreferences s = context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = s.edit();
        editor.putString("finger", "true");
        editor.commit();
    }

    /**
     * mutate() gives the drawable its own state before recoloring, so other drawables loaded from
     * the same resource keep their color; other drawable types are left unchanged.
     */
    public static void setDrawableColor(Drawable drawable, int color) {
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable.mutate()).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable.mutate()).setColor(color);
        } else {
            logError(TAG, "Not a valid background type");
        }
    }

    public static void playVideo(CustomVideoView customVideoView, CustomVideoView.VideoViewCallback viewCallback,
                          CustomMediaController mediaController, String filePath) {
        customVideoView.setMediaController(mediaController);
        customVideoView.setVideoPath(filePath);
        // The stored position is treated as seconds and turned into milliseconds; the cast binds
        // before the multiplication, so a fractional value such as 12.7 seeks to 12000 ms.
        customVideoView.seekTo((int) AppState.videoPosition * 1000);
        customVideoView.requestFocus();
        customVideoView.setVideoViewCallback(viewCallback);
    }

    public static void logDebug(String tag, String msg) {
        if (AppState.debugMode) Log.d(tag, msg);
    }

    /**
     * Arguments are read as key, value pairs, so the count must be even: ("type", "login", "id",
     * "7") gives {"type":"login","id":"7"}, and a repeated key collects its values into an array.
     */
    public static void broadcastJson(String... strings) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < strings.length; i += 2) {
                json.accumulate(strings[i], strings[i + 1]);
            }
        } catch (JSONException e) {
            // On a JSONException nothing is logged or broadcast.
            e.printStackTrace();
            return;
        }
        logError(TAG, "json=" + json.toString());

        broadcastData(json.toString());
    }

    public static boolean hasFingerprintFlag(Context context) {
        SharedPreferences s = context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
        String fingerVal = s.getString("finger", "");
        // Any non-empty stored value counts as set, not only "true".
        return !fingerVal.isEmpty();
    }

    public static Context applyLocale(Context context) {
        logError("Utilities", "LANG=" + AppState.language);
        // The two region codes map to fixed locales; any other value is used as a language code,
        // so "ja" becomes new Locale("ja").
        Locale locale = null;
        if (AppState.language.equals("zh-rTW"))
            locale = Locale.TAIWAN;
        else if (AppState.language.equals("zh-rCN"))
            locale = Locale.CHINA;
        else
            locale = new Locale(AppState.language);

        logError("Utilities", "locale=" + locale.toString());

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        configuration.setLocale(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
        }

        // Callers must use the returned context to get resources in the chosen locale.
        return context.createConfigurationContext(configuration);
    }

    public static void logError(String tag, String msg) {
        if (AppState.debugMode) {
            Log.e(tag, msg);
        }
    }

    public static String formatCurrency(String amount, String symbol) {
        // An empty amount gives symbol + "0". Otherwise the amount is grouped the Taiwan way,
        // so "$" with "1234.5" gives "$1,234.5".
        if (!amount.isEmpty()) {
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.TAIWAN);
            // A non-numeric amount makes parseDouble throw a NumberFormatException.
            double priceVal = Double.parseDouble(amount);
            return symbol + formatter.format(priceVal);
        }
        return symbol + "0";
    }

    public static String sha256Hex(String val) {
        try {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // If SHA-256 isn't available md stays null, and the exception thrown here is caught
            // below so the method returns null.
            md.reset();
            // getBytes() uses the platform's default charset, so the same text can hash
            // differently under another charset.
            md.update(val.getBytes());

            // A digest is 32 bytes, so the result is 64 hex characters.
            return toHex(md.digest());
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Sends the data as a broadcast with the configured action.
     *
     * @param data
     */
    public static void broadcastData(String data) {
        // AppState.action names the broadcast and AppState.activity sends it, so both must be set
        // first.
        Intent intent = new Intent(AppState.action);
        // The receiver VelmedorModule registers isn't exported: from SDK 34 only a broadcast that
        // names the app's package reaches it.
        intent.setPackage(AppState.activity.getPackageName());
        intent.putExtra("data", data);
        AppState.activity.sendBroadcast(intent);
    }
}
