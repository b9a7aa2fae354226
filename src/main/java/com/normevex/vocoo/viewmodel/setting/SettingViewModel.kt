package com.normevex.vocoo.viewmodel.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State the system settings screen observes: whether work is running, and the result of clearing
 * the cache.
 */
class SettingViewModel : ViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val clearCacheResult = MutableLiveData<Boolean>()
}
