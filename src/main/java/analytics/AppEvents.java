/*
 * Holds analytics event name strings as static constants, one nested holder per numbered group:
 * lifecycle, page and interaction, logout, and room events. Each holder follows the
 * AnalyticsParams pattern, with a private constructor and a public INSTANCE as its only object,
 * and its names are read without an instance. Most event groups line up by name with a key group
 * in AnalyticsParams. The activity entry events are the exception: their names live in PageEvents,
 * while their keys live in AnalyticsParams.ActivityEntryParams.
 */
package analytics;

import org.jetbrains.annotations.NotNull;

public final class AppEvents {
    @NotNull
    public static final AppEvents INSTANCE = new AppEvents();

    private AppEvents() {
    }

    /**
     * 1. 应用生命周期事件
     */
    public static final class AppLifecycleEvents {
        /**
         * 应用启动
         */
        @NotNull
        public static final String APP_START = "app_start";
        /**
         * 应用错误启动
         */
        @NotNull
        public static final String APP_START_ERROR = "app_start_error";

        /**
         * The lifecycle group holds two names. APP_START_ERROR is its own event name, not a
         * variant value of APP_START.
         */
        @NotNull
        public static final AppLifecycleEvents INSTANCE = new AppLifecycleEvents();

        private AppLifecycleEvents() {
        }
    }

    /**
     * 2. 页面和交互事件
     */
    public static final class PageEvents {
        /**
         * 页面进入
         */
        @NotNull
        public static final String PAGE_VIEW = "page_view";
        /**
         * 按钮点击
         */
        @NotNull
        public static final String BUTTON_CLICK = "button_click";
        /**
         * 弹窗展示
         */
        @NotNull
        public static final String POPUP_VIEW = "popup_view";
        /**
         * 权限请求
         */
        @NotNull
        public static final String PERMISSION_REQUEST = "permission_request";
        /**
         * 权限结果
         */
        @NotNull
        public static final String PERMISSION_RESULT = "permission_result";
        /**
         * 网络异常
         */
        @NotNull
        public static final String NETWORK_ERROR = "network_error";
        /**
         * 应用崩溃
         */
        @NotNull
        public static final String APP_ERROR = "app_error";
        /**
         * API错误
         */
        @NotNull
        public static final String HTTP_REQUEST_API_ERROR = "http_request_api_error";

        /**
         * 活动入口曝光
         */
        @NotNull
        public static final String ACTIVITY_ENTRY_EXPOSURE = "activity_entry_exposure";

        /**
         * 活动入口点击
         */
        @NotNull
        public static final String ACTIVITY_ENTRY_CLICK = "activity_entry_click";

        /**
         * Besides page interactions, this group holds the error events and both activity entry
         * events, so it spans more than one AnalyticsParams key group.
         */
        @NotNull
        public static final PageEvents INSTANCE = new PageEvents();

        private PageEvents() {
        }
    }

    /**
     * 3. 用户状态事件
     */
    public static final class LogoutEvents {
        /**
         * 登出
         */
        @NotNull
        public static final String LOGOUT = "logout";

        /**
         * The logout group has one name, matching the single key in AnalyticsParams.LogoutParams.
         */
        @NotNull
        public static final LogoutEvents INSTANCE = new LogoutEvents();

        private LogoutEvents() {
        }
    }

    /**
     * 4. 房间/业务事件
     */
    public static final class RoomEvents {
        /**
         * 进入房间
         */
        @NotNull
        public static final String ROOM_ENTER = "room_enter";
        /**
         * 离开房间
         */
        @NotNull
        public static final String ROOM_LEAVE = "room_leave";

        /**
         * Room event names pair with AnalyticsParams.RoomParams keys such as ROOM_ID and
         * LEAVE_REASON.
         */
        @NotNull
        public static final RoomEvents INSTANCE = new RoomEvents();

        private RoomEvents() {
        }
    }
}
