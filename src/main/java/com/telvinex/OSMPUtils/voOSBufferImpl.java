/*
 * Holds a timestamped byte buffer given at construction, and the getters return the stored fields
 * as they are. The array reference is kept, not copied, so the caller and this object share it.
 */
package com.telvinex.OSMPUtils;

public class voOSBufferImpl implements voOSBuffer {
	// the byte buffers
	byte[] mBuffer;
	
	// the timestamp
	long   mTimestamp;
	
	/**
	 * The size is stored separately and is never checked against mBuffer.length.
	 */
	int mBufferSize;
	
	/**
	 * Leaves the buffer null and the size and timestamp at 0.
	 */
	public voOSBufferImpl() {
		// empty constructor
	}
	
	public voOSBufferImpl(long timestamp, int buffersize, byte[] buffer) {
		this.mBuffer = buffer;
		this.mBufferSize = buffersize;
		this.mTimestamp = timestamp;
	}
	
	@Override
	public long getTimestamp() {
		return this.mTimestamp;
	}
	
	public int getBufferSize() {
		return this.mBufferSize;
	}
	
	public byte[] getBuffer() {
		return this.mBuffer;
	}
}
