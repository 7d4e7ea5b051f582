/*
 * Read-only view of CPU type, frequency, core count and a reserved value.
 */
package com.telvinex.OSMPUtils;

public interface voOSCPUInfo {
	public int CPUType();
	public int Frequency();
	public int CoreCount();
	public long ReservedField();
}
