/*
 * Checks VOSubTitleJsonParser on JSON built by SubtitleJson. The tests cover the value, colour and
 * font helpers, the alignment codes, edge-style codes, blocks without lines, escaped and trimmed
 * segment text, the optional bounding box, malformed input, and segments whose edge colour does
 * not parse.
 */
package com.telvinex.OSMPSubTitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.Rect;

import com.telvinex.OSMPSubTitle.DataObject.JSSubTitleObject;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleInfo;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleTextRowInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VOSubTitleJsonParserTest {
    private final VOSubTitleJsonParser parser = new VOSubTitleJsonParser();

    private String segmentText(String text) {
        String json = SubtitleJson.yellowLine(text);
        // The helper reads the first segment of the first line of the first entry, and yellowLine
        // produces exactly one of each.
        return parser.parseObj2SubtitleInfo(json).subtitleEntryList.get(0)
                .subtitleDispInfo.lineTextRowInfoList.get(0).segmentTextInfoList.get(0).text;
    }

    @Test
    public void valuesColoursAndFontNames() {
        // Only the whole number before the unit is kept, so "12.7px" gives 12 and not 13.
        assertEquals(50, VOSubTitleJsonParser.extractValue("50%", "top"));
        assertEquals(12, VOSubTitleJsonParser.extractValue("12.7px", "size"));
        // The alpha from opacity is put in front as two hex digits: 0.5 gives 80 and 0 gives 00.
        assertEquals("#80FF0000", VOSubTitleJsonParser.addAlpha("#FF0000", 0.5));
        assertEquals("#00FF0000", VOSubTitleJsonParser.addAlpha("#FF0000", 0));
        assertEquals(0, VOSubTitleJsonParser.mappingFontFamily("Default"));
        // A font name with no mapping gives -1.
        assertEquals(-1, VOSubTitleJsonParser.mappingFontFamily("no such font"));
        // Code 7 maps to CENTER for both alignments, and vertical code 1 maps to BOTTOM.
        assertEquals(JSSubTitleObject.HAlignmentType.CENTER, JSSubTitleObject.HAlignmentType.valueOf(7));
        assertEquals(JSSubTitleObject.VAlignmentType.CENTER, JSSubTitleObject.VAlignmentType.valueOf(7));
        assertEquals(JSSubTitleObject.VAlignmentType.BOTTOM, JSSubTitleObject.VAlignmentType.valueOf(1));
    }

    @Test
    public void edgeStylesAndBlocksWithoutLines() {
        String[] styles = {"raised", "depressed", "uniform", "left-shadowed", "right-shadowed", "glow"};
        String[] blocks = new String[styles.length];
        for (int i = 0; i < styles.length; i++)
            blocks[i] = "{\"window\":" + SubtitleJson.window(SubtitleJson.rect(i, 10, 90, 20), "left", "top", 1, "#0000FF", styles[i]) + "}";
        VOSubtitleInfo info = parser.parseObj2SubtitleInfo(SubtitleJson.subtitle(640, 360, blocks));

        // raised through right-shadowed map to 1..5, and glow maps to 0.
        int[] expected = {1, 2, 3, 4, 5, 0};
        for (int i = 0; i < styles.length; i++) {
            assertEquals(expected[i], info.subtitleEntryList.get(i).subtitleRectInfo.edgeType);
            // rect.left holds the percentage number as written (1 for "1%"), not pixels of the 640
            // px area.
            assertEquals(i, info.subtitleEntryList.get(i).subtitleRectInfo.rect.left);
            assertEquals(0, info.subtitleEntryList.get(i).subtitleDispInfo.lineTextRowInfoList.size());
        }
        // The window colour "#0000FF" parses to Color.BLUE.
        assertEquals(Color.BLUE, info.subtitleEntryList.get(0).subtitleRectInfo.color);
        // rectRight is taken from the pixel width of the subtitle area.
        assertEquals(640, (int) info.rectRight);
    }

    @Test
    public void segmentTextIsDecodedAndTrimmed() {
        assertEquals("Hi", segmentText("\\\\u0048\\\\u0069"));
        assertEquals("Hi", segmentText("\\\\uFEFF\\\\u0048\\\\u0069"));
        assertEquals("plain text", segmentText("plain text"));
        assertEquals("Caf\u00e9 \u00e9t\u00e9", segmentText("Caf\\\\u00e9 \\\\u00e9t\\\\u00e9"));
        // The trim string acts as a set of characters stripped from both ends, so "** Hi there *"
        // becomes "Hi there".
        parser.setSubtitleTrim(" *");
        assertEquals("Hi there", segmentText("** Hi there *"));
    }

    @Test
    public void boundingBoxInvalidJsonAndBadEdgeColours() {
        // Without a boundingbox key, boundingBoxRect is null.
        assertNull(parser.parseObj2SubtitleInfo(SubtitleJson.yellowLine("a")).boundingBoxRect);
        // The bounding box is put in as the first key of the top object, and its plain numbers map
        // to Rect(left, top, right, bottom).
        String boxed = SubtitleJson.yellowLine("a").replaceFirst("\\{", "{\"boundingbox\":{\"top\":10,\"left\":20,\"right\":80,\"bottom\":90},");
        assertEquals(new Rect(20, 10, 80, 90), parser.parseObj2SubtitleInfo(boxed).boundingBoxRect);
        // Malformed JSON gives null rather than throwing.
        assertNull(parser.parseObj2SubtitleInfo("{not json"));

        String json = SubtitleJson.subtitle(640, 360, SubtitleJson.block(SubtitleJson.rect(0, 0, 100, 100), null,
                SubtitleJson.line(SubtitleJson.rect(0, 0, 100, 50), SubtitleJson.segment("kept", "#FFFFFF", "#000000"),
                        SubtitleJson.segment("dropped", "#FFFFFF", "black-ish"), SubtitleJson.segment("also kept", "#FFFFFF", "#00FF00"))));
        VOSubtitleTextRowInfo line = parser.parseObj2SubtitleInfo(json).subtitleEntryList.get(0).subtitleDispInfo.lineTextRowInfoList.get(0);
        // The segment whose edge colour is "black-ish" is dropped, and the two segments around it
        // keep their order.
        assertEquals(2, line.segmentTextInfoList.size());
        assertEquals("kept", line.segmentTextInfoList.get(0).text);
        assertEquals("also kept", line.segmentTextInfoList.get(1).text);
    }
}
