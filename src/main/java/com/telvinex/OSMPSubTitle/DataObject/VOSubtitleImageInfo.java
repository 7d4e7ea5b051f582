package com.telvinex.OSMPSubTitle.DataObject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One subtitle picture: where it goes and its deposited bytes. The bitmap is decoded on first use
 * and kept.
 */
public class VOSubtitleImageInfo {
    public VOSubtitleImageInfoDescriptor imageInfoDescriptor;
    public VOSubtitleImageInfoData imageData;
    private Bitmap bitmap = null;

    /**
     * Returns null when there is no picture data or it does not decode.
     */
    public Bitmap getBitmap() {
        // The decoded bitmap is cached, so later changes to picData are not seen. A failed decode
        // leaves null and is retried on the next call.
        if (bitmap == null && imageData != null && imageData.picData != null) {
            bitmap = BitmapFactory.decodeByteArray(imageData.picData, 0, imageData.picData.length);
        }
        return bitmap;
    }
}
