/*
 * Checks that the texture view measures to fixed layout sizes even when the parent offers exactly
 * 1280×720, and takes the offered size when its layout params are MATCH_PARENT.
 */
package com.telvinex.OSMPUtils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class voTextureViewTest {
    @Test
    public void measuresToItsLayoutSizeOrFillsTheParent() {
        voTextureView view = new voTextureView(RuntimeEnvironment.getApplication());
        int width = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);

        view.setLayoutParams(new ViewGroup.LayoutParams(320, 180));
        view.measure(width, height);
        // A plain View measured with EXACTLY specs takes the spec size, so 320×180 here shows the
        // view measuring by its layout params.
        assertEquals(320, view.getMeasuredWidth());
        assertEquals(180, view.getMeasuredHeight());

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.measure(width, height);
        // MATCH_PARENT is not a size, so the view falls back to the offered 1280×720.
        assertEquals(1280, view.getMeasuredWidth());
        assertEquals(720, view.getMeasuredHeight());
    }
}
