package com.normevex.vocoo.ui.family

import com.normevex.vocoo.ui.family.widget.FamilyHomeMenuPopupWindow

/**
 * Forwards every menu type unchanged to the activity's single menu handler, onMenuAction, which
 * decides what each menu type does; no filtering happens in this wrapper. Holds the activity until
 * this is dropped.
 */
private class MenuClickFunction(private val activity: FamilyHomePageActivity) : Function1<FamilyHomeMenuPopupWindow.MenuItemType, Unit> {
    override fun invoke(menuType: FamilyHomeMenuPopupWindow.MenuItemType) = activity.onMenuAction(menuType)
}
