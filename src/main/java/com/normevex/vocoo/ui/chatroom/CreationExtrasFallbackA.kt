/*
 * Supplies ViewModel CreationExtras through a zero-argument function object that picks its source
 * each time it is called.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.activity.ComponentActivity

/**
 * 优先使用 producer 提供的 CreationExtras，producer 为空或返回空时回退到 activity 的默认 CreationExtras。
 */
class CreationExtrasFallbackA(
    private val producer: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val activity: ComponentActivity
) : kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    /**
     * Nothing is cached, so the activity's default extras are read when invoked rather than when
     * this object is built.
     */
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras =
        producer?.invoke() ?: activity.defaultViewModelCreationExtras
}
