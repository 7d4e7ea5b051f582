/*
 * Gives picture timing delays and structure, plus a clock time stamp count and array.
 */
package com.telvinex.OSMPUtils;

public interface voOSSEIPicTiming {
    int getCpbDpbDelaysPresentFlag();
    int getCpbRemovalDelay();
    int getDpbOutputDelay();
    int getPictureStructurePresentFlag();
    int getPictureStructure();
    int getNumClockTs();
    voOSSEIClockTimeStamp[] getClock();
}
