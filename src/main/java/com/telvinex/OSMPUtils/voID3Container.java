/*
 * Joins timed-tag handling and frame scrubbing, and adds a listener setter and a request entry.
 */
package com.telvinex.OSMPUtils;

public interface voID3Container extends voCustomerTagWrap, voFrameScrubbing{

    void setID3Listener(onID3Listener l);

    int onRequest(int nID, int nParam1, int nParam2, Object pObj);
}
