/*
 * Contract for a mutable enabled flag and a speed rate.
 */
package com.telvinex.OSMPUtils;

public interface voIFramePlayInfo {


    boolean  isEnable();
    float  getSpeedRate();

    void setEnable(boolean pEnable);
    void setSpeedRate(float pSpeedRate);

}
