/*
 * Unchecked wrapper that keeps the original throwable as its cause, copies its message, and
 * reports the request URL it is given as context.
 */
package common.http.exception;

import errors.ErrorContext;

/**
 * 带请求上下文的异常包装
 * 不吞原始异常，在链上追加 URL 信息
 */
public class RequestContextException extends RuntimeException implements ErrorContext {

    private final String context;

    public RequestContextException(String context, Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
        this.context = context;
    }

    @Override
    public String getContext() {
        return context;
    }
}
