/*
 * Checks how DRM preferences become JSON: for the vendor string used here, the list of maps
 * becomes a "Preference" array whose object begins with the entry keyed by the DRM type; another
 * vendor or an empty one gives null.
 */
package com.telvinex.OSMPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class voDRMHelperTest {
    @Test
    public void preferencesBecomeJsonWithTheDrmTypeFirst() {
        HashMap<String, String> pref = new HashMap<>();
        pref.put("zeta", "z");
        pref.put("PlayReady", "license");
        pref.put("alpha", "a");
        LinkedList<HashMap> prefs = new LinkedList<>();
        prefs.add(pref);

        String json = voDRMHelper.getDRMData("VO_PARTNER_INSIDESECURE", "PlayReady", prefs).toString();
        // HashMap order is not fixed, so the PlayReady entry leading the object shows the helper
        // places the type key first.
        assertTrue(json, json.startsWith("{\"Preference\":[{\"PlayReady\":\"license\","));
        assertTrue(json.contains("\"zeta\":\"z\"") && json.contains("\"alpha\":\"a\""));
        // The call empties the caller's preference map.
        assertEquals(0, pref.size());

        // The list is reused with its map already emptied by the first call.
        assertNull(voDRMHelper.getDRMData("OTHER_VENDOR", "PlayReady", prefs));
        assertNull(voDRMHelper.getDRMData("", "PlayReady", prefs));
    }
}
