package com.telvinex.OSMPSubTitle.DataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text; its segments are kept in display order.
 */
public class JSLine {
    /**
     * The window that contains this line
     */
    public JSWindow jsWindow;

    /**
     * One or more collections of text that share a common look and feel.
     */
    public List<JSSegment> jsSegments = new ArrayList<>();

}
