package com.normevex.vocoo.ui.common;

/**
 * 接口名称：IndexListener
 * 接口说明：索引变化的回调。
 */
public interface IndexListener {

    /**
     * 方法说明：当索引切换时触发。
     * 功能点：
     * 1) index 为当前的位置。
     */
    void onIndexChanged(int index);
}
