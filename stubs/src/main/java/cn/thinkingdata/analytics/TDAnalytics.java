// Stand-in for ThinkingData Analytics (cn.thinkingdata.android:ThinkingAnalyticsSDK, not served),
// whose job is sending events to the receiver at the server URL given to init. Plain stand-in: each
// event (track, and user_set for user properties), with the super properties and account id merged
// in, is POSTed as JSON to <serverUrl>/sync on a background thread, one request an event (the real
// SDK batches and compresses them); the answer is not read and a failed send is dropped. The
// distinct id is a random id kept on the device.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TDAnalytics {
    private static final String PREFS = "thinkingdata_stand_in";

    private static Context appContext;
    private static String appId;
    private static String serverUrl;
    private static String distinctId;
    private static String deviceId;
    private static String accountId;
    private static final JSONObject superProperties = new JSONObject();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "thinkingdata-sender");
        thread.setDaemon(true);
        return thread;
    });

    private TDAnalytics() {
    }

    public static synchronized void init(Context context, String appId, String serverUrl) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TDAnalytics.appId = appId;
        TDAnalytics.serverUrl = serverUrl;
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString("distinct_id", null);
        if (stored == null) {
            stored = distinctId != null ? distinctId : UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", stored).apply();
        }
        distinctId = stored;
    }

    /** Random per install, kept on the device once init has run. */
    public static synchronized String getDistinctId() {
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
        }
        return distinctId;
    }

    /** The Android id, or the distinct id where there is none. */
    public static synchronized String getDeviceId() {
        if (deviceId == null && appContext != null) {
            deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId != null ? deviceId : getDistinctId();
    }

    public static synchronized void login(String accountId) {
        TDAnalytics.accountId = accountId;
    }

    /** Clears the account id; later events carry only the distinct id. */
    public static synchronized void logout() {
        accountId = null;
    }

    /** Merged into every later event; a key set again replaces the older value. */
    public static synchronized void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    /** User profile properties, replaced key by key on the receiver. */
    public static synchronized void userSet(JSONObject properties) {
        JSONObject copied = new JSONObject();
        copy(properties, copied);
        send("user_set", null, copied);
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        copy(properties, merged);
        send("track", eventName, merged);
    }

    private static void send(String type, String eventName, JSONObject properties) {
        String url = serverUrl;
        if (url == null) {
            return; // before init there is no receiver
        }
        JSONObject body = new JSONObject();
        try {
            JSONObject event = new JSONObject();
            event.put("#type", type);
            if (eventName != null) {
                event.put("#event_name", eventName);
            }
            event.put("#time", System.currentTimeMillis());
            event.put("#distinct_id", getDistinctId());
            if (accountId != null) {
                event.put("#account_id", accountId);
            }
            event.put("properties", properties);
            body.put("#app_id", appId);
            body.put("data", new JSONArray().put(event));
        } catch (JSONException e) {
            return;
        }
        String target = url.endsWith("/") ? url + "sync" : url + "/sync";
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        sender.execute(() -> post(target, bytes));
    }

    private static void post(String target, byte[] bytes) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            connection.getResponseCode();
        } catch (IOException ignored) {
            // a failed send is dropped
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException ignored) {
                // a key listed by keys() is always readable
            }
        }
    }
}
