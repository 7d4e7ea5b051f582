package com.telvinex.OSMPUtils;

public class voOSLoadAudioCodec{
	/** The audio codec type */
	voOSType.VOOSMP_AUDIO_CODINGTYPE mCodec;
	
	/** Whether load codec type or not */
	boolean mEnable;
	
	/**
	 * Pairs a codec type with a flag saying whether that codec should be loaded.
	 */
	public voOSLoadAudioCodec(voOSType.VOOSMP_AUDIO_CODINGTYPE codec, boolean enable){
		mCodec = codec;
		mEnable = enable;
	}

	public voOSType.VOOSMP_AUDIO_CODINGTYPE getCodec(){
		return mCodec;
	}
    
    public boolean isEnable(){
    	return mEnable;
    }
}
