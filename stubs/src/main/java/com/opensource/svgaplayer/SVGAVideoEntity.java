// Stand-in for SVGAPlayer's SVGAVideoEntity: what SVGAParser read
// from an SVGA file: canvas size, frame rate, frame count. The stand-in renders no sprites and plays
// no sounds, so its audio list is empty and it has no SoundPool.
package com.opensource.svgaplayer;

import android.media.SoundPool;

import com.opensource.svgaplayer.entities.SVGAAudioEntity;
import com.opensource.svgaplayer.utils.SVGARect;

import java.util.ArrayList;
import java.util.List;

public class SVGAVideoEntity {

    private final SVGARect videoSize;
    /** frame rate, under the name GiftAnimManager reads (videoItem.FPS) */
    public final int FPS;
    private final int frames;
    private final List<SVGAAudioEntity> audioList = new ArrayList<>();

    public SVGAVideoEntity(double width, double height, int fps, int frames) {
        this.videoSize = new SVGARect(width, height);
        this.FPS = fps;
        this.frames = frames;
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }

    public int getFrames() {
        return frames;
    }

    public List<SVGAAudioEntity> getAudioList() {
        return audioList;
    }

    /** None: the stand-in plays no sound. */
    public SoundPool getSoundPool() {
        return null;
    }

    /** Drops the sounds. */
    public void clear() {
        audioList.clear();
    }
}
