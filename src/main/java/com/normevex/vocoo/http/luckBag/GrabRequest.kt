/*
 * Request body naming the luck bag to grab, sent by LuckBagRepository.grabLuckBag.
 */
package com.normevex.vocoo.http.luckBag

data class GrabRequest(val pid: Int)
