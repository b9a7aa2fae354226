/*
 * Shares the chosen mic seat index: postSeatIndex writes the private UnPeekLiveData, and observers
 * get the same object only through its read-only LiveData type.
 */
package com.normevex.vocoo.ui.chatroom.micManage;

import androidx.lifecycle.LiveData;

import com.normevex.vocoo.ui.common.NetworkViewModel;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import org.jetbrains.annotations.NotNull;

/**
 * MicSeatsViewModel
 * 方法说明：管理房间麦位交互的共享数据，同步座位索引。
 * 功能点：
 * 1) 维护可变和不可变的座位索引 LiveData 关系。
 * 2) 提供设置索引的方法，便于对外发送事件。
 *
 * 注意点：
 * 1) UI 层只能通过只读 LiveData 观察数据。
 */
public final class MicSeatsViewModel extends NetworkViewModel {
    private final UnPeekLiveData<Integer> mutableSeatIndex = new UnPeekLiveData<>();
    private final LiveData<Integer> seatIndex = mutableSeatIndex;

    @NotNull
    public LiveData<Integer> getSeatIndex() {
        return seatIndex;
    }

    public final void postSeatIndex(int index) {
        // This uses setValue rather than postValue, so callers must be on the main thread.
        mutableSeatIndex.setValue(index);
    }
}
