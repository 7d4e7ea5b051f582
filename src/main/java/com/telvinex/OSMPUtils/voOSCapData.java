package com.telvinex.OSMPUtils;

/**
 * Video capability values; all are plain ints.
 */
public interface voOSCapData {
	// video codec type
	public int getCodecType();

	// video stream bitrate
	public int getBitRate();
	
	// video width
	public int getVideoWidth();
	
	// video height
	public int getVideoHeight();
	
	// video stream profile level
	public int getProfileLevel();
	
	// video stream fps
	public int getFPS();

}
