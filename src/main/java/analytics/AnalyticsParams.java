/*
 * Holds analytics parameter key strings as compile-time constants, sorted into nested holder
 * classes by event group: app start, page and interaction, logout, activity entries and rooms. The
 * outer class and each nested class have a private constructor and a public INSTANCE field, so
 * INSTANCE is the only object of each. The keys are static, so code reads them as
 * AnalyticsParams.RoomParams.ROOM_ID without using any instance. Every value is a lowercase
 * snake_case string. A constant can be renamed freely, but editing its string changes the key text
 * wherever the constant is used.
 */
package analytics;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsParams {
    @NotNull
    public static final AnalyticsParams INSTANCE = new AnalyticsParams();

    private AnalyticsParams() {
    }

    /**
     * App start group. Like every holder here, it contains only static String keys and its own
     * INSTANCE.
     */
    public static final class AppStartParams {
        @NotNull
        public static final String START_TYPE = "start_type";
        @NotNull
        public static final String LAUNCH_SOURCE = "launch_source";
        @NotNull
        public static final String IS_FIRST_OPEN = "is_first_open";
        @NotNull
        public static final String HAS_LOGIN_STATE = "has_login_state";

        @NotNull
        public static final AppStartParams INSTANCE = new AppStartParams();

        private AppStartParams() {
        }
    }

    /**
     * The widest group. It covers page views, button clicks, popups and permission prompts. The
     * ERROR_* keys, API_NAME and REQUEST_API_URL are also here, so error events draw their keys
     * from this group and not from a separate one.
     */
    public static final class PageEventParams {
        @NotNull
        public static final String PAGE_NAME = "page_name";
        @NotNull
        public static final String PAGE_ID = "page_id";
        @NotNull
        public static final String BUTTON_NAME = "button_name";
        @NotNull
        public static final String BUTTON_ID = "button_id";
        @NotNull
        public static final String POPUP_NAME = "popup_name";
        @NotNull
        public static final String POPUP_ID = "popup_id";
        @NotNull
        public static final String PERMISSION_TYPE = "permission_type";
        @NotNull
        public static final String PERMISSION_NAME = "permission_name";
        @NotNull
        public static final String IS_GRANTED = "is_granted";
        @NotNull
        public static final String API_NAME = "api_name";
        @NotNull
        public static final String ERROR_CODE = "error_code";
        @NotNull
        public static final String ERROR_STAGE = "error_stage";
        @NotNull
        public static final String ERROR_TYPE = "error_type";
        @NotNull
        public static final String ERROR_MESSAGE = "error_message";
        @NotNull
        public static final String DURATION = "duration";
        @NotNull
        public static final String SOURCE = "source";
        @NotNull
        public static final String REQUEST_API_URL = "request_api_url";

        @NotNull
        public static final PageEventParams INSTANCE = new PageEventParams();

        private PageEventParams() {
        }
    }

    /**
     * Single-key group. LOGOUT_REASON is the only key defined for logout.
     */
    public static final class LogoutParams {
        @NotNull
        public static final String LOGOUT_REASON = "logout_reason";

        @NotNull
        public static final LogoutParams INSTANCE = new LogoutParams();

        private LogoutParams() {
        }
    }

    /**
     * 活动业务事件专用参数
     */
    public static final class ActivityEntryParams {
        /**
         * Same text as RoomParams.ROOM_ID, so both groups put the room under the one key
         * "room_id". If either string changes, the two groups stop matching.
         */
        @NotNull
        public static final String ENTRY_ID = "entry_id";
        @NotNull
        public static final String ACTIVITY_NAME = "activity_name";
        @NotNull
        public static final String ENTRY_TYPE = "entry_type";
        @NotNull
        public static final String ENTRY_POSITION = "entry_position";
        @NotNull
        public static final String BANNER_INDEX = "banner_index";
        @NotNull
        public static final String ROOM_ID = "room_id";
        @NotNull
        public static final String EXPOSURE_COUNT = "exposure_count";
        @NotNull
        public static final String TARGET_TYPE = "target_type";
        @NotNull
        public static final String TARGET_ID = "target_id";

        @NotNull
        public static final ActivityEntryParams INSTANCE = new ActivityEntryParams();

        private ActivityEntryParams() {
        }
    }

    /**
     * Room group. Its ROOM_ID is a separate constant from the one in ActivityEntryParams, but it
     * holds equal text, so code may use either and get the same key.
     */
    public static final class RoomParams {
        @NotNull
        public static final String ROOM_ID = "room_id";
        @NotNull
        public static final String USER_ROLE = "user_role";
        @NotNull
        public static final String LEAVE_REASON = "leave_reason";

        @NotNull
        public static final RoomParams INSTANCE = new RoomParams();

        private RoomParams() {
        }
    }
}
