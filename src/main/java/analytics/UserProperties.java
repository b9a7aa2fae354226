/*
 * Holds key strings for user profile properties as static constants, and the private constructor
 * leaves INSTANCE as the only object. USER_ID shares its "user_id" text with CommonParams.USER_ID.
 */
package analytics;

import org.jetbrains.annotations.NotNull;

public final class UserProperties {
    @NotNull
    public static final String CLIENT_VERSION = "client_version";
    @NotNull
    public static final String CHOOSE_COUNTRY = "choose_country";
    @NotNull
    public static final String NICK_NAME = "nick_name";
    @NotNull
    public static final String USER_ID = "user_id";
    @NotNull
    public static final String SEX = "sex";
    @NotNull
    public static final String AGE = "age";

    @NotNull
    public static final UserProperties INSTANCE = new UserProperties();

    private UserProperties() {
    }
}
