// Stand-in for libpag (com.tencent.tav:libpag; its renderer is an Android native library that
// cannot load on this host): the editable properties of a text layer.
package org.libpag;

public class PAGText {
    public String text = "";
    public int fillColor;
    public String fontFamily = "";
    public String fontStyle = "";
    public float fontSize;

    PAGText copy() {
        PAGText t = new PAGText();
        t.text = text;
        t.fillColor = fillColor;
        t.fontFamily = fontFamily;
        t.fontStyle = fontStyle;
        t.fontSize = fontSize;
        return t;
    }
}
