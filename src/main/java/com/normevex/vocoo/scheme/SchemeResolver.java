/*
 * Converts a relationship link path and an optional uid query value into a RelationshipRoute, or
 * null when the link cannot be routed. It is used through the single INSTANCE.
 */
package com.normevex.vocoo.scheme;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * path 到 RelationshipRoute 的转换器。
 */
public final class SchemeResolver {

    @NotNull
    public static final SchemeResolver INSTANCE = new SchemeResolver();

    private SchemeResolver() {
        // no-op
    }

    /**
     * Examples: null or "" gives the home route; "/requests/received" gives Requests(false) and
     * "/requests/sent" gives Requests(true); "/detail" with uid " 42 " gives Detail("42");
     * "/detail" with a missing or blank uid gives null.
     */
    public @Nullable RelationshipRoute resolve(@Nullable String path, @Nullable String uidParam) {
        // 没有 path 时进入关系链首页
        if (path == null) {
            return RelationshipRoute.RelationshipHome.INSTANCE;
        }
        // Matching is exact and case-sensitive, so "/detail/" with a trailing slash falls through
        // to default and returns null.
        switch (path) {
            case "/requests/received":
                return new RelationshipRoute.RelationshipRequests(false);
            case "/requests/sent":
                return new RelationshipRoute.RelationshipRequests(true);
            case "/detail": {
                if (uidParam == null) {
                    return null;
                }
                // Kotlin trim removes leading and trailing whitespace, so a uid of only spaces
                // becomes empty and is rejected below.
                String trimmed = StringsKt.trim(uidParam).toString();
                if (trimmed.length() <= 0) {
                    trimmed = null;
                }
                if (trimmed == null) {
                    return null;
                }
                return new RelationshipRoute.RelationshipDetail(trimmed);
            }
            case "":
                return RelationshipRoute.RelationshipHome.INSTANCE;
            default:
                return null;
        }
    }
}
