/*
 * Places an image, named by id, in a rectangle with a scaling mode; the id and scaling start null.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class VOSubtitleImageInfoDescriptor {
    public VORect imageRectInfo;
    public String img_id;
    public String scaling;
    public VOSubtitleImageInfoDescriptor() {
        imageRectInfo = new VORect ();
        img_id = null;
        scaling = null;
    }
}
