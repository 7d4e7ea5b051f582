package com.telvinex.OSMPSubTitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.telvinex.OSMPUtils.voTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VOSubtitleRenderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static FrameLayout videoHost(Context context, View video) {
        FrameLayout host = new FrameLayout(context);
        host.addView(video, new FrameLayout.LayoutParams(1280, 720));
        return host;
    }

    static Bitmap draw(View host) {
        host.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int count(Bitmap bitmap, Rect area, int color) {
        int n = 0;
        for (int y = area.top; y < area.bottom; y++)
            for (int x = area.left; x < area.right; x++)
                if (bitmap.getPixel(x, y) == color)
                    n++;
        return n;
    }

    @Test
    public void rendersTextOverTheVideoAndClearsOnEmptySubtitle() {
        View video = new voTextureView(context);
        FrameLayout host = videoHost(context, video);
        VOSubtitleRender render = new VOSubtitleRender();
        render.setSurfaceView(video);

        render.render(SubtitleJson.yellowLine("Hello subtitle"), true);
        assertEquals(2, host.getChildCount());
        Bitmap bitmap = draw(host);
        // the line spans 12..88% x 72..82% of 1280x720; its row may grow below to fit the font
        assertTrue(count(bitmap, new Rect(150, 518, 1130, 620), Color.YELLOW) > 100);
        // the block covers 10..90% x 70..95%: nothing is drawn above it
        assertEquals(0, count(bitmap, new Rect(0, 0, 1280, 480), Color.YELLOW));
        assertEquals(0, bitmap.getPixel(640, 200));

        render.render(SubtitleJson.subtitle(1280, 720), true);
        assertEquals(1, host.getChildCount());
    }
}
