/*
 * Takes the Bluetooth service through bind, a dropped headset profile, a second bind and unbind
 * against Robolectric's shadow adapter. At each step it checks the status pairs the service
 * reports and whether the headset profile proxy is open. A headset with one connected device is
 * made the adapter's proxy before the service exists, so the first bind sees a connected headset.
 * The status listener records each report as "id:value" and returns 0.
 */
package com.telvinex.OSMPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class voBluetoothServiceTest {
    @Test
    public void headsetStatusFollowsTheProfileProxy() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
        // Set before the service is built, so whichever service call fetches the headset proxy
        // gets this one.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);

        voBluetoothService service = Robolectric.buildService(voBluetoothService.class).create().get();
        List<String> status = new ArrayList<>();
        service.setStatusChangeListener((id, value) -> { status.add(id + ":" + value); return 0; });

        Intent intent = new Intent();
        assertSame(service, ((voBluetoothService.LocalBinder) service.onBind(intent)).getService());
        // The first bind reports status id 4134 with value 1, for the one connected device.
        assertEquals(Arrays.asList("4134:1"), status);
        // the platform drops the headset profile
        BluetoothProfile.ServiceListener platformSide = ReflectionHelpers.getField(service, "mProfileListener");
        platformSide.onServiceDisconnected(BluetoothProfile.HEADSET);
        assertEquals(Arrays.asList("4134:1", "4134:0"), status);

        service.onBind(intent);
        assertEquals("4134:1", status.get(status.size() - 1));
        // A fresh bind reopens the proxy and reports 1 again; unbind both reports 0 and closes the
        // proxy.
        assertTrue(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HEADSET));
        service.onUnbind(intent);
        assertEquals("4134:0", status.get(status.size() - 1));
        assertFalse(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HEADSET));
    }
}
