/*
 * Reports a flag, chunk start time, period sequence number and sample time.
 */
package com.telvinex.OSMPUtils;

public interface voOSChunkSample{
	public int getFlag();
	public long getChunkStartTime();
	public int getPeriodSequenceNumber();
	public long getSampleTime();
}
