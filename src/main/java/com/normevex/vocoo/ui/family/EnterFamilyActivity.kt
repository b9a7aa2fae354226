/*
 * Acts as a layout-less routing step: it asks the view model which family page applies, opens that
 * page when the route arrives and then closes itself. The request is sent in initObservers, and
 * the LiveData observer is registered in initAdapters.
 */
package com.normevex.vocoo.ui.family

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.family.FamilyEntryTarget
import com.normevex.vocoo.viewmodel.family.FamilyHomePageViewModel

/**
 * 进入家族：先查询我的家族，再根据结果跳转到家族首页或家族排行页。
 */
class EnterFamilyActivity : BaseActivity() {

    private val viewModel: FamilyHomePageViewModel by viewModels()

    /**
     * Set on the first route handled, so any later emission is ignored and only one page is
     * opened.
     */
    private var routed = false

    /**
     * There is no layout, because the screen only routes.
     */
    override fun createBinding(): ViewBinding? = null

    override fun initObservers() {
        viewModel.checkEnterFamilyRouteByMyFamily()
    }

    override fun initAdapters() {
        viewModel.enterFamilyRouteLiveData.observe(this) { status ->
            handleNetStatus(status) { route ->
                if (routed) return@handleNetStatus
                routed = true
                when (route.target) {
                    FamilyEntryTarget.FAMILY_HOME_PAGE -> {
                        FamilyHomePageActivity.openOwnerHome(this, route.familyId)
                    }

                    FamilyEntryTarget.FAMILY_RANKING_PAGE -> {
                        // Passes hasFamily so the ranking page knows whether the user already has
                        // a family.
                        FamilyRankingActivity.start(this, route.hasFamily)
                    }
                }
                // Finishing here keeps back navigation from returning to this empty screen.
                finish()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EnterFamilyActivity::class.java))
        }
    }
}
