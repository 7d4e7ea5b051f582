/*
 * Exposes a track's packet counts (received, duplicated, lost, sent) and its average jitter and
 * latency.
 */
package com.telvinex.OSMPUtils;

public interface voOSRTSPStatus {
	public voOSType.VOOSMP_SOURCE_STREAMTYPE getTrackType();
	public int getPacketRecved();
	public int getPacketDuplicated();
	public int getPacketLost();
	public int getPacketSent();
	public int getAverageJitter();
	public int getAverageLatency();
}
