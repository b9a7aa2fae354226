// Stand-in for SVGAPlayer's SVGAAudioEntity (com.opensource.svgaplayer.entities.SVGAAudioEntity):
// one sound of an animation, with the id it plays under while playing.
package com.opensource.svgaplayer.entities;

public class SVGAAudioEntity {

    private Integer playId;

    public Integer getPlayId() {
        return playId;
    }

    public void setPlayId(Integer playId) {
        this.playId = playId;
    }
}
