/*
 * Builds subtitle JSON in the engine's shape out of small nested strings. Percentage rects go into
 * windows, windows open lines, blocks and images, and the subtitle wraps its blocks in an area
 * sized in pixels. Values are inserted with String.format or concatenation, so text and colours go
 * in exactly as given.
 */
package com.telvinex.OSMPSubTitle;

/**
 * Builds subtitle JSON in the engine's shape for the tests. Rects are percentages of the
 * subtitle area, whose own rect is in pixels.
 */
final class SubtitleJson {
    static String rect(int left, int top, int right, int bottom) {
        // The arguments are taken as left, top, right, bottom but written as top, left, right,
        // bottom, and %% writes a literal percent sign. For example, rect(10, 70, 90, 95) gives
        // top "70%" and left "10%".
        return String.format("{\"top\":\"%d%%\",\"left\":\"%d%%\",\"right\":\"%d%%\",\"bottom\":\"%d%%\"}", top, left, right, bottom);
    }

    static String window(String rect, String ha, String va, double opacity, String color, String edgeStyle) {
        // opacity is a double formatted with %s, so 0.5 stays 0.5 and an int argument of 1 is
        // written as 1.0.
        return String.format("{\"rect\":%s,\"ha\":\"%s\",\"va\":\"%s\",\"opacity\":%s,\"color\":\"%s\","
                + "\"edge\":{\"opacity\":1,\"color\":\"#000000\",\"style\":\"%s\"}}", rect, ha, va, opacity, color, edgeStyle);
    }

    static String segment(String text, String color, String edgeColor) {
        // Size, font and styles are fixed here, so segments differ only in text, colour and edge
        // colour.
        return String.format("{\"text\":\"%s\",\"format\":{\"bold\":false,\"italic\":false,\"underline\":false,"
                + "\"opacity\":1,\"color\":\"%s\",\"size\":\"80%%\",\"font\":\"default\","
                + "\"edge\":{\"opacity\":1,\"color\":\"%s\",\"style\":\"none\"}}}", text, color, edgeColor);
    }

    static String line(String rect, String... segments) {
        // A line's window is left and top aligned with opacity 0.
        return "{\"window\":" + window(rect, "left", "top", 0, "#000000", "none") + ",\"segments\":[" + String.join(",", segments) + "]}";
    }

    /** images may be null for a block without pictures. */
    static String block(String rect, String images, String... lines) {
        // A block's window is half-opaque black with alignment "none", and its images key is
        // present only when images is given.
        return "{\"window\":" + window(rect, "none", "none", 0.5, "#000000", "none")
                + (images == null ? "" : ",\"images\":[" + images + "]")
                + ",\"lines\":[" + String.join(",", lines) + "]}";
    }

    static String image(String imgId, String rect) {
        return "{\"window\":" + window(rect, "none", "none", 1, "#000000", "none")
                + ",\"img-descriptor\":{\"img-id\":\"" + imgId + "\",\"scaling\":\"none\"}}";
    }

    static String subtitle(int width, int height, String... blocks) {
        // The area runs from 0,0 to width,height in px. With no blocks the list is empty, which
        // the render tests use to clear the overlay.
        return "{\"rect\":{\"top\":\"0px\",\"left\":\"0px\",\"right\":\"" + width + "px\",\"bottom\":\"" + height + "px\"},"
                + "\"blocks\":[" + String.join(",", blocks) + "]}";
    }

    /** One block at 10..90% x 70..95% with one yellow line at 12..88% x 72..82%. */
    static String yellowLine(String text) {
        // At 1280x720 this gives a block at 128..1152 x 504..684 px and a line at 153.6..1126.4 x
        // 518.4..590.4 px.
        return subtitle(1280, 720, block(rect(10, 70, 90, 95), null,
                line(rect(12, 72, 88, 82), segment(text, "#FFFF00", "#000000"))));
    }
}
