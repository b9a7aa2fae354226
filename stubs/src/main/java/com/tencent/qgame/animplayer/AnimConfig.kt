// Stand-in for VAP (io.github.tencent:vap, not served): what AnimView read from the file it plays,
// handed to IAnimListener.onVideoConfigReady and onVideoRender.
package com.tencent.qgame.animplayer

class AnimConfig(
    /** Length of the video track, from the MP4 movie header. */
    val durationMs: Long,
    val fps: Int,
    val totalFrames: Int,
)
