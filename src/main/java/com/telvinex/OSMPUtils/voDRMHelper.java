/*
 * Builds a JSON DRM preference document, but only for one exact vendor id; for any other or empty
 * id it returns null. Each map in prefList becomes one object in the "Preference" array. The
 * drmType entry is put first, then the map's other entries. Reading empties each input map.
 */
package com.telvinex.OSMPUtils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class voDRMHelper
{
    private static final String TAG = "@@@voDRMHelper";

    public static JSONObject getDRMData(String venderID, String drmType, LinkedList<HashMap> prefList)
    {
        JSONObject data = null;
        // Only this exact vendor string builds data; otherwise the method returns null.
        if (!TextUtils.isEmpty(venderID) && venderID.equals("VO_PARTNER_INSIDESECURE")) {
            JSONArray json_arr = null;
            for (HashMap iter : prefList)
            {
                // The array is created on the first element. With an empty prefList it stays null,
                // and org.json's put with a null value removes the key, so the result is {}.
                if (null == json_arr)
                    json_arr = new JSONArray();

                JSONObject item = new JSONObject();
                try {
                    // Values are cast to String, so a non-String value throws ClassCastException.
                    // If the map lacks drmType, get returns null and org.json's put adds no key.
                    item.put(drmType, (String) iter.get(drmType));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (Iterator it = iter.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry pair = (Map.Entry) it.next();
                    if (!pair.getKey().equals(drmType)) {
                        try {
                            item.put((String) pair.getKey(), (String) pair.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Every entry is removed, the drmType one included, so the caller's maps are
                    // empty after this call.
                    it.remove();
                }
                json_arr.put(item);
            }
            data = new JSONObject();
            try {
                data.put("Preference", json_arr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            voLog.i(TAG, "["+venderID+"][JSON]" + data.toString());
        }
        return data;
    }
}
