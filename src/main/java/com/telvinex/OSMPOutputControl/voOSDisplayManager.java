/*
 * Tracks external displays through the platform DisplayManager and turns their arrival and removal
 * into calls on a voOSExternalDisplayListener. Each display's type is read from its toString text.
 * A "wifi" or "virtual" display sets the Miracast id and an "hdmi" or "external" display sets the
 * HDMI id, and every scan rebuilds both ids from scratch. start registers the display callback,
 * scans, and reports displays that are already present; stop unregisters the callback and clears
 * the ids. closeMiracast sets a flag that makes later display additions also select each
 * local-playback media route for live video, until stop clears the flag.
 */
package com.telvinex.OSMPOutputControl;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaRouter;
import android.os.Handler;
import android.view.Display;

import com.telvinex.OSMPUtils.voLog;
import com.telvinex.OSMPUtils.voOSType;

public class voOSDisplayManager {

    private static final String TAG = "@@@voOSDisplayManager";


    private Context mContext;
    private DisplayManager mDisplayManager;

    /**
     * Display id of the last "wifi" or "virtual" display found by the latest scan, or -1 when
     * there is none; isMiracast reads only this field.
     */
    private int mWifiDisplayId;
    /**
     * Display id of the last "hdmi" or "external" display found by the latest scan, or -1 when
     * there is none.
     */
    private int mHDMIDisplayId;

    /**
     * Receives every callback; may be null, and then events are only logged.
     */
    private voOSExternalDisplayListener mMiracastListener;

    /**
     * Set by closeMiracast and cleared by stop; forbidMiracast does nothing while it is false.
     */
    private boolean mbForbidMiracast;

    /**
     * Passed to registerDisplayListener in start, so it must be set before start; with a null
     * handler the platform invokes the callbacks on the calling thread's looper.
     */
    private Handler mEventHandler;

    public void setHandler(Handler handler){
        mEventHandler = handler;
    }

    private final DisplayManager.DisplayListener mDisplayListener
            = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            voLog.d(TAG, "Output Control, Display #"+displayId+" added.");
            // The ids are rescanned before the comparisons so that the display just added can
            // match them.
            listDisplay();

            if(mMiracastListener != null &&  mWifiDisplayId == displayId)
                mMiracastListener.onMiracastOpened();

            if(mMiracastListener != null &&  mHDMIDisplayId == displayId)
                mMiracastListener.onExternalDisplayConnected(voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_HDMI);

            // Runs on every addition, so a Miracast display that appears after closeMiracast is
            // also routed away.
            forbidMiracast();
        }

        @Override
        public void onDisplayChanged(int displayId) {
            voLog.d(TAG, "Output Control, Display #"+displayId+" changed.");
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            voLog.d(TAG, "Output Control, Display #"+displayId+" removed.");

            // The ids are compared before the rescan below, because after the rescan the removed
            // display is gone and its id would read -1.
            if(displayId == mWifiDisplayId && mMiracastListener != null)
                mMiracastListener.onMiracastClosed();

            if(mMiracastListener != null &&  mHDMIDisplayId == displayId)
                mMiracastListener.onExternalDisplayDisconnected(voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_HDMI);

            listDisplay();
        }
    };

    public voOSDisplayManager(Context context) {
        mContext = context;
        mbForbidMiracast = false;
        mMiracastListener = null;
        mWifiDisplayId = -1;
        mHDMIDisplayId = -1;

        mDisplayManager = (DisplayManager)mContext.getSystemService(Context.DISPLAY_SERVICE);
    }

    public void setOnExternalDisplayListener(voOSExternalDisplayListener listener){
        mMiracastListener = listener;
    }

    /**
     * Call setHandler and setOnExternalDisplayListener first. The callbacks fire only for later
     * changes, so displays that are already present are reported here once, with the same calls
     * that onDisplayAdded would make.
     */
    public void start(){
        mDisplayManager.registerDisplayListener(mDisplayListener,mEventHandler);
        listDisplay();

        if(null != mMiracastListener) {
            if(mWifiDisplayId >= 0)
                mMiracastListener.onMiracastOpened();

            if(mHDMIDisplayId >= 0)
                mMiracastListener.onExternalDisplayConnected(voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_HDMI);
        }

    }

    /**
     * Always returns 0. The first pass runs at once, and the flag stays set until stop, so
     * Miracast displays added later are handled the same way.
     */
    public int closeMiracast(){
        mbForbidMiracast = true;
        forbidMiracast();

        return 0;
    }

    /**
     * Clears the flag and the ids before unregistering; isMiracast then returns false until start
     * runs again.
     */
    public void stop(){
        mbForbidMiracast = false;
        mWifiDisplayId = -1;
        mHDMIDisplayId = -1;

        mDisplayManager.unregisterDisplayListener(mDisplayListener);
    }

    /**
     * Resets both ids and walks every display; if several displays share a type, the last one in
     * the array wins.
     */
    private void listDisplay(){
        Display[] displays = mDisplayManager.getDisplays(null);
        mWifiDisplayId = -1;
        mHDMIDisplayId = -1;
        for(int i=0 ; i<displays.length; i++){
            voLog.i(TAG, "Output Control, Displays View, id is %d, name is %s, type is %s.", displays[i].getDisplayId(), displays[i].getName(),getDisplayType(displays[i]));
            if(getDisplayType(displays[i]).equalsIgnoreCase("wifi") || getDisplayType(displays[i]).equalsIgnoreCase("virtual"))
                mWifiDisplayId = displays[i].getDisplayId();
            if(getDisplayType(displays[i]).equalsIgnoreCase("hdmi") || getDisplayType(displays[i]).equalsIgnoreCase("external"))
                mHDMIDisplayId = displays[i].getDisplayId();
        }
    }


    /**
     * Acts only when the flag is set and some display reads as "wifi"; "virtual" does not count
     * here. For each such display it walks every media route and selects for live video each route
     * whose playback type is local.
     */
    private void forbidMiracast(){
        Display[] displays = mDisplayManager.getDisplays(null);

        for(int i=0 ; i<displays.length; i++){
            if(getDisplayType(displays[i]).equalsIgnoreCase("wifi") && mbForbidMiracast){
                MediaRouter mediaRouter = (MediaRouter) mContext.getSystemService(Context.MEDIA_ROUTER_SERVICE);
                for(int j=0; j<mediaRouter.getRouteCount(); j++) {
                    MediaRouter.RouteInfo route = mediaRouter.getRouteAt(j);
                    voLog.i(TAG, "Output Control, RouteInfo, name is %s, type is %d, status is %s, SupportTypes is %d. ", route.getName(), route.getPlaybackType(), route.getStatus(), route.getSupportedTypes());
                    if (route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL) {
                        mediaRouter.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, route);
                        voLog.i(TAG, "Output Control, selectRoute, forbid miracast, close %s", route.getName());
                    }
                }
            }
        }
    }

    /**
     * True while the latest scan found a "wifi" or "virtual" display.
     */
    public boolean isMiracast(){

        if(mWifiDisplayId != -1)
            return true;

        return false;
    }

    /**
     * Callbacks from this class; in this class the two external-display callbacks are only ever
     * passed the HDMI output-control type.
     */
    public interface voOSExternalDisplayListener{
        public void onMiracastOpened();
        public void onMiracastClosed();
        public void onExternalDisplayConnected(voOSType.VOOSMP_OUTPUT_CONTROL_TYPE type);
        public void onExternalDisplayDisconnected(voOSType.VOOSMP_OUTPUT_CONTROL_TYPE type);
    }

    /**
     * Takes the text between "type " and the next comma in Display.toString(), then trims it. For
     * example, text containing "..., type HDMI, ..." puts start at the space after "type" and end
     * at the comma, so the substring " HDMI" trims to "HDMI"; callers compare the result ignoring
     * case.
     */
    private String getDisplayType(Display display){
        int index = display.toString().indexOf("type ");
        int start = display.toString().indexOf(" ", index);
        int end = display.toString().indexOf(",", index);
        String type = display.toString().substring(start, end);
        type = type.trim();
        return type;
    }

    /**
     * From API 29 the platform names the HDMI display type "EXTERNAL", so both names count.
     * Only the first HDMI display is checked, and the result is true only when FLAG_SECURE is set.
     * It is false when no HDMI display exists.
     */
    public boolean isHDCPForHDMI(){
        Display[] displays = mDisplayManager.getDisplays(null);

        for(int i=0 ; i<displays.length; i++){
            if(getDisplayType(displays[i]).equalsIgnoreCase("hdmi") || getDisplayType(displays[i]).equalsIgnoreCase("external")){
                voLog.i(TAG, "Output control, id is %d, name is %s, flags is %d, SecureFlag is %s.",displays[i].getDisplayId() ,displays[i].getName(), displays[i].getFlags(),(displays[i].getFlags() & Display.FLAG_SECURE)>0 ? "on": "off");
                if((displays[i].getFlags() & Display.FLAG_SECURE) > 0) {
                    return true;
                } else
                    return false;
            }
        }

        voLog.i(TAG, "Output control, Don't find HDMI connection.");
        return false;
    }

    /**
     * Works like isHDCPForHDMI, but checks only the first "wifi" display. A "virtual" display,
     * which listDisplay counts as Miracast, is not checked, so the result is false when that is
     * the only kind present.
     */
    public boolean isHDCPForMiracast(){
        Display[] displays = mDisplayManager.getDisplays(null);

        for(int i=0 ; i<displays.length; i++){
            if(getDisplayType(displays[i]).equalsIgnoreCase("wifi")){
                voLog.i(TAG, "Output control, id is %d, name is %s, flags is %d, SecureFlag is %s.",displays[i].getDisplayId() ,displays[i].getName(), displays[i].getFlags(),(displays[i].getFlags() & Display.FLAG_SECURE)>0 ? "on": "off");
                if((displays[i].getFlags() & Display.FLAG_SECURE) > 0) {
                    return true;
                } else
                    return false;
            }
        }

        voLog.i(TAG, "Output control, Don't find Miracast and Anti_Mirroring connection.");
        return false;
    }
}
