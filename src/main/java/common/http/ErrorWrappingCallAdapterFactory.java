/*
 * Wraps Retrofit's RxJava 2 call adapters so that errors from adapted Observables gain the request
 * URL as context when they carry no message of their own. get asks the RxJava 2 factory for a
 * delegate adapter. adapt lets the delegate build the result, then attaches an onErrorResumeNext
 * handler that reads the URL from the call and passes the error through attachRequestContext.
 * Errors that already have a message are re-emitted unchanged.
 */
package common.http;

import common.http.exception.RequestContextException;

import errors.ThrowableMessages;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit CallAdapter 工厂
 * 为没有消息的异常追加请求 URL 上下文，不吞原始异常
 */
public final class ErrorWrappingCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory rxFactory;

    private ErrorWrappingCallAdapterFactory() {
        rxFactory = RxJava2CallAdapterFactory.create();
    }

    public static ErrorWrappingCallAdapterFactory create() {
        return new ErrorWrappingCallAdapterFactory();
    }

    /**
     * A null or empty message from ThrowableMessages leads to wrapping. The original throwable
     * stays on as the cause, so nothing is lost from the chain.
     */
    private Throwable attachRequestContext(String url, Throwable throwable) {
        if (throwable == null) return null;
        String message = ThrowableMessages.getMessage(throwable);
        // 已有消息，原样返回
        if (message != null && message.length() > 0) {
            return throwable;
        }
        // 无消息，包装为带请求 URL 的异常
        return new RequestContextException(url, throwable);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> delegate = rxFactory.get(returnType, annotations, retrofit);
        // When the RxJava 2 factory cannot handle the return type, this factory declines too, so
        // Retrofit moves on to other factories.
        if (delegate == null) return null;

        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object adapt(Call<Object> call) {
                Object result = ((CallAdapter<Object, Object>) delegate).adapt(call);
                // Only Observable results get the error handler; any other type the delegate
                // builds is returned as it is.
                if (result instanceof Observable) {
                    Observable<Object> observable = (Observable<Object>) result;
                    return observable.onErrorResumeNext(new Function<Throwable, ObservableSource<Object>>() {
                        @Override
                        public ObservableSource<Object> apply(Throwable throwable) {
                            // The URL is read only when an error reaches the handler.
                            String url;
                            try {
                                url = call.request().url().toString();
                            } catch (RuntimeException e) {
                                return Observable.error(throwable);
                            }
                            return Observable.error(attachRequestContext(url, throwable));
                        }
                    });
                }
                return result;
            }
        };
    }
}
