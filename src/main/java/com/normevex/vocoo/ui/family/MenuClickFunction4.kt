package com.normevex.vocoo.ui.family

import com.normevex.vocoo.ui.family.widget.FamilyHomeMenuPopupWindow

/**
 * Forwards all menu types unchanged to handleFamilyHomeMenuClick on the activity.
 */
private class MenuClickFunction4(private val activity: FamilyHomePageActivity) : Function1<FamilyHomeMenuPopupWindow.MenuItemType, Unit> {
    override fun invoke(menuType: FamilyHomeMenuPopupWindow.MenuItemType) = activity.onMenuAction(menuType)
}
