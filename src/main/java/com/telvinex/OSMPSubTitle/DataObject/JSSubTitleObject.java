/*
 * Holds a parsed subtitle as an ordered list of blocks plus a main rectangle, and defines the
 * alignment enums that windows use. Each enum constant carries an integer code equal to its
 * position in the declaration, and a lookup maps codes back to constants.
 */
package com.telvinex.OSMPSubTitle.DataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a JSON subtitle object
 */

public class JSSubTitleObject {
    public List<JSBlock> jsBlocks = new ArrayList<>();
    public JSRect mainJsRect;

    public enum HAlignmentType {
        LEFT(0),
        RIGHT(1),
        CENTER(2),
        NONE(3);

        private int value;

        public int getValue() {
            return value;
        }

        private HAlignmentType(int e) {
            value = e;
        }

        /**
         * Searches the constants linearly by code; any unmatched integer, such as 7 or -1, yields
         * CENTER rather than an exception.
         */
        public static HAlignmentType valueOf(int i) {
            for (int j = 0; j < HAlignmentType.values().length; j++) {
                if (HAlignmentType.values()[j].getValue() == i) {
                    return HAlignmentType.values()[j];
                }

            }

            return HAlignmentType.CENTER;
        }

    }

    public enum VAlignmentType {
        TOP(0),
        BOTTOM(1),
        CENTER(2),
        NONE(3);

        private int value;

        public int getValue() {
            return value;
        }

        private VAlignmentType(int e) {
            value = e;
        }

        /**
         * Looks up vertical codes the same way: 1 gives BOTTOM, and any unknown code gives CENTER.
         */
        public static VAlignmentType valueOf(int i) {
            for (int j = 0; j < HAlignmentType.values().length; j++) {
                if (HAlignmentType.values()[j].getValue() == i) {
                    return VAlignmentType.values()[j];
                }

            }

            return VAlignmentType.CENTER;
        }

    }

}
