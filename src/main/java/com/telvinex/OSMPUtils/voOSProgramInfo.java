/*
 * Describes one program's ID, name, selection info, type and streams, filled from a Parcel by
 * parse().
 */
package com.telvinex.OSMPUtils;

import android.os.Parcel;

public interface voOSProgramInfo 
{
	boolean parse(Parcel parc);
	
	int getProgramID();
	String getProgramName();
	int getSelInfo();
	int getStreamCount();
	voOSType.VOOSMP_SRC_PROGRAM_TYPE getProgramType();
	voOSStreamInfo[] getStreamInfo();
}
