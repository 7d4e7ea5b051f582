/*
 * Contract for queuing timed tags, checking them against a playback position, and delivering them
 * through onID3Listener.
 */
package com.telvinex.OSMPUtils;

public interface voCustomerTagWrap {
    void check(long l);

    void reset();

    void addID3(voOSTimedTag tag);

    boolean isEmpty();

    interface onID3Listener {
        public int onSendID3Event(int nID, int nParam1, int nParam2, Object pObj);

        public long onGetPos();
    }
}
