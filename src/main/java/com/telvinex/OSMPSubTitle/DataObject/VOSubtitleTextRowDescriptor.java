/*
 * Holds the layout for one text row: its data box rectangle, horizontal and vertical alignment
 * codes and a print direction code. The codes start at zero, and each row gets its own new
 * rectangle.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class VOSubtitleTextRowDescriptor {
    public VORect dataBox;
    public int horizontalAlignment;
    public int verticalAlignment;
    public int printDirection;

    public VOSubtitleTextRowDescriptor() {
        dataBox = new VORect(); /*  data box related with the row.*/
        horizontalAlignment = 0;
        verticalAlignment = 0;
        printDirection = 0;
    }

    public VORect getDataBox() {
        return dataBox;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public int getPrintDirection() {
        return printDirection;
    }

}
