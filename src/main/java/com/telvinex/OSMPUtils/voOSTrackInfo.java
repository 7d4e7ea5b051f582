/*
 * Describes one track: ID, selection info, FourCC, type, codec, duration, chunks, bitrate, audio,
 * video or subtitle details, and header bytes, all filled by parse().
 */
package com.telvinex.OSMPUtils;

import android.os.Parcel;

public interface voOSTrackInfo 
{
	boolean parse(Parcel parc);
	
	int getTrackID();
	int getSelectInfo();
	
	char[] getFourCC();	
	voOSType.VOOSMP_SOURCE_STREAMTYPE getTrackType();
	int getCodec();
	long getDuration();
	
	int getChunkCounts();
	int getBitrate();
	voOSAudioInfo getAudioInfo();
	voOSVideoInfo getVideoInfo();
	voOSSubtitleInfo getSubtitleInfo();
	
	int getHeadSize();
	char[] getHeadData();
}
