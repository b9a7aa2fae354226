/*
 * Key-value preference store backed by MMKV's default instance: each typed put writes a value or
 * deletes the key when given null, and each get reads it back with a fallback. Objects go through
 * Gson as JSON strings. getInstance returns one shared instance and also fills the static mmkv
 * used by remove and clear, while the typed methods fetch MMKV.defaultMMKV() on each call.
 */
package app.prefs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

public class PrefsStore {

    private static PrefsStore INSTANCE = null;
    /**
     * Assigned only inside getInstance, so remove and clear throw a NullPointerException unless
     * getInstance has run at least once.
     */
    private static MMKV mmkv;

    public static PrefsStore getInstance() {
        if (INSTANCE == null) {
            synchronized (PrefsStore.class) {
                // Checked again under the class lock so two threads that both saw null do not each
                // build an instance.
                if (INSTANCE == null) {
                    INSTANCE = new PrefsStore();
                }
            }
        }
        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV();
        }
        return INSTANCE;
    }

    public void remove(@NonNull String key) {
        mmkv.S0(key);
    }

    public void clear() {
        mmkv.clearAll();
    }

    /**
     * A null value deletes the key instead of storing anything, so a later getInteger with a null
     * default returns null again.
     */
    public void putInteger(@NonNull String key, @Nullable Integer value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (value == null) {
            mmkv.remove(key);
            return;
        }
        mmkv.encode(key, value);
    }

    public Integer getInteger(@NonNull String key, @Nullable Integer defaultValue) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (defaultValue == null) {
            // With no default, a missing key yields null instead of a number, and the 0 fallback
            // is never used because the key exists. Example: absent gives null, stored 5 gives 5,
            // default 3 with absent key gives 3.
            return mmkv.containsKey(key) ? mmkv.decodeInt(key, 0) : null;
        }
        return mmkv.decodeInt(key, defaultValue);
    }

    public void putString(@NonNull String key, @Nullable String value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (value == null) {
            mmkv.remove(key);
            return;
        }
        mmkv.encode(key, value);
    }

    public String getString(@NonNull String key, @Nullable String defaultValue) {
        // An absent key returns defaultValue unchanged, which may itself be null.
        return MMKV.defaultMMKV().decodeString(key, defaultValue);
    }

    public void putBoolean(@NonNull String key, @Nullable Boolean value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (value == null) {
            mmkv.remove(key);
            return;
        }
        mmkv.encode(key, value);
    }

    public Boolean getBoolean(@NonNull String key, @Nullable Boolean defaultValue) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (defaultValue == null) {
            // Same rule as getInteger: an absent key with a null default gives null, not false.
            return mmkv.containsKey(key) ? mmkv.decodeBool(key, false) : null;
        }
        return mmkv.decodeBool(key, defaultValue);
    }

    public void putFloat(@NonNull String key, @Nullable Float value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (value == null) {
            mmkv.remove(key);
            return;
        }
        mmkv.encode(key, value);
    }

    public Float getFloat(@NonNull String key, @Nullable Float defaultValue) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (defaultValue == null) {
            return mmkv.containsKey(key) ? mmkv.decodeFloat(key, 0f) : null;
        }
        return mmkv.decodeFloat(key, defaultValue);
    }

    public void putLong(@NonNull String key, @Nullable Long value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (value == null) {
            mmkv.remove(key);
            return;
        }
        mmkv.encode(key, value);
    }

    public Long getLong(@NonNull String key, @Nullable Long defaultValue) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (defaultValue == null) {
            return mmkv.containsKey(key) ? mmkv.decodeLong(key, 0L) : null;
        }
        return mmkv.decodeLong(key, defaultValue);
    }

    public void putDouble(@NonNull String key, @Nullable Double value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (value == null) {
            mmkv.remove(key);
            return;
        }
        mmkv.encode(key, value);
    }

    /**
     * There is no default parameter: a missing key reads as 0.0 and cannot be told apart from a
     * stored 0.0.
     */
    public Double getDouble(@NonNull String key) {
        return MMKV.defaultMMKV().decodeDouble(key, 0.0);
    }
    public void putBytes(@NonNull String key, @Nullable byte[] value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (value == null) {
            mmkv.remove(key);
            return;
        }
        mmkv.a0(key, value);
    }

    public byte[] getBytes(@NonNull String key) {
        return MMKV.defaultMMKV().decodeBytes(key);
    }

    //对象以 Gson 序列化后的 JSON 字符串保存
    public void putObject(@NonNull String key, @Nullable Object value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (null == value) {
            mmkv.remove(key);
        } else {
            // A fresh Gson turns the whole object into one JSON string, stored under the key just
            // as putString would store it.
            mmkv.encode(key, new Gson().toJson(value));
        }
    }

    public @Nullable
    <T> T getObject(@NonNull String key, @NonNull Class<T> tClass) {
        String value = MMKV.defaultMMKV().decodeString(key, null);
        // An absent key returns null without parsing; otherwise Gson rebuilds an instance of
        // tClass from the stored JSON.
        if (null == value) {
            return null;
        }
        return new Gson().fromJson(value, tClass);
    }
}
