// Stand-in for VAP (io.github.tencent:vap, not served): the app imports VAP's listener
// com.tencent.qgame.animplayer.inter.IAnimListener under the name v3.VapAnimListener.
package v3

typealias VapAnimListener = com.tencent.qgame.animplayer.inter.IAnimListener
