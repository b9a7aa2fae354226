// Stand-in for VAP (io.github.tencent:vap, not served): how AnimView fits the video in its bounds.
package com.tencent.qgame.animplayer.util

enum class ScaleType { FIT_XY, FIT_CENTER, CENTER_CROP }
