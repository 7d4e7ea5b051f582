/*
 * Holds one playlist record decoded from a Parcel: three URL strings, an optional byte payload, a
 * playlist type and two reserved ints. parse() sets every field, and the getters return what it
 * stored.
 */
package com.telvinex.OSMPUtils;

import android.os.Parcel;

import java.util.Arrays;

public class voOSPlaylistDataImpl implements voOSPlaylistData{
	private String mRootUrl;
	private String mUrl;
	private String mNewUrl;
	private byte[] mData;
	
	private voOSType.VOOSMP_SRC_PLAYLIST_TYPE mPlaylistType; 
	
	private int mReserved1; 
	private int mReserved2;
	
	private static final String TAG = "@@@voOSPlaylistDataImpl.java";

	@Override
	public String getSZRootUrl() {
		return mRootUrl;
	}

	@Override
	public String getSZUrl() {
		return mUrl;
	}

	@Override
	public String getSZNewUrl() {
		return mNewUrl;
	}

	@Override
	public byte[] getData() {
		return mData;
	}

	@Override
	public int getDataSize() {
		// Returns 0 while mData is null, which is its state when no parse has read a payload.
		return mData==null?0:mData.length;
	}

	@Override
	public voOSType.VOOSMP_SRC_PLAYLIST_TYPE getPlaylistType() {
		return mPlaylistType;
	}

	@Override
	public int getReserved1() {
		return mReserved1;
	}

	@Override
	public int getReserved2() {
		return mReserved2;
	}
	
	/**
	 * Reads in a fixed order: three strings, a length, that many bytes, a type code, then two
	 * ints. Changing the order misaligns every later read. Returns false only for a null parcel,
	 * and recycles the parcel, so callers must not reuse it.
	 */
	public boolean parse(Parcel parc){
		if( parc == null ) {
			return false;
		}

		// Rewinds first, so decoding does not depend on where the writer left the position.
		parc.setDataPosition( 0 );
		
		mRootUrl = parc.readString();
		mUrl = parc.readString();
		mNewUrl = parc.readString();
		
		int len = parc.readInt();
		
		// With a length of 0 or less, no byte array is read, and the next read is the type code.
		if(len > 0){
			mData = new byte[len];
			parc.readByteArray(mData);
		}
		
		mPlaylistType = voOSType.VOOSMP_SRC_PLAYLIST_TYPE.valueOf(parc.readInt());
		mReserved1 = parc.readInt();
		mReserved2 = parc.readInt();
		
		parc.recycle();
		
		return true;
	}

	@Override
	public String toString() {
		return "voOSPlaylistDataImpl [mRootUrl=" + mRootUrl + ", mUrl=" + mUrl
				+ ", mNewUrl=" + mNewUrl + ", mData=" + Arrays.toString(mData)
				+ ", mReserved1=" + mReserved1 + ", mReserved2=" + mReserved2
				+ ", mPlaylistType=" + mPlaylistType + "]";
	}

}
