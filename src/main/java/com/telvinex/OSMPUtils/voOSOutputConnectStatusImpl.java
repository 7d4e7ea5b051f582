package com.telvinex.OSMPUtils;

public class voOSOutputConnectStatusImpl implements voOSOutputConnectStatus {
	// it depends on VOOSMP_OUTPUT_CONTROL_TYPE to specify what is the output type.
	voOSType.VOOSMP_OUTPUT_CONTROL_TYPE mType;
	boolean mConnect;
	
	/**
	 * Immutable after construction; both values are only read afterwards.
	 */
	public  voOSOutputConnectStatusImpl(voOSType.VOOSMP_OUTPUT_CONTROL_TYPE type, boolean connect){
		this.mType = type;
		this.mConnect =connect;
	}
	@Override
	public voOSType.VOOSMP_OUTPUT_CONTROL_TYPE getOutputConnectType() {
		return this.mType;
	}

	@Override
	public boolean isConnected() {
		return  this.mConnect;
	}
}
