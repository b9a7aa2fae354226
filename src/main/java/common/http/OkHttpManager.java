/*
 * Holds one shared OkHttpClient.Builder behind a lazily created singleton. The builder is set up
 * once with a common interceptor and 60-second connect, read and write timeouts. Callers take the
 * builder and build their own client from it. The static event-listener factory returns a new
 * SslTraceListener on each invocation.
 */
package common.http;

import android.content.Context;

import common.http.interceptor.CommonInterceptor;
import common.http.ssl.SslTraceListener;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

/**
 * OkHttp 客户端管理器
 * 单例模式，提供统一的 OkHttpClient 配置
 */
public class OkHttpManager {

    /**
     * Volatile so the unlocked null check in getInstance only sees a fully constructed instance.
     */
    private static volatile OkHttpManager instance;
    private OkHttpClient.Builder clientBuilder;
    private Context context;

    private OkHttpManager() {
        initClient();
    }

    private OkHttpManager(Context context) {
        this.context = context;
        initClient();
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context is stored only when this call is the one that creates the instance. Once either
     * getInstance has run, later contexts are ignored.
     */
    public static OkHttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager(context);
                }
            }
        }
        return instance;
    }

    private void initClient() {
        clientBuilder = new OkHttpClient.Builder();

        // 添加拦截器
        clientBuilder.addInterceptor(new CommonInterceptor());

        // 设置超时
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
    }

    /**
     * 创建 OkHttp 请求事件监听器
     */
    public static EventListener createEventListener(Call call) {
        return new SslTraceListener();
    }

    /**
     * Returns the shared builder itself, so changes made by one caller carry over to clients built
     * from it later.
     */
    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }
}
