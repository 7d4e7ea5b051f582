/*
 * Holds the type, direction and speed codes of an effect applied to a rectangle. All three start
 * at zero and are read through plain getters.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class VOSubtitleDisPlayEffect {
    public int effectType;
    public int effectDirection;
    public int effectSpeed;

    public VOSubtitleDisPlayEffect() {
        effectType = 0;
        effectDirection = 0;
        effectSpeed = 0;
    }

    public int getEffectType() {
        return effectType;
    }

    public int getEffectDirection() {
        return effectDirection;
    }

    public int getEffectSpeed() {
        return effectSpeed;
    }
}
