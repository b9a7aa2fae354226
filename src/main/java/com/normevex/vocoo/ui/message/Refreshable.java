package com.normevex.vocoo.ui.message;

/**
 * 可刷新接口
 */
public interface Refreshable {
    /**
     * 刷新数据
     */
    void refresh();
}
