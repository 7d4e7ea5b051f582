/*
 * Routes player requests. Tags with id 0x02000020 and param 1 either carry a thumbnail playlist
 * reference (flag 0), downloaded on a new thread, or are queued. Queued tags are released through
 * the ID3 listener once playback reaches their timestamps, checked by a self-posting Handler.
 * Other requests pass straight to the listener. Thumbnail state (treeMap, urlPath) is guarded by
 * mMutex, and the tag queue by its own monitor. The parsed playlist maps each segment's start time
 * to an image URI in descending order, so getThumbnailByTime can find the nearest earlier start.
 * The ID3 listener must be set before queued tags are handled, since the handler reads the
 * position from it.
 */
package com.telvinex.OSMPUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class voID3ContainerImpl implements voID3Container{
	
    private String mSourceUrl = null;
    private EventHandler mEventHandler;
    private voCustomerTagWrap.onID3Listener mID3listener;
    /**
     * The what code of the self-posted polling message; only messages with this code run check.
     */
    private final static int messageCustomTag = 0xF0F00004;
    private final  ReentrantLock mMutex = new ReentrantLock();
    private final static String TAG = "@@@voID3ContainerImpl";
    /**
     * Kept in insertion order. check stops at the first tag later than the position, so tags must
     * be added in ascending timestamp order.
     */
    private LinkedList<voOSTimedTag> customerTagList = new LinkedList();
    /**
     * Directory of the last thumbnail playlist URL, without a trailing slash; it is put in front
     * of relative image URIs.
     */
    private String urlPath = "";
    /**
     * The descending order lets lookups stop at the first key below the requested time.
     */
    TreeMap<Integer, String> treeMap= new TreeMap<Integer, String>(new Comparator<Integer>(){
        @Override
         public int compare(Integer obj1, Integer obj2) {
             // 降序排序
                 return obj2.compareTo(obj1);
             }
         });

	@Override
	public void setSourceUrl(String pUrl) {
		mSourceUrl = pUrl;
	}
    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            if (mEventHandler == null) {
                voLog.e(TAG, "voID3ContainerImpl went away with unhandled events");
                return;
            }
            if(msg.what == messageCustomTag) {
                // The current position comes from the ID3 listener; the cast to int truncates it.
                int nCurr = (int)mID3listener.onGetPos();
                check(nCurr);
            }
        }
    }
    public voID3ContainerImpl() {

        Looper looper;
        // The handler uses the constructing thread's looper if it has one, else the main looper,
        // so polling and check run on that thread.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(looper);
            voLog.i(TAG, "Looper.myLooper()");
        }
        else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(looper);
            voLog.i(TAG, "getMainLooper()");
        }
        else {
            mEventHandler = null;
        }
    }

    /**
     * Walks the queue from its head, sending and removing each tag whose timestamp is at or before
     * timePos, and stops at the first later tag. Example: tags at 1000 and 3000 with timePos 1500
     * send the 1000 tag and leave a period of 1500. An emptied queue leaves period at 0, so no
     * further poll is posted.
     */
    public void check(long timePos) {

        synchronized(customerTagList) {

            long period = 0;
            boolean sent = false;
            Iterator<voOSTimedTag> iter = customerTagList.iterator();
            for(;iter.hasNext();){
                voOSTimedTag tInfo = iter.next();

                if(tInfo.TimeStamp() > timePos){
                    period = (tInfo.TimeStamp() - timePos);
                    break;
                }else if(timePos >= tInfo.TimeStamp()){
                    if(null != mID3listener)
                        mID3listener.onSendID3Event(0x02000020, 1, 0, tInfo);
                    iter.remove();
                    sent = true;
                }


        }
            if(period > 0){

                // the first check at position 0 polls again soon instead of waiting the full period
                if(!sent && timePos == 0 && period > 10000)
                {
                    // Example: at position 0 with the first tag at 60000, the next check comes
                    // after 100 ms, not 60 s.
                    mEventHandler.sendEmptyMessageDelayed(messageCustomTag, 100);
                }else{
                    // The gap is used directly as a delay in milliseconds.
                    mEventHandler.sendEmptyMessageDelayed(messageCustomTag, period);
                }
            }
        }
    }
    /**
     * Clears queued tags only; a poll already posted still runs, and check on the empty list posts
     * no new one.
     */
    public void reset(){
        synchronized(customerTagList) {

            customerTagList.clear();
        }
    }

    @Override
    public void setFrameScrubbingUrl(Object pObj) {
        mMutex.lock();
        try {
            // Picks the first line ending in .m3u8, compared case-insensitively, from the tag
            // text.
            String content = pObj.toString();
            String[] list = content.split("\n");

            String url = "";
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    list[i] = list[i].trim();
                    list[i] = list[i].replace((char) 13, (char) 0);
                    String sLow = list[i].toLowerCase();

                    if (sLow.endsWith(".m3u8")) {
                        url = list[i];
                        break;
                    }
                }
            }

            if (url.length() > 0) {
                String sLow = url.toLowerCase();
                if (!sLow.startsWith("http") && mSourceUrl != null) {
                    int nDiv = mSourceUrl.lastIndexOf('/');
                    if (nDiv >= 0) {
                        url = mSourceUrl.substring(0, nDiv + 1) + url;
                        voLog.v(TAG, "VOOSMP_SRC_CB_Customer_Tag url = %s", url);
                    }
                }
                // mMutex is reentrant, so this nested lock by the same thread does not block.
                setThumbnailURL(url);
            }
        }finally {
            mMutex.unlock();
        }
    }

    @Override
    public void setThumbnailURL(String PlayListURL) {
        mMutex.lock();
        try {
            // Downloads on the calling thread; onRequest calls this path from a new thread.
            URL url = new URL(PlayListURL);
            voLog.i(TAG, "Thumbnail PlayList download begin");

            if (PlayListURL.lastIndexOf("/") >= 0) {
                urlPath = PlayListURL.substring(0, PlayListURL.lastIndexOf("/"));
            }

            InputStream input = url.openStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
            if (input != null) {
                byte[] buffer = new byte[1024];
                int nRead = 0;
                while ((nRead = input.read(buffer)) > 0) {
                    output.write(buffer, 0, nRead);
                }
            }
            } finally {
            input.close();
            }
            // Download errors throw before the map is cleared, so a failed fetch keeps the
            // previous index.
            byte[] buff = output.toByteArray();
            output.close();

            int beginTime = 0;
            int duration;
            // A new playlist replaces the index of the previous one.
            treeMap.clear();
            if (buff != null) {
                String sList = new String(buff);

                String[] list = sList.split("\n");
                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        // The i < length-1 check makes sure a URI line follows. Example:
                        // "#EXTINF:5," gives 5000 ms and "#EXTINF:2.5," 2500 ms, and beginTime
                        // advances by that.
                        if (list[i].length() > 8 && list[i].substring(0, 8).compareToIgnoreCase("#EXTINF:") == 0 && i < list.length - 1) {

                            String tmp = list[i].substring(8);
                            tmp = tmp.replace("\r", "");
                            tmp = tmp.replace(",", "");
                            tmp = tmp.trim();
                            // A non-numeric duration throws NumberFormatException, which is caught
                            // below; the entries added so far are kept.
                            duration = (int) Math.round(Double.parseDouble(tmp)*1000);
                            treeMap.put(beginTime,list[i+1]);
                            voLog.i(TAG, "Thumbnail PlayList item begin time = %d, url = %s", beginTime, list[i + 1]);

                            beginTime += duration;
                            // Skips the URI line that was just used as the value.
                            i++;
                        }
                    }
                    if(!treeMap.isEmpty()) {
                        // An end marker with an empty URI, so times past the last segment map to
                        // "". For example, two 5 s segments give keys 0, 5000 and 10000.
                        treeMap.put(beginTime, "");
                    }
                }
            }
        }catch( Exception e){
            voLog.e(TAG, "Thumbnail PlayList download Exception");
            e.printStackTrace();
        }
        finally {
            mMutex.unlock();
        }
    }

    @Override
    public String getThumbnailByTime(int time) {
        String url = "";
        mMutex.lock();
        try {
            Iterator<Map.Entry<Integer, String>> tit = treeMap.entrySet().iterator();
            while (tit.hasNext()) {
                Map.Entry<Integer, String> e = tit.next();
                // The comparison is strict. With keys 10000, 5000 and 0, time 5000 returns the
                // key-0 URI; time 0 matches nothing and returns "".
                if (e.getKey() < time) {
                    url = e.getValue();
                    break;
                }
            }
            String pictureURL = url.toLowerCase();
            // Relative URIs get urlPath and a slash in front; an empty result stays empty.
            if ((pictureURL.length() > 0) && (!pictureURL.startsWith("http://")) && (!pictureURL.startsWith("https://"))) {
                url = urlPath + "/" + url;
            }
        }finally {
            mMutex.unlock();
        }
        return url;
    }

    public void setID3Listener(voCustomerTagWrap.onID3Listener l) {
        mID3listener = l;
    }

    @Override
    public void addID3(voOSTimedTag tag){

        synchronized(customerTagList) {
            customerTagList.add(tag);
        }
    }
    @Override
    public boolean isEmpty() {

        synchronized(customerTagList) {
            return customerTagList.isEmpty();
        }
    }
    @Override
    public int onRequest(int nID, int nParam1, int nParam2, Object pObj) {		

        if (nID == 0x02000020 && nParam1 == 1) {
            final voOSTimedTag tag = (voOSTimedTag)pObj;
            if(tag == null){
                voLog.e(TAG, "VOOSMP_SRC_CB_Customer_Tag = null");
                return 0;
            }

            else if(tag.Flag() == 0) {

                // The download and parse run off the caller's thread; mMutex guards the results.
                new Thread(new Runnable(){
                    @Override
                    public void run()
                    {
                        try
                        {
                            String str = new String(tag.Data());
                            voLog.v(TAG, "VOOSMP_SRC_CB_Customer_Tag = %s", str);

                            setFrameScrubbingUrl(str);
                        }catch(Exception e){
                            e.printStackTrace();
                            voLog.e(TAG, "download error");
                        }
                    }
                }).start();
            }
            else {
                // When the queue is empty, a poll is posted before the tag is added, so check runs
                // soon. Adding to a non-empty queue relies on a poll already scheduled.
                if (isEmpty()) {
                    Message m =
                            mEventHandler.obtainMessage(messageCustomTag,0);
                    mEventHandler.sendMessage(m);
                }

               addID3(tag);
               String s = new String(tag.Data());
               voLog.i(TAG, "mTimedTagList customerTagWrap saving, Flag is %d, size is %d, timestamp is %d, %s", tag.Flag(), tag.Size(), (int) tag.TimeStamp(), s);
                // Queued tags are not forwarded now; check delivers them when their time comes.
                return 0;
           }
        }		

        // All other requests go to the listener; without one the result is 0.
        if (mID3listener != null) {
            return mID3listener.onSendID3Event(nID, nParam1, nParam2, pObj);			
        }
        else {
            return 0;
        }
    }
}
