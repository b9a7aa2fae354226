/*
 * Server-error exception with a code and message that exposes a context string through
 * ErrorContext. The two-argument constructor leaves the context null until setContext supplies
 * one.
 */
package common.http.exception;

import errors.ErrorContext;

/**
 * 服务器异常类
 * 用于处理服务器错误，可携带上下文信息
 */
public class ServerException extends BaseException implements ErrorContext {

    private String context;

    public ServerException(int code, String message) {
        super(code, message);
    }

    public ServerException(int code, String message, Throwable throwable, String context) {
        super(code, message, throwable);
        this.context = context;
    }

    @Override
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
