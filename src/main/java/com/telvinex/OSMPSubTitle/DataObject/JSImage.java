package com.telvinex.OSMPSubTitle.DataObject;

/**
 * An image placed inside a subtitle window.
 */
public class JSImage
{
    /**
     * The window that contains this image
     */
    public JSWindow jsWindow;

    /**
     * A description of the image.
     */
    public JSImageDescription jsImgDesc;
}
