/*
 * A plain mutable holder for voIFramePlayInfo. The constructor sets both values and the setters
 * overwrite them as given, with no range checks or synchronization.
 */
package com.telvinex.OSMPUtils;

public class voIFramePlayInfoImpl  implements voIFramePlayInfo{
    private static final String TAG = "@@@voIFramePlayInfoImpl";
    private boolean  mEnable;
    private float mSpeedRate;	   
	
    public voIFramePlayInfoImpl(boolean pEnable, float pSpeedRate)
    {
    	mEnable = pEnable;
    	mSpeedRate = pSpeedRate;
    }

	@Override
	public boolean isEnable() {
		return mEnable;
	}

	@Override
	public float getSpeedRate() {
		return mSpeedRate;
	}

	@Override
	public void setEnable(boolean pEnable) {
		mEnable = pEnable;
	}

	@Override
	public void setSpeedRate(float pSpeedRate) {
		mSpeedRate = pSpeedRate;
	}



}
