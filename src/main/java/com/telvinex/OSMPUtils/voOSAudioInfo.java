package com.telvinex.OSMPUtils;

import android.os.Parcel;

/** Audio information interface */
public interface voOSAudioInfo {
	/** Returns language id */
	public String Language();

	/** Returns audio format information */
	public voOSAudioFormat Format();
	
	/**
	 * Fills this object from the Parcel and reports whether that succeeded.
	 */
	public boolean parse(Parcel p);
}
