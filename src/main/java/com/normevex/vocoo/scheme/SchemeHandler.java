package com.normevex.vocoo.scheme;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Scheme 处理器接口，负责执行具体路由行为。
 *
 * @param <T> 该处理器处理的路由类型
 */
public interface SchemeHandler<T extends SchemeRoute> {
    /**
     * 根据解析结果执行操作。
     *
     * @param context Android 上下文
     * @param route   scheme 解析结果
     */
    void handle(@NotNull Context context, @NotNull T route);

    /** Opens a link as {@link SchemeRouter#route} does, for callers that hold a link rather than a route. */
    static boolean handle(@NotNull Context context, String link) {
        return SchemeRouter.route(context, link);
    }
}
