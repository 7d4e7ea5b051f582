package com.telvinex.OSMPSubTitle.DataObject;

/**
 * Names an image and how it should be scaled.
 */
public class JSImageDescription
{
    /**
     * Identifies this image as defined under Images.
     */
    public String img_id;

    /**
     * How to scale the image.
     */
    public String scaling;

}
