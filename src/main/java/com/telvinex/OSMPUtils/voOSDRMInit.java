package com.telvinex.OSMPUtils;

public class voOSDRMInit {
	/**
     * Initializes the DRMDataHandle and DRMData.
     * 
     * @param nDRMDataHandle
     * @param sDRMData
     */
	public voOSDRMInit(long nDRMDataHandle, byte[] sDRMData) {
		// The handle and the array are stored as given; the array is not copied.
		mDRMDataHandle = nDRMDataHandle;
		mDRMData = sDRMData;
	}

	/**
     * Gets the DRM data handle.
     * 
     * @return DRM data handle
     */
	public long getDRMInitDataHandle() {
		return mDRMDataHandle;
	}

	/**
     * Gets the size of DRM initialized data.
     * 
     * @return size of DRM initialized data
     */
	public int getDRMInitSize() {
		// A null data array reports size zero instead of throwing.
		return (null == mDRMData) ? 0 : mDRMData.length;
	}

	/**
     * Gets the DRM initialization data.
     * 
     * @return DRM initialization data
     */
	public byte[] getDRMInitData() {
		return mDRMData;
	}

	private long mDRMDataHandle;
	private byte[] mDRMData;
}
