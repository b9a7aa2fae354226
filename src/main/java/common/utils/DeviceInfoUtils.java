/*
 * Collects device facts as strings for callers: a persistent device ID, an advertising-style
 * unique ID, a derived MAC-format string, IP address, model names, OS and ABI details. The device
 * ID is looked up in order: an in-memory static cache, then a private SharedPreferences entry,
 * then Android ID or a SHA-256 hash of Build fields, and the result is stored in both places.
 * getUniqueId tries OAID and then GAID through reflection before falling back to getDeviceId, and
 * getMacAddress hashes that same device ID. Model-name methods read vendor system properties
 * through reflection on the hidden SystemProperties class. Most methods catch every exception and
 * return an empty or default string rather than throwing.
 */
package common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Random;

public class DeviceInfoUtils {

    private static final String TAG = "DeviceIdUtils";

    /**
     * Name of the private SharedPreferences file that holds the persisted device ID across process
     * restarts.
     */
    private static final String PREFS_NAME = "device_info";

    /**
     * Key of the device ID inside that preferences file; getDeviceId reads it and saveDeviceId
     * writes it.
     */
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Throwing here makes the class usable only through its static methods, even via reflection.
     */
    private DeviceInfoUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取系统属性
     */
    private static String getSystemProperty(String key, String defaultValue) {
        // Calls the hidden android.os.SystemProperties.get(key, default) by reflection, so any
        // lookup failure (class or method missing, access denied) collapses to defaultValue
        // instead of an exception.
        try {
            @SuppressLint("PrivateApi")
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // 缓存设备ID，避免重复计算
    private static String cachedDeviceId = null;

    /**
     * 获取华为荣耀机型名称
     */
    private static String getHonorModel() {
        // Order of preference: ro.product.marketname, then ro.config.marketing_name, then
        // Build.MODEL; the first non-empty value wins.
        try {
            // 尝试从系统属性获取品牌名称
            String marketName = getSystemProperty("ro.product.marketname", "");
            if (!TextUtils.isEmpty(marketName)) {
                return marketName;
            }

            // 尝试获取产品的市场营销名称(Market Name)
            String finalMarketingName = getSystemProperty("ro.config.marketing_name", "");
            if (!TextUtils.isEmpty(finalMarketingName)) {
                return finalMarketingName;
            }

            // 若为荣耀品牌，确保返回"HONOR"开头
            String model = Build.MODEL;
            // A model such as "honor X8" becomes "HONOR X8"; models not starting with honor in any
            // case are returned unchanged.
            if (model.toLowerCase().startsWith("honor")) {
                return model.toUpperCase();
            }
            return model;
        } catch (Exception e) {
            return Build.MODEL;
        }
    }

    /**
     * 获取一加手机型号名称
     */
    private static String getOnePlusModel() {
        // Reads ro.product.model; an empty result falls back to Build.MODEL.
        try {
            // OnePlus的机型名称通常存储在系统属性里
            String oneplus = getSystemProperty("ro.product.model", "");
            if (!TextUtils.isEmpty(oneplus)) {
                // 确保一加设备名称为"OnePlus"格式
                if (oneplus.toLowerCase().contains("oneplus")) {
                    // The contains check ignores case but replace matches only the lowercase text,
                    // so "oneplus 9" becomes "OnePlus 9" while "ONEPLUS 9" passes through
                    // unchanged.
                    return oneplus.replace("oneplus", "OnePlus");
                }
                return oneplus;
            }

            return Build.MODEL;
        } catch (Exception e) {
            return Build.MODEL;
        }
    }

    /**
     * 获取vivo/iQOO机型名称
     */
    private static String getBbkModel() {
        // Uses the vivo-specific ro.product.model.bbk property, falling back to Build.MODEL when
        // it is empty.
        try {
            // vivo和iQOO设备的机型名称
            String bbkModel = getSystemProperty("ro.product.model.bbk", "");
            if (!TextUtils.isEmpty(bbkModel)) {
                // 根据厂商进行格式化
                if (bbkModel.toLowerCase().contains("iqoo")) {
                    // Any model containing iqoo in any case is fully uppercased, e.g. "iQOO Neo"
                    // becomes "IQOO NEO".
                    return bbkModel.toUpperCase();
                }

                return bbkModel;
            }

            return Build.MODEL;
        } catch (Exception e) {
            return Build.MODEL;
        }
    }

    /**
     * 获取小米/红米机型营销名称
     */
    private static String getMarketModel() {
        // Prefers ro.product.marketname, then ro.product.model with Build.MODEL as its default.
        try {
            // 尝试获取营销名称属性
            String marketName = getSystemProperty("ro.product.marketname", "");
            if (!TextUtils.isEmpty(marketName)) {
                return marketName;
            }

            // 若无营销名称，则获取基础型号
            String model = getSystemProperty("ro.product.model", Build.MODEL);
            return model;
        } catch (Exception e) {
            return Build.MODEL;
        }
    }

    /**
     * 获取三星Galaxy系列型号名称
     */
    private static String getSamsungModel() {
        // Tries ro.product.model.name, then ro.product.name unless it is an SM- code, then derives
        // a name from Build.MODEL.
        try {
            // 尝试获取Galaxy系列名称
            String marketName = getSystemProperty("ro.product.model.name", "");
            if (!TextUtils.isEmpty(marketName)) {
                return marketName;
            }

            // 尝试获取产品名称
            String productName = getSystemProperty("ro.product.name", "");
            // A product name starting with SM- is skipped here so the model-code mapping below can
            // handle it.
            if (!TextUtils.isEmpty(productName) && !productName.startsWith("SM-")) {
                return productName;
            }

            // 作为备选，尝试将SM-系列型号转换为Galaxy名称
            String model = Build.MODEL;
            String finalModel = model;
            if (model.startsWith("SM-")) {
                // series is the model with its three-character "SM-" prefix removed, so "SM-G991B"
                // gives "G991B".
                String series = model.substring(3);
                // 转换常见的Galaxy系列前缀
                if (series.startsWith("G") || series.startsWith("S")) {
                    if (series.length() >= 4) {
                        // Takes the fourth character of the series: "G991B" gives "Galaxy S1"; a
                        // series shorter than four characters skips this and returns the raw
                        // model.
                        return "Galaxy S" + series.substring(3, 4);
                    }
                } else if (series.startsWith("N")) {
                    if (series.length() >= 4) {
                        return "Galaxy Note " + series.substring(3, 4);
                    }
                } else if (series.startsWith("A")) {
                    if (series.length() >= 2) {
                        // For A, M and F series the second character is used, so "A525F" gives
                        // "Galaxy A5".
                        return "Galaxy A" + series.substring(1, 2);
                    }
                } else if (series.startsWith("M")) {
                    if (series.length() >= 2) {
                        return "Galaxy M" + series.substring(1, 2);
                    }
                } else if (series.startsWith("F")) {
                    if (series.length() >= 2) {
                        return "Galaxy F" + series.substring(1, 2);
                    }
                } else if (series.startsWith("F9") || series.startsWith("W")) {
                    return "Galaxy Z Fold";
                } else if (series.startsWith("F7")) {
                    return "Galaxy Z Flip";
                }
            }

            // Reached when the model is not an SM- code or no branch produced a name; returns
            // Build.MODEL as is.
            return finalModel;
        } catch (Exception e) {
            return Build.MODEL;
        }
    }

    /**
     * 保存设备ID到SharedPreferences
     *
     * @param prefs    SharedPreferences实例
     * @param deviceId 要保存的设备ID
     */
    private static void saveDeviceId(SharedPreferences prefs, String deviceId) {
        try {
            // apply() writes asynchronously, so the value is in memory at once but may reach disk
            // later; errors are swallowed since the static cache still holds the ID for this
            // process.
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        } catch (Exception e) {
            // 保存失败时忽略
        }
    }

    /**
     * 将字符串首字母大写
     */
    private static String capitalize(String s) {
        // Null or empty input is returned as is, which keeps toCharArray from running on nothing.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        // Only ASCII a to z is shifted by 32 to its uppercase letter, so "xiaomi" becomes "Xiaomi"
        // and non-ASCII first characters stay unchanged.
        if (chars[0] >= 'a' && chars[0] <= 'z') {
            chars[0] = (char) (chars[0] - 32);
        }
        return new String(chars);
    }

    /**
     * 使用多种设备信息生成稳定的哈希ID作为备选方案
     * 整合Build类中的多种硬件和系统属性以创建标识符
     *
     * @return 设备特征哈希生成的ID
     */
    private static String generateDeviceHash() {
        // Joins seven Build fields with '#' so that fields with shifted boundaries still give
        // different input strings; the same hardware and build yield the same hash every time.
        StringBuilder deviceFingerprint = new StringBuilder();

        try {
            // 使用多个系统属性构建设备指纹
            deviceFingerprint.append(Build.BOARD).append("#")
                    .append(Build.BRAND).append("#")
                    .append(Build.DEVICE).append("#")
                    .append(Build.HARDWARE).append("#")
                    .append(Build.MANUFACTURER).append("#")
                    .append(Build.MODEL).append("#")
                    .append(Build.PRODUCT);


            // 对设备指纹进行哈希处理
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // SHA-256 gives 32 bytes, which become a 64-character lowercase hex string; if hashing
            // throws, the decimal hashCode of Build.MODEL is returned instead, and it can be
            // negative.
            byte[] hash = digest.digest(deviceFingerprint.toString().getBytes(StandardCharsets.UTF_8));

            // 转换为十六进制字符串
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xFF turns the signed byte into 0 to 255 so no "ffffff" prefix
                // appears for negative bytes.
                String hex = Integer.toHexString(0xFF & b);
                // Single-digit values are zero-padded so each byte takes exactly two characters,
                // e.g. 0x0A becomes "0a".
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (Exception e) {
            // 如果哈希生成失败，使用基本的Build信息作为后备方案
            return String.valueOf(Build.MODEL.hashCode());
        }
    }

    public static String getRandomId() {
        // Produces 32 characters drawn from 62 letters and digits.
        return generateRandomString(32);
    }

    /**
     * 生成指定长度的随机字符串
     *
     * @param length 需要生成的字符串长度
     * @return 包含大小写字母和数字的随机字符串
     */
    public static String generateRandomString(int length) {
        // Zero or negative lengths give an empty string instead of a loop that never runs.
        if (length <= 0) {
            return "";
        }
        try {
            StringBuilder result = new StringBuilder();
            final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            // SecureRandom gives unpredictable characters; any failure while generating drops to
            // the time-based generator with the same length.
            Random random = new SecureRandom();

            for (int i = 0; i < length; i++) {
                // nextInt(62) picks an index from 0 to 61, covering uppercase, lowercase and
                // digits evenly.
                int index = random.nextInt(chars.length());
                result.append(chars.charAt(index));
            }
            return result.toString();
        } catch (Exception e) {
            // 如果生成失败，使用基于时间戳的备选方案
            return generateTimeId(length);
        }
    }

    /**
     * 生成基于时间的长度为指定值的ID
     */
    private static String generateTimeId(int length) {
        try {
            StringBuilder result = new StringBuilder();
            final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            long timestamp = System.currentTimeMillis();

            for (int i = 0; i < length; i++) {
                // Each character is the alphabet entry after the previous one, wrapping at 62: if
                // timestamp % 62 is 60 the output starts "89AB".
                int index = (int) ((timestamp + i) % chars.length());
                result.append(chars.charAt(index));
            }

            return result.toString();
        } catch (Exception e) {
            // 如果时间戳方法失败，返回当前时间戳的字符串表示（截取长度）
            String timestamp = String.valueOf(System.currentTimeMillis());
            // Last resort returns at most length digits of the millisecond clock, so a request for
            // 5 characters gets the first 5 digits.
            return timestamp.substring(0, Math.min(length, timestamp.length()));
        }
    }

    /**
     * 生成伪MAC地址（6字节，XX:XX:XX:XX:XX:XX格式）
     * 基于设备ID生成确定性MAC地址，确保同一设备始终获得相同MAC
     *
     * @param context 上下文
     * @return 格式化的MAC地址字符串
     */
    private static String getPseudoMacAddress(Context context) {
        // The string is derived from the device ID, so it stays the same as long as the stored ID
        // does; Android ID and then Build fields are used only if the ID is empty.
        try {
            // 1. 获取设备ID，为空时使用Android ID
            String deviceId = getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getAndroidId(context);
            }

            // 2. 如果获取不到设备ID，使用设备信息作为种子
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Build.MODEL + Build.MANUFACTURER + Build.SERIAL;
            }

            // 3. 使用MD5哈希生成固定长度的哈希值
            MessageDigest md = MessageDigest.getInstance("MD5");
            // MD5 gives 16 bytes and only the first six are used, formatted as two lowercase hex
            // digits each and joined by colons.
            byte[] hash = md.digest(deviceId.getBytes(StandardCharsets.UTF_8));

            // 4. 取哈希值的前6字节作为MAC地址
            StringBuilder macAddress = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                if (i > 0) {
                    macAddress.append(":");
                }
                macAddress.append(String.format("%02x", hash[i]));
            }
            // If hashing or formatting throws, the fixed string "02:00:00:00:00:00" is returned
            // below.
            return macAddress.toString();
        } catch (Exception e) {
            // 生成失败时使用下方的默认值
        }

        // 生成MAC地址失败时返回默认值
        return "02:00:00:00:00:00";
    }

    /**
     * 获取IP地址
     * 优先返回IPv4地址，如果没有则返回IPv6地址
     */
    public static String getIpAddress() {
        try {
            // Walks interfaces in the order the system lists them, skipping loopback and down
            // interfaces.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            String ipv4Address = "";
            String ipv6Address = "";

            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isLoopback() && networkInterface.isUp()) {
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet4Address) {
                                ipv4Address = inetAddress.getHostAddress();
                                // The first non-loopback IPv4 address ends the scan of this
                                // interface's addresses.
                                break;
                            } else if (inetAddress instanceof Inet6Address && TextUtils.isEmpty(ipv6Address)) {
                                // Only the first IPv6 address seen on any interface is kept, as a
                                // fallback when no IPv4 address turns up.
                                ipv6Address = inetAddress.getHostAddress();
                            }
                        }
                    }

                    // 如果找到IPv4地址，立即返回
                    if (!TextUtils.isEmpty(ipv4Address)) {
                        // Stops visiting further interfaces once an IPv4 address is known.
                        break;
                    }
                }
            }

            // 优先返回IPv4地址，如果没有则返回IPv6地址
            return TextUtils.isEmpty(ipv4Address) ? ipv6Address : ipv4Address;

        } catch (SocketException e) {
            // 获取失败时返回空字符串
        } catch (Exception e) {
            // 获取失败时返回空字符串
        }
        // Reached only when enumeration throws; a scan that finds no address returns the empty
        // ipv6Address above.
        return "";
    }

    /**
     * 获取应用语言
     */
    public static String getLanguage(Context context) {
        // Returns the language part of the configuration locale, e.g. "zh" for zh_CN.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 获取OAID（开放匿名设备标识符）
     * 使用反射调用，避免编译依赖问题
     */
    private static String getOaid(Context context) {
        // Reflection lets this compile and run without the OAID library; if it is absent or any
        // call fails, the empty string is returned.
        try {
            // 反射获取 com.bun.miitmdid.core.JLibrary
            Class<?> jLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            java.lang.reflect.Method initEntry = jLibraryClass.getMethod("InitEntry", Context.class);
            // InitEntry is invoked before the Helper is created, so the library is initialised
            // before getOAID is asked.
            initEntry.invoke(null, context);

            // 反射获取 Helper 实例
            Class<?> helperClass = Class.forName("com.bun.miitmdid.core.JLibrary$Helper");
            Object helperInstance = helperClass.getDeclaredConstructor().newInstance();
            java.lang.reflect.Method getOaidMethod = helperClass.getMethod("getOAID");
            Object oaid = getOaidMethod.invoke(helperInstance);
            if (oaid != null) {
                return oaid.toString();
            }
        } catch (Exception e) {
            // OAID SDK 不可用或调用失败
        }
        return "";
    }

    /**
     * 获取 GAID（Google Advertising ID）
     */
    private static String getAdvertisingId(Context context) {
        // Looks up the Play Services advertising ID by reflection; a missing class or any failure
        // during the call yields the empty string.
        try {
            // 反射获取 AdvertisingIdClient
            Class<?> adIdClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            java.lang.reflect.Method getAdvertisingIdInfoMethod = adIdClass.getMethod("getAdvertisingIdInfo", Context.class);
            Object adIdInfo = getAdvertisingIdInfoMethod.invoke(null, context);

            if (adIdInfo != null) {
                // 反射获取 Info.class 的 getId 方法
                Class<?> infoClass = adIdInfo.getClass();
                java.lang.reflect.Method getIdMethod = infoClass.getMethod("getId");
                Object advertisingId = getIdMethod.invoke(adIdInfo);

                if (advertisingId != null) {
                    return advertisingId.toString();
                }
            }
        } catch (Exception e) {
            // Google Play Services 不可用或调用失败
        }
        return "";
    }

    /**
     * 获取唯一标识符：优先 OAID，其次 GAID，最后 DeviceId
     *
     * 获取优先级：
     * 1. OAID
     * 2. GAID（Google Play 服务设备）
     * 3. Device ID（Android ID或设备特征哈希）
     *
     * @param context 上下文
     * @return 唯一标识符字符串
     */
    public static String getUniqueId(Context context) {
        // A null context gives an empty ID without trying any source.
        if (context == null) {
            return "";
        }

        // 1. 优先获取 OAID
        String oaid = getOaid(context);
        // An empty OAID counts as unavailable, so the chain moves to GAID.
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        // 2. 次优获取 GAID（Google Play 服务）
        String gaid = getAdvertisingId(context);
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }

        // Last source is the persisted device ID, which is empty only when the context is null.
        return getDeviceId(context);
    }

    /**
     * 获取设备ID
     * 依次使用内存缓存、SharedPreferences中保存的值，否则由Android ID或设备特征哈希生成并保存
     *
     * @param context 上下文
     * @return 设备ID字符串
     */
    public static String getDeviceId(Context context) {
        // Without a context there is no preferences file or Android ID, so the empty string is
        // returned.
        if (context == null) {
            return "";
        }
        // Static cache shared by all callers in the process; once set, later calls skip
        // preferences and system lookups.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Assigns the stored value straight into the cache; an empty stored value falls through to
        // regeneration.
        cachedDeviceId = prefs.getString(KEY_DEVICE_ID, "");
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        try {
            cachedDeviceId = getAndroidId(context);
            // Android ID为空或为该固定值时改用设备特征哈希
            if (TextUtils.isEmpty(cachedDeviceId) || "9774d56d682e549c".equals(cachedDeviceId)) {
                cachedDeviceId = generateDeviceHash();
            }
            // The new ID is persisted so the next process start reads it from preferences instead
            // of computing it again.
            saveDeviceId(prefs, cachedDeviceId);
            return cachedDeviceId;
        } catch (Exception e) {
            // If getting the Android ID throws, the hash becomes the ID and is persisted the same
            // way.
            cachedDeviceId = generateDeviceHash();
            saveDeviceId(prefs, cachedDeviceId);
            return cachedDeviceId;
        }
    }

    /**
     * 获取 Android ID
     *
     * @param context 上下文
     * @return Android ID字符串，如果获取失败返回空字符串
     */
    private static String getAndroidId(Context context) {
        try {
            // Returns whatever Settings.Secure holds for ANDROID_ID, which can be null; only a
            // thrown exception leads to the empty string.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取MAC地址
     * 返回基于设备标识的伪MAC地址
     * 确保同一设备始终获得相同的MAC地址
     *
     * @param context 上下文
     * @return MAC地址字符串，格式为 XX:XX:XX:XX:XX:XX
     */
    public static String getMacAddress(Context context) {
        // Null context gives an empty string; otherwise the result is the hash-derived value from
        // getPseudoMacAddress.
        if (context == null) {
            return "";
        }

        // 返回基于设备ID的伪MAC地址
        return getPseudoMacAddress(context);
    }

    /**
     * 尝试从WiFi获取MAC地址
     *
     * @param context 上下文
     * @return WiFi MAC地址，无法获取时返回空字符串
     */
    private static String getWifiMacAddress(Context context) {
        // Asks WifiManager from the application context for the current connection's MAC and
        // returns the empty string when any step is null, empty or throws.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String macAddress = wifiInfo.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress)) {
                        return macAddress;
                    }
                }
            }
        } catch (Exception e) {
            // 获取失败时返回空字符串
        }


        return "";
    }

    /**
     * 获取时间戳（秒）
     * @return 时间戳字符串，单位为秒
     */
    public static String getTimestampSeconds() {
        try {
            // Integer division drops the milliseconds, so 12345 ms becomes "12".
            return String.valueOf(System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * 获取厂商名称
     * @return 厂商名称
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取设备型号
     * 优化不同厂商的手机型号获取，使用各厂商提供的营销名称系统属性
     * @return 精确的设备型号名称
     */
    public static String getProductModel() {
        try {
            // Lowercasing lets each contains check match regardless of how the vendor capitalises
            // its name.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            // Branches are checked in order and the first match picks the vendor-specific lookup;
            // manufacturers matching none get Build.MODEL.
            String model = Build.MODEL;
            // 1. 尝试获取市场营销名称（适用于多数厂商）
            if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
                // 小米/红米手机
                return getMarketModel();

            } else if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
                // 华为/荣耀手机
                return getHonorModel();
            } else if (manufacturer.contains("oppo") || manufacturer.contains("oneplus")) {
                // OPPO/一加手机
                return getOnePlusModel();
            } else if (manufacturer.contains("vivo") || manufacturer.contains("iqoo")) {
                // vivo/iQOO手机
                return getBbkModel();
            } else if (manufacturer.contains("samsung")) {
                // 三星手机
                return getSamsungModel();
            }

            // 如果无法获取详细营销名称，则使用基础Build.MODEL
            return model;
        } catch (Exception e) {
            return Build.MODEL;
        }
    }

    /**
     * 获取设备全称
     * @return 设备全称
     */
    public static String getFullModelName() {
        // Prefixes the vendor name unless the model already shows a brand, so the result reads as
        // one full name.
        String manufacturer = getManufacturer().toLowerCase();
        String model = getProductModel();
        // 确保设备名称以厂商名开头
        String finalModel = model;
        // A Xiaomi model not starting with redmi gets "Mi " in front; "Redmi Note 12" stays as is.
        if (manufacturer.contains("xiaomi")) {
            // 小米设备特殊处理
            if (!model.toLowerCase().startsWith("redmi")) {
                finalModel = "Mi " + model;
            }
        } else if (manufacturer.contains("huawei")) {
            // 华为设备特殊处理
            if (!model.toLowerCase().startsWith("honor")) {
                finalModel = "HUAWEI " + model;
            }
        } else if (manufacturer.contains("oppo")) {
            // OPPO设备特殊处理
            if (!model.toLowerCase().contains("oneplus")) {
                finalModel = "OPPO " + model;
            }
        } else if (manufacturer.contains("vivo")) {
            // vivo设备特殊处理
            if (!model.toLowerCase().contains("iqoo")) {
                finalModel = "vivo " + model;
            }
        } else {
            // 其他厂商默认在前面加上厂商名
            if (!model.toLowerCase().startsWith(manufacturer)) {
                // For other vendors, e.g. manufacturer "google" and model "Pixel 7", this gives
                // "Google Pixel 7"; a model that already starts with the vendor name only has its
                // first letter raised.
                finalModel = capitalize(manufacturer) + " " + model;
            } else {
                // 仅首字母大写
                finalModel = capitalize(model);
            }
        }
        return finalModel;
    }

    /**
     * 获取Android系统版本
     * @return 系统版本号，例如：11、12、13等
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取支持的ABI架构列表
     * @return 支持的ABI架构，多个以逗号分隔
     */
    public static String getAbiList() {
        try {
            StringBuilder abiList = new StringBuilder();
            // Joins every supported ABI in the system's order with commas, e.g.
            // "arm64-v8a,armeabi-v7a".
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null && abis.length > 0) {
                for (int i = 0; i < abis.length; i++) {
                    if (i > 0) {
                        abiList.append(",");
                    }
                    abiList.append(abis[i]);
                }
            } else {
                // 兼容旧版本
                String abi = Build.CPU_ABI;
                if (!TextUtils.isEmpty(abi)) {
                    abiList.append(abi);
                } else {
                    abiList.append("unknown");
                }

            }
            return abiList.toString();
        } catch (Exception e) {
            // 获取失败时返回 unknown
        }
        return "unknown";
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备名称
     * @return 设备名称
     * @param context 上下文
     */
    public static String getDeviceName(Context context) {
        try {
            // 首先尝试通过Settings获取设备自定义名称
            String deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);

            // 如果自定义名称为空，使用Build.DEVICE
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = Build.DEVICE;
            }

            // 处理名称格式
            if (!TextUtils.isEmpty(deviceName)) {
                // Formatting runs only on non-empty names, and formatName only if normalizeName
                // left something.
                deviceName = StringUtils.normalizeName(deviceName);
                if (!TextUtils.isEmpty(deviceName)) {
                    deviceName = StringUtils.formatName(deviceName);
                }
            }

            return deviceName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
