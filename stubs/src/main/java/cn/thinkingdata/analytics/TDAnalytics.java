// Stand-in for ThinkingData Analytics (cn.thinkingdata.android:ThinkingAnalyticsSDK, not served),
// whose job is sending events to ThinkingData's server. Plain stand-in: events are kept in memory
// (the newest MAX_EVENTS), with the super properties and account id merged in as the real SDK
// would send them; the distinct id is a random id kept on the device.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class TDAnalytics {
    private static final int MAX_EVENTS = 1000;
    private static final String PREFS = "thinkingdata_stand_in";

    private static Context appContext;
    private static String appId;
    private static String serverUrl;
    private static String distinctId;
    private static String deviceId;
    private static String accountId;
    private static final JSONObject superProperties = new JSONObject();
    private static final JSONObject userProperties = new JSONObject();
    private static final ArrayDeque<JSONObject> events = new ArrayDeque<>();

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

    /** User profile properties, replaced key by key. */
    public static synchronized void userSet(JSONObject properties) {
        copy(properties, userProperties);
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        copy(properties, merged);
        JSONObject event = new JSONObject();
        try {
            event.put("#event_name", eventName);
            event.put("#time", System.currentTimeMillis());
            event.put("#distinct_id", getDistinctId());
            if (accountId != null) {
                event.put("#account_id", accountId);
            }
            event.put("properties", merged);
        } catch (JSONException e) {
            return;
        }
        if (events.size() == MAX_EVENTS) {
            events.removeFirst();
        }
        events.addLast(event);
    }

    /** The events kept, oldest first: what the SDK would have sent to the receiver. */
    public static synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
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
