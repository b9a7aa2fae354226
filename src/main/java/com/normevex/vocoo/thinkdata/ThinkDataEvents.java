/*
 * Holds analytics tracking constants, with PageType grouping the page-type labels.
 */
package com.normevex.vocoo.thinkdata;

import org.jetbrains.annotations.NotNull;

/**
 * 埋点相关常量
 */
public final class ThinkDataEvents {

    /**
     * The constants are static, so reading them needs no instance; this is the one object the
     * private constructor allows.
     */
    @NotNull
    public static final ThinkDataEvents INSTANCE = new ThinkDataEvents();

    private ThinkDataEvents() {
    }

    /**
     * 页面类型常量
     */
    public static final class PageType {
        public static final String LIST = "list"; // 列表页
        public static final String BANNER = "banner"; // banner
        public static final String PROFILE = "profile"; // 个人信息页
        public static final String OTHER = "other"; // 其他

        /**
         * Single instance allowed by the private constructor; the string constants above are read
         * statically.
         */
        @NotNull
        public static final PageType INSTANCE = new PageType();

        private PageType() {
        }
    }

}
