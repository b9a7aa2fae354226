/*
 * Checks with the server whether a premium value passes a rule for an id and publishes the
 * outcome; checkPremiumRule writes the private LiveData, and observers read its read-only view.
 */
package com.normevex.vocoo.viewmodel.premium

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.http.pemium.PemiumApi
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.request.bag.CheckPremiumRuleRequest
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.RetrofitManager
import common.http.models.NetStatus
import kotlinx.coroutines.launch

/**
 * VIP功能相关ViewModel
 */
class PemiumViewModel : NetworkViewModel() {

    /**
     * Built on first use from the shared default Retrofit instance.
     */
    private val pemiumApi: PemiumApi by lazy {
        RetrofitManager.getInstance().getDefaultRetrofit().create(PemiumApi::class.java)
    }

    fun checkPremiumRule(id: String, premium: String) {
        viewModelScope.launch {
            try {
                val rule = pemiumApi.checkPremiumRule(CheckPremiumRuleRequest(id, premium)).awaitData()
                // A null is_match counts as no match, so the flag is true only for an explicit
                // true.
                _checkPremiumRuleLiveData.value = NetStatus.success(Triple(premium, rule.is_match == true, AppResources.StringIds.unknownError.getFormattedString()))
            } catch (e: Exception) {
                // Failures still post success with false, and the message falls back to the
                // unknown-error string when the exception has none.
                _checkPremiumRuleLiveData.value = NetStatus.success(Triple(premium, false, e.message ?: AppResources.StringIds.unknownError.getFormattedString()))
            }
        }
    }

    private val _checkPremiumRuleLiveData = UnPeekLiveData<NetStatus<Triple<String,Boolean,String>>>()
    val checkPremiumRuleLiveData: LiveData<NetStatus<Triple<String,Boolean,String>>> = _checkPremiumRuleLiveData

}
