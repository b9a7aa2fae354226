package com.normevex.vocoo.manager.gift.player

import android.view.View

/**
 * The room screen's side of gift playback, handed by GiftManager to the gift animation manager,
 * which passes it on to the effect player factory and the path player. A manager given one also
 * plays the gift's path animation: the icon flies from the sender's seat to each receiver's.
 */
interface GiftPlayerCallback {
    /** The view the user with this uid sits in (a mic seat), or null when not on screen. */
    fun findUserAnchor(uid: Long): View?
}
