/*
 * Contract for loading a thumbnail playlist from a source URL and looking up thumbnails by
 * playback time.
 */
package com.telvinex.OSMPUtils;

public interface voFrameScrubbing {
       public void setFrameScrubbingUrl(Object pObj);
       public void setThumbnailURL(String PlayListURL);
       public String getThumbnailByTime(int time);
       public void setSourceUrl(String pURL);
}
