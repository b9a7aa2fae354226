package common.http.exception;

/**
 * API 异常类
 * 用于处理 API 业务错误
 */
public class ApiException extends BaseException {

    /**
     * No constructor takes a cause.
     */
    public ApiException(int code, String message) {
        super(code, message);
    }
}
