/*
 * Read-only int flags and time fields for one clock time stamp: hours, minutes, seconds, frames,
 * the flags for each, and a time offset.
 */
package com.telvinex.OSMPUtils;

public interface voOSSEIClockTimeStamp {
    int getClockTimestampFlag();
    int getCtType();
    int getNuitFieldBasedFlag();
    int getCountingType();
    int getFullTimestampFlag();
    int getDiscontinuityFlag();
    int getCntDroppedFlag();
    int getFrames();
    int getSecondsValue();
    int getMinutesValue();
    int getHoursValue();
    int getSecondsFlag();
    int getMinutesFlag();
    int getHoursFlag();
    int getTimeOffset();
}
