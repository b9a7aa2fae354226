package com.normevex.vocoo.widget.picselection

import androidx.fragment.app.Fragment
import com.luck.picture.lib.R
import com.luck.picture.lib.dialog.RemindDialog
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener
import com.luck.picture.lib.permissions.PermissionUtil

/**
 * When the user has denied a permission the picker needs, explains it and offers the app's system
 * settings page; the picker checks again when the user comes back ([requestCode]).
 */
class PermissionDeniedDialogListener : OnPermissionDeniedListener {
    override fun onDenied(fragment: Fragment, permissionArray: Array<String>?, requestCode: Int, call: OnCallbackListener<Boolean>?) {
        val context = fragment.context ?: return
        val dialog = RemindDialog.buildDialog(context, context.getString(R.string.ps_jurisdiction))
        dialog.setButtonText(context.getString(R.string.ps_go_setting))
        dialog.setOnDialogClickListener {
            PermissionUtil.goIntentSetting(fragment, requestCode)
            dialog.dismiss()
        }
        dialog.show()
    }
}
