/*
 * Describes a chunk: type, root and chunk URLs, start time, duration with time scale, and period
 * sequence number.
 */
package com.telvinex.OSMPUtils;

public interface voOSChunkInfo{
	public int Type();
	public String RootUrl();
	public String Url();
	public long StartTime();
	public int PeriodSequenceNumber();
	public long Duration();
	public long TimeScale();
	public int Reserved1();
	public int Reserved2();
}
