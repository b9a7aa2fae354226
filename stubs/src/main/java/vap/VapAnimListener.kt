// Stand-in for VAP (io.github.tencent:vap, not served): the app imports VAP's listener
// com.tencent.qgame.animplayer.inter.IAnimListener under the name vap.VapAnimListener.
package vap

typealias VapAnimListener = com.tencent.qgame.animplayer.inter.IAnimListener
