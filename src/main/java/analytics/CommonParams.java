/*
 * Holds key strings for user, device, app version, network and carrier fields as static constants,
 * with INSTANCE as the only object. USER_ID has the same text as UserProperties.USER_ID, so a
 * parameter and a user property both use "user_id".
 */
package analytics;

import org.jetbrains.annotations.NotNull;

public final class CommonParams {
    @NotNull
    public static final String USER_ID = "user_id";
    @NotNull
    public static final String DISTINCT_ID = "distinct_id";
    @NotNull
    public static final String LANGUAGE = "language";
    @NotNull
    public static final String PLATFORM = "platform";
    @NotNull
    public static final String DEVICE_MODEL = "device_model";
    @NotNull
    public static final String OS_VERSION = "os_version";
    @NotNull
    public static final String APP_VERSION = "app_version";
    @NotNull
    public static final String NETWORK_TYPE = "network_type";
    @NotNull
    public static final String CARRIER = "carrier";

    @NotNull
    public static final CommonParams INSTANCE = new CommonParams();

    private CommonParams() {
    }
}
