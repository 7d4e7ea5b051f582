/*
 * Stores the four edge values passed to the constructor and returns them unchanged. Nothing checks
 * that left ≤ right or top ≤ bottom.
 */
package com.telvinex.OSMPUtils;

public class voOSRectImpl implements voOSRect{
    int mLeft;
    int mTop;
    int mRight;
    int mBottom;
    
    public voOSRectImpl(int nLeft, int nTop, int nRight, int nBottom)
    {
    	mLeft = nLeft;
    	mTop = nTop;
    	mRight = nRight;
    	mBottom = nBottom;
    }
	@Override
	public int Left() {		
		return mLeft;
	}

	@Override
	public int Top() {
		return mTop;
	}

	@Override
	public int Right() {	
		return mRight;
	}

	@Override
	public int Bottom() {		
		return mBottom;
	}

}
