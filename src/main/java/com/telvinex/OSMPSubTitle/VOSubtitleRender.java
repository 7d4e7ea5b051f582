/*
 * Draws subtitles from JSON data on an overlay placed over a video surface view. render and
 * previewSubtitle parse the JSON with VOSubTitleJsonParser into a VOSubtitleInfo. handleRawData
 * stores it, and requestDisplay rebuilds the overlay on the handler's looper, either directly or
 * through MessageHandler. The overlay is a RelativeLayout (rlWindow) added to the surface's parent
 * layout (rlMain); it holds a TextOutLinesView that paints text rows, backgrounds and pictures in
 * onDraw, plus LinearLayout rows that hold ImageViews for ID3 artwork. The outer and inner classes
 * share the area size (width, height) and mSubtitleInfo, and mLock serialises overlay creation,
 * removal and parsing. A surface view must be set first, because render returns at once without
 * one.
 */
package com.telvinex.OSMPSubTitle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvinex.OSMPSubTitle.DataObject.ImageStore;
import com.telvinex.OSMPSubTitle.DataObject.JSSubTitleObject;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleDisplayInfo;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleImageInfo;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleInfo;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleInfoEntry;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleTextInfoEntry;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleTextRowInfo;
import com.telvinex.OSMPUtils.voLog;
import com.telvinex.OSMPUtils.voOSPreviewSubtitleInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class VOSubtitleRender  {
	private static final String TAG = "VOSubtitleRender";
	/**
	 * The subtitle currently shown; TextOutLinesView reads it on every draw, and createImageView
	 * and previewSubtitle replace it.
	 */
	private VOSubtitleInfo mSubtitleInfo = null;
	/**
	 * Holds at most one entry: handleRawData and previewSubtitle clear it before adding, and
	 * requestDisplay always reads index 0.
	 */
	private ArrayList<VOSubtitleInfo> mSubtitleInfoArray = new ArrayList<VOSubtitleInfo>();

	private Context mContext = null;
	/**
	 * Host layout, taken from the surface view's parent; rlWindow is added to it as a full-size
	 * child.
	 */
	private ViewGroup rlMain = null;
	/**
	 * The overlay window; createAndShowChildViews creates it lazily and doClearSubtitle removes
	 * it, so null means nothing is on screen.
	 */
	private RelativeLayout rlWindow = null;
	/**
	 * Pixel size of the subtitle area. doRenderSubtitle sets it from the surface in preview and
	 * from the subtitle rect otherwise, and checkxyRate sets it from the surface; toRealX/toRealY
	 * scale percentages by it.
	 */
	private int height = 0;
	private int width = 0;
	/**
	 * Width-to-height ratio, recomputed in doRenderSubtitle; setXYRate does not store its argument
	 * here.
	 */
	private float xyRate = 1.33f;
	private boolean mShow = true;
	/**
	 * Lazily filled default text size for em-scaled fonts; 0 means not yet computed.
	 */
	private float fontSizeDefault = 0;
	private TextOutLinesView textViewOfRows = null;
	/**
	 * Last surface size seen by checkxyRate, kept only to detect a size change.
	 */
	private int heightOld = 0;
	private int widthOld = 0;

	private View vwSurface = null;
	
	/**
	 * While true, doClearSubtitle does nothing, setSurfaceView ignores null, and getRowRect and
	 * computeBoundBox skip alignment.
	 */
	private boolean mIsPreview = false;
	private final ReentrantLock mLock = new ReentrantLock();
	/**
	 * Copied from isForID3 on each parsed subtitle; it switches pictures from canvas drawing
	 * (drawPicture) to decoded ImageViews (createImageView).
	 */
	private boolean metadata_Arrive = false; //true for ID3 metadata
	/**
	 * Turned off when an empty subtitle arrives, so createImageView stops building views until
	 * data with entries arrives.
	 */
	private boolean m_enableDraw = false;

	/**
	 * Message code that only clears; any other code, such as the 1 sent by requestDisplay, clears
	 * and then rebuilds from msg.obj.
	 */
	private final int WM_CLEAR_WIDGET = 1001;

	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		/**
		 * For any code other than WM_CLEAR_WIDGET, msg.obj must be a VOSubtitleInfo, which is
		 * passed to createImageView after the overlay is removed.
		 */
		public void handleMessage(Message msg) {
			if (msg.what == WM_CLEAR_WIDGET) {
				doClearSubtitle();
			} else {
    			doClearSubtitle();
    			createImageView((VOSubtitleInfo) msg.obj);
			}
		}
	}

	/**
	 * Detaches the whole overlay from the host. It must run on the thread that owns the views,
	 * which is why callers route through clearSubtitle or the handler; it holds mLock so it does
	 * not interleave with createAndShowChildViews.
	 */
	private void doClearSubtitle() {
		voLog.d(TAG, "+doClearSubtitle");
		mLock.lock();
		try
		{
			// In preview mode the overlay is kept, which is why previewSubtitle drops the flag
			// before clearing.
			if (mIsPreview)
				return;
			if (rlWindow != null)
			{
				rlWindow.removeAllViews();
				if (rlMain != null)
				{
					rlMain.removeView(rlWindow);
				}
				// Nulling both fields lets the next createAndShowChildViews build a fresh window
				// and makes invalidateView a no-op until then.
				rlWindow = null;
				textViewOfRows = null;
				voLog.i(TAG, " rlMain.removeView(rlWindow)");
			}
		}
		finally
		{
			mLock.unlock();
		}
	}

	/**
	 * Created in the constructor on the constructing thread's looper; all deferred clears and
	 * redraws are queued here.
	 */
	private MessageHandler m_handlerEvent = null;

	// Construct
	public VOSubtitleRender() {
		voLog.i(TAG, " voSubTitleManager Construct");
		if (m_handlerEvent == null) {
			// Uses the calling thread's looper when it has one and falls back to the main looper,
			// so queued work runs on that looper's thread.
			m_handlerEvent = new MessageHandler((Looper.myLooper() != null) ? Looper.myLooper() : Looper.getMainLooper());
		}
	}

	/**
	 * Drops the current subtitle and asks the text view to repaint.
	 */
	private void setSubtitleObjectNull() {
		mSubtitleInfo = null;
		invalidateView();
	}

	/**
	 * Resolves a font name in three steps: a typeface set through setTypeface always wins; the
	 * same name as the previous call reuses the cached result; otherwise the parser maps the name
	 * to a family id, and -1 falls back to an asset "<name>.ttf" and then to Typeface.DEFAULT. For
	 * example, two calls with "Foo" load the asset once and return the cached typeface the second
	 * time.
	 */
	private Typeface fromName(String name) {
		if (fontTypeface != null) //If app set a Typeface outer,just use it.
			return fontTypeface;
		
		if (nameLast.equals(name) && null != fontTypefaceLast)  //If the same name like last one,just return that last.
			return fontTypefaceLast;
		
		// The name is recorded before lookup, so a failed asset load is still cached as DEFAULT
		// for that name.
		nameLast = name;
		int id = VOSubTitleJsonParser.mappingFontFamily(name);
		if (-1 == id)
		{
			fontTypefaceLast = getCustomTypeface(name);
			if (fontTypefaceLast == null) //if custom font can not load,create default.
			{
				fontTypefaceLast = Typeface.DEFAULT;
			}
		}
		else
			fontTypefaceLast = fromID(id);
		return fontTypefaceLast; 
	}

	/**
	 * Maps a parser font-family id to a system typeface; several ids share one face, and any id
	 * not listed gives DEFAULT.
	 */
	private Typeface fromID(int id)
	{
		Typeface typeface = null;
		switch (id) {
		case 0:
			typeface = Typeface.DEFAULT;
			break;
		case 1:
		case 14:
			typeface = Typeface.create("courier", Typeface.NORMAL);
			break;
		case 2:
		case 10:
		case 12:
			typeface = Typeface.SERIF;
			break;
		case 3:
		case 15:
			typeface = Typeface.create("helvetica", Typeface.NORMAL);
			break;
		case 4:
		case 16:
			typeface = Typeface.create("arial", Typeface.NORMAL);
			break;
		case 5:
		case 17:
			typeface = Typeface.create("casual", Typeface.NORMAL);
			break;
		case 6:
		case 18:
			typeface = Typeface.create("cursive", Typeface.NORMAL);
			break;
		case 7:
		case 19:
			typeface = Typeface.create("sans-serif-smallcaps", Typeface.NORMAL);
			break;
		case 8:
		case 20:
			typeface = Typeface.MONOSPACE;
			break;
		case 9:
		case 11:
			typeface = Typeface.SANS_SERIF;
			break;
		case 13:
			typeface = Typeface.create("times new roman", Typeface.NORMAL);
			break;
		default:
			voLog.i(TAG, " Font Style is " + id + ", ui set to default.");
			typeface = Typeface.DEFAULT;
			break;
		}
		return typeface;
	}
	
	/**
	 * Typeface set from outside through setTypeface; while non-null it overrides every font name.
	 */
	private Typeface fontTypeface = null;
	/**
	 * Cache for fromName, matched against nameLast.
	 */
	private Typeface fontTypefaceLast = null;
	private String nameLast = "";
		
	/**
	 * Opens the asset only to test that it exists, closes it, then builds the typeface from the
	 * same asset path. A missing file raises IOException and yields null. It needs mContext to be
	 * set.
	 */
	private Typeface getCustomTypeface(String strFontName) {
		String filename = strFontName + ".ttf";
		Typeface typeface = null;
		try {
			InputStream inputStream = this.mContext.getAssets().open(filename);
			if (inputStream != null) {
				inputStream.close();
				typeface = Typeface.createFromAsset(mContext.getAssets(), filename);
				voLog.i(TAG, "OK> getCustomTypeface from Assets");
			} else {
				voLog.i(TAG, "Fail> getCustomTypeface InputStreamis==null setFontName:" + strFontName);
			}
		} catch (IOException e) {
			voLog.w(TAG, "CloseCaption no font in Assets");
		}
		return typeface;
	}

	/**
	 * Shows one subtitle string for preview. The flag is cleared first so doClearSubtitle really
	 * removes the old overlay; the view is attached, the JSON parsed and stored as the only entry,
	 * and preview mode is then turned on before building the overlay. obj must be a
	 * voOSPreviewSubtitleInfo or a View, or the cast throws. Returns 0.
	 */
	public int previewSubtitle(String subtitleString, Object obj)
	{
		voLog.i(TAG, " var previewSubtitle = " + subtitleString);
		mIsPreview = false;
		doClearSubtitle();
		View view = null;
		if (obj instanceof voOSPreviewSubtitleInfo){
			view = ((voOSPreviewSubtitleInfo) obj).getView();
		} else {
			view = (View)obj;
		}
		
		// May itself clear the overlay and switch the host layout, and sets mContext from the view
		// if none was given.
		setSurfaceView(view);
		VOSubtitleInfo subtInfo = mSubtitleJsonParser.parseObj2SubtitleInfo(subtitleString);
		mSubtitleInfoArray.clear();
		
		mSubtitleInfoArray.add(subtInfo);
		mSubtitleInfo = subtInfo;
		
		mIsPreview = true;
		m_enableDraw = true;
		setXYRate(1.0f);
		// Builds the window and text view; it returns without doing anything when the context,
		// subtitle or host layout is missing.
		createAndShowChildViews();
		mShow = true;
		if (textViewOfRows != null) {
			textViewOfRows.enableDraw(true);
		}

		// A second build is tried only if the first produced no window.
		if (rlWindow != null) {
			if (rlWindow.getVisibility() != View.VISIBLE) {
				rlWindow.setVisibility(View.VISIBLE);
			}
		} else {
			createAndShowChildViews();
		}

		invalidateView();
		voLog.i(TAG, " previewSubtitle");

		return 0;
	}

	/**
	 * Removes the overlay at once on the main thread; from any other thread it queues
	 * WM_CLEAR_WIDGET, so the removal happens later on the handler's looper. The tag only labels
	 * the caller.
	 */
	private void clearSubtitle(String tag) {
		if ((Looper.myLooper() == Looper.getMainLooper())){
			doClearSubtitle();
		}
		else
		{
			m_handlerEvent.sendEmptyMessage(WM_CLEAR_WIDGET);
		}
	}

	/**
	 * The old overlay is removed from the previous host before the reference switches, so it is
	 * not left behind in a layout this class no longer tracks.
	 */
	public void setMainLayout(ViewGroup rl) {
		voLog.i(TAG, " setMainLayout ,shoud call");
		clearSubtitle("setMainLayout");
		rlMain = rl;
	}

	/**
	 * Attaches the surface whose parent becomes the host layout. Setting the same view again does
	 * nothing; in preview a null view is ignored. A non-ViewGroup parent clears the host, while a
	 * view with no parent keeps the previous host. The context is taken from the view only if none
	 * was set.
	 */
	public void setSurfaceView(View vw) {
		voLog.i(TAG, " enter setSurfaceView as :" + vw);
		if (mIsPreview && vw == null)
		{
			return;
		}
		if (vw == vwSurface)
		{
			return;
		}
		
		clearSubtitle("setSurfaceView");
		vwSurface = vw;
		if (vwSurface != null) {
			Object parent = vwSurface.getParent();
			if (parent != null) {
				if (parent instanceof ViewGroup) {
					ViewGroup rl = (ViewGroup) parent;
					if (rl != null)
					{
						voLog.i(TAG, " enter setSurfaceView setMainLayout ");
						setMainLayout(rl);
					}
				} else {
					setMainLayout(null);
				}
			}
			if (mContext == null) {
				mContext = vwSurface.getContext();
			}
		}
		else
		{
			setMainLayout(null);
		}
	}

	/**
	 * Context used to create views and load font assets.
	 */
	public void setActivity(Context ac) {
		voLog.i(TAG, " setActivity ");
		mContext = ac;
	}
	
	/**
	 * Only repaints the text view; the rate argument is not stored, because the size and ratio are
	 * recomputed on each draw.
	 */
	public void setXYRate(float rate) {
		voLog.i(TAG, " setXYRate+ ");
		invalidateView();
		voLog.i(TAG, " setXYRate- ");
	}
	
	/**
	 * Parser shared by render and previewSubtitle; its mImageStores map also holds the images
	 * given to deposit.
	 */
	private VOSubTitleJsonParser mSubtitleJsonParser = new VOSubTitleJsonParser();
	/**
	 * Stores image bytes keyed by the decimal string of id, so the parser can attach them to
	 * subtitle entries and withdraw(id) can remove them later. Always returns 0.
	 */
	public int deposit(int id, int picType, int width, int height, int size, byte[] imageData) {
		voLog.d(TAG, "Received deposit id="+id+", picType:"+picType+", w:"+width+", "+"h:"+height+", size:"+size);
		ImageStore imgStore = new ImageStore(id, width, height, size, picType, imageData); // Composite image entity class
		mSubtitleJsonParser.mImageStores.put(String.valueOf(id), imgStore); //Save to hash table
		return 0;
	}
	
	public int withdraw(int id) {
		voLog.d(TAG, "Received withdraw id="+id);
		mSubtitleJsonParser.mImageStores.remove(String.valueOf(id));
		return 0;
	}
	
	private boolean DBG = false;
	/**
	 * Parses one subtitle JSON and schedules its display. Nothing happens until a surface view is
	 * set. updateAll chooses a full parse or a position-only parse; a null result is ignored. An
	 * empty entry list turns drawing off and clears the overlay; otherwise the data goes to
	 * handleRawData. Always returns 0.
	 */
	public int render(String jsonStr, boolean updateAll) {
		if (vwSurface == null){ 
			return 0;
		}

		{
			if (DBG)
				Log.i(TAG, "var inputObject = " + jsonStr);
			else
				voLog.i(TAG, "var inputObject = " + jsonStr);
			mLock.lock();
			try {
			VOSubtitleInfo subtitleInfo = null;
			if (updateAll) {
				subtitleInfo = mSubtitleJsonParser.parseObj2SubtitleInfo(jsonStr);
			} else {
				subtitleInfo = mSubtitleJsonParser.parseObj2SubtitleInfoOnlyPosition(jsonStr);
			}
			
			if (subtitleInfo != null) {
				metadata_Arrive = subtitleInfo.isForID3;
				voLog.i(TAG, "isForID3: "+metadata_Arrive);
				if (subtitleInfo.subtitleEntryList.size() < 1) {
					voLog.i(TAG, "Received emptySubtitle");
					m_enableDraw = false;
					clearSubtitle("render");
				} else {
					m_enableDraw = true;
					handleRawData(subtitleInfo);
				}
			}
			} finally {
			mLock.unlock();
			}
		}
		return 0;
	}
	
	/**
	 * Replaces the pending subtitle and requests display. The lock is reentrant, so calling this
	 * while render already holds it is allowed. Because the list is cleared before adding, its
	 * size is always 1 and requestDisplay runs for every non-null input; returns true then and
	 * false for null.
	 */
	public boolean handleRawData(final VOSubtitleInfo inputObject) {
		mLock.lock();
		try {
			if (inputObject == null)
				return false;
			if (inputObject == null) {
				mSubtitleInfoArray.clear();
				requestDisplay();
				return false;
			} else {
				mSubtitleInfoArray.clear();
				mSubtitleInfoArray.add(inputObject);
				if (mSubtitleInfoArray.size() == 1) {
					requestDisplay();
				}
				return true;
			}
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * On the main thread the overlay is rebuilt at once; otherwise a what=1 message carrying entry
	 * 0 is sent with a 10 ms delay, and the object is captured when the message is posted.
	 */
	private void requestDisplay() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			doClearSubtitle();
			createImageView(mSubtitleInfoArray.get(0));
		} else {
			Message msg = m_handlerEvent.obtainMessage(1, 0, 0, mSubtitleInfoArray.get(0));
			m_handlerEvent.sendMessageDelayed(msg, 10);
		}
	}

	/**
	 * Reverses the UTF-16 char order; used for print directions 1 and 3.
	 */
	private String reverseString(CharSequence csText) {
		return new StringBuilder(csText).reverse().toString();
	}

	/**
	 * invalidate must be called on the UI thread, so other threads use postInvalidate; nothing
	 * happens before the text view exists.
	 */
	private void invalidateView() {
		if (textViewOfRows != null)
		{
			if (Looper.myLooper() == Looper.getMainLooper()) {
				textViewOfRows.invalidate();
			} else {
				textViewOfRows.postInvalidate();
			}
		}
	}
	
	/**
	 * Meant to be polled by the host. It does nothing until a host layout is known, re-attaches if
	 * the surface has moved to a different parent, and repaints when the surface size has changed.
	 */
	public void checkLayoutChanged() {
		if (rlMain == null)
			return;
		if (vwSurface != null) {
			ViewGroup rl = null;
			ViewParent p = vwSurface.getParent();
			if (p != null && p instanceof ViewGroup)
				rl = (ViewGroup) p;
			if (rl != rlMain)
				setMainLayout(rl);
		}
		if (checkxyRate()) {
			voLog.i(TAG, " checkxyRate ");
			setXYRate(xyRate);
		}
	}

	/**
	 * Returns true once per surface size change and copies the new size into width/height. For
	 * example, a 0x0 surface that becomes 1280x720 returns true on the next call and false
	 * afterwards until the size changes again. As a side effect it forces the text view's layout
	 * to match the window, ignoring any exception.
	 */
	private boolean checkxyRate() {
		if (((textViewOfRows != null) && (rlWindow != null))
				&& (textViewOfRows.getWidth() != rlWindow.getWidth() || textViewOfRows.getHeight() != rlWindow.getHeight())) {
			try {
				textViewOfRows.layout(0, 0, rlWindow.getWidth(), rlWindow.getHeight());
			} catch (Exception e) {
			}
			voLog.i(TAG, " textViewOfRows.getWidth()=" + textViewOfRows.getWidth() + ",textViewOfRows.getHeight()="
					+ textViewOfRows.getHeight());
		}
		if (vwSurface != null) {
			int width_new = vwSurface.getWidth();
			int height_new = vwSurface.getHeight();
			if ((widthOld != width_new) || (heightOld != height_new)) {
				// The "old" values logged are width/height before the update.
				voLog.i(TAG, " width_new=" + width_new + ",width_old=" + width + ";height_new=" + height_new + ",height_old=" + height);
				width = width_new;
				height = height_new;
				heightOld = height_new;
				widthOld = width_new;
				return true;

			}
		}
		return false;
	}
	
	/**
	 * Builds ImageView rows for the images of each entry in the overlay. A null argument reuses
	 * mSubtitleInfo; a non-null one becomes the current subtitle even when drawing is disabled. If
	 * the window is missing it is created, and createAndShowChildViews itself calls back here with
	 * null, so rows can be built by that nested call before this one continues.
	 */
	private void createImageView(final VOSubtitleInfo subtitleInfo) {
		VOSubtitleInfo subInfo = mSubtitleInfo;
		if (subtitleInfo != null) {
			subInfo = subtitleInfo;
			mSubtitleInfo = subInfo;
		}

		if (!m_enableDraw)
			return;
		if (rlWindow == null)
			createAndShowChildViews();
		// Without a host layout there is no window to add image rows to.
		if (rlWindow == null)
			return;
		if (vwSurface == null) {
			voLog.e(TAG, "createImageView: reference vwSurface does not initialize." );
			return;
		}
		
		// Offsets that centre the subtitle area inside the root view: a 1920x1080 root with a
		// 1280x720 area gives xBegin 320 and yBegin 180. They are used only when a rect edge is 0.
		int width = vwSurface.getRootView().getWidth();
		int height = vwSurface.getRootView().getHeight();
		int xBegin = (width - this.width )/2;
		int yBegin = (height - this.height )/2;
		for (int i = 0; i < subInfo.subtitleEntryList.size(); i++) {
			VOSubtitleInfoEntry info = subInfo.subtitleEntryList.get(i);
		{
			VOSubtitleDisplayInfo dispInfo = info.subtitleDispInfo;
			if (dispInfo.imageInfo != null)
			{
				// All tagged image rows are removed at the start of each entry that has images,
				// before this entry's rows are added.
				if (dispInfo.imageInfo.size() > 0) {
					removeImageViews();
				}
				boolean imageCreated = false;
				for (int j= 0; j< dispInfo.imageInfo.size(); j++ ) {
					VOSubtitleImageInfo imgInfo = dispInfo.imageInfo.get(j);
					LinearLayoutShowBorder llRow = null;
					// A row is built only for images that carry picture bytes; the rest are
					// skipped.
					if (imgInfo.imageData != null && imgInfo.imageData.getPicData() != null)
					{
						llRow = new LinearLayoutShowBorder(mContext);
						// The tag is what removeImageViews searches for.
						llRow.setTag(rlWindow);
						imageCreated = true;
					} else {
						continue;
					}
					// -1 marks edges that have no descriptor.
					int nLeft = -1, nRight = -1, nTop = -1, nBottom = -1;
					if (imgInfo.imageInfoDescriptor != null) {
						// Rect values are percentages of the area: with width 1280, left 10
						// becomes 128 px. A right or bottom of 0 stretches to the surface edge
						// plus the centring offset.
						nLeft = toRealX(imgInfo.imageInfoDescriptor.imageRectInfo.rect.left);
						nRight = toRealX(imgInfo.imageInfoDescriptor.imageRectInfo.rect.right);
						if (imgInfo.imageInfoDescriptor.imageRectInfo.rect.right == 0) {
							nRight = vwSurface.getWidth() + xBegin ;
						}
						nTop = toRealY(imgInfo.imageInfoDescriptor.imageRectInfo.rect.top);
						nBottom = toRealY(imgInfo.imageInfoDescriptor.imageRectInfo.rect.bottom);
						if (imgInfo.imageInfoDescriptor.imageRectInfo.rect.bottom == 0) {
							nBottom = vwSurface.getHeight() + yBegin ;
						}
						voLog.i(
								TAG,
								"Rect left is "
										+ imgInfo.imageInfoDescriptor.imageRectInfo.rect.left
										+ ", top is "
										+ imgInfo.imageInfoDescriptor.imageRectInfo.rect.top+ ", right is "
										+ imgInfo.imageInfoDescriptor.imageRectInfo.rect.right+ ", bottom is "
										+ imgInfo.imageInfoDescriptor.imageRectInfo.rect.bottom+ ". " + "\n"
										+ "Real rect left is " + nLeft+ ", top is " + nTop
										+ ", right is " + nRight+ ", bottom is" + nBottom);
					}

					// A row with a positive left or right edge is placed by margins at its rect;
					// otherwise it fills the window and centres its content.
					if (nLeft > 0 || nRight > 0) {
						RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						rlp.leftMargin = nLeft;
						rlp.topMargin = nTop;
						rlWindow.addView(llRow, rlp);
						llRow.setVerticalGravity(Gravity.CENTER_VERTICAL);
						llRow.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
					} else {
						RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						llRow.setVerticalGravity(Gravity.CENTER_VERTICAL);
						llRow.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
						rlWindow.addView(llRow, rlp);
					}
					if (imgInfo.imageInfoDescriptor != null) {
						// Descriptor colour fills the row, and any edge type above none draws a 2
						// px border.
						llRow.setBackgroundColor(imgInfo.imageInfoDescriptor.imageRectInfo.color);
						if (imgInfo.imageInfoDescriptor.imageRectInfo.edgeType > VOSubTitleJsonParser.EDGE_TYPE_NONE) {
							llRow.setBorder(2,imgInfo.imageInfoDescriptor.imageRectInfo.edgeColor);
						}
					}
						Bitmap bm = null;						
						// Only ID3 artwork is decoded into a bitmap here; for other images bm
						// stays null and drawPicture paints them on the text view instead.
						if(metadata_Arrive == true){ //for ID3 metadata
							Matrix mt = new Matrix();  
							BitmapFactory.Options bmOptions = new  BitmapFactory.Options();  
	
							// rlMain is non-null here because rlWindow could only be created with
							// a host.
							int h = rlMain.getHeight();
							int w = rlMain.getWidth();
							float scale;
									
							Bitmap bmpt = BitmapFactory.decodeByteArray(imgInfo.imageData.picData, 0, imgInfo.imageData.picData.length, bmOptions);
							if (bmpt !=null){
								// Fits the bitmap inside the host while keeping its ratio. For a
								// 1280x720 host and a 640x640 bitmap, 720*640 is not greater than
								// 1280*640, so the scale is 720/640 = 1.125 and the result is
								// 720x720.
								if(h*bmpt.getWidth() > w*bmpt.getHeight())
									scale = (float)w/bmpt.getWidth();
								else
									scale = (float)h/bmpt.getHeight();										
								mt.postScale(scale, scale);
								bm = Bitmap.createBitmap(bmpt,0,0,bmpt.getWidth(),bmpt.getHeight(),mt,true);
								
								voLog.i(TAG, "1subtitle decodeByteArray "+rlWindow.getWidth()+","+rlWindow.getHeight());
								
								// Only triggers a repaint; see setXYRate.
								if (rlWindow != null && this.height != 0)
									setXYRate((float) w / h);  
								
								voLog.i(TAG, "2subtitle decodeByteArray "+rlWindow.getWidth()+","+rlWindow.getHeight()+","+w+","+h);
								voLog.i(TAG, "3subtitle decodeByteArray "+bmpt.getWidth()+","+bmpt.getHeight()+","+bm.getWidth()+","+bm.getHeight());
							}
							else
								voLog.e(TAG, " subtitle decodeByteArray return null");
						}
						
						if (bm != null) {
							ImageView iv = new ImageView(mContext);
							
							iv.setImageBitmap(bm);
							iv.setScaleType(ImageView.ScaleType.CENTER);
							llRow.addView(iv);
							
						
							llRow.setBackgroundColor(metadata_Arrive?Color.BLACK:Color.TRANSPARENT); //black behind ID3 artwork, transparent otherwise
							
							llRow.setGravity(Gravity.CENTER);
							// When the row is positioned, the ImageView is sized to the rect;
							// addView has already given it layout params. For a rect from 128 to
							// 512 across and 72 to 288 down, the view is 384x216.
							if (nLeft > 0 || nRight > 0) {
								ViewGroup.LayoutParams para = iv.getLayoutParams();
								para.width = nRight - nLeft;
								para.height = nBottom - nTop;
								iv.setLayoutParams(para);
							}
						}
				} // jloop end
				// Keeps the text view above the image rows so text is drawn over artwork.
				if (imageCreated && textViewOfRows != null)
					textViewOfRows.bringToFront();
			}
		}
		}
	}

	/**
	 * Creates the window and its text view once per overlay, under mLock, and requires a context,
	 * a subtitle and a host layout. It then starts each text row's display effect on the window,
	 * repaints, and builds the image rows through createImageView(null).
	 */
	private void createAndShowChildViews() {
		if (mContext == null) {
			return;
		}
		if (mSubtitleInfo == null) {
			return;
		}
		if (rlMain == null) {
			return;
		}
		mLock.lock();
		
		try
		{
			if (rlWindow == null) {
				rlWindow = new RelativeLayout(mContext);
				ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				rlMain.addView(rlWindow, rlp);
				textViewOfRows = new TextOutLinesView(mContext);
				// RelativeLayout params are needed because the text view's parent is the
				// RelativeLayout window.
				rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				rlWindow.addView(textViewOfRows, rlp);
			}
			if (mSubtitleInfo == null || mSubtitleInfo.subtitleEntryList == null){
				return;
			}
			for (int i = 0; i < mSubtitleInfo.subtitleEntryList.size(); i++) {
				VOSubtitleInfoEntry info = mSubtitleInfo.subtitleEntryList.get(i);
				VOSubtitleDisplayInfo dispInfo = info.subtitleDispInfo;
			{
				if (dispInfo.lineTextRowInfoList != null) {
					for (int j = 0; j < dispInfo.lineTextRowInfoList.size(); j++) {
						VOSubtitleTextRowInfo rowInfo = dispInfo.lineTextRowInfoList.get(j);
						// Every row's effect is applied to the whole window; each startAnimation
						// call replaces the previous one, so the last row with an effect decides.
						startAnimation(rowInfo, rlWindow);
					}
				}
			}
			}
			invalidateView();
			createImageView(null);
		}
		finally
		{
			mLock.unlock();
		}
	}

	/**
	 * Removes every child tagged with rlWindow, that is, every image row made by createImageView.
	 * It loops because findViewWithTag returns one view at a time.
	 */
	private void removeImageViews() {
		if (rlWindow == null) {
			return;
		}
		// Repaints first so the text view redraws once the rows are gone.
		invalidateView();
		while (true)
		{
			View vw = rlWindow.findViewWithTag(rlWindow);
			if (vw == null) {
				break;
			}
			rlWindow.removeView(vw);
		}
	}

	/**
	 * Effect type 1 fades the view in from alpha 0.1; type 2 slides it in from one side, with
	 * direction 0 from the left, 1 from the right, 2 from above and 3 from below, by the full area
	 * width or height. effectSpeed is in seconds, so a speed of 2 gives a 2000 ms animation; other
	 * types do nothing.
	 */
	private void startAnimation(VOSubtitleTextRowInfo rowInfo, RelativeLayout llRow) {
		if (rowInfo.textRowDes.dataBox.rectDisplayEffect.effectType > 0) {
			if (rowInfo.textRowDes.dataBox.rectDisplayEffect.effectType == 1) {
				AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f);
				myAnimation_Alpha.setDuration(rowInfo.textRowDes.dataBox.rectDisplayEffect.effectSpeed * 1000);
				llRow.startAnimation(myAnimation_Alpha);
			}
			if (rowInfo.textRowDes.dataBox.rectDisplayEffect.effectType == 2) {
				final float toXDelta = 0.0f, fromXDelta = 0.0f, toYDelta = 0.0f, fromYDelta = 0.0f;
				float fromXDelta2 = fromXDelta, fromYDelta2 = fromYDelta;
				if (rowInfo.textRowDes.dataBox.rectDisplayEffect.effectDirection == 0)
					fromXDelta2 = fromXDelta - width;
				if (rowInfo.textRowDes.dataBox.rectDisplayEffect.effectDirection == 1)
					fromXDelta2 = fromXDelta + width;
				if (rowInfo.textRowDes.dataBox.rectDisplayEffect.effectDirection == 2)
					fromYDelta2 = fromYDelta - height;
				if (rowInfo.textRowDes.dataBox.rectDisplayEffect.effectDirection == 3)
					fromYDelta2 = fromYDelta + height;
				TranslateAnimation myAnimation_wipe = new TranslateAnimation(fromXDelta2, toXDelta, fromYDelta2, toYDelta);
				myAnimation_wipe.setDuration(rowInfo.textRowDes.dataBox.rectDisplayEffect.effectSpeed * 1000);
				llRow.startAnimation(myAnimation_wipe);
			}
		}
	}
	
	/**
	 * Integer maths multiplies before dividing and truncates: width 1280 and 33 percent give
	 * 42240/100 = 422.
	 */
	private int toRealX(int percentageX) {
		return (width * percentageX / 100);
	}

	private int toRealY(int percentageY) {
		return (height * percentageY / 100);
	}
	
	/**
	 * A LinearLayout that draws a frame along its four edges after its normal drawing; a width of
	 * 0 means no frame.
	 */
	private class LinearLayoutShowBorder extends LinearLayout {

		int m_nWidth = 0;
		Paint paintBorder = new Paint();

		public LinearLayoutShowBorder(Context context) {
			super(context);
		}

		public LinearLayoutShowBorder(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setBorder(int nWidth, int nColor) {
			m_nWidth = nWidth;
			paintBorder.setStrokeWidth(nWidth);
			paintBorder.setColor(nColor);
		}

		@Override
		protected void onDraw(final Canvas canvas) {
			super.onDraw(canvas);
			if (m_nWidth == 0) {
				return;
			}
			// Lines are centred on the view's edges, so part of each stroke falls outside the
			// bounds.
			canvas.drawLine(0, 0, getWidth(), 0, paintBorder);
			canvas.drawLine(0, 0, 0, getHeight(), paintBorder);
			canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), paintBorder);
			canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paintBorder);
		}
	}

	/**
	 * Returns the font size as a fraction of availableHeight, which the caller multiplies back.
	 * The parser encodes the unit in the value: below 1 it is already a fraction; from 1000 to
	 * 10000 it is 0.9*(n-1000)/100, so 1080 gives 0.72; above 10000 it is pixels; above 20000 a
	 * percentage of a twelfth of the area height; above 30000 a percentage of the default text
	 * size. Values from 1 up to 1000 come back unchanged.
	 */
	private float getFontSize(VOSubtitleTextInfoEntry segmentTextInfo, int availableHeight) {
		float rate = segmentTextInfo.stringInfo.fontInfo.fontSize;
		if (segmentTextInfo.stringInfo.fontInfo.fontSize < 1.0f) {
			return rate;
		}
		int nFont = (int) segmentTextInfo.stringInfo.fontInfo.fontSize;
		if (nFont > SCALE_FOR_FONT_SIZE && nFont < SCALE_FOR_FONT_PIXEL_SIZE) {
			rate = 0.9f * (nFont - SCALE_FOR_FONT_SIZE) / 100f;
		}
		if (nFont > SCALE_FOR_FONT_PIXEL_SIZE) {
			// The default size is measured once from the text view's paint, or a new Paint before
			// the view exists.
			if (fontSizeDefault < 1.0f) { //decode default size
				float sPaint;
				if (textViewOfRows != null) {
					sPaint = textViewOfRows.getTextSize();
				}
				else {
					sPaint = new Paint().getTextSize();
				}
				fontSizeDefault = sPaint;
				if (this.fontSizeDefault < 24.0f) { //keep the default size at least 24
					this.fontSizeDefault = 24.0f;
				}
			}
			// Example: 30150 with a default of 24 gives 36 px, and with 48 px available the
			// fraction is 0.75; 0.9 is used when nothing is available.
			if (nFont > SCALE_FOR_FONT_EM_SIZE) { // 30000 + font size percentage
				int n = (nFont - SCALE_FOR_FONT_EM_SIZE);
				int scale = (int)(this.fontSizeDefault*n/100);

				rate = 0.9f;
				if (availableHeight > 0)
					rate = (float) scale / availableHeight;
			} 
			else if (nFont > SCALE_FOR_FONT_C_SIZE ) // 20000 + percentage of a twelfth of the height
			{
				int n = (nFont - SCALE_FOR_FONT_C_SIZE);
				float di = (float)n / 100;
				int scale = (int)(height/12 * di);
				rate = 0.9f;
				if (availableHeight > 0)
					rate = (float) scale / availableHeight;
				
			} else { // 10000 + pixel size
				// Example: 10040 means 40 px, returned as 40/availableHeight.
				int n = (nFont - SCALE_FOR_FONT_PIXEL_SIZE);
				rate = 0.9f;
				if (availableHeight > 0)
					rate = (float) n / availableHeight;
			}
		}
		return rate;
	}

	private static final int SCALE_FOR_FONT_EM_SIZE = 30000; //define for the em size scale define
	private static final int SCALE_FOR_FONT_PIXEL_SIZE = 10000; //define for the pixel size scale define
	private static final int SCALE_FOR_FONT_C_SIZE = 20000; //define for the % size scale define
	/**
	 * Lower bound of the encoded range that is scaled as 0.9 times a percentage.
	 */
	private static final int SCALE_FOR_FONT_SIZE = 1000;

	/**
	 * TextView used only as a drawing surface: onDraw does not call super and paints the subtitle
	 * itself through doRenderSubtitle. enableDraw hides it with GONE or shows it with VISIBLE.
	 */
	private class TextOutLinesView extends TextView {
		private boolean enableDraw = true;
		public void enableDraw(boolean enableD) {
			enableDraw = enableD;
			int val = View.VISIBLE;
			if (!enableDraw)
				val = View.GONE;
			this.setVisibility(val);
		}

		public TextOutLinesView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public TextOutLinesView(Context context) {
			super(context);
		}

		/**
		 * xBegin/yBegin place the subtitle area within the view, and the BoundBox pair is the
		 * alignment offset from computeBoundBox; drawText and drawRect add both to every
		 * coordinate.
		 */
		private int xBegin = 0, yBegin = 0;
		private int xBeginBoundBox = 0, yBeginBoundBox = 0;

		/**
		 * Sets colour, typeface and style, size, underline and edge effect on the paints and
		 * returns the size truncated to int. A size string ending in "px" is used as pixels;
		 * otherwise getFontSize's fraction is multiplied by the row extent, which is its width for
		 * vertical rows and its height otherwise. Example: a row from 80 to 90 percent of a 720 px
		 * height is 72 px, and a size of 1080 gives 0.72 * 72 = 51.84, returned as 51.
		 */
		private int setTextViewByTextInfo(VOSubtitleTextRowInfo lineRowInfo,
				VOSubtitleTextInfoEntry segmentTextInfo, Paint textPaint, Paint strokePaint) {
			int color = segmentTextInfo.stringInfo.fontInfo.fontColor;
			textPaint.setColor(color);
			// ----------------------------set font type for text---------------------------
			int tpFont = 0;
			if (segmentTextInfo.stringInfo.charEffect.isItalic) {
				tpFont = Typeface.ITALIC;
			}
			if (segmentTextInfo.stringInfo.charEffect.isBold) {
				tpFont |= Typeface.BOLD;
			}
			//fromName reuses the typeface of the last font name to avoid matching it again.
			Typeface fontTf = Typeface.create(VOSubtitleRender.this
					.fromName(segmentTextInfo.stringInfo.fontInfo.fontName), tpFont);
			
			// Fake bold is set whenever the bold bit is present, with or without italic.
			textPaint.setFakeBoldText(tpFont == Typeface.BOLD
					|| tpFont == (Typeface.BOLD | Typeface.ITALIC));
			if ((tpFont & Typeface.ITALIC) != 0)
			{
				// A -0.5 skew gives the italic slant whether or not the typeface has an italic
				// face.
				textPaint.setTextSkewX(-0.5f);
			}
			textPaint.setTypeface(fontTf);
			// ----------------------------set font type end-----------------
			if (strokePaint != null) {
				strokePaint.setTypeface(fontTf);
				strokePaint.setFakeBoldText((tpFont & Typeface.BOLD) != 0);
				if ((tpFont & Typeface.ITALIC) != 0)
				{
					strokePaint.setTextSkewX(-0.5f);
				}
			}

			
			boolean bVertical = false;
			if (lineRowInfo.textRowDes.printDirection > 1) //2/3 horizontal to vertical
				bVertical = true;
			Rect rt = getRowRect(lineRowInfo.textRowDes.dataBox.rect, false, lineRowInfo.textRowDes.horizontalAlignment, lineRowInfo.textRowDes.verticalAlignment);
			float fontsize;
			if (bVertical) {
				int nLeft = toRealX(rt.left);
				int nRight = toRealX(rt.right);
				if (segmentTextInfo.stringInfo.fontInfo.fontSizeStr
						.indexOf("px", segmentTextInfo.stringInfo.fontInfo.fontSizeStr
								.length() - 2) != -1) {
					fontsize = segmentTextInfo.stringInfo.fontInfo.fontSize;
				} else {
					float rate2 = getFontSize(segmentTextInfo, nRight-nLeft);
					fontsize = (nRight-nLeft) * rate2;
		 		}
				textPaint.setTextSize(fontsize);
				if (strokePaint != null) {
					strokePaint.setTextSize(fontsize); 
				}
			} else {
				int nTop = toRealY(rt.top);
				int nBottom = toRealY(rt.bottom);
				if (segmentTextInfo.stringInfo.fontInfo.fontSizeStr
						.indexOf("px", segmentTextInfo.stringInfo.fontInfo.fontSizeStr
								.length() - 2) != -1) {
					fontsize = segmentTextInfo.stringInfo.fontInfo.fontSize;
				} else {
					float rate2 = getFontSize(segmentTextInfo, nBottom-nTop);
					fontsize = (nBottom-nTop) * rate2;
		 		}
				textPaint.setTextSize(fontsize);
				if (strokePaint != null) {
					strokePaint.setTextSize(fontsize); 
				}						
			}

			int nFntSize = (int)fontsize;
			if (segmentTextInfo.stringInfo.charEffect.hasUnderline) {
				textPaint.setUnderlineText(true);
			} else {
				textPaint.setUnderlineText(false);
			}
			// Uniform edges give the text paint a round-joined stroke width of size/9, at least 2
			// (51 gives 5), which drawSegmentTextInfo uses when it switches to STROKE. Other edges
			// use a shadow radius of size/9, at least 1.8; raised and depressed colour the stroke
			// paint, and the drop shadows are offset 2 px down and 2 px to the left or right.
			int edgeType = segmentTextInfo.stringInfo.charEffect.edgeType;
			if (edgeType != VOSubTitleJsonParser.EDGE_TYPE_NONE) {
				color = segmentTextInfo.stringInfo.charEffect.eddgeColor;
				if (edgeType == VOSubTitleJsonParser.EDGE_TYPE_UNIFORM) { // outline
					textPaint.setStrokeJoin(Paint.Join.ROUND);
					int nWid = nFntSize / 9;
					if (nWid < 2)
						nWid = 2;
					textPaint.setStrokeWidth(nWid);
				} else {
					float radius = 1.8f;
					if ((nFntSize / 9f) > radius)
						radius = (nFntSize / 9f);
					if ((edgeType == VOSubTitleJsonParser.EDGE_TYPE_DEPRESSED) || (edgeType == VOSubTitleJsonParser.EDGE_TYPE_RAISED)) {
						if (strokePaint != null) {
							strokePaint.setColor(color);
						}
					}
					if (edgeType == VOSubTitleJsonParser.EDGE_TYPE_LEFT_DROP_SHADOW) {// add shadow
						textPaint.setShadowLayer(radius, -2, 2, color);
					}
					if (edgeType == VOSubTitleJsonParser.EDGE_TYPE_RIGHT_DROP_SHADOW) {
						textPaint.setShadowLayer(radius, 2, 2, color);
					}
				}
			}
			
			return nFntSize;
		}

		/**
		 * Paints the entry's pictures that are not ID3 artwork. With rtUpdated given it only
		 * measures, growing rtUpdated to cover each destination; with null it draws. A missing
		 * rect centres the bitmap, shrinking it to fit if it is larger than the area; a rect
		 * without a right edge keeps the natural size at its left/top; otherwise the bitmap is
		 * stretched to the rect.
		 */
		private void drawPicture(Canvas canvas, VOSubtitleDisplayInfo blockDisplayInfo, Rect rtUpdated) {
			if (blockDisplayInfo.imageInfo == null)
				return;
			if (metadata_Arrive)
				return;
			if(width <= 0 || height <=0)
				return;
			Rect lastDrawingRect = new Rect();
			for (int j= 0; j< blockDisplayInfo.imageInfo.size(); j++ ) {
				VOSubtitleImageInfo imgInfo = blockDisplayInfo.imageInfo.get(j);
				
				if (imgInfo == null || imgInfo.getBitmap() == null)
					continue;
				
				int nLeft = -1, nRight = -1, nTop = -1, nBottom = -1;
				// A descriptor rect is used only when its right edge is positive; getRowRect may
				// shift it for alignment.
				if (imgInfo.imageInfoDescriptor != null && imgInfo.imageInfoDescriptor.imageRectInfo.rect.right > 0) {
					Rect rDraw = imgInfo.imageInfoDescriptor.imageRectInfo.rect;
					Rect rt = getRowRect(rDraw, true, -1, -1);

					if (imgInfo.imageInfoDescriptor.imageRectInfo.rect.right >= 0) {
						if (rt.left >= 0)
							nLeft = toRealX(rt.left);
						if (rt.right >= 0)
							nRight = toRealX(rt.right);
						if (rt.top >= 0)
							nTop = toRealY(rt.top);
						if (rt.bottom >= 0)
							nBottom = toRealY(rt.bottom);
					}
				}
				int nHeightBmp = imgInfo.getBitmap().getHeight();
				int nWidthBmp = imgInfo.getBitmap().getWidth();
				if (nHeightBmp > 0 && nWidthBmp > 0) {
					Rect dst = new Rect();
					if (nLeft <= 0 && nRight <= 0) {
						Point src = new Point(nWidthBmp, nHeightBmp);
						Point dest = new Point (VOSubtitleRender.this.width, VOSubtitleRender.this.height);
						Point pt = src;
						// Only bitmaps larger than the area are shrunk. In a 1280x720 area a
						// 1920x540 bitmap has a ratio of 3.56, above 1.78, so it becomes 1280x360
						// with its top at (720-360)/2 = 180.
						if (VOSubtitleRender.this.width < nWidthBmp || VOSubtitleRender.this.height < nHeightBmp) {
							pt = StretchToMax(src, dest);
						}
						dst.top = (VOSubtitleRender.this.height - pt.y) / 2; 
						dst.left = (VOSubtitleRender.this.width - pt.x) / 2;
						dst.bottom = dst.top + pt.y;
						dst.right = dst.left + pt.x;
					} else {
						if (nRight == -1) // just display as is size
						{
							dst.top = nTop;
							dst.left = nLeft;
							dst.bottom = dst.top + nHeightBmp;
							dst.right = dst.left + nWidthBmp;
						} else { // stretch to rect.
							dst.top = nTop;
							dst.left = nLeft;
							dst.bottom = nBottom;
							dst.right = nRight;
						}
					}
					if (rtUpdated == null) {
						Paint paint = new Paint();
						paint.setAntiAlias(true);   
						// Turns on anti-aliasing and bitmap filtering for the scaled drawBitmap
						// below.
						canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG   | Paint.FILTER_BITMAP_FLAG));   
									
						dst.left += xBegin + xBeginBoundBox;
						dst.right += xBegin + xBeginBoundBox;
						dst.top += yBegin + yBeginBoundBox;
						dst.bottom += yBegin + yBeginBoundBox;
						// lastDrawingRect starts empty at the origin; an image that overlaps the
						// one drawn before it keeps its height but moves to start at that image's
						// bottom.
						boolean isOverLap = (dst.bottom > lastDrawingRect.top && dst.top < lastDrawingRect.bottom)
								&& (dst.right > lastDrawingRect.left && dst.left < lastDrawingRect.right);
						if (isOverLap) {
							int imgH = dst.bottom - dst.top;
							dst.top = lastDrawingRect.bottom;
							dst.bottom = dst.top + imgH; 
						}
						canvas.drawBitmap(imgInfo.getBitmap(), null, dst,paint);
						lastDrawingRect.left = dst.left;
						lastDrawingRect.right = dst.right;
						lastDrawingRect.top = dst.top;
						lastDrawingRect.bottom = dst.bottom;
					} else {
						CheckRect(rtUpdated, dst);
					}
				}
			}
		}

		/**
		 * Converts area coordinates to view coordinates by adding the area origin and the
		 * alignment offset.
		 */
		private void drawText(Canvas canvas, String text, float x, float y,
				Paint paint) {
			canvas.drawText(text, x + xBegin + xBeginBoundBox, y + yBegin + yBeginBoundBox,
					paint);
		}

		/**
		 * nRightAdd widens only the right edge; callers pass maxFontSize/2 + 6.
		 */
		private void drawRect(Canvas canvas, Rect rect, Paint paint, int nRightAdd) {
			Rect r = new Rect();
			r.left = rect.left + xBegin + xBeginBoundBox;
			r.right = rect.right + xBegin + xBeginBoundBox + nRightAdd;
			r.top = rect.top + yBegin + yBeginBoundBox;
			r.bottom = rect.bottom + yBegin + yBeginBoundBox;
			canvas.drawRect(r, paint);
		}

		/**
		 * Works in percent. In preview, or with no alignment and no bounding box, it returns a
		 * copy. Only horizontal alignment changes the rect: LEFT moves the left edge to the box,
		 * RIGHT moves the right edge, and CENTER moves only pictures. A picture keeps its width:
		 * in a box from 10 to 90, a 20-wide picture centred goes to 40..60.
		 */
		private Rect getRowRect(Rect rtIn, boolean bPicture , int horizontal, int vertical) {
			Rect r = new Rect(rtIn);
			if (VOSubtitleRender.this.mIsPreview)
				return r;
			if (horizontal == -1 && vertical == -1
					&& VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect == null) {
				return r;
			}
			Rect rOld = null;
			if (VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect != null) {
				rOld = new Rect(VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect.left,
						VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect.top,
						VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect.right,
						VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect.bottom);
			} else {
				rOld = new Rect(0, 0, 100, 100);
			}			
			int nWidth = r.width();
			int nHeight = r.height();
			if (horizontal == JSSubTitleObject.HAlignmentType.LEFT.getValue()) {
				r.left = rOld.left;
				if (bPicture)
					r.right = r.left + nWidth;
			} else if (horizontal == JSSubTitleObject.HAlignmentType.CENTER.getValue()) {
				if (bPicture) {
					r.left = rOld.left + (rOld.right - rOld.left - nWidth) / 2;
					r.right = r.left + nWidth;
				}
			} else if (horizontal == JSSubTitleObject.HAlignmentType.RIGHT.getValue()) {
				r.right = rOld.right;
				if (bPicture)
					r.left = r.right - nWidth;
			}
			return r;
		}
		
		/**
		 * Largest pixel font size among the row's segments, with headroom. Here "px" anywhere in
		 * the string, in any case, counts as pixels. A maximum below three quarters of the row
		 * height grows by 4/3, a value between that and the height is raised to the height, and
		 * zero or less becomes the height. With a 72 px row, 51 becomes 68 and 60 becomes 72.
		 */
		private int getFontMaxSize(VOSubtitleTextRowInfo lineRowInfo, int nDrawHeight) {
			int nFontMaxSize = 0;
			for (int k = 0; k < lineRowInfo.segmentTextInfoList.size(); k++) {
				VOSubtitleTextInfoEntry segmentTextInfo = lineRowInfo.segmentTextInfoList.get(k);
				int tmp = 0;
				if ( segmentTextInfo.stringInfo.fontInfo.fontSizeStr.toLowerCase().indexOf("px") != -1){
					tmp = (int)segmentTextInfo.stringInfo.fontInfo.fontSize;
				}
				else{
					tmp = (int)(getFontSize(segmentTextInfo, nDrawHeight) * nDrawHeight);
				}
				if (tmp > nFontMaxSize) {
					nFontMaxSize = tmp;
				}
			}
			if (nFontMaxSize > 0 && nFontMaxSize < nDrawHeight) {
				if (nFontMaxSize < nDrawHeight * 3 / 4) {
					nFontMaxSize = (int) (nFontMaxSize * 4.0 / 3);
				} else {
					nFontMaxSize = nDrawHeight;
				}
			}
			if (nFontMaxSize <= 0)
				nFontMaxSize = nDrawHeight;
			return nFontMaxSize;
		}

		/**
		 * Returns the row's own alignment, or LEFT when there is no row.
		 */
		private int getHorizontalAlignment(VOSubtitleTextRowInfo lineRowInfo) {
			int n = JSSubTitleObject.HAlignmentType.LEFT.getValue();
			if (lineRowInfo != null) {
				n = lineRowInfo.textRowDes.horizontalAlignment;
			}
			if (mIsPreview)
				return n;
			return n;
		}

		/**
		 * A box covering 0,0 to 100,100 is treated as no box.
		 */
		private boolean isBoundingBoxEnabled() {
			if (mSubtitleInfo.boundingBoxRect == null) {
				return false;
			}
			if (mSubtitleInfo.boundingBoxRect.top == 0
					&& mSubtitleInfo.boundingBoxRect.left == 0
					&& mSubtitleInfo.boundingBoxRect.right == 100
					&& mSubtitleInfo.boundingBoxRect.bottom == 100) {
				return false;
			}
			return true;
		}
		
		/**
		 * Computes the offset that aligns the union of the measured block rects inside the
		 * bounding box, or the full area when there is none, converted to pixels. The offsets are
		 * zeroed first, so every early return leaves them at 0; the return value is always false.
		 * Example: a 1280x720 area with the union spanning 100..500 across and 600..700 down gives
		 * 720-700 = 20 for BOTTOM and (1280-400)/2 - 100 = 340 for CENTER.
		 */
		private boolean computeBoundBox(ArrayList<Rect> arrRect, int horizontal, int vertical) {

			boolean b = false;
			xBeginBoundBox = 0;
			yBeginBoundBox = 0;
			if (mIsPreview) {
				return b;
			}
			Rect r = null;
			if (arrRect.isEmpty()) {
				return b;
			}
			
			if (horizontal == -1 && vertical == -1
					&& VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect == null) {
				return b;
			}
			
			r = new Rect(arrRect.get(0));
			for (int i= 1; i< arrRect.size(); i++ ) {
				Rect r2 = arrRect.get(i);
				if (r2.top < r.top) {
					r.top = r2.top;
				}
				if (r2.left < r.left) {
					r.left = r2.left;
				}
				if (r2.bottom > r.bottom) {
					r.bottom = r2.bottom;
				}
				if (r2.right > r.right) {
					r.right = r2.right;
				}
			}
			
			Rect rOld = null;
			if (VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect != null) {
				rOld = new Rect(VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect.left,
						VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect.top,
						VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect.right,
						VOSubtitleRender.this.mSubtitleInfo.boundingBoxRect.bottom);
			} else {
				rOld = new Rect(0, 0, 100, 100);
			}
			Rect rectSett = new Rect(toRealX(rOld.left), toRealY(rOld.top), toRealX(rOld.right), toRealY(rOld.bottom));
			int nH = rectSett.height();
			int nW = rectSett.width();
			
			if (horizontal == JSSubTitleObject.HAlignmentType.LEFT.getValue()) {
					xBeginBoundBox = rectSett.left - r.left;
			} else if (horizontal == JSSubTitleObject.HAlignmentType.CENTER.getValue()) {
				xBeginBoundBox = (nW - (r.right - r.left)) /2 + rectSett.left - r.left;
			} else if (horizontal == JSSubTitleObject.HAlignmentType.RIGHT.getValue()) {
				xBeginBoundBox = rectSett.right - r.right;
			}
			if (vertical == JSSubTitleObject.VAlignmentType.TOP.getValue()) { 
				yBeginBoundBox = rectSett.top - r.top;
			} else if (vertical == JSSubTitleObject.VAlignmentType.CENTER.getValue()) {
				yBeginBoundBox = (nH - (r.bottom - r.top)) /2 + rectSett.top - r.top;
			} else if (vertical == JSSubTitleObject.VAlignmentType.BOTTOM.getValue()) {
				yBeginBoundBox = rectSett.bottom - r.bottom;
			} else {
				// With no known vertical alignment, rows are top-aligned to the box only when a
				// real box is set.
				if (isBoundingBoxEnabled()) { //for open subtitle boundingbox compatible
					yBeginBoundBox = rectSett.top - r.top; 
				}
			}

			return b;
		}

		/**
		 * Grows rtUpdated to cover rtChecked; a side still at -1 is treated as unset and simply
		 * copied. Example: an unset rect checked against (10,20,50,60) and then (5,30,40,90) ends
		 * as (5,20,50,90).
		 */
		private void CheckRect(Rect rtUpdated, Rect rtChecked) {
			if (rtUpdated.right == -1) // init value. and can not be used.
			{
				rtUpdated.right = rtChecked.right;
			} else {
				if (rtUpdated.right < rtChecked.right) {
					rtUpdated.right = rtChecked.right;
				}
			}
			if (rtUpdated.bottom == -1) // init value. and can not be used.
			{
				rtUpdated.bottom = rtChecked.bottom;
			} else {
				if (rtUpdated.bottom < rtChecked.bottom) {
					rtUpdated.bottom = rtChecked.bottom;
				}
			}
			if (rtUpdated.left == -1) // init value. and can not be used.
			{
				rtUpdated.left = rtChecked.left;
			} else {
				if (rtUpdated.left > rtChecked.left) {
					rtUpdated.left = rtChecked.left;
				}
			}
			if (rtUpdated.top == -1) // init value. and can not be used.
			{
				rtUpdated.top = rtChecked.top;
			} else {
				if (rtUpdated.top > rtChecked.top) {
					rtUpdated.top = rtChecked.top;
				}
			}
		}

		/**
		 * One rect per entry, measured in pass 0 and used in pass 1 for alignment, bottom overflow
		 * and the backgrounds.
		 */
		private ArrayList<Rect> mBlockWindowRectList = new ArrayList<Rect>();

		/**
		 * Paints in two passes over all entries. Pass 0 draws nothing and only fills one measured
		 * rect per entry. Pass 1 uses those rects to compute the alignment offset or an upward
		 * shift, paints block backgrounds, then draws pictures and text. The area size comes from
		 * the surface in preview, falling back to 600x90 when its height is 0, and from the
		 * subtitle rect otherwise.
		 */
		private void doRenderSubtitle(Canvas canvas) {
			if (!enableDraw || !(VOSubtitleRender.this.mShow))
				return;
			if (VOSubtitleRender.this.vwSurface == null) 
				return;

			if (VOSubtitleRender.this.mIsPreview) {
				width = canvas.getWidth();
				height = canvas.getHeight();
				if (VOSubtitleRender.this.vwSurface != null)
				{
					width = VOSubtitleRender.this.vwSurface.getWidth();
					height = VOSubtitleRender.this.vwSurface.getHeight();
				}	
				if (height > 0) {
					xyRate = (float) width / height;
				}
				else
				{
					width = 600;
					height = 90;
					xyRate = (float) width / height;
				}
			} else {
				width = (int) (mSubtitleInfo.rectRight - mSubtitleInfo.rectLeft);
				height = (int) (mSubtitleInfo.rectBottom - mSubtitleInfo.rectTop);
				if (height > 0) {
					xyRate = (float) width / height;
				}
				xBegin = (int) mSubtitleInfo.rectLeft;
				yBegin = (int) mSubtitleInfo.rectTop;
			}

			VOSubtitleInfo subtitleInfo = VOSubtitleRender.this.mSubtitleInfo;

			if (VOSubtitleRender.this.mContext != null
					&& VOSubtitleRender.this.mSubtitleInfo != null
					&& VOSubtitleRender.this.mSubtitleInfo.subtitleEntryList != null) {
				mBlockWindowRectList.clear();
				int maxBottomMove = 0;
				// This local is never raised, so the backgrounds are widened by 6 px; the text
				// passes read the view's maxFontSize field instead.
				int maxFontSize = 0;
				// first pass measures the block rects, second pass draws.
				for (int pass = 0; pass < 2; pass++) {
					if (pass == 1) {
						if (!mBlockWindowRectList.isEmpty()) {
							int HA = -1, VA = -1;
							if (subtitleInfo.subtitleEntryList != null
									&& subtitleInfo.subtitleEntryList.size() > 0) {
								HA = subtitleInfo.subtitleEntryList.get(0).horizontalAlignment;
								VA = subtitleInfo.subtitleEntryList.get(0).verticalAlignment;
							}
							computeBoundBox(mBlockWindowRectList, HA, VA);
							if (xBeginBoundBox == 0 && yBeginBoundBox == 0) // no bounding box offset
							{
								// Uses the last entry's bottom: with a height of 720 and a last
								// bottom of 760, every row moves up by 40.
								int nMax = mBlockWindowRectList.get(mBlockWindowRectList.size()-1).bottom;
								int nH = height;
								if (nMax > nH) {
									maxBottomMove = nH - nMax;
								}
							}

						}
						drawBackground(canvas, subtitleInfo, mBlockWindowRectList,
								maxBottomMove, maxFontSize / 2 + 6);
					}

					mBlockWindowRectList.clear();
					for (int i = 0; i < subtitleInfo.subtitleEntryList.size(); i++) {
						Rect rtEntry = new Rect(-1, -1, -1, -1);
						mBlockWindowRectList.add(rtEntry);
						// Overlap tracking restarts for each entry, so rows are pushed apart only
						// within the same entry.
						oldBottomSet = false;
						nOldBottom = nOldTop = nOldRight = nOldLeft = -1;
						VOSubtitleInfoEntry block = subtitleInfo.subtitleEntryList.get(i);
						drawBlockTextInfo(canvas, block, rtEntry,
								maxFontSize, maxBottomMove, pass);
					}
				}
			}
		}

		/**
		 * super.onDraw is skipped, so only the custom painting appears; a null canvas is logged
		 * but still passed on.
		 */
		public void onDraw(Canvas canvas) {
			if (canvas == null) {
				voLog.e(TAG, "canvas can not be null onDraw!");
			}
			doRenderSubtitle(canvas);
		}

		/**
		 * Edges of the previous row or wrapped line, used by drawLineTextRowInfo to move a row
		 * that would overlap it.
		 */
		private boolean oldBottomSet = false;
		private int nOldBottom = -1, nOldTop = -1, nOldLeft = -1, nOldRight = -1;
		/**
		 * Largest row font size seen by drawLineTextRowInfo; nothing here lowers it, so it keeps
		 * the maximum over every draw.
		 */
		private int maxFontSize = 0;
		
		private void drawBlockTextInfo(Canvas canvas,
			VOSubtitleInfoEntry block, Rect rtEntry, int maxFontSize,
			int maxBottomMove, int pass) {
			VOSubtitleDisplayInfo blockDisplayInfo = block.subtitleDispInfo;
				// Pictures are drawn in pass 1 and only measured into the entry rect in pass 0.
				if (pass == 1) {
					drawPicture(canvas, blockDisplayInfo, null);
				} else {
					drawPicture(canvas, blockDisplayInfo,rtEntry);
				}
			if (blockDisplayInfo.lineTextRowInfoList == null) {
				return;
			}

			for (int j= 0; j< blockDisplayInfo.lineTextRowInfoList.size(); j++ ) {
				VOSubtitleTextRowInfo lineRowInfo = blockDisplayInfo.lineTextRowInfoList.get(j);
				drawLineTextRowInfo(canvas, lineRowInfo , rtEntry,
						maxBottomMove, pass);
			}
		}
		

		/**
		 * Lays out one text row. It converts the row rect to pixels with the right edge at the
		 * full area width, applies the upward shift, and moves the row below the previous one if
		 * they overlap. The height is set to 1.2 times the largest font size, e.g. a row at 576
		 * with a 68 px font becomes 81 px tall and ends at 657. It then sums the segment widths to
		 * align the row, draws each segment, and records the entry rect as the previous row.
		 */
		private void drawLineTextRowInfo(Canvas canvas,
				VOSubtitleTextRowInfo lineRowInfo, Rect rtEntry, int maxBottomMove, 
				int pass) {
			if (lineRowInfo == null || lineRowInfo.segmentTextInfoList == null) {
				return;
			}

			Rect lineWindowRect = lineRowInfo.textRowDes.dataBox.rect;

			int rLineWindowRectLeft = toRealX(lineWindowRect.left);
			int rLineWindowRectRight = toRealX(100);
			int rLineWindowRectTop = toRealY(lineWindowRect.top);
			int rLineWindowRectBottom = toRealY(lineWindowRect.bottom);
			
			if (maxBottomMove < 0) { // push all row up;
				rLineWindowRectTop += maxBottomMove;
				rLineWindowRectBottom += maxBottomMove;
			}
			
			if (oldBottomSet) {
				boolean isOverLap = (rLineWindowRectBottom > nOldTop && rLineWindowRectTop < nOldBottom)
						&& (rLineWindowRectRight > nOldLeft && rLineWindowRectLeft < nOldRight);
				if (isOverLap) {  
					int nH = rLineWindowRectBottom - rLineWindowRectTop;
					if (rLineWindowRectTop < nOldBottom) { // move the line below the previous block
						rLineWindowRectTop = nOldBottom;
						rLineWindowRectBottom = rLineWindowRectTop + nH;
					}
				}
			}
					
			int rLineWindowRectHeight = rLineWindowRectBottom
					- rLineWindowRectTop;

			int nFontMaxSize = getFontMaxSize(lineRowInfo,
					rLineWindowRectHeight);
			if (nFontMaxSize > maxFontSize) {
				maxFontSize = nFontMaxSize;
			}

			// ------------------------set one line base info----------------------------//
			if (nFontMaxSize > 0) {
				rLineWindowRectHeight = (int) (nFontMaxSize * 1.2f);
			}
			rLineWindowRectBottom = rLineWindowRectTop + rLineWindowRectHeight;
			int nLeftFirst = rLineWindowRectLeft;

			int lengthOfOneLine = 0;

			// Each segment is measured with its own fully configured paint, so mixed fonts sum
			// correctly.
			for (int k = 0; k < lineRowInfo.segmentTextInfoList.size(); k++) {

				Paint textPaint = new Paint();
				textPaint.setAntiAlias(true); 
				Paint strokePaint = null;

				VOSubtitleTextInfoEntry segmentTextInfo = lineRowInfo.segmentTextInfoList
						.get(k);
				String strText = segmentTextInfo.text;
				setTextViewByTextInfo(lineRowInfo, segmentTextInfo,
						textPaint, strokePaint);
				textPaint.setTextAlign(Paint.Align.LEFT);
				
				int textWidth = (int) textPaint.measureText(strText);
				
				lengthOfOneLine = lengthOfOneLine + textWidth;
				
			}
			

			// RIGHT ends the row at the area width, or at the bounding box's right edge when a box
			// is set; CENTER uses (width - total)/2, so a 1280 px area and 400 px of text start at
			// 440. Either result is kept at least 2 px from the left.
			int horizonAlignment = getHorizontalAlignment(lineRowInfo);
			if ((horizonAlignment == JSSubTitleObject.HAlignmentType.RIGHT.getValue()
					|| horizonAlignment == JSSubTitleObject.HAlignmentType.CENTER.getValue())) {
				if (horizonAlignment == JSSubTitleObject.HAlignmentType.RIGHT.getValue()) {
					rLineWindowRectRight = (int) (mSubtitleInfo.rectRight - mSubtitleInfo.rectLeft);
					if (isBoundingBoxEnabled()) { // boundingbox is enabled
						rLineWindowRectRight = toRealX(mSubtitleInfo.boundingBoxRect.right);
					}
					rLineWindowRectLeft = rLineWindowRectRight - lengthOfOneLine;
				}
				if (horizonAlignment == JSSubTitleObject.HAlignmentType.CENTER.getValue()) {
					rLineWindowRectLeft = (width - lengthOfOneLine) / 2;
				}
				rLineWindowRectLeft = Math.max(2, rLineWindowRectLeft);
				nLeftFirst = rLineWindowRectLeft;
			} else if (isBoundingBoxEnabled()) { // boundingbox is enabled
				int leftEdge = toRealX(mSubtitleInfo.boundingBoxRect.left);
				if (rLineWindowRectLeft < leftEdge) {
					rLineWindowRectLeft = toRealX(mSubtitleInfo.boundingBoxRect.left);
				}
			}
			//--------------------------------init drawingLineInfo----------------
			DrawingLineInfo drawingLineInfo = new DrawingLineInfo();
			drawingLineInfo.nTopOld = -1;
			drawingLineInfo.nRightOld = -1;
			drawingLineInfo.rWinRectRight = rLineWindowRectRight;
			drawingLineInfo.rWinRectLeft = rLineWindowRectLeft;
			drawingLineInfo.winRectBottom = rLineWindowRectBottom;
			drawingLineInfo.winRectTop = rLineWindowRectTop; 
			drawingLineInfo.alignmentH = horizonAlignment;
			// -------------------------render begin---------------------render for the textview
			for (int k = 0; k < lineRowInfo.segmentTextInfoList.size(); k++) {
				drawSegmentTextInfo(canvas, lineRowInfo, rtEntry, maxFontSize, pass, k, nLeftFirst, drawingLineInfo);
			}
			
			// rtEntry covers the whole entry so far, not only this row.
			nOldBottom = rtEntry.bottom;
			nOldTop = rtEntry.top;
			nOldLeft = rtEntry.left;
			nOldRight = rtEntry.right; 
			oldBottomSet = true;

		}

		/**
		 * Mutable cursor shared by the row's segments: the left edge advances after each segment,
		 * top and bottom move down on a wrap, and nTopOld/nRightOld stop adjacent backgrounds from
		 * overlapping.
		 */
		class DrawingLineInfo {
			int rWinRectLeft, rWinRectRight, winRectTop, winRectBottom, alignmentH, nTopOld, nRightOld;
		}
		
		/**
		 * Splits on newlines and drops empty lines; a one-character line is appended to the
		 * previous line when that line is shorter than 32 characters, and is otherwise kept as its
		 * own line. Example: "Hello\n!\n\nWorld" gives ["Hello!", "World"].
		 */
		private ArrayList<String> reConcatenateWithoutNewLine(String strText)
		{
			ArrayList<String> textArray = new ArrayList<String>();
			String[] text = strText.split("\n");
			for (int j1= 0; j1< text.length; j1++) {
				if(text[j1].length() > 1) {
					textArray.add(text[j1]);
				} else if(text[j1].length() == 1) {
					if (textArray.size() > 0) {
						String s = textArray.get(textArray.size()-1);
						if (s.length() < 32) {
							s += text[j1];
							textArray.set(textArray.size()-1, s);
						} else
						{
							textArray.add(text[j1]);
						}
					}
					else {
						textArray.add(text[j1]);
					}
				}
			}			
			return textArray;
			
		}
		
		/**
		 * Draws one segment, drawing only in pass 1 while growing rtEntry in both passes. A
		 * background paint is used only when the row colour has non-zero alpha, and a separate
		 * stroke paint exists only for raised and depressed edges. Directions 1 and 3 reverse the
		 * text, and directions above 1 draw it vertically one character per cell; horizontal text
		 * is split into lines, wrapped at the area width, then painted with background, edge and
		 * fill.
		 */
		private void drawSegmentTextInfo(Canvas canvas,
				VOSubtitleTextRowInfo lineRowInfo, Rect rtEntry,
				int maxFontSize, int pass, int k, int nLeftFirst,
				DrawingLineInfo drawingLineInfo) {
			
			Paint paintBack = new Paint();
			{
				paintBack.setTextAlign(Paint.Align.LEFT);
				int color = lineRowInfo.textRowDes.dataBox.color;
				paintBack.setColor(color);
				if (paintBack.getAlpha() == 0)
					paintBack = null;
			}
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			Paint strokePaint = null;
			VOSubtitleTextInfoEntry segmentTextInfo = lineRowInfo.segmentTextInfoList.get(k);
			int edgeType = segmentTextInfo.stringInfo.charEffect.edgeType;
			if (edgeType == VOSubTitleJsonParser.EDGE_TYPE_RAISED || edgeType == VOSubTitleJsonParser.EDGE_TYPE_DEPRESSED) {
				strokePaint = new Paint();
				strokePaint.setAntiAlias(true);
				strokePaint.setTextAlign(Paint.Align.LEFT);
			}
			String strText = segmentTextInfo.text;
			
			boolean bVertical = false;
			if (lineRowInfo.textRowDes.printDirection > 1) {
				bVertical = true;
			}
			if (lineRowInfo.textRowDes.printDirection == 1 || lineRowInfo.textRowDes.printDirection == 3) {
				strText = reverseString(strText);
			}
			
			
			int nFntSize = setTextViewByTextInfo(lineRowInfo, segmentTextInfo,
					textPaint, strokePaint);
			if (strokePaint != null) {
				strokePaint.setTextAlign(Paint.Align.LEFT);
				strokePaint.setStyle(Paint.Style.STROKE);
				strokePaint.setStrokeWidth(4);
			}
			textPaint.setTextAlign(Paint.Align.LEFT);

			// Baseline lift: half the descent, plus half the spare height when the font is smaller
			// than the band, e.g. (81-68)/2 = 6 more.
			int desc = (int) textPaint.descent() / 2;

			Rect rtBack = new Rect();
			if (bVertical) //prcess for the vertical subtitle
			{
				// Each character takes a square cell as tall as the row is wide, with its baseline
				// a quarter cell above the cell bottom: with a 40 px width the third character
				// spans top+80 to top+120 and sits at top+110.
				int nLen = strText.length();
				if (nFntSize < (drawingLineInfo.rWinRectRight - drawingLineInfo.rWinRectLeft)
						&& (drawingLineInfo.rWinRectRight - drawingLineInfo.rWinRectLeft - nFntSize) > 0) {
					desc += (drawingLineInfo.rWinRectRight - drawingLineInfo.rWinRectLeft - nFntSize) / 2; // for
																				// vertical
																				// mode
				}
				rtBack.left = drawingLineInfo.rWinRectLeft - 3;
				int width = drawingLineInfo.rWinRectRight - drawingLineInfo.rWinRectLeft;
				for (int i_char = 0; i_char < nLen; i_char++) {
					char szChar = strText.charAt(i_char);
					String str = String.valueOf(szChar);
					if (paintBack != null && pass == 1) {
						rtBack.top = drawingLineInfo.winRectTop + width * i_char;
						rtBack.bottom = drawingLineInfo.winRectTop + width * (i_char + 1);
						rtBack.right = rtBack.left
								+ (int) textPaint.measureText(str);
						drawRect(canvas, rtBack, paintBack, maxFontSize / 2 + 6);
					}

					if (strokePaint != null && pass == 1) {
						drawText(canvas, str, drawingLineInfo.rWinRectLeft + 2, drawingLineInfo.winRectTop + width
								* (i_char + 1) - width / 4, strokePaint);
					}
					if (pass == 1)
						drawText(canvas, str, drawingLineInfo.rWinRectLeft + 2, drawingLineInfo.winRectTop + width
								* (i_char + 1) - width / 4, textPaint);
				}
				// Moves the cursor below the column so the next segment continues underneath.
				drawingLineInfo.winRectTop += width * nLen;
			} else //horizontal handle
			{
				if (nFntSize < (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop)
						&& (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop - nFntSize) > 0) {
					desc += (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop - nFntSize) / 2;
				}
				// ------------draw text begin---

				ArrayList<String> textArray = reConcatenateWithoutNewLine(strText);
					
				// ------------draw text single begin---
				int leftNow = drawingLineInfo.rWinRectLeft;
				for (int j1 = 0; j1 < textArray.size(); j1++) {
					String sUse = textArray.get(j1);
					if (sUse.length() > 0) {
						
						String strLeft = sUse;
						boolean bNextLine = false;
						
						while (strLeft.length() > 0) {
						
							int widthOfText = (int) textPaint.measureText(strLeft);
							// A line needs wrapping when its right end would pass the subtitle
							// area width.
							boolean bNeedSplit = (widthOfText + leftNow) > (mSubtitleInfo.rectRight - mSubtitleInfo.rectLeft);
							if (bNextLine) { //the rest after a wrap starts the next line, so do not split it again
								bNeedSplit = false;
							}
							
							if (bNeedSplit) {
								// breakText returns how many characters fit in the remaining
								// width.
								int nPos = textPaint.breakText(strLeft, true, width - leftNow, null);
								if (nPos >= 0) {
									sUse = strLeft.substring(0, nPos);
									
									int newLine = sUse.lastIndexOf(" ");
									if (newLine == -1) {
										newLine = sUse.lastIndexOf("\t");
									}
									// Example: if 30 characters fit and the last space is at 25,
									// the line breaks at 25 and the rest starts with that space.
									if (newLine > 0 && (nPos-newLine<10)) { //space within the last ten chars, so break at the space
										strLeft = strLeft.substring(newLine);
										sUse = sUse.substring(0, newLine);
									}
									else {
										strLeft = strLeft.substring(nPos);
									}
									
									bNextLine = true;
								}
								else {
									sUse = strLeft;
									strLeft = "";
									bNextLine = false;
								}
								widthOfText = (int) textPaint.measureText(sUse);
							}
							else
							{
								sUse = strLeft;
								strLeft = "";
								bNextLine = false;
							}
							
							if (lineRowInfo.segmentTextInfoList.size() == 1
									&& drawingLineInfo.alignmentH == JSSubTitleObject.HAlignmentType.RIGHT.getValue()) { // if the size is one	and the HA is right, just move the begin point to the right and push all subtitle.
								leftNow = drawingLineInfo.rWinRectRight - widthOfText;
								if (leftNow < 2)
									leftNow = 2;
							}
							else if (lineRowInfo.segmentTextInfoList.size() == 1
									&& drawingLineInfo.alignmentH == JSSubTitleObject.HAlignmentType.CENTER.getValue()) { // if the size is one	and the HA is center, center the text.
								
								leftNow = (width - widthOfText) / 2;
								if (leftNow < 2)
									leftNow = 2;
							}
							
							rtBack.left = leftNow;
							// The background reaches 5 px further left at the start of a row so
							// the first glyph is not flush with its edge.
							if (k == 0 || nLeftFirst == leftNow) {
								rtBack.left -= 5;
							}
							// Line j1 of the split text takes the j1-th band of row height below
							// the row top.
							rtBack.top = drawingLineInfo.winRectTop + (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop)
									* j1;
							rtBack.bottom = drawingLineInfo.winRectTop + (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop)
									* (j1 + 1);
							rtBack.right = rtBack.left + widthOfText;

							// check the right and left point for the error
							if (drawingLineInfo.nTopOld != rtBack.top && drawingLineInfo.nTopOld != -1) {
								drawingLineInfo.nRightOld = -1;
							} else {
								if (drawingLineInfo.nRightOld >= 0 && rtBack.left < drawingLineInfo.nRightOld
										&& rtBack.right >= drawingLineInfo.nRightOld) {
									rtBack.left = drawingLineInfo.nRightOld;
								}
								drawingLineInfo.nRightOld = rtBack.right;
							}
							drawingLineInfo.nTopOld = rtBack.top;

							// ----------------------draw back ground begin -------------//
							if (pass == 1) {
								if (paintBack != null)
									drawRect(canvas, rtBack, paintBack, maxFontSize / 2 + 6);
							}
							// ----------------------draw back ground end-------------//

							if (strokePaint != null) {
								// Above uniform, the stroke paint draws an outline first;
								// otherwise a copy in the edge colour is offset by row height/30,
								// at least 2 px (81 gives 2), down-right for depressed and up-left
								// for raised, and the fill is drawn over it.
								if (edgeType > VOSubTitleJsonParser.EDGE_TYPE_UNIFORM) {
									if (pass == 1)
										drawText(canvas, sUse, leftNow, drawingLineInfo.winRectTop
												+ (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop)
												* (j1 + 1) - desc, strokePaint);
								} else {
									int c = textPaint.getColor();
									textPaint
											.setColor(segmentTextInfo.stringInfo.charEffect.eddgeColor);
									int nWid2 = (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop) / 30;
									if (nWid2 < 2)
										nWid2 = 2;

									if (edgeType == VOSubTitleJsonParser.EDGE_TYPE_DEPRESSED && pass == 1) {
										drawText(canvas, sUse, leftNow + nWid2, drawingLineInfo.winRectTop
												+ (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop)
												* (j1 + 1) - desc + nWid2, textPaint);
									} else if (edgeType == VOSubTitleJsonParser.EDGE_TYPE_RAISED && pass == 1) {
										drawText(canvas, sUse, leftNow - nWid2, drawingLineInfo.winRectTop
												+ (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop)
												* (j1 + 1) - desc - nWid2, textPaint);
									}
									textPaint.setColor(c);
								}
							}
							if (pass == 1) {
								// Uniform edges draw a stroked copy in the edge colour under the
								// fill, using the stroke width set in setTextViewByTextInfo, and
								// then restore the paint.
								if (edgeType == VOSubTitleJsonParser.EDGE_TYPE_UNIFORM) { // outline
									int c = textPaint.getColor();
									textPaint
											.setColor(segmentTextInfo.stringInfo.charEffect.eddgeColor);
									textPaint.setStyle(Paint.Style.STROKE);
									drawText(canvas, sUse, leftNow, drawingLineInfo.winRectTop
											+ (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop)
											* (j1 + 1) - desc, textPaint);
									textPaint.setStyle(Paint.Style.FILL);
									textPaint.setColor(c);
								}
								drawText(canvas, sUse, leftNow, drawingLineInfo.winRectTop
										+ (drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop)
										* (j1 + 1) - desc, textPaint);
							}

							// Runs in both passes; this is how pass 0 measures the entry for pass
							// 1.
							CheckRect(rtEntry, rtBack);

							{
							
								// Segments that share one line advance the cursor by their width,
								// plus a third of the font size for italic to clear the slant.
								if (lineRowInfo.segmentTextInfoList.size() > 1
										&& textArray.size() == 1) {
									drawingLineInfo.rWinRectLeft += widthOfText;
									if (segmentTextInfo.stringInfo.charEffect.isItalic)
									{
										drawingLineInfo.rWinRectLeft += nFntSize/3;
									}									
								}
								
								// After a wrap the cursor returns to the row start and moves down
								// one row height, and that line becomes the previous row; the loop
								// then carries on with the remaining text.
								if (bNextLine) {
									drawingLineInfo.rWinRectLeft = nLeftFirst;
									leftNow = nLeftFirst;
									int nH = drawingLineInfo.winRectBottom - drawingLineInfo.winRectTop;
									drawingLineInfo.winRectTop = rtBack.bottom;
									drawingLineInfo.winRectBottom += nH;
									
									nOldBottom = drawingLineInfo.winRectBottom;
									nOldTop = drawingLineInfo.winRectTop;
									nOldLeft = drawingLineInfo.rWinRectLeft;
									nOldRight = drawingLineInfo.rWinRectRight; 
									oldBottomSet = true;
									continue;
								}
							}
							nOldBottom = rtEntry.bottom;
							oldBottomSet = true;
						}
					}
				}
				// ------------draw text single end---
				// ------------draw text end---
			}
		}
		
		/**
		 * Fills each entry's background when its colour is not fully transparent, it has non-empty
		 * text and pass 0 measured it. The rect is the union of the measured area and the entry's
		 * declared rect in pixels, with left and top held at 0 or more, then moved up by any
		 * upward shift.
		 */
		private void drawBackground(Canvas canvas, VOSubtitleInfo subtitleInfo, ArrayList<Rect> arrRect,
				int maxBottomMove, int nRightAdd) 
		{
			for (int i = 0; i < subtitleInfo.subtitleEntryList.size(); i++) {
				VOSubtitleInfoEntry blockInfo = subtitleInfo.subtitleEntryList.get(i);
				VOSubtitleDisplayInfo dispInfo = blockInfo.subtitleDispInfo;
				
				Paint paint = new Paint();
				paint.setTextAlign(Paint.Align.LEFT);
				int color = blockInfo.subtitleRectInfo.color;
				paint.setColor(color);
				boolean bHasText = false;
				if (paint.getAlpha() != 0) {
					// if the block has text
					if (dispInfo.lineTextRowInfoList != null) {
						for (int j = 0; j < dispInfo.lineTextRowInfoList.size(); j++) {
							VOSubtitleTextRowInfo rowInfo = dispInfo.lineTextRowInfoList.get(j);
							if (rowInfo == null || rowInfo.segmentTextInfoList == null) {
								continue;
							}
							
							for (int k = 0; k < rowInfo.segmentTextInfoList.size(); k++) {
								if (rowInfo.segmentTextInfoList.get(k) == null || rowInfo.segmentTextInfoList.get(k).text == null) {
									continue;
								}
								if (rowInfo.segmentTextInfoList.get(k).text.length() > 0) {
									bHasText = true;
									break;
								}
							}
						}
					}
					
					if (bHasText 
							&& !(arrRect.get(i).left == -1 && arrRect.get(i).top == -1 && arrRect
							.get(i).bottom == -1 && arrRect.get(i).right == -1)) {
						Rect rtDraw = getRowRect(blockInfo.subtitleRectInfo.rect, false, blockInfo.horizontalAlignment, blockInfo.verticalAlignment);
						int nLeftW = toRealX(rtDraw.left);
						int nRightW = toRealX(rtDraw.right);
						if (nRightW < nLeftW)
							nRightW = nLeftW;
						int nTopW = toRealY(rtDraw.top);
						int nBottomW = toRealY(rtDraw.bottom);
						Rect rtBack = new Rect();
						rtBack.left = arrRect.get(i).left;
						if (rtBack.left < 0)
							rtBack.left = 0;
						rtBack.right = arrRect.get(i).right;
						rtBack.top = arrRect.get(i).top;
						if (rtBack.top < 0)
							rtBack.top = 0;
						rtBack.bottom = arrRect.get(i).bottom;
						if (rtBack.left > nLeftW)
							rtBack.left = nLeftW;
						if (rtBack.top > nTopW)
							rtBack.top = nTopW;
						if (rtBack.right < nRightW)
							rtBack.right = nRightW;
						if (rtBack.bottom < nBottomW)
							rtBack.bottom = nBottomW;

						if (maxBottomMove < 0) {
							rtBack.bottom += maxBottomMove;
							rtBack.top += maxBottomMove;
						}

						drawRect(canvas, rtBack, paint, nRightAdd); // draw the block rect first.
					}
				}
			}		
			
		}
	}
	
	/**
	 * Fits src inside dest while keeping its ratio, filling whichever side limits it: 1920x540
	 * into 1280x720 gives 1280x360.
	 */
	private static Point StretchToMax(Point src, Point dest)
	{
		Point pt = new Point(0,0);
		float fSrc = (float) src.x / src.y;
		float fDest = (float) dest.x / dest.y;
		if (fSrc > fDest) { //Stretch base on the width to reserve the rate
			pt.x = dest.x;
			pt.y = (int) (pt.x / fSrc);
		}
		else { //Stretch by dest height,else base on the height.
			pt.y = dest.y;
			pt.x = (int) (fSrc * pt.y);
		}
		
		return pt;
	}
	
	/**
	 * Scales a percent rect about its centre, caps the width at 100 and shifts it back inside
	 * 0..100. Example: 40..60 at scale 2 becomes 30..70.
	 */
	private static Rect scaleRect(Rect rt, float scaleRate){
		Rect r = new Rect(rt);
		int nW = r.width();
		int nH = r.height();
		int xCenter = r.centerX();
		int yCenter = r.centerY();
		if (nW * scaleRate > 100 && nW > 0) {
			scaleRate = 100.0f / nW;
		}
		nW = (int) (nW * scaleRate);
		nH = (int) (nH * scaleRate);
		r.left = xCenter - nW / 2;
		r.right = r.left + nW;
		if (r.right > 100) {
			r.right = 100;
			r.left = r.right - nW;
		}
		if (r.left < 0) {
			r.left = 0;
			r.right = nW;
		}
		r.top = yCenter - nH / 2;
		r.bottom = r.top + nH;
		if (r.bottom > 100) {
			r.bottom = 100;
			r.top = r.bottom - nH;
		}
		if (r.top < 0) {
			r.top = 0;
			r.bottom = nH;
		}
		return r;
	}
	
	/**********************************************
	 * 
	 *      SubTitle Params Setting Methods 
	 * 
	 **********************************************/
    public void setSubtitleTrim(String trimChars) {
    	// Passes the trim characters to the parser, so they apply to text parsed later.
    	mSubtitleJsonParser.setSubtitleTrim(trimChars);
    }

	/**
	 * Overrides font-name lookup for every later segment; passing null returns to name-based
	 * lookup.
	 */
	public void setTypeface(Typeface tf) {
		fontTypeface = tf;
		invalidateView();
	}
}
