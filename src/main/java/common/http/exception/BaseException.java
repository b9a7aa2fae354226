/*
 * Checked exception carrying an integer code and its own message field. getMessage,
 * toDisplayString and toString read that field instead of the message held by Throwable. Instances
 * come from the constructors or from Builder, and the with-helpers return fresh exceptions rather
 * than changing this one.
 */
package common.http.exception;

/**
 * 自定义异常基类
 * 封装错误码和错误信息,便于统一处理
 */
public class BaseException extends Exception {

    private int code;
    private String message;

    public static class Builder {
        private int code;
        private String message;
        private Throwable cause;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        /**
         * The cause-taking constructor is used only when a cause was set. A builder left untouched
         * yields code 0 and a null message.
         */
        public BaseException build() {
            return cause != null ?
                new BaseException(code, message, cause) :
                new BaseException(code, message);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public BaseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * 格式化为 "[错误码] 消息" 形式的描述
     */
    public String toDisplayString() {
        // For code 404 and message "Not Found" this gives "[404] Not Found"; a null message prints
        // as "null".
        return String.format("[%d] %s", code, message);
    }

    // ===== Fluent Helpers =====

    /** 快速判断是否为指定错误码 */
    public boolean hasCode(int expectedCode) {
        return this.code == expectedCode;
    }

    /** 以指定错误码和消息创建新的 BaseException */
    public BaseException withCodeAndMessage(int code, String message) {
        // Both this and withMessage build exceptions without the cause of the current one.
        return new BaseException(code, message);
    }

    /** 复用当前错误码创建新的 BaseException 并更新消息 */
    public BaseException withMessage(String message) {
        return new BaseException(this.code, message);
    }

    // ===== Setter =====

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Changes what getMessage and toString report, while the detail message passed to Throwable at
     * construction stays as it was.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Exception{");
        sb.append("code=").append(code);
        sb.append(", message='").append(message).append('\'');
        Throwable cause = getCause();
        if (cause != null) {
            sb.append(", cause=").append(cause.toString());
        }
        sb.append('}');
        return sb.toString();
    }
}
