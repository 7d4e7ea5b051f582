/*
 * Starts the example activity under Robolectric with native graphics on a 1280×720 dp landscape
 * mdpi screen, idles the main looper so the posted render runs, draws the decor view into a bitmap
 * and saves it as PNG. Then it parses the same JSON and prints each row's text by joining its
 * segments, so the output can be compared with the image.
 */
package com.telvinex.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleInfoEntry;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleTextInfoEntry;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleTextRowInfo;
import com.telvinex.OSMPSubTitle.VOSubTitleJsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the example: mvn -B test -Dtest=SubtitleExampleRun. Writes target/example/subtitle.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SubtitleExampleRun {
    @Test
    public void showSubtitleOverVideo() throws Exception {
        SubtitleExampleActivity activity = Robolectric.buildActivity(SubtitleExampleActivity.class).setup().get();
        // Runs the render posted in onCreate, so the subtitle is in the view tree before it is
        // drawn.
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        // Sized to the decor view; at mdpi one dp is one pixel, so 1280×720 in landscape.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/example/subtitle.png");
        // Creates target/example if needed; an existing folder is fine.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Subtitle drawn to " + png.getAbsolutePath());

        // Walks entries, then each entry's display rows, then each row's segments; a row's text is
        // its segments joined with no separator.
        for (VOSubtitleInfoEntry block : new VOSubTitleJsonParser()
                .parseObj2SubtitleInfo(SubtitleExampleActivity.sampleSubtitle()).subtitleEntryList) {
            for (VOSubtitleTextRowInfo line : block.subtitleDispInfo.lineTextRowInfoList) {
                StringBuilder text = new StringBuilder();
                for (VOSubtitleTextInfoEntry segment : line.segmentTextInfoList)
                    text.append(segment.text);
                System.out.println("Rendered line: " + text);
            }
        }
    }
}
