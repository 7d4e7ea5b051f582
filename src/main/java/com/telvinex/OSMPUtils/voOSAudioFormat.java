/*
 * Describes an audio format by channels, sample rate and sample bits, filled by parse.
 */
package com.telvinex.OSMPUtils;

import android.os.Parcel;

public interface voOSAudioFormat {
	public int Channels();
	public int SampleRate();
	public int SampleBits();
	boolean parse(Parcel p);
}
