/*
 * Result wrapper for a network call in one of three states, built only through the static
 * factories: loading carries just the progress flag, success carries data, and the error overloads
 * carry a message with optional data and a numeric code. Every field except errorCode is final,
 * and logStatus writes the state to the log under a caller-supplied prefix.
 */
package common.http.models;

import common.utils.LogHelper;

/**
 * <p>
 * desc   : 基于网络交互的一些状态，加载中，加载完成，加载错误
 * </p>
 */
public class NetStatus<T> {
    private final Status status;
    private final T data;
    /**
     * Stays 0 unless an error overload that takes an int code built this instance, which is why it
     * has an initializer and is not final.
     */
    private int errorCode = 0;
    private final String message;
    /**
     * True only when loading(true) built this instance; every other factory passes false.
     */
    private final boolean showLoading;

    private NetStatus(Status status, T data, String message, boolean showLoading) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.showLoading = showLoading;
    }

    private NetStatus(Status status, T data, int errorCode, String message, boolean showLoading) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
        this.showLoading = showLoading;
    }

    public static <T> NetStatus<T> loading(boolean showLoading) {
        // Data and message are null; only the flag is carried.
        return new NetStatus<>(Status.LOADING, null, null, showLoading);
    }

    public static <T> NetStatus<T> success(T data) {
        return new NetStatus<>(Status.SUCCESS, data, null, false);
    }

    /**
     * The account behind the login does not exist yet and has to register first: a finished
     * request without data, so loading stops and no error shows.
     */
    public static <T> NetStatus<T> needRegister() {
        return new NetStatus<>(Status.SUCCESS, null, null, false);
    }

    public static <T> NetStatus<T> error(String msg) {
        return new NetStatus<>(Status.ERROR, null, msg, false);
    }

    public static <T> NetStatus<T> error(T data, String msg) {
        return new NetStatus<>(Status.ERROR, data, msg, false);
    }

    public static <T> NetStatus<T> error(int errorCode, String msg) {
        return new NetStatus<>(Status.ERROR, null, errorCode, msg, false);
    }

    /**
     * Error carrying both a payload and a numeric code; the other three error overloads fill the
     * missing parts with null or 0.
     */
    public static <T> NetStatus<T> error(T data, int errorCode, String msg) {
        return new NetStatus<>(Status.ERROR, data, errorCode, msg, false);
    }

    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * 统一的状态日志输出
     */
    public void logStatus(String TAG, String tag) {
        // LOADING and SUCCESS log at debug level, ERROR logs at info level with "未知错误" substituted
        // for a null message.
        switch (status) {
            case LOADING:
                LogHelper.INSTANCE.debug(TAG, "-->" + tag + "Result: Loading（加载中）");
                break;
            case SUCCESS:
                LogHelper.INSTANCE.debug(TAG, "-->" + tag + "Result: Success（成功）");
                break;
            case ERROR:
                String errorMsg = message != null ? message : "未知错误";
                LogHelper.INSTANCE.info(TAG, "-->" + tag + "Result: Error（失败）- " + errorMsg);
                break;
        }
    }

    public enum Status {
        LOADING,
        SUCCESS,
        ERROR
    }
}
