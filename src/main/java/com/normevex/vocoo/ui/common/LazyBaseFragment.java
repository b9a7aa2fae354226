package com.normevex.vocoo.ui.common;

/**
 * 类名称：LazyBaseFragment
 * 类说明：延迟加载的基类 Fragment，只在首次 onResume 时执行懒加载逻辑。
 *
 * 功能点：
 * - setupOnCreate 执行初始化链路。
 * - onResume 中根据 initialized 标记触发延迟加载。
 */
public abstract class LazyBaseFragment extends BaseFragment {

    /**
     * 方法说明：延迟加载模式下的初始化回调。
     *
     * 功能点：
     * - 依次执行各项初始化步骤。
     */
    @Override
    protected void setupOnCreate() {
        initParams();
        initArgs();
        initListeners();
        initData();
    }

    /**
     * 方法说明：生命周期 onResume，用于触发懒加载逻辑。
     *
     * 功能点：
     * - 通过 isInitialized 判断是否需要执行 lazyLoad。
     *
     * 注意点：
     * - 子类如需扩展 onResume 必须调用 super 保证逻辑。
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before lazyLoad runs, so lazyLoad happens only on the first resume. A
        // resume triggered during lazyLoad will not repeat it.
        if (!isInitialized()) {
            setInitialized(true);
            lazyLoad();
        }
    }
}
