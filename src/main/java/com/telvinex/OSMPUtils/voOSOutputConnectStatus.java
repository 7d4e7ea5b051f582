package com.telvinex.OSMPUtils;

/**
 * Output connection state for one output control type.
 */
public interface voOSOutputConnectStatus {
	// it depends on VOOSMP_OUTPUT_CONTROL_TYPE to specify what is the output type.
	public  voOSType.VOOSMP_OUTPUT_CONTROL_TYPE getOutputConnectType();
	public boolean isConnected();
}
