/*
 * A bound service that tracks the Bluetooth headset profile and reports its availability through
 * onStatusChangeListener.SetParam with id 4134. It sends 1 when the proxy connects and 0 when it
 * disconnects or the service is unbound. onBind fetches the default adapter and asks for the
 * headset proxy; the callback stores the proxy and the first connected device. Clients reach the
 * instance through LocalBinder. They must set the status listener before the proxy connects and
 * before unbinding, since both paths call it directly. onUnbind closes the proxy, clears the state
 * and detaches the listener.
 */
package com.telvinex.OSMPUtils;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;

public class voBluetoothService extends Service {

    private final static String TAG = "@@@voBluetoothService.java";
    private final IBinder mBinder = new LocalBinder();
    /**
     * Set through setStatusChangeListener and cleared to null in onUnbind.
     */
    onStatusChangeListener mStatusChangeListener = null;

    public void setStatusChangeListener(onStatusChangeListener l) {
        mStatusChangeListener = l;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        public voBluetoothService getService() {
            return voBluetoothService.this;
        }
    }

    public interface onStatusChangeListener {
        public int SetParam(long lParam1,Object pParam2);
    }

    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothHeadset mBluetoothHeadset = null;
    /**
     * Set to the first connected device only when the list is non-empty. It is not cleared on
     * disconnect or unbind.
     */
    private BluetoothDevice mConnectedHeadset;

    private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
                if (devices.size() > 0) {
                    mConnectedHeadset = devices.get(0);
                }

                // 4134: bluetooth status parameter id
                mStatusChangeListener.SetParam(4134L, 1);
            }
        }

        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
                mStatusChangeListener.SetParam(4134L, 0);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        voLog.d(TAG,"onBind");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The request is asynchronous; the proxy arrives later in
        // mProfileListener.onServiceConnected.
        mBluetoothAdapter.getProfileProxy(this, mProfileListener, BluetoothProfile.HEADSET);

        return mBinder;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        voLog.d(TAG, "onUnbind");
        // Relies on onBind having set mBluetoothAdapter; mBluetoothHeadset is still null if the
        // proxy never connected.
        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
        mBluetoothHeadset = null;
        mBluetoothAdapter = null;
        // Reports 0 before dropping the listener, so the client sees the headset as unavailable.
        mStatusChangeListener.SetParam(4134L, 0);
        mStatusChangeListener = null;
        return super.onUnbind(intent);
    }
   @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate a started service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
