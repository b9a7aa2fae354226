package com.normevex.vocoo.ui.message

/**
 * Extensions attached to the chat screen. ChattingActivity keeps the Handle of the one attached
 * to it (extensionHandle); no extension is attached yet, so the field stays null.
 */
object ChatExtension {
    /** What an attached extension hands back to the screen that holds it. */
    interface Handle
}
