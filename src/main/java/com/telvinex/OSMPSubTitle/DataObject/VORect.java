/*
 * Holds a drawing rectangle plus edge type, edge colour, fill colour, stacking order and a display
 * effect, with the numbers starting at zero and the rectangle empty.
 */
package com.telvinex.OSMPSubTitle.DataObject;

import android.graphics.Rect;

public class VORect {
    public Rect rect = new Rect();
    public int edgeType = 0;
    public int edgeColor = 0;
    public int color = 0;
    public int zOrder = 0;
    public VOSubtitleDisPlayEffect rectDisplayEffect = new VOSubtitleDisPlayEffect(); //effect to be done on the rect

    private void setColor(int clr) {
        color = clr;
    }
}
