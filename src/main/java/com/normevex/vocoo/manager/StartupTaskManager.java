package com.normevex.vocoo.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import common.utils.LogHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 启动任务管理器
 * 负责管理应用启动时的各个初始化任务
 * 支持任务的优先级分级和延迟加载
 *
 * <p>主要功能：</p>
 * <ul>
 *   <li>管理启动任务的生命周期</li>
 *   <li>支持任务的优先级分级</li>
 *   <li>支持延迟加载非关键任务</li>
 *   <li>提供任务订阅管理能力</li>
 * </ul>
 */
public class StartupTaskManager {
    private static final String TAG = "StartupTaskManager";
    
    /**
     * 启动阶段枚举
     * 定义不同的启动任务执行阶段
     */
    public enum StartupStage {
        ESSENTIAL,     // 必要任务，立即执行
        SDK,           // SDK 初始化任务，延迟执行
        RESOURCE,      // 资源加载任务，延迟执行
        OPTIONAL       // 可选任务，最后延迟执行
    }

    /**
     * 存储不同阶段的启动任务
     */
    private final Map<StartupStage, List<Runnable>> tasks;
    
    /**
     * 组合Disposable，用于统一管理所有异步任务生命周期
     */
    private final CompositeDisposable disposables;
    
    /**
     * Handler，用于处理延迟任务
     */
    private final Handler mainHandler;
    
    /**
     * 应用上下文
     */
    private final Context context;
    
    /**
     * 单例实例
     * volatile 关键字确保多线程环境下的可见性
     */
    private static volatile StartupTaskManager instance;

    /**
     * 私有构造函数
     * 初始化各个阶段的任务列表和相关组件
     *
     * @param context Android 上下文
     */
    private StartupTaskManager(Context context) {
        // Keeping the application context means an Activity passed in is not retained.
        this.context = context.getApplicationContext();
        this.disposables = new CompositeDisposable();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Every stage gets an empty list, so tasks.get(stage) is never null for a non-null stage.
        this.tasks = new EnumMap<>(StartupStage.class);
        
        // 初始化各个阶段的任务列表
        for (StartupStage stage : StartupStage.values()) {
            tasks.put(stage, new ArrayList<>());
        }
    }

    /**
     * 获取单例实例
     * 使用双重检查锁定模式确保线程安全
     *
     * @param context 应用上下文
     * @return StartupTaskManager 实例
     */
    public static StartupTaskManager getInstance(Context context) {
        // Only the first call's context is used, and later arguments are ignored.
        if (instance == null) {
            synchronized (StartupTaskManager.class) {
                if (instance == null) {
                    instance = new StartupTaskManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 说明：添加任务
     * 将任务添加到指定阶段的执行队列中
     *
     * @param stage 任务执行阶段
     * @param task 要执行的任务
     */
    public void addTask(StartupStage stage, Runnable task) {
        // A task added after its stage has run never runs. Adding to a stage while that stage is
        // being iterated breaks the loop.
        tasks.get(stage).add(task);
    }

    /**
     * 说明：添加异步任务
     * 将 RxJava 的 Disposable 添加到管理列表中，
     * 方便统一管理生命周期
     *
     * @param disposable RxJava 的 Disposable 对象
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 说明：执行指定阶段的所有任务
     * 按照添加顺序依次执行任务，捕获并记录任务执行中的异常
     *
     * @param stage 要执行的任务阶段
     */
    private void runTasks(StartupStage stage) {
        // A failing task is logged and skipped, so later tasks of the same stage still run. Errors
        // are not caught.
        for (Runnable task : tasks.get(stage)) {
            try {
                task.run();
            } catch (Exception e) {
                LogHelper.error(TAG, "Execute task failed: " + stage);
            }
        }
    }

    /**
     * 说明：启动任务执行流程
     * 按优先级依次执行各阶段任务：
     * 1. 必要任务立即执行
     * 2. SDK初始化（延迟500ms）
     * 3. 资源加载（延迟2000ms）
     * 4. 可选任务（延迟3000ms）
     */
    public void start() {
        // 执行必要任务
        runTasks(StartupStage.ESSENTIAL);

        // 延迟执行 SDK 初始化（500ms后）
        mainHandler.postDelayed(this::runSdkTasks, 500);

        // 延迟执行资源加载（2000ms后）
        mainHandler.postDelayed(this::runResourceTasks, 2000);

        // 延迟执行可选任务（3000ms后）
        mainHandler.postDelayed(this::runOptionalTasks, 3000);
    }

    /**
     * 说明：释放资源
     * 清理所有异步任务和消息队列
     */
    public void release() {
        // Pending stages are dropped. If called 1000 ms after start, the SDK tasks have run but
        // RESOURCE and OPTIONAL never will.
        disposables.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * All delays count from start(), not from each other. RESOURCE runs 1500 ms after SDK, and
     * every stage runs on the main thread.
     */
    private void runSdkTasks() {
        runTasks(StartupStage.SDK);
    }

    private void runResourceTasks() {
        runTasks(StartupStage.RESOURCE);
    }

    private void runOptionalTasks() {
        runTasks(StartupStage.OPTIONAL);
    }
}
