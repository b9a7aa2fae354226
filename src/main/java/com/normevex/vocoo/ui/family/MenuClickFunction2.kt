package com.normevex.vocoo.ui.family

import com.normevex.vocoo.ui.family.widget.FamilyHomeMenuPopupWindow

/**
 * Same forwarding as MenuClickFunction1: every menu type reaches one handler.
 */
private class MenuClickFunction2(private val activity: FamilyHomePageActivity) : Function1<FamilyHomeMenuPopupWindow.MenuItemType, Unit> {
    override fun invoke(menuType: FamilyHomeMenuPopupWindow.MenuItemType) = activity.onMenuAction(menuType)
}
