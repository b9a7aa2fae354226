package com.normevex.vocoo.ui.chatroom.combo

/** The combo effect keys already played or queued (values unused), kept until the manager is released. */
typealias ComboEffectDedupe = HashMap<String, Unit>
