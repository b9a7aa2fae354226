package com.normevex.vocoo.ui.family

import com.normevex.vocoo.ui.family.widget.FamilyHomeMenuPopupWindow

/**
 * Passes each menu type straight through; no filtering happens in this wrapper.
 */
private class MenuClickFunction3(private val activity: FamilyHomePageActivity) : Function1<FamilyHomeMenuPopupWindow.MenuItemType, Unit> {
    override fun invoke(menuType: FamilyHomeMenuPopupWindow.MenuItemType) = activity.onMenuAction(menuType)
}
