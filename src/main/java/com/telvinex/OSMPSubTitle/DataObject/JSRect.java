/*
 * Holds the four integer edges of a rectangle, each zero until assigned.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class JSRect
{
    public int left;
    public int top;
    public int right;
    public int bottom;
}
