/*
 * Builds Retrofit instances on top of the OkHttp client from OkHttpManager and caches one per base
 * URL. initRetrofit runs once in the singleton constructor. It builds the client and prepares a
 * builder with the error-wrapping call adapter plus scalars and Gson converters. getRetrofit then
 * reuses that builder for each new base URL.
 */
package common.http;

import config.AppConfig;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 管理器
 * 单例模式，提供统一的 Retrofit 配置 + 按 baseUrl 缓存 Retrofit 实例
 */
public class RetrofitManager {

    private static volatile RetrofitManager instance;
    private final ConcurrentHashMap<String, Retrofit> retrofitCache = new ConcurrentHashMap<>();
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient client;

    private RetrofitManager() {
        initRetrofit();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    private void initRetrofit() {
        client = OkHttpManager.getInstance().getClientBuilder().build();

        // Scalars is registered before Gson, so plain string and primitive bodies are converted
        // before Gson is tried.
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(ErrorWrappingCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);
    }

    /**
     * 获取默认 Retrofit（使用 AppConfig 配置的 baseUrl）
     */
    public Retrofit getDefaultRetrofit() {
        return getRetrofit(AppConfig.getBaseUrl());
    }

    /**
     * 获取指定 baseUrl 的 Retrofit（带缓存）
     * 线程安全，同时只创建一次
     */
    public Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitCache.get(baseUrl);
        if (retrofit != null) {
            return retrofit;
        }
        // The lock also guards the shared builder, whose baseUrl is changed before each build. The
        // second lookup stops two threads from building for the same URL. A null baseUrl makes the
        // map throw NullPointerException.
        synchronized (retrofitCache) {
            retrofit = retrofitCache.get(baseUrl);
            if (retrofit == null) {
                retrofit = retrofitBuilder.baseUrl(baseUrl).build();
                retrofitCache.put(baseUrl, retrofit);
            }
        }
        return retrofit;
    }
}
