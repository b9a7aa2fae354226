/*
 * Carries the header's title text and the isTurkish flag.
 */
package com.normevex.vocoo.ui.task.adapter

data class TaskCenterHeaderUiModel(
    val title: String,
    val isTurkish: Boolean,
)
