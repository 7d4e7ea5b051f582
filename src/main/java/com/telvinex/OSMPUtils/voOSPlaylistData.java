package com.telvinex.OSMPUtils;

/**
* Protected interface for user, which is represent the playlist data.*
*/
public interface voOSPlaylistData {
	/**
	* Root Url.;
	* @return mRootUrl
	*/
	public String getSZRootUrl();
	
	/**
	* Url;
	* @return mUrl
	*/
	public String getSZUrl();
	
	/**
	 * New Url;
	 * @return  mNewUrl;
	 */
	public String getSZNewUrl();
	
	
	public byte[] getData();
	
	/**
	 * Byte length of getData(); 0 when there is no data.
	 */
	public int getDataSize();
	
	
	public voOSType.VOOSMP_SRC_PLAYLIST_TYPE getPlaylistType();
	
	public int getReserved1(); 
	
	public int getReserved2();
}
