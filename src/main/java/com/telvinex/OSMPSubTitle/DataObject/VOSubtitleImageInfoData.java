/*
 * Holds decoded image data: width, height, byte size, image type and the raw bytes. picData stays
 * null and size stays zero until a caller fills them, and imageType starts null.
 */
package com.telvinex.OSMPSubTitle.DataObject;

import com.telvinex.OSMPUtils.voOSType;

public class VOSubtitleImageInfoData {
    public int width;
    public int height;
    public int size = 0;
    public voOSType.VOOSMP_IMAGE_TYPE imageType;
    public byte[] picData = null;

    public byte[] getPicData() {
        return picData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public voOSType.VOOSMP_IMAGE_TYPE getImageType() {
        return imageType;
    }

}
