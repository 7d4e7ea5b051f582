/*
 * Pairs a sample text string with an Android View through plain getters and setters. Both are null
 * until set.
 */
package com.telvinex.OSMPUtils;

import android.view.View;

public class voOSPreviewSubtitleInfo {
	
	public String getSampleText() {
		return mSampleText;
	}
	public void setSampleText(String sampleText) {
		mSampleText = sampleText;
	}
	public View getView() {
		return mView;
	}
	public void setView(View view) {
		mView = view;
	}
	private String mSampleText;
	private View mView;

}
