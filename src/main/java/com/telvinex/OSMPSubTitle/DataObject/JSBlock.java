/*
 * Groups one window with the ordered lines of text drawn inside it; the list starts empty rather
 * than null.
 */
package com.telvinex.OSMPSubTitle.DataObject;

import java.util.ArrayList;
import java.util.List;

public class JSBlock {
    public JSWindow jsWindow;
    public List<JSLine> jsLines = new ArrayList<>();
}
