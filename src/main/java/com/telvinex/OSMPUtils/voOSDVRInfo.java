package com.telvinex.OSMPUtils;

/**
 * DVR window times, all returned as longs.
 */
public interface voOSDVRInfo {
	/** DVR start time. */	
	public long getStartTime();
	/** DVR end time. */	
	public long getEndTime();
	/** DVR playing time. */		
	public long getPlayingTime();
	/** DVR live time. */	
	public long getLiveTime();
}
