package com.telvinex.OSMPUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;

/**
 * A TextureView can be used to display a content stream. Such a content
 * stream can for instance be a video or an OpenGL scene. The content stream
 * can come from the application's process as well as a remote process. It is
 * important to remember that just as a view lives in one process, a
 * <code>TextureView</code> can only be associated to a single stream.
 * Thus you can only attach a single SurfaceTexture to a TextureView.
 *
 *
 *<p> voTextureView sets surface view to fit content. If content video size is zero,
 * voTextureView will reset to default size</p>
 *
 */
public class voTextureView extends TextureView {
    /**
     * Keeps the size from the last layout params. A positive width and height are reported as the
     * measured size.
     */
    private static final String TAG = "voTextureView.java";

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;


    public voTextureView(Context context) {
        super(context);
    }

    public voTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public voTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the requested size before handing the params to the view. MATCH_PARENT and
     * WRAP_CONTENT are negative, so they take the default-size path in onMeasure.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mVideoWidth = params.width;
        mVideoHeight = params.height;

        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first. Every path then overrides its result through
        // setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        // Only when both dimensions are positive is the stored size used as is, ignoring the
        // parent's measure specs. If either is zero or negative, the size comes from
        // getDefaultSize and the specs instead, e.g. width -1 under an exact spec of 1080 measures
        // 1080.
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            setMeasuredDimension(mVideoWidth, mVideoHeight);
        }
        else {
            setMeasuredDimension(width, height);
        }
    }
}
