/*
 * Extension helpers that dismiss or show a DialogFragment only when the fragment state allows it,
 * so callers need not check added or saved state themselves.
 */
package com.normevex.vocoo.ktx

fun androidx.fragment.app.DialogFragment.dismissSafely() {
    try {
        // 状态检查
        if (this.isAdded && !isStateSaved) {
            this.dismiss()
        } else {
            // 如果Fragment的状态已保存，使用允许状态丢失的dismiss方法
            // 这样可以避免IllegalStateException异常
            if (this.isAdded) {
                this.dismissAllowingStateLoss()
            }
        }
    } catch (e: Exception) {
        
    }
        
}

fun androidx.fragment.app.DialogFragment.showIfNotAdded(manager: androidx.fragment.app.FragmentManager, tag: String?): Boolean {
    // A null tag skips the lookup, so the dialog is always shown. With a tag, a fragment already
    // added under it blocks a second show, and the call returns false.
    val existingFragment = tag?.let { manager.findFragmentByTag(it) }
    return if (existingFragment?.isAdded == true) {
        false
    } else {
        this.show(manager, tag)
        true
    }
}
