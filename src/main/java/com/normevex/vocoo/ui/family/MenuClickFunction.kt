package com.normevex.vocoo.ui.family

import com.normevex.vocoo.ui.family.widget.FamilyHomeMenuPopupWindow

/**
 * Forwards every menu type unchanged to the activity's single menu handler.
 */
private class MenuClickFunction(private val activity: FamilyHomePageActivity) : Function1<FamilyHomeMenuPopupWindow.MenuItemType, Unit> {
    override fun invoke(menuType: FamilyHomeMenuPopupWindow.MenuItemType) = activity.onMenuAction(menuType)
}
