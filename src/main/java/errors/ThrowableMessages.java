package errors;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

import common.http.exception.NetworkException;

/**
 * Reads a throwable and its cause chain: the root cause, the request URL that an
 * {@link ErrorContext} on the chain carries, and whether it is a network failure.
 */
public final class ThrowableMessages {

    private ThrowableMessages() {
    }

    /**
     * The last throwable of the cause chain (the throwable itself when it has no cause); null for
     * null. A cycle in the chain stops the walk.
     */
    public static Throwable getRootCause(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        Map<Throwable, Boolean> seen = new IdentityHashMap<>();
        Throwable current = throwable;
        while (current.getCause() != null && seen.put(current, Boolean.TRUE) == null) {
            current = current.getCause();
        }
        return current;
    }

    /**
     * The first non-empty context of an {@link ErrorContext} on the chain, else null.
     */
    public static String getRequestUrl(Throwable throwable) {
        Map<Throwable, Boolean> seen = new IdentityHashMap<>();
        for (Throwable t = throwable; t != null && seen.put(t, Boolean.TRUE) == null; t = t.getCause()) {
            if (t instanceof ErrorContext) {
                String context = ((ErrorContext) t).getContext();
                if (context != null && !context.isEmpty()) {
                    return context;
                }
            }
        }
        return null;
    }

    /**
     * True when the throwable or a cause is an I/O failure or a {@link NetworkException}.
     */
    public static boolean isNetworkError(Throwable throwable) {
        Map<Throwable, Boolean> seen = new IdentityHashMap<>();
        for (Throwable t = throwable; t != null && seen.put(t, Boolean.TRUE) == null; t = t.getCause()) {
            if (t instanceof IOException || t instanceof NetworkException) {
                return true;
            }
        }
        return false;
    }

    /**
     * The throwable's own message, or null for a null throwable.
     */
    public static String getMessage(Throwable throwable) {
        return throwable == null ? null : throwable.getMessage();
    }
}
