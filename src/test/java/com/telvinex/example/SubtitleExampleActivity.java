/*
 * Builds a full-screen black FrameLayout holding a texture view, connects the subtitle renderer to
 * the activity and that view, and posts the first render to the view's queue. sampleSubtitle reads
 * the JSON resource from the test classpath and is also used by the run test to print the expected
 * lines.
 */
package com.telvinex.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.telvinex.OSMPSubTitle.VOSubtitleRender;
import com.telvinex.OSMPUtils.voTextureView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * What a player app does with the library: a video surface in a FrameLayout, and a subtitle
 * drawn over it once the surface has been laid out.
 */
public class SubtitleExampleActivity extends Activity {
    private final VOSubtitleRender mSubtitleRender = new VOSubtitleRender();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        final voTextureView video = new voTextureView(this);
        layout.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        // The renderer is given the activity and the video view before the first render call.
        mSubtitleRender.setActivity(this);
        mSubtitleRender.setSurfaceView(video);
        video.post(new Runnable() {
            @Override
            public void run() {
                mSubtitleRender.render(sampleSubtitle(), true);
            }
        });
    }

    static String sampleSubtitle() {
        // The leading slash looks the resource up at the classpath root; only I/O errors are
        // wrapped in IllegalStateException.
        try (InputStream in = SubtitleExampleActivity.class.getResourceAsStream("/example/subtitle.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
