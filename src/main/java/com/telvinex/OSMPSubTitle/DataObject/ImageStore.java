/*
 * Holds one image's id, width, height, size, type and raw bytes, all set once through the
 * constructor.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class ImageStore
{
    public int id;
    public int width;
    public int height;
    public int size;
    public byte[] data;
    public int type;

    /**
     * Parameter order is id, width, height, size, type and then the bytes, so the type comes
     * before the data.
     */
    public ImageStore(int id, int w, int h, int s, int t, byte[] d)
    {
        this.id = id;
        width = w;
        height = h;
        size = s;
        data = d;
        type = t;
    }
}
