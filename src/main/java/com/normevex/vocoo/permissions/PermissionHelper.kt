/*
 * Wraps the XXPermissions callback request in a suspending call that resolves to whether the asked
 * permissions end up granted. requestPermissions does all the work: it checks that the context is
 * alive, asks the library, and on denial either shows a toast and returns false or, for
 * do-not-ask-again denials with the rationale on, shows a two-button dialog that can send the user
 * to the settings screen and re-check once they are back. Each other public request method only
 * picks a permission from PermissionTypes and the string resources used for the dialog title, the
 * dialog body and the toast. Every path ends the wait through resumeIfActive, so late or repeated
 * results are ignored.
 */
package com.normevex.vocoo.permissions

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.ActivityUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.base.IPermission
import common.utils.LogHelper
import common.utils.ToastUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import permissiontypes.PermissionTypes

object PermissionHelper {

    /**
     * A Context that is not an Activity, such as the application context, yields false and is
     * treated as usable.
     */
    private fun isFinishingOrDestroyed(context: Context): Boolean {
        return (context as? Activity)?.let { it.isFinishing || it.isDestroyed } ?: false
    }

    /**
     * Resumes the waiting caller at most once; the dialog, the delayed re-check and the library
     * callback can each try to resume it.
     */
    private fun resumeIfActive(
        continuation: CancellableContinuation<Boolean>,
        value: Boolean,
    ) {
        // Skips the call when the coroutine was already resumed or cancelled, since resuming a
        // continuation twice throws IllegalStateException.
        if (continuation.isActive) {
            // The onCancellation lambda is empty because nothing is held that would need releasing
            // if the caller is cancelled during dispatch.
            continuation.resume(value, {})
        }
    }

    /**
     * Suspends until a single Boolean is known. It is true when the library reports no denials, or
     * when the settings-screen re-check finds every permission granted. Any other path gives
     * false, and the caller may also be cancelled first.
     */
    suspend fun requestPermissions(
        context: Context,
        scope: LifecycleCoroutineScope,
        permissions: Array<IPermission>,
        showRationale: Boolean = true,
        toastMessage: String = "",
        rationaleTitle: String = "",
        rationaleContent: String = "",
    ): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (isFinishingOrDestroyed(context)) {
                // A finishing or destroyed Activity cannot host the system prompt, so the request
                // is never made.
                resumeIfActive(continuation, false)
            } else {
                // Both XXPermissions.with and request run inside this try, so an
                // IllegalStateException from either one ends the request as false.
                try {
                    XXPermissions.with(context)
                        .permissions(permissions)
                        .request(
                            object : OnPermissionCallback {
                                // Runs once the library has the user's answer. Every branch that
                                // resumes with false or shows the dialog returns early, so only a
                                // result with no denials reaches the final resume(true).
                                override fun onResult(
                                    grantedList: MutableList<IPermission>,
                                    deniedList: MutableList<IPermission>,
                                ) {
                                    // A single denied permission is enough to leave the
                                    // all-granted path, even if others in the array were granted.
                                    if (deniedList.isNotEmpty()) {
                                        // The top activity is used rather than context, because
                                        // context may not be an Activity and the dialog needs a
                                        // FragmentActivity.
                                        val activity =
                                            ActivityUtils.getTopActivity()
                                        // Example: if the user ticked don't ask again, the library
                                        // reports this as true and only the settings screen can
                                        // still grant it. Otherwise the user is simply told and
                                        // the call returns false.
                                        val doNotAskAgain = XXPermissions.isDoNotAskAgainPermissions(activity, deniedList)
                                        if (doNotAskAgain) {
                                            if (showRationale) {
                                                // A null top activity or one that is not a
                                                // FragmentActivity fails the cast and ends in the
                                                // else branch with false.
                                                val fragmentActivity = activity as? FragmentActivity
                                                if (fragmentActivity != null &&
                                                    !isFinishingOrDestroyed(
                                                        fragmentActivity,
                                                    )
                                                ) {
                                                    // The dialog decides the result instead of this
                                                    // callback. Confirm leads to settings and a
                                                    // re-check, and Cancel gives false.
                                                    val dialog =
                                                        CommDialogFragment.newWithButtons(
                                                            rationaleTitle,
                                                            rationaleContent,
                                                            getFormattedString(AppResources.StringIds.permissionDialogFirstButton),
                                                            getFormattedString(AppResources.StringIds.permissionDialogSecondButton),
                                                            object :
                                                                CommDialogFragment.ConfirmCancelListener {
                                                                override fun onConfirm() {
                                                                    // Uses the original context, not the top activity,
                                                                    // to open the app's permission settings.
                                                                    XXPermissions.startPermissionActivity(context)
                                                                    // Re-check once the user is back from the settings screen
                                                                    scope.launch {
                                                                        // The 500 ms wait and then launchWhenResumed make
                                                                        // the check run only after the host is RESUMED
                                                                        // again, that is once the user has come back from
                                                                        // settings.
                                                                        delay(500)
                                                                        scope.launchWhenResumed {
                                                                            // Re-reads the live grant state for the whole
                                                                            // permissions array, so permissions granted earlier
                                                                            // but revoked in settings also count.
                                                                            val granted =
                                                                                XXPermissions.isGrantedPermissions(
                                                                                    context,
                                                                                    permissions,
                                                                                )
                                                                            // The toast appears only when the permissions are
                                                                            // still missing and a non-blank message was passed.
                                                                            if (!granted && toastMessage.isNotBlank()) {
                                                                                ToastUtils.showToastMessage(toastMessage)
                                                                            }
                                                                            // Resolves with the re-check result, so for example
                                                                            // the user turning the permission on in settings
                                                                            // yields true here.
                                                                            resumeIfActive(
                                                                                continuation,
                                                                                granted,
                                                                            )
                                                                        }
                                                                    }
                                                                }

                                                                // Dismissing through the second button counts as a
                                                                // refusal.
                                                                override fun onCancel() {
                                                                    resumeIfActive(
                                                                        continuation,
                                                                        false,
                                                                    )
                                                                }
                                                            },
                                                        )
                                                    // The tag "Permission" is only the fragment
                                                    // manager's key for the dialog.
                                                    dialog.show(
                                                        fragmentActivity.supportFragmentManager,
                                                        "Permission",
                                                    )
                                                    // Without this return, execution would fall through
                                                    // to resume(true) while the dialog is still waiting
                                                    // for the user.
                                                    return
                                                } else {
                                                    // A denial with no usable FragmentActivity to host
                                                    // the dialog resolves false with no toast.
                                                    resumeIfActive(continuation, false)
                                                    return
                                                }
                                            } else {
                                                // With the rationale off, a permanent denial only
                                                // gets the toast, and only when the toast is
                                                // non-blank.
                                                if (toastMessage.isNotBlank()) {
                                                    ToastUtils.showToastMessage(toastMessage)
                                                }
                                                resumeIfActive(continuation, false)
                                                return
                                            }
                                        } else {
                                            // A denial that may still be asked again later
                                            // resolves false at once. The toast shown after it
                                            // does not change the result.
                                            resumeIfActive(continuation, false)
                                            if (toastMessage.isNotBlank()) {
                                                ToastUtils.showToastMessage(toastMessage)
                                            }
                                            return
                                        }
                                    }
                                    // All permissions granted
                                    resumeIfActive(continuation, true)
                                }
                            },
                        )
                } catch (e: IllegalStateException) {
                    // The error is logged at debug level and the caller just gets false.
                    LogHelper.d("PermissionHelper", "request permission failed: ${e.message}")
                    resumeIfActive(continuation, false)
                }
            }
        }

    /**
     * Shares the common title and common toast, with its own dialog body text.
     */
    suspend fun requestFirstPermission(
        context: Context,
        scope: LifecycleCoroutineScope,
    ): Boolean {
        // The strings are read on each call, so they follow the current resources.
        val rationaleTitle = getFormattedString(AppResources.StringIds.permissionCommonTitle)
        val rationaleContent = getFormattedString(AppResources.StringIds.firstPermissionContent)
        return requestPermissions(
            context,
            scope,
            arrayOf(PermissionTypes.firstPermission()),
            showRationale = true,
            toastMessage = getFormattedString(AppResources.StringIds.permissionCommonToast),
            rationaleTitle = rationaleTitle,
            rationaleContent = rationaleContent,
        )
    }

    /**
     * Uses its own title, body and toast strings instead of the shared ones.
     */
    suspend fun requestSecondPermission(
        context: Context,
        scope: LifecycleCoroutineScope,
    ): Boolean {
        return requestPermissions(
            context,
            scope,
            arrayOf(PermissionTypes.secondPermission()),
            showRationale = true,
            toastMessage = getFormattedString(AppResources.StringIds.secondPermissionToast),
            rationaleTitle = getFormattedString(AppResources.StringIds.secondPermissionTitle),
            rationaleContent = getFormattedString(AppResources.StringIds.secondPermissionContent),
        )
    }

    /**
     * Same shape as the first request, differing only in the permission and the body text.
     */
    suspend fun requestThirdPermission(
        context: Context,
        scope: LifecycleCoroutineScope,
    ): Boolean {
        val rationaleTitle = getFormattedString(AppResources.StringIds.permissionCommonTitle)
        val rationaleContent = getFormattedString(AppResources.StringIds.thirdPermissionContent)
        return requestPermissions(
            context,
            scope,
            arrayOf(PermissionTypes.thirdPermission()),
            showRationale = true,
            toastMessage = getFormattedString(AppResources.StringIds.permissionCommonToast),
            rationaleTitle = rationaleTitle,
            rationaleContent = rationaleContent,
        )
    }

    /**
     * Default arguments are evaluated on each call, so a caller can override any single text and
     * keep the resource defaults for the rest. It can also turn the rationale dialog off.
     */
    suspend fun requestPermissionWithTexts(
        context: Context,
        scope: LifecycleCoroutineScope,
        showRationale: Boolean = true,
        toastMessage: String = getFormattedString(AppResources.StringIds.permissionDefaultToast),
        rationaleTitle: String = getFormattedString(AppResources.StringIds.permissionDefaultTitle),
        rationaleContent: String = getFormattedString(AppResources.StringIds.permissionDefaultContent),
    ): Boolean {
        return requestPermissions(
            context = context,
            scope = scope,
            permissions = arrayOf(PermissionTypes.defaultTextsPermission()),
            showRationale = showRationale,
            toastMessage = toastMessage,
            rationaleTitle = rationaleTitle,
            rationaleContent = rationaleContent,
        )
    }

    /**
     * With the rationale off and a blank toast, any denial resolves false with no dialog and no
     * toast, so the caller gets only the Boolean.
     */
    suspend fun requestFourthPermission(
        context: Context,
        scope: LifecycleCoroutineScope,
    ): Boolean {
        return requestPermissions(
            context,
            scope,
            arrayOf(PermissionTypes.fourthPermission()),
            showRationale = false,
            toastMessage = "",
            rationaleTitle = getFormattedString(AppResources.StringIds.fourthPermissionTitle),
            rationaleContent = getFormattedString(AppResources.StringIds.fourthPermissionContent),
        )
    }

    /**
     * Same shared title and toast as the first and third requests, with its own body text.
     */
    suspend fun requestFifthPermission(
        context: Context,
        scope: LifecycleCoroutineScope,
    ): Boolean {
        val rationaleTitle = getFormattedString(AppResources.StringIds.permissionCommonTitle)
        val rationaleContent = getFormattedString(AppResources.StringIds.fifthPermissionContent)
        return requestPermissions(
            context,
            scope,
            arrayOf(PermissionTypes.fifthPermission()),
            showRationale = true,
            toastMessage = getFormattedString(AppResources.StringIds.permissionCommonToast),
            rationaleTitle = rationaleTitle,
            rationaleContent = rationaleContent,
        )
    }

    /** The music library, for the room's music scanner; shared title and toast. */
    suspend fun requestAudioPermission(
        context: Context,
        scope: LifecycleCoroutineScope,
    ): Boolean {
        // The single toast string is also passed as rationaleContent, so the dialog body and the
        // toast show the same text.
        val toast = getFormattedString(AppResources.StringIds.permissionCommonToast)
        return requestPermissions(
            context,
            scope,
            arrayOf(PermissionTypes.audioPermission()),
            showRationale = true,
            toastMessage = toast,
            rationaleTitle = getFormattedString(AppResources.StringIds.permissionCommonTitle),
            rationaleContent = toast,
        )
    }
}
