/*
 * Checks once per process whether the app needs an upgrade, shows an upgrade dialog on the resumed
 * activity, and notifies registered listeners when the flow ends. init registers lifecycle
 * callbacks, and the first FragmentActivity resume starts the request. A positive result stores
 * upgradeData and goes through showUpgradeIfReady to showUpgradeDialog; no upgrade or an error
 * goes to releaseUpgradeFlow. The callbacks, the request result and a delayed show task all share
 * currentActivity, upgradeData and the dialogHandled, requestStarted, requestFinished and released
 * flags. Only dismissing an optional dialog ends the flow from the dialog side, and
 * restoreDismissCallback reattaches that hook after an activity is recreated.
 */
package com.normevex.vocoo.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.normevex.vocoo.http.basic.BasicApi
import com.normevex.vocoo.models.remote.response.ResponseAppUpgradeData
import com.normevex.vocoo.ui.dialog.AppUpgradeDialog
import common.http.RetrofitManager
import common.utils.LogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AppUpgradeManager {

    private const val DIALOG_TAG = "AppUpgradeDialog"

    private const val KEY_UPGRADE_DIALOG_HANDLED = "state_upgrade_dialog_handled"

    private const val LOG_TAG = "AppUpgradeManagerTag"

    /**
     * Set on each FragmentActivity resume and cleared when that activity is destroyed;
     * showUpgradeDialog and the delayed task only show on the activity still held here.
     */
    private var currentActivity: FragmentActivity? = null

    // Activity last handed to showUpgradeIfReady, cleared once the dialog is handled
    private var pendingActivity: FragmentActivity? = null

    private val api by lazy {
        createBasicApi()
    }

    private var upgradeData: ResponseAppUpgradeData? = null
    /**
     * Becomes true once a show is scheduled or an existing dialog is found, and is carried through
     * saved instance state so a recreated activity does not schedule a second dialog.
     */
    private var dialogHandled = false
    /**
     * Never reset, so the check runs at most once per process.
     */
    private var requestStarted = false
    private var requestFinished = false
    /**
     * Set only by the first releaseUpgradeFlow call; listeners added after that run immediately in
     * addListener.
     */
    private var released = false
    /**
     * A LinkedHashSet keeps registration order and ignores a second add of the same lambda
     * instance.
     */
    private val listeners: MutableSet<(() -> Unit)> = LinkedHashSet()


    @Synchronized
    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    /**
     * If the flow has already ended, the listener runs at once on the caller's thread while the
     * lock is still held.
     */
    @Synchronized
    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
        if (released) {
            listener()
        }
    }

    /**
     * The check begins only on the first FragmentActivity resume seen after the callbacks are
     * registered.
     */
    fun init(application: Application) {

        LogHelper.info(LOG_TAG, "init()")

        registerLifecycleCallbacks(application)
    }

    private fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(AppUpgradeLifecycleCallbacks())
    }

    @SuppressLint("CheckResult")
    private fun requestUpgrade() {
        if (requestStarted) return
        requestStarted = true

        // The request runs on the io scheduler and delivers its result on the main thread, so both
        // branches update the flags on the main thread.
        api.checkAppUpgrade()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                requestFinished = true
                LogHelper.info(LOG_TAG, "success~")
                val data = it.data as ResponseAppUpgradeData?
                if (data != null && data.need_update) {
                    upgradeData = data
                    // If no activity is resumed when the response arrives, the data waits until
                    // the next onActivityResumed calls showUpgradeIfReady.
                    val activity = currentActivity
                    if (activity != null) {
                        showUpgradeIfReady(activity)
                    }
                } else {
                    releaseUpgradeFlow("no_upgrade_required")
                }
            }, {
                LogHelper.info(LOG_TAG, "error~")
                requestFinished = true
                releaseUpgradeFlow("upgrade_request_failed")
            })
    }

    private fun showUpgradeDialog(activity: FragmentActivity, data: ResponseAppUpgradeData) {
        // The show runs 300 ms after it is scheduled, so another activity may have resumed in the
        // meantime.
        if (activity.isFinishing || activity.isDestroyed || activity != currentActivity) return

        // A dialog under this tag may already exist, for example after recreation, so only its
        // callback is reattached instead of adding a second one.
        if (hasUpgradeDialog(activity)) {
            restoreDismissCallback(activity)
            return
        }

        AppUpgradeDialog.newInstance(data).apply {
            val forceUpdate = data.force_update
            // A forced dialog cannot be cancelled and gets no dismiss callback, so released stays
            // false and listeners are not invoked by this path.
            this.isCancelable = !forceUpdate
            if (!forceUpdate){
                setDismissCallback {
                    releaseUpgradeFlow("optional_upgrade_dialog_dismissed")
                }
            }
            show(activity.supportFragmentManager, DIALOG_TAG)
        }
    }


    class AppUpgradeLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {

            if (activity !is FragmentActivity) return
            currentActivity = activity

            LogHelper.info(LOG_TAG, "onActivityResumed->")

            if (!requestStarted) {
                LogHelper.info(LOG_TAG, "requestUpgrade()")
                requestUpgrade()
            }
            showUpgradeIfReady(activity)
            restoreDismissCallback(activity)
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            // dialogHandled is process-wide, so a true value in any activity's restored bundle
            // marks the whole flow as handled.
            if (bundle != null && bundle.getBoolean(KEY_UPGRADE_DIALOG_HANDLED, false)) {
                dialogHandled = true
                LogHelper.info(LOG_TAG, "restore handled state from savedInstanceState")
            }
        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            outState.putBoolean(KEY_UPGRADE_DIALOG_HANDLED, dialogHandled)
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (currentActivity === activity) {
                currentActivity = null
            }
            if (pendingActivity === activity) {
                pendingActivity = null
            }
        }
    }

    fun isForceUpdate(): Boolean {
        return upgradeData?.force_update == true
    }

    /**
     * Returns true once the request has completed, whether it succeeded or failed.
     */
    fun isChecking(): Boolean {
        return requestFinished
    }

    private fun releaseUpgradeFlow(reason: String) {
        // Listeners are copied under the lock and run outside it, and a later call returns inside
        // the block. An exception from one listener is logged so the others still run.
        val snapshot = synchronized(this) {
            if (released) return
            released = true
            listeners.toList()
        }
        LogHelper.info(LOG_TAG, "releaseUpgradeFlow: $reason")
        snapshot.forEach {
            try {
                it()
            } catch (e: Exception) {
                LogHelper.loge(LOG_TAG, "release listener error: ${e.message}")
            }
        }
    }

    /**
     * Example: the response arrives while A is resumed, so the flag is set and a show is posted
     * for 300 ms later. If B resumes first, the flag resets and the method reruns on B, which
     * posts its own delay.
     */
    private fun showUpgradeIfReady(activity: FragmentActivity) {
        pendingActivity = activity
        // When the response is still pending or the dialog is already handled, control falls
        // through to reattach the callback.
        if (!dialogHandled && requestFinished) {
            val data = upgradeData
            if (data != null && !activity.isFinishing && !activity.isDestroyed) {
                // An existing dialog counts as handled, and no new one is shown.
                if (hasUpgradeDialog(activity)) {
                    dialogHandled = true
                    pendingActivity = null
                    restoreDismissCallback(activity)
                    return
                }
                dialogHandled = true
                pendingActivity = null
                activity.window.decorView.postDelayed({
                    if (activity == currentActivity && !activity.isFinishing && !activity.isDestroyed) {
                        showUpgradeDialog(activity, data)
                    } else {
                        dialogHandled = false
                        currentActivity?.let { showUpgradeIfReady(it) }
                    }
                }, 300L)
            }
            return
        }
        restoreDismissCallback(activity)
    }

    /**
     * Looks up the dialog by its tag first, then scans every fragment for an AppUpgradeDialog that
     * is added and not being removed.
     */
    private fun findUpgradeDialog(activity: FragmentActivity): AppUpgradeDialog? {
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val fragment: Fragment? = fragmentManager.findFragmentByTag(DIALOG_TAG)
        if (fragment is AppUpgradeDialog && !fragment.isRemoving) {
            return fragment
        }
        return fragmentManager.fragments.firstOrNull {
            it is AppUpgradeDialog && it.isAdded && !it.isRemoving
        } as? AppUpgradeDialog
    }

    private fun hasUpgradeDialog(activity: FragmentActivity): Boolean {
        return findUpgradeDialog(activity) != null
    }

    // Re-attaches the dismiss callback to an optional upgrade dialog that is already shown
    private fun restoreDismissCallback(activity: FragmentActivity) {
        val data = upgradeData
        if (data != null && !data.force_update && !released) {
            findUpgradeDialog(activity)?.setDismissCallback {
                releaseUpgradeFlow("optional_upgrade_dialog_dismissed_restored")
            }
        }
    }

    private fun createBasicApi(): BasicApi {
        return RetrofitManager.getInstance().getDefaultRetrofit().create(BasicApi::class.java)
    }

}
