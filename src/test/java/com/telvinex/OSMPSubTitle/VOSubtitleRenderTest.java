/*
 * Renders subtitles over a voTextureView inside a 1280x720 FrameLayout, then checks the result by
 * drawing the host into a bitmap and counting pixels of one colour in an area. Native graphics
 * mode makes text and pictures really rasterise, so pixel checks are meaningful. The overlay is
 * added as the host's second child. The tests cover text placement, deposited and withdrawn
 * pictures, ID3 artwork, previews in other views, position-only updates, and moving or replacing
 * the video view.
 */
package com.telvinex.OSMPSubTitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvinex.OSMPUtils.voOSPreviewSubtitleInfo;
import com.telvinex.OSMPUtils.voTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VOSubtitleRenderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The overlay is added to this view's parent.
     */
    private final View video = new voTextureView(context);
    private final FrameLayout host = videoHost(context, video);
    private final VOSubtitleRender render = new VOSubtitleRender();

    /**
     * The video is sized 1280x720, so percentages in the JSON map to the pixel areas the tests
     * check.
     */
    static FrameLayout videoHost(Context context, View video) {
        FrameLayout host = new FrameLayout(context);
        host.addView(video, new FrameLayout.LayoutParams(1280, 720));
        return host;
    }

    static Bitmap draw(View host) {
        // The views are not attached to a window, so they must be measured and laid out here
        // before draw gives them a size.
        host.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Only exact ARGB matches are counted, so anti-aliased edge pixels are left out, which is why
     * the checks use thresholds such as > 100.
     */
    static int count(Bitmap bitmap, Rect area, int color) {
        int n = 0;
        for (int y = area.top; y < area.bottom; y++)
            for (int x = area.left; x < area.right; x++)
                if (bitmap.getPixel(x, y) == color)
                    n++;
        return n;
    }

    @Before
    public void showOverVideo() {
        // Each test starts with the renderer attached to video inside host.
        render.setSurfaceView(video);
    }

    @Test
    public void rendersTextOverTheVideoAndClearsOnEmptySubtitle() {

        render.render(SubtitleJson.yellowLine("Hello subtitle"), true);
        // The host now holds two children, the video and the overlay.
        assertEquals(2, host.getChildCount());
        Bitmap bitmap = draw(host);
        // the line spans 12..88% x 72..82% of 1280x720; its row may grow below to fit the font
        assertTrue(count(bitmap, new Rect(150, 518, 1130, 620), Color.YELLOW) > 100);
        // the block covers 10..90% x 70..95%: nothing is drawn above it
        assertEquals(0, count(bitmap, new Rect(0, 0, 1280, 480), Color.YELLOW));
        // Pixel value 0 is fully transparent, so nothing at all is drawn above the block.
        assertEquals(0, bitmap.getPixel(640, 200));

        render.render(SubtitleJson.subtitle(1280, 720), true);
        // An empty subtitle removes the overlay and leaves only the video.
        assertEquals(1, host.getChildCount());
    }

    static byte[] png(int color) {
        // This produces a 20x20 PNG filled with a single colour, so any pixel of the picture reads
        // as that colour.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * This covers the line's 153..1126 x 518..590 px with room below for a taller row.
     */
    static final Rect TEXT_AREA = new Rect(150, 518, 1130, 620);
    // a picture at 40..60% x 20..50% of the 1280x720 area, in the block of yellowLine
    static final String PICTURE = SubtitleJson.subtitle(1280, 720, SubtitleJson.block(SubtitleJson.rect(10, 70, 90, 95),
            SubtitleJson.image("7", SubtitleJson.rect(40, 20, 60, 50)),
            SubtitleJson.line(SubtitleJson.rect(12, 72, 88, 82), SubtitleJson.segment("Picture", "#FFFF00", "#000000"))));

    @Test
    public void depositedPictureIsDrawnInItsRectUntilWithdrawn() {
        byte[] red = png(Color.RED);

        // The id 7 matches the JSON img-id "7", and 2 is the PNG image type code.
        render.deposit(7, 2, 20, 20, red.length, red);
        render.render(PICTURE, true);
        Bitmap bitmap = draw(host);
        // The picture's rect of 40..60% x 20..50% is 512..768 x 144..360 px. These two points lie
        // just inside opposite corners, and 640,370 lies just below the picture.
        assertEquals(Color.RED, bitmap.getPixel(515, 147));
        assertEquals(Color.RED, bitmap.getPixel(765, 357));
        assertNotEquals(Color.RED, bitmap.getPixel(640, 370));

        // a picType that is no image type code still parses and draws
        render.deposit(7, 99, 20, 20, red.length, red);
        render.render(PICTURE, true);
        // The point 640,252 is the centre of the picture's rect.
        assertEquals(Color.RED, draw(host).getPixel(640, 252));

        // After withdraw the same JSON draws no picture, but it still draws the text line.
        render.withdraw(7);
        render.render(PICTURE, true);
        bitmap = draw(host);
        assertEquals(0, count(bitmap, new Rect(0, 0, 1280, 480), Color.RED));
        assertTrue(count(bitmap, TEXT_AREA, Color.YELLOW) > 100);
    }

    @Test
    public void pictureWithoutAHostAndAFailedRenderLeaveTheRendererUsable() throws Exception {
        // This view has no parent, so there is no host for an overlay, yet rendering a picture
        // must not throw.
        VOSubtitleRender loose = new VOSubtitleRender();
        loose.setSurfaceView(new voTextureView(context));
        byte[] red = png(Color.RED);
        loose.deposit(7, 2, 20, 20, red.length, red);
        loose.render(PICTURE, true);

        try {
            // "#GG0000" is not a colour, and the test accepts an IllegalArgumentException from
            // this render.
            render.render(SubtitleJson.yellowLine("a").replace("#FFFF00", "#GG0000"), true);
        } catch (IllegalArgumentException expected) {
        }
        // A later render from another thread must still finish within 10 s.
        CompletableFuture.runAsync(() -> render.render(SubtitleJson.yellowLine("b"), true)).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void rowsOfAnAreaWithALeftOffsetStayInsideIt() {
        // Moving the area's left to 320 px leaves it 960 px wide, and right alignment should place
        // the text at 960..1280.
        String offset = SubtitleJson.yellowLine("Right").replace("\"left\":\"0px\"", "\"left\":\"320px\"");
        render.render(offset.replace("\"ha\":\"left\"", "\"ha\":\"right\""), true);
        assertTrue(count(draw(host), new Rect(960, 518, 1280, 620), Color.YELLOW) > 100);

        // too long for the 960 px area: "eight" wraps to a second row
        render.render(offset.replace("Right", "one two three four five six seven eight"), true);
        // The second row falls below the first, around 620..680 px.
        assertTrue(count(draw(host), new Rect(440, 620, 600, 680), Color.YELLOW) > 100);
    }

    @Test
    public void id3ArtworkBecomesAnImageRowOnBlack() {
        // Drawing first gives the host its size before the ID3 render.
        draw(host);
        byte[] red = png(Color.RED);
        render.deposit(7, 2, 20, 20, red.length, red);

        // The "#ID3" suffix makes the picture render as artwork.
        render.render(PICTURE + "#ID3", true);
        // The overlay is the host's second child, and the artwork is an ImageView that is the
        // first child of one of its groups.
        ViewGroup overlay = (ViewGroup) host.getChildAt(1);
        ImageView artwork = null;
        for (int i = 0; i < overlay.getChildCount(); i++)
            if (overlay.getChildAt(i) instanceof ViewGroup && ((ViewGroup) overlay.getChildAt(i)).getChildAt(0) instanceof ImageView)
                artwork = (ImageView) ((ViewGroup) overlay.getChildAt(i)).getChildAt(0);
        // scaled to fit the 1280x720 host, keeping its aspect
        assertEquals(720, ((BitmapDrawable) artwork.getDrawable()).getBitmap().getWidth());
        // The artwork's parent view has a solid black background.
        assertEquals(Color.BLACK, ((ColorDrawable) ((View) artwork.getParent()).getBackground()).getColor());
        // the canvas does not draw the picture itself
        Bitmap bitmap = draw(host);
        // Left of the artwork is black, and the artwork's centre is red.
        assertEquals(Color.BLACK, bitmap.getPixel(100, 360));
        assertEquals(Color.RED, bitmap.getPixel(640, 360));
    }

    @Test
    public void previewShowsInTheViewsParentAndOutlivesAnEmptyRender() {
        // Two separate hosts are used, so the test can check which one holds the preview overlay.
        View first = new voTextureView(context);
        FrameLayout firstHost = videoHost(context, first);
        View second = new voTextureView(context);
        FrameLayout secondHost = videoHost(context, second);
        draw(firstHost);
        draw(secondHost);

        // Previewing by View puts the overlay into that view's parent.
        render.previewSubtitle(SubtitleJson.yellowLine("Preview"), first);
        assertTrue(count(draw(firstHost), new Rect(0, 0, 1280, 720), Color.YELLOW) > 100);
        render.render(SubtitleJson.subtitle(1280, 720), true);
        // An empty render does not remove the preview overlay.
        assertEquals(2, firstHost.getChildCount());

        voOSPreviewSubtitleInfo info = new voOSPreviewSubtitleInfo();
        info.setView(second);
        // Previewing through voOSPreviewSubtitleInfo moves the overlay to the second view's host,
        // so the first host is left with one child.
        render.previewSubtitle(SubtitleJson.yellowLine("Preview"), info);
        assertEquals(1, firstHost.getChildCount());
        assertTrue(count(draw(secondHost), new Rect(0, 0, 1280, 720), Color.YELLOW) > 100);
    }

    @Test
    public void positionUpdateKeepsTextAndOverlayFollowsTheSurface() {
        render.render(SubtitleJson.yellowLine("Hello"), true);

        // new rects 30% higher and a red segment: only the positions are taken
        render.render(SubtitleJson.subtitle(1280, 720, SubtitleJson.block(SubtitleJson.rect(10, 40, 90, 65), null,
                SubtitleJson.line(SubtitleJson.rect(12, 42, 88, 52), SubtitleJson.segment("Other", "#FF0000", "#000000")))), false);
        // The rects are 30% higher, so the line's 42..52% x 12..88% lands at 302..374 x 153..1126
        // px. Only the positions change: the text stays yellow and nothing is red.
        Bitmap bitmap = draw(host);
        assertTrue(count(bitmap, new Rect(150, 302, 1130, 404), Color.YELLOW) > 100);
        assertEquals(0, count(bitmap, TEXT_AREA, Color.YELLOW));
        assertEquals(0, count(bitmap, new Rect(0, 0, 1280, 720), Color.RED));

        FrameLayout moved = new FrameLayout(context);
        host.removeView(video);
        moved.addView(video, new FrameLayout.LayoutParams(1280, 720));
        // The video now has a new parent, and checkLayoutChanged removes the overlay from the old
        // host.
        render.checkLayoutChanged();
        assertEquals(0, host.getChildCount());
        render.render(SubtitleJson.yellowLine("Hello"), true);
        assertTrue(count(draw(moved), TEXT_AREA, Color.YELLOW) > 100);

        View other = new voTextureView(context);
        FrameLayout otherHost = videoHost(context, other);
        render.setSurfaceView(other);
        // Switching to another view removes the overlay from moved and leaves only the video.
        assertEquals(1, moved.getChildCount());
        render.render(SubtitleJson.yellowLine("Hello"), true);
        assertTrue(count(draw(otherHost), TEXT_AREA, Color.YELLOW) > 100);
    }
}
