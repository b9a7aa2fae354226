package com.normevex.vocoo.widget.picselection

/** The picture selector helper under the name the chat screen uses. */
typealias PictureSelectionHelper = PictureSelectHelper
