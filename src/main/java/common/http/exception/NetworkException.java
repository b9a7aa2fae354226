/*
 * Network-failure exception with a code and message that also exposes a mutable context string
 * through ErrorContext. The context stays null unless the four-argument constructor or setContext
 * supplies it.
 */
package common.http.exception;

import errors.ErrorContext;

/**
 * 网络异常类
 * 用于处理网络相关错误，可携带上下文信息
 */
public class NetworkException extends BaseException implements ErrorContext {

    private String context;

    public NetworkException(int code, String message) {
        super(code, message);
    }

    public NetworkException(int code, String message, Throwable throwable, String context) {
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
