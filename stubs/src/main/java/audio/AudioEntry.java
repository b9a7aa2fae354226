// Stand-in for SVGAPlayer's SVGAAudioEntity (com.opensource.svgaplayer.entities.SVGAAudioEntity,
// named audio.AudioEntry by the project's SVGADrawable.kt): one sound of an animation, with the id
// it plays under while playing.
package audio;

public class AudioEntry {

    private Integer playId;

    public Integer getPlayId() {
        return playId;
    }

    public void setPlayId(Integer playId) {
        this.playId = playId;
    }
}
