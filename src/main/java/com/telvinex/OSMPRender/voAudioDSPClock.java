/*
 * Estimates the current audio playback position of an AudioTrack in milliseconds and publishes it
 * in a volatile field that a fixed-rate Timer refreshes every 35 ms. Each tick reads the play head
 * through reflection and, for non-AC3 streams, an AudioTimestamp. It then reports either the
 * timestamp extrapolated to now, or the system clock plus a rolling average of head-minus-clock
 * offsets less the output latency. All mutable state is guarded by one reentrant lock. Callers set
 * the track, call reconfig with the format and start the timer; flush stops the timer, resets, and
 * then polls until the track plays again before restarting it.
 */
package com.telvinex.OSMPRender;

import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.Build;

import com.telvinex.OSMPUtils.voLog;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class voAudioDSPClock {
    private AudioTrack mAudioTrack = null;
    /**
     * Defaults until reconfig replaces them; every frame/time conversion divides by mSampleRate,
     * so reconfig needs a nonzero rate.
     */
    private int mSampleRate = 48000;
    private int mChannelCnt = 2;
    /**
     * Selects the AC3 byte-to-frame formula, skips AudioTimestamp sampling and skips the latency
     * subtraction in the head-position path.
     */
    private boolean mIsAC3;

    // the play head and frame positions are 32 bit values that wrap to 0, so we count the wraps
    // and add (wrap count << 32) to the raw position value.
    private long mLastHeadPosition;
    /**
     * Raw head value from the previous read, used only in the AC3 branch of getHeadPos to spot the
     * counter restarting lower.
     */
    private long mLastRawHeadPosition;
    /**
     * Raw timestamp frame position from the previous successful getTimestamp; a smaller new value
     * counts as one wrap.
     */
    private long mLastRawFramePosition;
    private long mLastFramePosition;
    private long mFramePositionWrapCnt;
    private long mHeadWrapCnt;
    
    // keeping track of various timestamp sources (in microseconds)
    private long mLastGetHeadPositionSampleTimeUs;
    private long mLastGetTimestampSampleTimeUs;
    /**
     * Set just before play(); timestamps whose time lies before it are rejected by the sanity
     * check.
     */
    private long mSystemResumeTimeUs;

    // this is only used when the stream type is AC3. it stores the head position
    // to add after the raw play head position has restarted from a lower value.
    private long mAC3PauseOffset;

    /**
     * Ring buffer write index into mHeadPositionOffsets, cycling 0..9.
     */
    private int mNextHeadPositionOffsetIndex;
    /**
     * Number of valid ring entries, capped at MAX_PLAYHEADPOS_OFFSET_CNT; 0 means setDSPTime falls
     * back to the raw head position.
     */
    private int mHeadPositionOffsetCnt;
    /**
     * Mean of the valid ring entries, in microseconds; adding it to the system clock gives the
     * estimated head position.
     */
    private long mSmoothedHeadPositionOffsetUs; 

    // whether we can use timestamp
    private boolean mTimeStampAvailable;

    // data structures for determining smoothed head position offset
    private long[] mHeadPositionOffsets;

    // audio latency in microseconds (us).
    private int mBufferSize;
    /**
     * Latency from getLatency minus the buffer duration, clamped to 0..MAX_AUDIO_LATENCY_US.
     */
    private long mLatencyTimeUs;
    
    /**
     * Derived AC3 bitrate in kbps, used by bytesToFrames; 0 makes that conversion return 0.
     */
    private int mAC3Bitrate;

    /**
     * Both stay null if lookup fails, and each is set to null after an invoke throws, so a failure
     * disables it for the object's lifetime.
     */
    private Method mGetLatencyMethod = null; 
    private Method mGetPlaybackHeadPosition = null;

    // the minimum sampling interval for determination of smoothed head position offset.
    private static final int MIN_PLAYHEADPOS_OFFSET_SAMPLE_INTERVAL_US = 30000;
    // the maximum number of observation samples stored.
    private static final int MAX_PLAYHEADPOS_OFFSET_CNT = 10;
    // the minimum sampling interval for AudioTimestamp
    private static final int MIN_AUDIO_TIMESTAMP_SAMPLE_INTERVAL_US = 500000;
    /**
     * Largest allowed gap, in either direction, between timestamp time and system clock, and
     * between timestamp position and head position.
     */
    private static final long MAX_AUDIO_TIMESTAMP_SAMPLE_OFFSET_US     = 5000000;
    private static final long MAX_AUDIO_LATENCY_US             = 5000000;
    
    /**
     * Jump size in milliseconds between consecutive published values above which setDSPTime logs
     * diagnostics.
     */
    private static final int MAX_DIFF = 200;

    // a reusable object for timestamps.
    private final AudioTimestamp mAudioTimestamp = new AudioTimestamp();

    private static final String TAG = "@@@voAudioDSPClock";
    /**
     * Reentrant because public methods call others that lock again, such as reconfig calling
     * getLatency and flush calling reScheduleAudioTimer.
     */
    private ReentrantLock mMutex = new ReentrantLock();
    /**
     * One Timer shared by the periodic clock task and the post-flush poll, so rescheduling either
     * cancels the other.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private TimerTask mAfterFlushTask = null;
    /**
     * Volatile so getDSPTimeStamp can read it without taking the lock.
     */
    private volatile long mDSPTime = 0;
    private int mTimerDuration = 35;
    /**
     * Remembers that the periodic timer was started, so flush knows to begin polling for playback
     * afterwards.
     */
    private boolean mIsUseTimer = false;
    
    /**
     * Always cancels and drops the current Timer first; with bReleaseTimer false a fresh Timer
     * runs setDSPTime with both delay and period equal to duration, so callers pass 0 only when
     * releasing.
     */
    private void reScheduleAudioTimer(final int duration, final boolean bReleaseTimer) {
        try {
            mMutex.lock();
            if (null != mTimer) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }

            if (!bReleaseTimer) {
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        setDSPTime();
                    }
                };

                try {
                    mTimer.scheduleAtFixedRate(mTimerTask, duration, duration);
                } catch (Exception e) {
                    // If scheduling throws, mTimer is left null so startAudioDSPClockTimer can try
                    // again.
                    e.getStackTrace();
                    mTimer = null;
                }
            }
        }
        finally {
            mMutex.unlock();
        }
    }

    /**
     * Same cancel-then-create pattern as reScheduleAudioTimer, but the new task polls waitForPlay
     * instead of updating the clock.
     */
    private void reScheduleFlushTimer(final boolean bReleaseTimer) {
        try {
            mMutex.lock();
            if (null != mTimer) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
            
            if (!bReleaseTimer) {
                mTimer = new Timer();
                mAfterFlushTask = new TimerTask() {
                    @Override
                    public void run() {
                        waitForPlay();                        
                    }
                };

                try {
                    // First run after 1 ms, then repeated with a 2 ms delay between runs.
                    mTimer.schedule(mAfterFlushTask, 1, 2);
                }
                catch (Exception e) {
                    e.getStackTrace();
                    mTimer = null;
                }
            }
        } finally {
            mMutex.unlock();
        }
    }

    /**
     * Runs on the poll Timer's thread. Once the track is playing it cancels its own Timer and
     * installs the 35 ms clock timer; until then it keeps the published time at 0.
     */
    private void waitForPlay() {
        if ((null != mAudioTrack) && (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) {
            reScheduleFlushTimer(true);
            reScheduleAudioTimer(mTimerDuration, false);
        }
        else {
            mDSPTime = 0;
        }
    }

    public voAudioDSPClock() {
        try {
            mMutex.lock();
            
            mHeadPositionOffsets = new long[MAX_PLAYHEADPOS_OFFSET_CNT];
            // find method "public int getLatency()" for acquiring the audio latency by reflection
            
            try {
                // If getLatency is not found, the getPlaybackHeadPosition lookup is skipped too
                // and both fields stay null.
                mGetLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
                mGetPlaybackHeadPosition = AudioTrack.class.getMethod("getPlaybackHeadPosition", (Class<?>[]) null);
            } catch (NoSuchMethodException e) {
                // if none get, leave it as null
                e.getStackTrace();
            }
            
            // The lock is already held here, which reset requires.
            reset();
        } finally {
            mMutex.unlock();
        }
    }

    /**
     * Returns without change when any Timer exists, including the post-flush poll.
     */
    public void startAudioDSPClockTimer() {
        try {
            mMutex.lock();
            if (null != mTimer) {
                return;
            }
            reScheduleAudioTimer(mTimerDuration, false);
            mIsUseTimer = true;
        } finally {
            mMutex.unlock();
        }
    }

    public void stopAudioDSPClockTimer() {
        try {
            mMutex.lock();
            reScheduleAudioTimer(0, true);
            mIsUseTimer = false;
        } finally {
            mMutex.unlock();
        }
    }

    /**
     * The resume time is recorded before play() so that any timestamp taken earlier fails the
     * sanity check.
     */
    public void playAudioTrack() {
        try {
            mMutex.lock();
            
            if (null != mAudioTrack) {
                mSystemResumeTimeUs = System.nanoTime() / 1000;
                mAudioTrack.play();
            }
        } finally {
            mMutex.unlock();
        }
    }
    
    /**
     * Drops the clock timer and all position state. If the timer was in use, the finally block
     * starts the 2 ms poll while still holding the lock.
     */
    public void flush() {
        try {
            mMutex.lock();

            reScheduleAudioTimer(0, true);

            mDSPTime = 0;

            voLog.i(TAG , "XXX flush");
            reset();
        } finally {
            if (mIsUseTimer) {
                reScheduleFlushTimer(false);
            }

            mMutex.unlock();
        }       
    }
      
    /**
     * Last published value in ms, or -1 before the first publish; it only decides whether a jump
     * larger than MAX_DIFF gets logged.
     */
    private long preTime = -1;
    public long getDSPTimeStamp() {
        return mDSPTime;
    }
    
    /**
     * Example for the timestamp path at 48000 Hz: clock 10,000,000 us and timestamp time 9,980,000
     * us give a 20,000 us difference, which is 960 frames. Adding the timestamp position of
     * 480,000 frames gives 480,960 frames, which is 10,020,000 us, so 10020 ms is published.
     */
    private void setDSPTime() {
        try {

            mMutex.lock();
            long avSyncMediaTime = 0;

            if (null != mAudioTrack) {
                // Sampling happens only while playing; when paused or stopped, the last smoothed
                // offset and timestamp are reused.
                if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    updatePlaybackPositionParams();
                }
                
                // read the system clock again here, it was also read in updatePlaybackPositionParams.
                long systemClockUs = System.nanoTime() / 1000;
                if (mTimeStampAvailable) {
                	// direct results of get_timestamps()
                	long presentationDiff = systemClockUs - getAudioTimestampNanoTime() / 1000;
                	long framesDiff = convertDurationUsToFrames(presentationDiff);
                	long currentFramePosition = framesDiff + getAudioTimestampFramePosition();
                	
                	avSyncMediaTime = convertFramesToDurationUs(currentFramePosition);

                	if (preTime != -1 && (Math.abs(avSyncMediaTime/1000-preTime)>MAX_DIFF)){
                		voLog.i(TAG, "timestamp: " + avSyncMediaTime / 1000 + 
                				"   | presentationDiff:" + presentationDiff + 
                				"  |  systemClockUs:" + systemClockUs +
                				" | getTimestampNanoTime/1000:" + getAudioTimestampNanoTime() / 1000 + 
                				" | framesDiff:" + framesDiff+ "  | currentFramePosition" + currentFramePosition +
                				"  | getTimestampFramePosition:" + getAudioTimestampFramePosition());
                	}

            	} else {
                    // No offset sample exists yet, for example right after reset or
                    // resetWhenPause, so the raw head position is used directly.
                    if (mHeadPositionOffsetCnt == 0){
                        voLog.i(TAG , "XXX TS2");
                        avSyncMediaTime = getHeadPosUs();
                    } else {
                        voLog.i(TAG , "XXX TS3: " + systemClockUs + " " + mSmoothedHeadPositionOffsetUs);
                        avSyncMediaTime = systemClockUs + mSmoothedHeadPositionOffsetUs;
                        if (preTime != -1 && (Math.abs((avSyncMediaTime-mLatencyTimeUs)/1000-preTime)>MAX_DIFF)){
                            voLog.i(TAG, "timestamp: " + (avSyncMediaTime-mLatencyTimeUs) / 1000 +
                                    " | systemClockUs:" + systemClockUs + 
                                    "  | mSmoothedPlayheadOffsetUs: " + mSmoothedHeadPositionOffsetUs +
                                    " | mPlayheadOffsetCount:" + mHeadPositionOffsetCnt + 
                                    " | mLatencyUs:" + mLatencyTimeUs);
                            
                            for (int i = 0; i < mHeadPositionOffsetCnt; ++i) {
                                voLog.i(TAG,"mPlayheadOffsets[" + i + "] == " + mHeadPositionOffsets[i]);
                            }
                        }
                    }

                    // Latency is subtracted only in this head-position path and never for AC3; the
                    // timestamp path already reflects presented frames.
                    if (!mIsAC3) {
                        avSyncMediaTime -= mLatencyTimeUs;
                    }
                }
            }
            // With no track set, avSyncMediaTime stays 0, so 0 is published.
            preTime = avSyncMediaTime/1000;
            voLog.i(TAG ,  "XXX timestamp: " + avSyncMediaTime/1000);
            mDSPTime = avSyncMediaTime/1000;
        } finally {
            mMutex.unlock();
        }
    }

    /**
     * On API 18 and above, takes the reflected getLatency in ms times 1000 and subtracts the
     * buffer duration. Example: 150 ms with a 19,200-byte stereo PCM buffer at 48000 Hz is 150,000
     * - 100,000 = 50,000 us. Results below 0 become 0, and results over 5 s also become 0. Below
     * API 18 it returns latencytime*1000 without storing it.
     */
    public long getLatency(long latencytime) {
        try {
            mMutex.lock();
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mGetLatencyMethod != null) {       
                    try {
                        // the returned value is in milliseconds.
                        mLatencyTimeUs = (Integer) (mGetLatencyMethod.invoke(mAudioTrack, (Object[]) null)) * 1000L;
                        // subtract the duration of the output buffer from the latency reported by AudioTrack.getLatency().
                        mLatencyTimeUs -= convertFramesToDurationUs(bytesToFrames(mBufferSize));
                        mLatencyTimeUs = Math.max(mLatencyTimeUs, 0);
                        if (mLatencyTimeUs > MAX_AUDIO_LATENCY_US) {
                            voLog.e(TAG, "Audio latency too large: " + mLatencyTimeUs);
                            mLatencyTimeUs = 0;
                        }
                    } catch (Exception e) {
                        // After a failed invoke the previous mLatencyTimeUs is returned, and later
                        // calls skip straight to returning it.
                        mGetLatencyMethod = null;
                    }
                }
            } else {
                return latencytime * 1000;
            }
            
            return mLatencyTimeUs;
        } finally {
            mMutex.unlock();
        }
    }

    private long bytesToFrames(long numbytes) {
        // PCM assumes 2 bytes per sample per channel, so 19,200 bytes in stereo is 4800 frames.
        // AC3 converts bits to frames using the bitrate, so 1792 bytes at 448 kbps and 48000 Hz is
        // 1536 frames.
        return mIsAC3 ? mAC3Bitrate == 0 ? 0 : (numbytes * 8 * mSampleRate / (1000 * mAC3Bitrate)) : (numbytes / (2 * mChannelCnt));
    }

    /**
     * Treats the buffer as holding exactly one 1536-frame AC3 frame and rounds to the nearest
     * kbps. Example: 1792 bytes at 48000 Hz gives 1792*8*48000/1,536,000 = 448.
     */
    private static int getAC3Bitrate(int bufferSize, int sampleRate) {
        final int EACH_AC3_BUFFER_FRAMES = 1536;
        return (int) (bufferSize * 8.0 * sampleRate / (EACH_AC3_BUFFER_FRAMES * 1000) + 0.5);
    }

    /**
     * Only swaps the track; position state is left for reconfig or flush to reset.
     */
    public voAudioDSPClock setAudioTrack(AudioTrack aut) {
        try {
            mMutex.lock();
            mAudioTrack = aut;

            return this;
        } finally {
            mMutex.unlock();
        }
    }
    
    /**
     * Resets all state, then recomputes latency against the current mAudioTrack, so the track
     * should be set first. Below API 18, getLatency(0) leaves mLatencyTimeUs at the 0 set by
     * reset.
     */
    public voAudioDSPClock reconfig(int iSampleRate, boolean isAC3, int iBufferSize, int ChnCnt) {
        try {
            mMutex.lock();

            mSampleRate = iSampleRate;
            mChannelCnt = ChnCnt;
            voLog.i(TAG, "channel count is "+mChannelCnt);
            mIsAC3 = isAC3;
            mBufferSize = iBufferSize;
            mAC3Bitrate = getAC3Bitrate(iBufferSize, iSampleRate);
            reset();

            voLog.i(TAG, "mIsAC3==" + mIsAC3);

            getLatency(0);

            return this;
        } finally {
            mMutex.unlock();
        }
    }

    /**
     * Keeps the wrap counters and positions but clears smoothing and timestamp state. With both
     * sample times set to 0, the next update samples immediately.
     */
    public void resetWhenPause() {
        //a time interval is required by getHeadPosition 
        //in order to re-calculate offset when playback speed rate is changed
        try {
            mMutex.lock();
            mSmoothedHeadPositionOffsetUs = 0;
            mHeadPositionOffsetCnt = 0;
            mNextHeadPositionOffsetIndex = 0;
            mLastGetHeadPositionSampleTimeUs = 0;

            mTimeStampAvailable = false;
            mLastGetTimestampSampleTimeUs = 0;
        } finally {
            mMutex.unlock();
        }
    }
    
    /**
     * Callers must hold the lock; it is called from the constructor, flush and reconfig.
     */
    private void reset() {
        voLog.i(TAG, "XXX reset");
        mLastHeadPosition = 0;
        mLastRawHeadPosition = 0;
        mHeadWrapCnt = 0;
        mFramePositionWrapCnt = 0;
        mLastFramePosition = 0;
        mSystemResumeTimeUs = 0;
        mLatencyTimeUs = 0;
        mLastRawFramePosition = 0;
        mAC3PauseOffset = 0;
        mDSPTime = 0;
        resetWhenPause();
    }
    
    /**
     * Masking the int makes a raw -1 read as 4294967295. In the AC3 case on API 22 or lower, a
     * stopped track stores its position. When the raw counter drops below the previous raw read,
     * the last extended position is used as an offset, so the count keeps increasing. Any
     * remaining decrease counts as a 32-bit wrap.
     */
    private long getHeadPos() {
        long curPlaybackHeadPosition = 0;
        // AudioTrack#getPlaybackHeadPosition() returns play head position in frames.
        // We convert this into unsigned 32 bit returned in a long,
        // which is done by masking the lower 32 bits with (2^32 - 1).
        if (mGetPlaybackHeadPosition != null) {
            try {
                curPlaybackHeadPosition = 0xFFFFFFFFL & (Integer) mGetPlaybackHeadPosition.invoke(mAudioTrack, (Object[]) null);
            } catch (Exception e) {
                mGetPlaybackHeadPosition = null;
            }
        }

        if (mIsAC3 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                mLastHeadPosition = curPlaybackHeadPosition;
            } else if (mLastRawHeadPosition > curPlaybackHeadPosition) {
                mAC3PauseOffset = mLastHeadPosition;
            }

            mLastRawHeadPosition = curPlaybackHeadPosition;
            curPlaybackHeadPosition += mAC3PauseOffset;
        }
        
        if (mLastHeadPosition > curPlaybackHeadPosition) {
            mHeadWrapCnt++;
        }
        mLastHeadPosition = curPlaybackHeadPosition;
        return curPlaybackHeadPosition + (mHeadWrapCnt << 32);
    }
    
    private long getHeadPosUs() {
        // Example: 96000 frames at 48000 Hz is 2,000,000 us.
        return getHeadPos() * 1000000 / mSampleRate;
    }
    
    private void updatePlaybackPositionParams() {
    	//record playback headPosition related parameters. 
        long systemClockUs;
        long playbackPositionUs = getHeadPosUs();
        // A zero position skips both the offset sampling and the timestamp refresh.
        if (playbackPositionUs == 0) {
        	return;
        }

        systemClockUs = System.nanoTime() / 1000;
        voLog.i(TAG , "XXX systemClockUs: " + systemClockUs + " mLastPlayheadSampleTimeUs: " + mLastGetHeadPositionSampleTimeUs);
        // Takes offset samples at least 30 ms apart. Each sample is head time minus clock, and the
        // smoothed value is the mean of the valid entries; for example, -5,000 and -5,200 average
        // to -5,100.
        if ((systemClockUs - mLastGetHeadPositionSampleTimeUs) >= MIN_PLAYHEADPOS_OFFSET_SAMPLE_INTERVAL_US) {
            int index = mNextHeadPositionOffsetIndex;
            mHeadPositionOffsets[index] = playbackPositionUs - systemClockUs;
            mNextHeadPositionOffsetIndex = (mNextHeadPositionOffsetIndex + 1) % MAX_PLAYHEADPOS_OFFSET_CNT;
            if (mHeadPositionOffsetCnt < MAX_PLAYHEADPOS_OFFSET_CNT) {
                mHeadPositionOffsetCnt++;
            }
            
            mLastGetHeadPositionSampleTimeUs = systemClockUs;
            mSmoothedHeadPositionOffsetUs = 0;
            
            for (int i = 0; i < mHeadPositionOffsetCnt; i++) {
                mSmoothedHeadPositionOffsetUs += mHeadPositionOffsets[i];
            }

            mSmoothedHeadPositionOffsetUs = mHeadPositionOffsetCnt > 0 ? mSmoothedHeadPositionOffsetUs / mHeadPositionOffsetCnt
                : mSmoothedHeadPositionOffsetUs;
        }

        // the audio timestamp is only sampled for non-AC3 streams
        if (!mIsAC3 && (systemClockUs - mLastGetTimestampSampleTimeUs) >= MIN_AUDIO_TIMESTAMP_SAMPLE_INTERVAL_US) {
            mTimeStampAvailable = getTimestamp();
            // perform sanity check on the audio timestamp.
            if (mTimeStampAvailable) {
                performTimestampAvailableSanityCheck(systemClockUs, playbackPositionUs);
            }
          
            mLastGetTimestampSampleTimeUs = systemClockUs;
        }
    }

    /**
     * Clears mTimeStampAvailable when the timestamp predates the last resume, or when its time or
     * position is more than 5 s from the system clock or head position.
     */
    private void performTimestampAvailableSanityCheck(long systemClockUs, long playbackPositionUs) {
    	//check if the timestamp and headposition are reasonably corresponding. 
        long audioTimestampUs = getAudioTimestampNanoTime() / 1000;
        long audioTimestampFramePosition = getAudioTimestampFramePosition();
        if (audioTimestampUs < mSystemResumeTimeUs) {
            // AudioOutput is not resumed.
            mTimeStampAvailable = false;
        } else if (Math.abs(audioTimestampUs - systemClockUs) > MAX_AUDIO_TIMESTAMP_SAMPLE_OFFSET_US) {
            // large difference between sampling time of system clock and audio timestamp sample. 
            mTimeStampAvailable = false;
        } else if (Math.abs(convertFramesToDurationUs(audioTimestampFramePosition) - playbackPositionUs) > MAX_AUDIO_TIMESTAMP_SAMPLE_OFFSET_US) {
            // large difference between playback head and audio timestamp. 
            mTimeStampAvailable = false;
        }
    }
    

    /**
     * Integer division truncates; 30 us at 48000 Hz becomes 1 frame.
     */
    private long convertDurationUsToFrames(long durationUs) {
        return (durationUs * mSampleRate) / 1000000;
    }
    
    /**
     * Integer division truncates; 1 frame at 48000 Hz becomes 20 us.
     */
    private long convertFramesToDurationUs(long framesDuration) {
        return (framesDuration * 1000000) / mSampleRate;
    }
  
    /**
     * Fills the shared mAudioTimestamp. Only a successful read updates the extended frame
     * position, which adds 2^32 for each detected drop.
     */
    private boolean getTimestamp() {
        boolean isTimeStampAvailable = mAudioTrack.getTimestamp(mAudioTimestamp);
        voLog.v(TAG, "@@getTimestamp: (nanoTime/100)-"+mAudioTimestamp.nanoTime/1000+
        		"   framePosition-"+mAudioTimestamp.framePosition);
        if (isTimeStampAvailable) {
            long curFramePosition = mAudioTimestamp.framePosition;
            if (mLastRawFramePosition > curFramePosition) {
            	mFramePositionWrapCnt++;
            }
            mLastRawFramePosition = curFramePosition;
            mLastFramePosition = curFramePosition + (mFramePositionWrapCnt << 32);
        }
        return isTimeStampAvailable;
    }

    /**
     * Nanoseconds from the last getTimestamp call, compared against System.nanoTime in setDSPTime
     * and the sanity check.
     */
    private long getAudioTimestampNanoTime() {
    	return mAudioTimestamp.nanoTime;
    }
    
    /**
     * The wrap-extended position from the most recent successful getTimestamp.
     */
    private long getAudioTimestampFramePosition() {
    	return mLastFramePosition;
    }
}
