/*
 * Describes one stream's ID, selection info, bitrate and tracks, filled from a Parcel by parse().
 */
package com.telvinex.OSMPUtils;

import android.os.Parcel;

public interface voOSStreamInfo 
{
	boolean parse(Parcel parc);
	
	int getStreamID();
	int getSelInfo();
	int getTrackCount();
	int getBitrate();
	voOSTrackInfo[] getTrackInfo();
}
