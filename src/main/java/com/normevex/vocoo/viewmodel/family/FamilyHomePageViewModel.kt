/*
 * Runs the family entry, family detail and family action requests for the home page. Each public
 * method sends one FamilyRepository call through the inherited executeRequest, together with its
 * own UnPeekLiveData and a mapper that turns the response payload into that LiveData's value type.
 * Three methods fetch "my family" and pass the result through syncMyFamilyToSp, so they share one
 * piece of state: AppPreferences' myFamilyInfo. leaveFamily resets that entry to an empty
 * ResponseMyFamily. checkEnterFamilyRouteByMyFamily is the only method that turns the result into
 * a FamilyEntryRoute.
 */
package com.normevex.vocoo.viewmodel.family

import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.family.FamilyRepository
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyDetail
import com.normevex.vocoo.models.remote.response.family.ResponseMyFamily
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

/**
 * 家族首页 ViewModel：家族入口解析、详情、状态同步与家族操作。
 */
class FamilyHomePageViewModel : NetworkViewModel() {
    private val familyRepository = FamilyRepository()

    /**
     * Only checkEnterFamilyRouteByMyFamily posts here; its mapper decides between the home page,
     * the ranking page and an error.
     */
    val enterFamilyRouteLiveData = UnPeekLiveData<NetStatus<FamilyEntryRoute>>()
    /**
     * Only requestFamilyDetail posts here, and its mapper turns a null detail into an exception
     * rather than a value.
     */
    val familyDetailLiveData = UnPeekLiveData<NetStatus<ResponseFamilyDetail>>()

    /**
     * 解散家族结果（保持 [Unit] 载荷）。
     */
    val deleteFamilyLiveData = UnPeekLiveData<NetStatus<Unit>>()

    /**
     * 退出家族结果（保持 [Unit] 载荷）。
     */
    val leaveFamilyLiveData = UnPeekLiveData<NetStatus<Unit>>()

    /**
     * 申请加入结果（保持 [Unit] 载荷）。
     */
    val createJoinApplicationLiveData = UnPeekLiveData<NetStatus<Unit>>()

    /**
     * Both this field and the next carry the synced ResponseMyFamily. Because they are separate
     * objects, an observer of the post-join refresh is not fed by the quieter state check, and the
     * reverse also holds.
     */
    val refreshMyFamilyAfterJoinLiveData = UnPeekLiveData<NetStatus<ResponseMyFamily?>>()
    val myFamilyStateLiveData = UnPeekLiveData<NetStatus<ResponseMyFamily?>>()

    /**
     * 同步我的家族结果到本地 SP。
     */
    private fun syncMyFamilyToSp(myFamily: ResponseMyFamily?): ResponseMyFamily {
        // A null payload becomes a default ResponseMyFamily, so the preference is always
        // overwritten with an object and the caller always gets a non-null value back.
        val safeMyFamily = myFamily ?: ResponseMyFamily()
        AppPreferences.getInstance().myFamilyInfo = safeMyFamily
        return safeMyFamily
    }

    /**
     * 根据“我的家族”接口结果判定首页入口。
     * hasFamily=true 且 familyId 有效时进入家族首页；hasFamily=true 但 familyId 无效时报错；否则进入家族排行榜页。
     */
    fun checkEnterFamilyRouteByMyFamily() {
        // Worked cases: if hasFamily is true and family.familyId is 42, the route is
        // FAMILY_HOME_PAGE with id 42. If hasFamily is true but family is null or the id is 0 or
        // below, the mapper throws. If hasFamily is false, the route is FAMILY_RANKING_PAGE and
        // the family field is ignored. The sync to preferences runs before this check, so even the
        // error case has already stored the response.
        executeRequest(
            request = familyRepository.getMyFamily(),
            liveData = enterFamilyRouteLiveData,
            responseMapper = { myFamily ->
                val safeMyFamily = syncMyFamilyToSp(myFamily)
                val resolvedFamilyId = if (safeMyFamily.hasFamily) {
                    // A missing family object falls back to 0, so it is treated the same as a
                    // non-positive id.
                    safeMyFamily.family?.familyId ?: 0L
                } else {
                    0L
                }
                when {
                    safeMyFamily.hasFamily && resolvedFamilyId > 0L ->
                        FamilyEntryRoute(
                            target = FamilyEntryTarget.FAMILY_HOME_PAGE,
                            familyId = resolvedFamilyId,
                            hasFamily = true,
                        )

                    // The exception is thrown inside the mapper, so the failure is handled by
                    // executeRequest and not by this class.
                    safeMyFamily.hasFamily -> throw IllegalStateException("Family ID is invalid")
                    else ->
                        FamilyEntryRoute(
                            target = FamilyEntryTarget.FAMILY_RANKING_PAGE,
                            hasFamily = false,
                        )
                }
            },
            null,
            showToast = true,
        )
    }

    /**
     * 创建加入家族申请。
     */
    fun createJoinApplication(familyId: Long) {
        // The mapper discards the payload; only success or failure reaches
        // createJoinApplicationLiveData.
        executeRequest(
            request = familyRepository.createJoinApplication(familyId),
            liveData = createJoinApplicationLiveData,
            responseMapper = {},
            null,
            showToast = true,
        )
    }

    /**
     * 解散家族。
     */
    fun deleteFamily(familyId: Long) {
        // Unlike leaveFamily, this leaves the stored myFamilyInfo unchanged.
        executeRequest(
            request = familyRepository.deleteFamily(familyId),
            liveData = deleteFamilyLiveData,
            responseMapper = {},
            null,
            showToast = true,
        )
    }

    /**
     * 退出家族。
     */
    fun leaveFamily(familyId: Long) {
        // The mapper clears the stored family info by writing an empty ResponseMyFamily. The
        // assignment is its last statement, so the lambda yields Unit.
        executeRequest(
            request = familyRepository.leaveFamily(familyId),
            liveData = leaveFamilyLiveData,
            responseMapper = {
                AppPreferences.getInstance().myFamilyInfo = ResponseMyFamily()
            },
            null,
            showToast = true,
        )
    }

    /**
     * 申请加入成功后刷新“我的家族”状态。
     */
    fun refreshMyFamilyAfterJoinApplication() {
        // This is the same request and sync as requestMyFamilyState, but it posts to its own
        // LiveData and always asks for a toast.
        executeRequest(
            request = familyRepository.getMyFamily(),
            liveData = refreshMyFamilyAfterJoinLiveData,
            responseMapper = { myFamily ->
                syncMyFamilyToSp(myFamily)
            },
            null,
            showToast = true,
        )
    }

    fun requestFamilyDetail(
        familyId: Long,
        showErrorToast: Boolean = true,
    ) {
        // Errors show a toast by default. A null detail becomes an IllegalStateException, so
        // observers never receive a null success value.
        executeRequest(
            request = familyRepository.getFamilyDetail(familyId),
            liveData = familyDetailLiveData,
            responseMapper = { detail ->
                detail ?: throw IllegalStateException("Family detail is empty")
            },
            null,
            showToast = showErrorToast,
        )
    }

    /**
     * Unlike the other "my family" requests here, this one defaults to showing no toast.
     */
    fun requestMyFamilyState(showErrorToast: Boolean = false) {
        executeRequest(
            request = familyRepository.getMyFamily(),
            liveData = myFamilyStateLiveData,
            responseMapper = { myFamily ->
                syncMyFamilyToSp(myFamily)
            },
            null,
            showToast = showErrorToast,
        )
    }
}
