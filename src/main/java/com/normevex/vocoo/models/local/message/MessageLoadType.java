/*
 * Four load states: not loading, loading, complete, and no data.
 */
package com.normevex.vocoo.models.local.message;

public enum MessageLoadType {
    MESSAGE_LOAD_TYPE_NO_LOAD,
    MESSAGE_LOAD_TYPE_LOADING,//加载中
    MESSAGE_LOAD_TYPE_LOAD_COMPLETE,//加载完成
    MESSAGE_LOAD_TYPE_NO_DATA//没有数据
}
