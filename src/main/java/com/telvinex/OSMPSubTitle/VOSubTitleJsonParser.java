/*
 * Turns subtitle JSON into a VOSubtitleInfo tree of blocks, each holding images and lines of
 * styled text segments. The string entry points remove a trailing "#ID3" marker, build a
 * JSONObject and hand it to the core parser. A full parse builds a fresh tree, while a
 * position-only parse updates the tree cached from the previous call. Small readers pull the
 * window, rect, segment and image-descriptor objects out of the JSON. Colors are combined with
 * their opacity into ARGB through addAlpha, and style names are mapped to integer codes. Shared
 * state is the cached result, the image stores keyed by img-id, and the trim patterns set by
 * setSubtitleTrim.
 */
package com.telvinex.OSMPSubTitle;

import android.graphics.Color;
import android.graphics.Rect;

import com.telvinex.OSMPSubTitle.DataObject.ImageStore;
import com.telvinex.OSMPSubTitle.DataObject.JSImage;
import com.telvinex.OSMPSubTitle.DataObject.JSImageDescription;
import com.telvinex.OSMPSubTitle.DataObject.JSLine;
import com.telvinex.OSMPSubTitle.DataObject.JSRect;
import com.telvinex.OSMPSubTitle.DataObject.JSSegment;
import com.telvinex.OSMPSubTitle.DataObject.JSWindow;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleImageInfo;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleImageInfoData;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleImageInfoDescriptor;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleInfo;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleInfoEntry;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleStringInfo;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleTextInfoEntry;
import com.telvinex.OSMPSubTitle.DataObject.VOSubtitleTextRowInfo;
import com.telvinex.OSMPUtils.voLog;
import com.telvinex.OSMPUtils.voOSType;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry state across calls (the cached result, the image stores and the trim patterns),
 * so what one call parses changes what a later position-only call updates.
 */
public class VOSubTitleJsonParser {
	private static final String TAG = "VOSubTitleJsonParser";

	/**
	 * Edge style codes returned by mappingEdgeType; a style string that matches none of the known
	 * names yields EDGE_TYPE_NONE (0).
	 */
	static final int EDGE_TYPE_NONE = 0;
	static final int EDGE_TYPE_RAISED = 1;
	static final int EDGE_TYPE_DEPRESSED = 2;
	static final int EDGE_TYPE_UNIFORM = 3;
	static final int EDGE_TYPE_LEFT_DROP_SHADOW = 4;
	static final int EDGE_TYPE_RIGHT_DROP_SHADOW = 5;
	
	/**
	 * Matches every character other than a digit or '.', so extractValue keeps only those.
	 */
	static Pattern pNumber = Pattern.compile("[^0-9.]");

	/**
	 * Strips units and other characters, parses the rest as a float and truncates toward zero:
	 * "50%" gives 50 and "12.7px" gives 12. A string with no digits leaves nothing to parse, and
	 * Float.parseFloat then throws NumberFormatException, which none of the JSONException handlers
	 * here catch.
	 */
	public static int extractValue(String valueString, String tag){
		String value = pNumber.matcher(valueString).replaceAll("");
		float ret = Float.parseFloat(value);
		return (int)ret;
	}

	/**
	 * A size counts as a percentage if '%' appears anywhere in it.
	 */
	private boolean isUnitPercentage(String valueString){
		return valueString.indexOf("%") != -1;
	}
	/**
	 * Reads the "rect" child of obj and passes each edge through extractValue, so percent and
	 * pixel strings both become bare integers. On a missing key, the edges read so far keep their
	 * values and the rest stay as a new JSRect holds them.
	 */
	private JSRect getRectData(JSONObject obj){
		JSRect jsRect = new JSRect();
		try {
			JSONObject rectObj = obj.getJSONObject("rect");
			
			jsRect.top = extractValue(rectObj.getString("top"), "top");
			jsRect.left = extractValue(rectObj.getString("left"), "left");
			jsRect.right = extractValue(rectObj.getString("right"), "right");
			jsRect.bottom = extractValue(rectObj.getString("bottom"), "bottom");

		} catch (JSONException e) {
			voLog.w(TAG, "There is something wrong: " + e.toString());
		}
		return jsRect;
	}
	
	/**
	 * Reads the "window" child: its rect, the "ha" and "va" alignment strings, the background
	 * color and opacity, and the "edge" sub-object. A JSONException stops reading at the first
	 * missing key, and the partly filled JSWindow is still returned, so callers never get null
	 * here.
	 */
	private JSWindow getWindowData(JSONObject obj){
		JSWindow window = new JSWindow();
		try {
			JSONObject windowObj = obj.getJSONObject("window");
			
			window.jsRect = getRectData(windowObj);
			window.setAlignment(JSWindow.ALIGNMENT.HORIZONTAL, windowObj.getString("ha"));
			window.setAlignment(JSWindow.ALIGNMENT.VERTICAL, windowObj.getString("va"));
			
			window.opacity = windowObj.getDouble("opacity");
			window.color = windowObj.getString("color");
			
			JSONObject edgeObj = windowObj.getJSONObject("edge");
			window.edgeOpacity = edgeObj.getDouble("opacity");
			window.edgeColor = edgeObj.getString("color");
			window.edgeStyle = edgeObj.getString("style");

		} catch (JSONException e) {
			voLog.w(TAG, "There is something wrong: " + e.toString());
		}
		return window;
	}
	
	/**
	 * Reads the "img-descriptor" child; img-id later keys the lookup in mImageStores.
	 */
	private JSImageDescription getImageDescription(JSONObject obj){
		JSImageDescription imgDesc = new JSImageDescription();
		try {
			JSONObject newObj;
			newObj = obj.getJSONObject("img-descriptor");
			
			imgDesc.img_id = newObj.getString("img-id");
			imgDesc.scaling = newObj.getString("scaling");
			
		} catch (JSONException e) {
			voLog.w(TAG, "Error in getImageDescription:" + e.toString());
		}
		return imgDesc;
	}
	
	/**
	 * Builds a JSSegment from "text" plus its "format" object. The object is created before any
	 * read, so a missing key yields a partly filled segment rather than null.
	 */
	private JSSegment getSegment(JSONObject obj){
		JSSegment jsSegment = null;
		try {
			jsSegment = new JSSegment();
			jsSegment.text = obj.getString("text");
			
			JSONObject textFormatObj = obj.getJSONObject("format");
			jsSegment.isBold = textFormatObj.getBoolean("bold");
			jsSegment.isItalic = textFormatObj.getBoolean("italic");
			jsSegment.hasTextUnderline = textFormatObj.getBoolean("underline");
			
			jsSegment.opacity = textFormatObj.getDouble("opacity");
			jsSegment.color = textFormatObj.getString("color");
			String fontSizeStr = textFormatObj.getString("size");
			jsSegment.fontSizeStr = fontSizeStr;
			// Percent sizes become fractions and other sizes stay whole numbers: "80%" gives 0.8,
			// while "24px" gives 24.0. fontSizeStr keeps the raw string so the unit is not lost.
			if(isUnitPercentage(fontSizeStr)){
				jsSegment.fontSize = (float)extractValue(fontSizeStr, "fontSize")/100;
			}
			else{
				jsSegment.fontSize = extractValue(fontSizeStr, "fontSize");
			}
			
			jsSegment.fontFamily = textFormatObj.getString("font");
			
			JSONObject segmentEdgeObj = textFormatObj.getJSONObject("edge");
			jsSegment.edgeOpacity = segmentEdgeObj.getDouble("opacity");
			jsSegment.edgeColor = segmentEdgeObj.getString("color");
			jsSegment.edgeStyle = segmentEdgeObj.getString("style");

		} catch (JSONException e) {
			voLog.w(TAG, "There is something wrong: " + e.toString());
		}
		return jsSegment;
	}

	/**
	 * Inserts a two-digit alpha byte after '#', so Color.parseColor reads #AARRGGBB. With alpha
	 * 0.5, 127.5 rounds to 128, which is hex "80", and "#FFFFFF" becomes "#80FFFFFF". Alpha 0
	 * gives "00", which is fully transparent. Every '#' in the string is replaced, not just the
	 * first.
	 */
	public static String addAlpha(String originalColor, double alpha){
		long alphaFixed = Math.round(alpha * 255);
		String alphaHex = Long.toHexString(alphaFixed);
		// toHexString drops leading zeros, so a rounded value of 15 or less gives one digit. The
		// pad keeps the alpha at two digits, which the channel positions depend on.
		if (alphaHex.length() == 1)
			// pad with zero
			alphaHex = "0" + alphaHex;
		originalColor = originalColor.replace("#", "#" + alphaHex);
		return originalColor; 
	}	
	
	/**
	 * Matches the style name without regard to case against the EDGE_TYPE codes; any other name,
	 * including "none", returns 0.
	 */
	private int mappingEdgeType(String type){
		int edgeStyle = 0;
		
		if(type.equalsIgnoreCase("raised"))
		{ edgeStyle = EDGE_TYPE_RAISED;	}
		else if(type.equalsIgnoreCase("depressed"))
		{ edgeStyle = EDGE_TYPE_DEPRESSED; }
		else if(type.equalsIgnoreCase("uniform"))
		{ edgeStyle = EDGE_TYPE_UNIFORM; }
		else if(type.equalsIgnoreCase("left-shadowed"))
		{ edgeStyle = EDGE_TYPE_LEFT_DROP_SHADOW; }
		else if(type.equalsIgnoreCase("right-shadowed"))
		{ edgeStyle = EDGE_TYPE_RIGHT_DROP_SHADOW; }

		return edgeStyle;
	}

	/**
	 * The regex matches a literal backslash followed by 'u', the form that escaped code points
	 * take in segment text.
	 */
	private static Pattern pSplit = Pattern.compile("\\\\u");
	/**
	 * Exactly four hex digits. It is used with lookingAt, so only the start of each piece has to
	 * match.
	 */
	private static Pattern pHex = Pattern.compile("[0-9A-Fa-f]{4}");
	
	public static String uencodeStr(String escapedString) throws UnsupportedEncodingException {
		String convertedString = "";
        // A limit of 0 drops trailing empty pieces, so a string ending in a bare backslash-u loses
        // that marker.
        String[] arrStr = pSplit.split(escapedString, 0);
        if (arrStr.length > 0)
            convertedString = arrStr[0];
        for (int i = 1; i < arrStr.length; i++) {
            String hexStr = arrStr[i];
            // An empty piece comes from two markers in a row or one at the very start; it adds
            // nothing.
            if (hexStr.isEmpty())
                continue;
			// An escape is four hex digits; what follows them is plain text, and a piece that
			// does not start with four hex digits is kept as it came.
			if (!pHex.matcher(hexStr).lookingAt()) {
				convertedString += "\\u" + hexStr;
				continue;
			}

			// Four hex digits give a value from 0 to 0xFFFF, so toChars always returns exactly one
			// char.
			Integer codePoint = Integer.parseInt(hexStr.substring(0, 4), 16);
			// A code point above 0xFFFF comes as two escapes, a surrogate pair, which join
			// again here.
			char[] chars = Character.toChars(codePoint);
			convertedString += String.valueOf(chars) + hexStr.substring(4);
        }
        return convertedString;
	}

    /**
     * Maps a font family name to a numeric font id without regard to case. "default" gives 0, and
     * any unlisted name gives -1.
     */
    public static int mappingFontFamily(String fontFamily)
    {
    	int fontId = 0;
    	if(fontFamily.equalsIgnoreCase("default"))
      	{ fontId = 0; }
    	else if (fontFamily.equalsIgnoreCase("courier"))
    	{ fontId = 14; }
    	else if (fontFamily.equalsIgnoreCase("monospace-serif"))
      	{ fontId = 1; }
    	else if (fontFamily.equalsIgnoreCase("times new roman"))
      	{ fontId = 13; }
    	else if (fontFamily.equalsIgnoreCase("helvetica"))
      	{ fontId = 15; }
      	else if (fontFamily.equalsIgnoreCase("monospace"))
      	{ fontId = 8; }
      	else if (fontFamily.equalsIgnoreCase("arial"))
      	{ fontId = 16; }
      	else if (fontFamily.equalsIgnoreCase("casual"))
      	{ fontId = 5; }
      	else if (fontFamily.equalsIgnoreCase("cursive"))
      	{ fontId = 6; }
      	else if (fontFamily.equalsIgnoreCase("sans-serif-smallcaps"))
      	{ fontId = 7; }
		else if (fontFamily.equalsIgnoreCase("Yu Gothic"))
		{ fontId = 19; }
      	else if (fontFamily.equalsIgnoreCase("sans serif"))
      	{ fontId = 9; }
      	else if (fontFamily.equalsIgnoreCase("serif"))
      	{ fontId = 10; }
      	else
      	{ fontId = -1; }
    	
    	return fontId;
    }
        
	/**
	 * Image payloads keyed by img-id. retrieveImageData copies the width, height, size, data and
	 * type from the matching entry, and it skips images whose id has no entry.
	 */
	public HashMap<String, ImageStore> mImageStores = 
	    new HashMap<String, ImageStore>();
    
    
	/**
	 * Result of the last parseObj2SubtitleInfo(JSONObject, boolean) call, reused and updated in
	 * place when parseAll is false.
	 */
	VOSubtitleInfo m_subtitleInfo;
	
	/**
	 * Returns null when obj has no "boundingbox". Its edges are read with getInt rather than
	 * extractValue, so unit suffixes are not stripped. The Rect is created before the reads, so a
	 * missing edge key still returns it partly filled.
	 */
	private Rect getBoundingBoxData(JSONObject obj){
		Rect rect = null;
		JSONObject boundingBoxRectObj = null;
		try {
			boundingBoxRectObj = obj.getJSONObject("boundingbox");
			
			rect = new Rect();
			rect.top = boundingBoxRectObj.getInt("top");
			rect.bottom = boundingBoxRectObj.getInt("bottom");
			rect.left = boundingBoxRectObj.getInt("left");
			rect.right = boundingBoxRectObj.getInt("right");
		} catch (JSONException e) {
			voLog.i(TAG, "There is no boundingbox Data");
		}
		return rect;
	}
	
	/**
	 * With parseAll true, or when nothing is cached, this builds a fresh VOSubtitleInfo; otherwise
	 * it updates m_subtitleInfo in place. Blocks and lines are matched to cached entries by index:
	 * a position already present is refreshed and set back, and a later position is appended.
	 * Example: with two cached blocks, three blocks in obj and parseAll false, blocks 0 and 1 are
	 * updated and block 2 is added. Cached entries past the new count are left in the list.
	 */
	public VOSubtitleInfo parseObj2SubtitleInfo(JSONObject obj, boolean parseAll){
		VOSubtitleInfo subtitleInfo = new VOSubtitleInfo();
		
		try {

			// Both branches read the same outer rect and differ only in whether the target is new
			// or cached. The raw strings are kept beside the truncated integers, so a unit such as
			// '%' stays available.
			if(parseAll || (m_subtitleInfo == null))
			{				
				subtitleInfo = new VOSubtitleInfo();
				JSONObject rectObj = obj.getJSONObject("rect");
				
				subtitleInfo.rectTopString = rectObj.getString("top");
				subtitleInfo.rectTop = extractValue(subtitleInfo.rectTopString, "top");
				subtitleInfo.rectLeftString = rectObj.getString("left");
				subtitleInfo.rectLeft = extractValue(subtitleInfo.rectLeftString, "left");
				subtitleInfo.rectRightString = rectObj.getString("right");
				subtitleInfo.rectRight = extractValue(subtitleInfo.rectRightString, "right");
				subtitleInfo.rectBottomString = rectObj.getString("bottom");
				subtitleInfo.rectBottom = extractValue(subtitleInfo.rectBottomString, "bottom");
			}
			else
			{
				subtitleInfo = m_subtitleInfo;
				JSONObject rectObj = obj.getJSONObject("rect");
				
				subtitleInfo.rectTopString = rectObj.getString("top");
				subtitleInfo.rectTop = extractValue(subtitleInfo.rectTopString, "top");
				subtitleInfo.rectLeftString = rectObj.getString("left");
				subtitleInfo.rectLeft = extractValue(subtitleInfo.rectLeftString, "left");
				subtitleInfo.rectRightString = rectObj.getString("right");
				subtitleInfo.rectRight = extractValue(subtitleInfo.rectRightString, "right");
				subtitleInfo.rectBottomString = rectObj.getString("bottom");
				subtitleInfo.rectBottom = extractValue(subtitleInfo.rectBottomString, "bottom");
			}
			
			subtitleInfo.boundingBoxRect = getBoundingBoxData(obj);
			
			// A missing "blocks" array, like any JSONException below, ends parsing, and the
			// partial result is still cached and returned.
			JSONArray blockArray = obj.getJSONArray("blocks");
			// An empty cached list leaves nothing to match by index, so every block is treated as
			// new.
			boolean parseAllBlock = parseAll || (subtitleInfo.subtitleEntryList.size() == 0);
			for (int i = 0; i < blockArray.length(); i++) {
				JSONObject blockObj = blockArray.getJSONObject(i);
				VOSubtitleInfoEntry voblock = new VOSubtitleInfoEntry();
				boolean newBlock = parseAllBlock || (i >= subtitleInfo.subtitleEntryList.size());
				
				if(newBlock){
					JSWindow jsWindow = getWindowData(blockObj);
					voblock.subtitleRectInfo.rect.top = jsWindow.jsRect.top;
					voblock.subtitleRectInfo.rect.bottom = jsWindow.jsRect.bottom;
					voblock.subtitleRectInfo.rect.left = jsWindow.jsRect.left;
					voblock.subtitleRectInfo.rect.right = jsWindow.jsRect.right;
					
					voblock.subtitleRectInfo.color = Color.parseColor(addAlpha(jsWindow.color, jsWindow.opacity));
					voblock.subtitleRectInfo.edgeType = mappingEdgeType(jsWindow.edgeStyle);
					voblock.subtitleRectInfo.edgeColor = Color.parseColor(addAlpha(jsWindow.edgeColor, jsWindow.edgeOpacity));
					voblock.verticalAlignment = jsWindow.verticalAlignment.getValue();
					voblock.horizontalAlignment = jsWindow.horizontalAlignment.getValue();
				}
				else
				{
					voblock = subtitleInfo.subtitleEntryList.get(i);
					
					// A reused block gets the same window fields as a new one. Only the object
					// carries over, together with the lines and images it already holds.
					JSWindow jsWindow = getWindowData(blockObj);
					voblock.subtitleRectInfo.rect.top = jsWindow.jsRect.top;
					voblock.subtitleRectInfo.rect.bottom = jsWindow.jsRect.bottom;
					voblock.subtitleRectInfo.rect.left = jsWindow.jsRect.left;
					voblock.subtitleRectInfo.rect.right = jsWindow.jsRect.right;
					
					voblock.subtitleRectInfo.color = Color.parseColor(addAlpha(jsWindow.color, jsWindow.opacity));
					voblock.subtitleRectInfo.edgeType = mappingEdgeType(jsWindow.edgeStyle);
					voblock.subtitleRectInfo.edgeColor = Color.parseColor(addAlpha(jsWindow.edgeColor, jsWindow.edgeOpacity));
					voblock.verticalAlignment = jsWindow.verticalAlignment.getValue();
					voblock.horizontalAlignment = jsWindow.horizontalAlignment.getValue();
				}
				
				// <images>
				retrieveImageData(voblock, blockObj);
				
				// <lines>
				JSONArray lineArray = getLineArray(blockObj);
				// A block without a "lines" array gets no text; getLineArray has already logged
				// the miss.
				if(lineArray != null){
					// Follows the same rule as blocks: an empty cached line list makes every line
					// new.
					boolean parseAllLine = parseAll || (voblock.subtitleDispInfo.lineTextRowInfoList.size() == 0);
					for (int j = 0; j < lineArray.length(); j++) {
						VOSubtitleTextRowInfo lineTextRowInfo = new VOSubtitleTextRowInfo();
						JSLine jsLineInfo = new JSLine();
						boolean newLine = parseAllLine || (j >= voblock.subtitleDispInfo.lineTextRowInfoList.size());
						JSONObject lineObj = lineArray.getJSONObject(j);
						// Window data is read for every line, but a line found in the cache takes
						// only the rectangle from it. Its colors, edge and alignment stay as they
						// were first parsed.
						jsLineInfo.jsWindow = getWindowData(lineObj);
						
						if(newLine){
							// text region info
							lineTextRowInfo.textRowDes.dataBox.rect.top = jsLineInfo.jsWindow.jsRect.top;
							lineTextRowInfo.textRowDes.dataBox.rect.bottom = jsLineInfo.jsWindow.jsRect.bottom;
							lineTextRowInfo.textRowDes.dataBox.rect.right = jsLineInfo.jsWindow.jsRect.right;
							lineTextRowInfo.textRowDes.dataBox.rect.left = jsLineInfo.jsWindow.jsRect.left;
							lineTextRowInfo.textRowDes.dataBox.color = Color.parseColor(addAlpha(jsLineInfo.jsWindow.color, jsLineInfo.jsWindow.opacity));
							lineTextRowInfo.textRowDes.dataBox.edgeType = mappingEdgeType(jsLineInfo.jsWindow.edgeStyle);
							lineTextRowInfo.textRowDes.dataBox.edgeColor = Color.parseColor(addAlpha(jsLineInfo.jsWindow.edgeColor, jsLineInfo.jsWindow.edgeOpacity));
							lineTextRowInfo.textRowDes.horizontalAlignment = jsLineInfo.jsWindow.horizontalAlignment.getValue();
							lineTextRowInfo.textRowDes.verticalAlignment = jsLineInfo.jsWindow.verticalAlignment.getValue();
						}
						else
						{
							// text region info
							lineTextRowInfo = voblock.subtitleDispInfo.lineTextRowInfoList.get(j);
							lineTextRowInfo.textRowDes.dataBox.rect.top = jsLineInfo.jsWindow.jsRect.top;
							lineTextRowInfo.textRowDes.dataBox.rect.bottom = jsLineInfo.jsWindow.jsRect.bottom;
							lineTextRowInfo.textRowDes.dataBox.rect.right = jsLineInfo.jsWindow.jsRect.right;
							lineTextRowInfo.textRowDes.dataBox.rect.left = jsLineInfo.jsWindow.jsRect.left;
						}

						// getJSONArray throws when "segments" is absent, even in position-only
						// mode, and that ends the whole parse.
						JSONArray segmentArray = lineObj.getJSONArray("segments");
				
						// <segments>
						if(parseAll){
							for (int k = 0; k < segmentArray.length(); k++) {
								JSONObject segmentObj = segmentArray.getJSONObject(k);
								JSSegment	jsSegment = getSegment(segmentObj);
								VOSubtitleTextInfoEntry segmentTextInfoEntry = new VOSubtitleTextInfoEntry();
								// Decode escaped code points and drop byte order marks
								try{
								// The length before decoding decides the fallback to raw text
								// below.
								int originalTextLength = jsSegment.text.length();
								String stringText = uencodeStr(jsSegment.text);
								stringText = stringText.replace("\uFEFF", "");
								// If decoding or byte order mark removal left nothing while the
								// source was non-empty, the raw text is used instead.
								if( (originalTextLength > 0) && (stringText.length() == 0))
								{
									stringText = jsSegment.text;
								}

								if (stringText.length() > 0){
									// Carriage returns and line feeds are deleted, not replaced by
									// spaces.
									stringText = stringText.replace("\r", "");
									stringText = stringText.replace("\n", "");
								}

								// Trimming runs only after setSubtitleTrim has set both patterns.
								// If matching fails, the error is logged and the text keeps
								// whatever trimming was already done.
								if((removeBlanksPatternEnd != null) && (removeBlanksPatternStart != null))
								{
									try{
										stringText = removeBlanksPatternEnd.matcher(stringText).replaceAll("");
										stringText = removeBlanksPatternStart.matcher(stringText).replaceAll("");
									}
									catch (Exception e){
										voLog.w(TAG, "There is something wrong: " + e.toString());
									}
								}

								jsSegment.text = stringText;
								}catch(UnsupportedEncodingException ec){
									voLog.w(TAG, "There is something wrong: " + ec.toString());
								}
								// If decoding threw, jsSegment.text is still the raw text read by
								// getSegment.
								segmentTextInfoEntry.text = jsSegment.text;
								segmentTextInfoEntry.stringInfo = new VOSubtitleStringInfo();
								segmentTextInfoEntry.stringInfo.fontInfo.fontSize = jsSegment.fontSize;
								segmentTextInfoEntry.stringInfo.fontInfo.fontSizeStr = jsSegment.fontSizeStr;
								segmentTextInfoEntry.stringInfo.fontInfo.fontName= jsSegment.fontFamily;
								// The segment's opacity becomes the alpha byte of the font color
								// through addAlpha.
								segmentTextInfoEntry.stringInfo.fontInfo.fontColor = Color.parseColor(addAlpha(jsSegment.color, jsSegment.opacity));
								segmentTextInfoEntry.stringInfo.charEffect.isItalic = jsSegment.isItalic;
								segmentTextInfoEntry.stringInfo.charEffect.isBold = jsSegment.isBold;
								segmentTextInfoEntry.stringInfo.charEffect.hasUnderline = jsSegment.hasTextUnderline;
								
								//Modify the value of edgeType, and set the edge color
								segmentTextInfoEntry.stringInfo.charEffect.edgeType = mappingEdgeType(jsSegment.edgeStyle);

								// The segment joins the line only if its edge color parses; a bad
								// edge color drops the whole segment and logs it.
								// NumberFormatException is a subclass of IllegalArgumentException,
								// so it must be caught first to get its own message.
								try{
									String colorString = addAlpha(jsSegment.edgeColor, jsSegment.edgeOpacity);
									segmentTextInfoEntry.stringInfo.charEffect.eddgeColor = Color.parseColor(colorString);

									lineTextRowInfo.segmentTextInfoList.add(segmentTextInfoEntry);
								}catch(java.lang.NumberFormatException ne){
									voLog.e(TAG, "NumberFormatExceptiont: " + jsSegment.edgeColor + ", " + jsSegment.edgeOpacity);
								}catch(java.lang.IllegalArgumentException ie){
									voLog.e(TAG, "IllegalArgumentException: " + jsSegment.edgeColor + ", " + jsSegment.edgeOpacity);
								}
							}
						}
						// A new line is appended and a cached line is set back at its index j,
						// which keeps the list order the same as the JSON order.
						if(newLine){
							voblock.subtitleDispInfo.lineTextRowInfoList.add(lineTextRowInfo);
						}else{
							voblock.subtitleDispInfo.lineTextRowInfoList.set(j, lineTextRowInfo);
						}
					}
				}
					// Blocks follow the same rule: a new block is appended and a reused block is
					// set back at index i.
					if(newBlock){
						subtitleInfo.subtitleEntryList.add(voblock);
					}else{
						subtitleInfo.subtitleEntryList.set(i, voblock);
					}
			}
		} catch (JSONException e) {
			voLog.w(TAG, "There is something wrong: " + e.toString());
		}
		
		// The result is cached even when a JSONException cut parsing short, so the next
		// position-only call works from the partial result.
		m_subtitleInfo = subtitleInfo;
		return subtitleInfo;
	}

	/**
	 * Full-parse entry point: it strips a trailing "#ID3" marker, parses the JSON and records the
	 * marker in isForID3. It returns null only when the string is not valid JSON, because the core
	 * parser handles its own JSONExceptions.
	 */
	public VOSubtitleInfo parseObj2SubtitleInfo(String jsonString){
		voLog.d(TAG, "var parseObj2SubtitleInfo = " + jsonString);
		boolean isForID3 = false;
		// Taken when the first "#ID3" occupies the last four characters. Example: "{...}#ID3" has
		// length 9 and the marker at index 5, so the first 5 characters are kept.
		if(jsonString.indexOf("#ID3") == jsonString.length() - 4){
			jsonString = jsonString.substring(0, jsonString.length() - 4);
			isForID3 = true; 
			voLog.i(TAG, "2var parseObj2SubtitleInfo = " + jsonString);
		}
		
		VOSubtitleInfo subtitleInfo;

		try {
			JSONObject object = new JSONObject(jsonString);			
			subtitleInfo = parseObj2SubtitleInfo(object, true);
			subtitleInfo.jsonString = jsonString;
		} catch (JSONException e) {
			subtitleInfo = null;
			voLog.w(TAG, "There is something wrong: " + e.toString());
		}
		if(subtitleInfo != null){
			subtitleInfo.isForID3 = isForID3;
		}
		
		return subtitleInfo;
	}
	
	/**
	 * Same as the full-parse entry point but passes parseAll false, so cached blocks and lines get
	 * new positions while keeping their segments and most styling. Called with an empty cache, it
	 * still builds every block and line as new, only without segments.
	 */
	public VOSubtitleInfo parseObj2SubtitleInfoOnlyPosition(String jsonString){
		voLog.d(TAG, "var parseObj2SubtitleInfo = " + jsonString);
		boolean isForID3 = false;
		if(jsonString.indexOf("#ID3") == jsonString.length() - 4){
			jsonString = jsonString.substring(0, jsonString.length() - 4);
			isForID3 = true; 
			voLog.i(TAG, "2var parseObj2SubtitleInfo = " + jsonString);
		}
		
		VOSubtitleInfo subtitleInfo;

		try {
			JSONObject object = new JSONObject(jsonString);			
			subtitleInfo = parseObj2SubtitleInfo(object, false);
			subtitleInfo.jsonString = jsonString;
		} catch (JSONException e) {
			subtitleInfo = null;
			voLog.w(TAG, "There is something wrong: " + e.toString());
		}
		if(subtitleInfo != null){
			subtitleInfo.isForID3 = isForID3;
		}
		
		return subtitleInfo;
	}
	
	private Pattern removeBlanksPatternEnd = null;
	private Pattern removeBlanksPatternStart = null;
	/**
	 * trimChars is placed inside a regex character class unescaped, so characters such as ']' or
	 * '\' change the pattern's meaning. removeBlanksPatternEnd strips the trailing run of these
	 * characters and removeBlanksPatternStart strips the leading run. Trimming is applied only after
	 * both are set.
	 */
	public void setSubtitleTrim(String trimChars)
	{
		// Example: trimChars " " yields "[ ]+$" and "^[ ]+", which turn "  hi  " into "hi".
		removeBlanksPatternEnd = Pattern.compile("[" + trimChars + "]+$");
		removeBlanksPatternStart = Pattern.compile("^[" + trimChars + "]+");
	}

	/**
	 * Appends one VOSubtitleImageInfo to voblock's image list for each usable entry of the block's
	 * "images" array. A block without "images" only logs. A JSONException on a later entry stops
	 * the loop but keeps the images already added.
	 */
	private void retrieveImageData(VOSubtitleInfoEntry voblock, JSONObject blockObj) {
		JSONArray imageArray = null;
		try {
			// <images>
			imageArray = blockObj.getJSONArray("images");
			for (int j = 0; j < imageArray.length(); j++) {
				VOSubtitleImageInfo subtitleImageInfo = new VOSubtitleImageInfo();
				JSImage jsImage = new JSImage();
				JSONObject imgObj = imageArray.getJSONObject(j);
				
				jsImage.jsWindow = getWindowData(imgObj);
				jsImage.jsImgDesc = getImageDescription(imgObj);
				subtitleImageInfo.imageInfoDescriptor = new VOSubtitleImageInfoDescriptor();
				subtitleImageInfo.imageInfoDescriptor.img_id = jsImage.jsImgDesc.img_id;
				subtitleImageInfo.imageInfoDescriptor.scaling = jsImage.jsImgDesc.scaling;
				subtitleImageInfo.imageInfoDescriptor.imageRectInfo.rect.top = jsImage.jsWindow.jsRect.top;
				subtitleImageInfo.imageInfoDescriptor.imageRectInfo.rect.bottom = jsImage.jsWindow.jsRect.bottom;
				subtitleImageInfo.imageInfoDescriptor.imageRectInfo.rect.right = jsImage.jsWindow.jsRect.right;
				subtitleImageInfo.imageInfoDescriptor.imageRectInfo.rect.left = jsImage.jsWindow.jsRect.left;

				// Opacity is forced to 0, so the image region's background color gets alpha 00 and
				// is fully transparent whatever the JSON says.
				jsImage.jsWindow.opacity = 0;

				subtitleImageInfo.imageInfoDescriptor.imageRectInfo.color = Color.parseColor(addAlpha(jsImage.jsWindow.color, jsImage.jsWindow.opacity));
				subtitleImageInfo.imageInfoDescriptor.imageRectInfo.edgeType = mappingEdgeType(jsImage.jsWindow.edgeStyle);
				subtitleImageInfo.imageInfoDescriptor.imageRectInfo.edgeColor = Color.parseColor(addAlpha(jsImage.jsWindow.edgeColor, jsImage.jsWindow.edgeOpacity));

		    	// The descriptor and rectangle are filled before this lookup, but the image is
		    	// added only when bytes exist for its id.
		    	ImageStore imgStore = mImageStores.get(subtitleImageInfo.imageInfoDescriptor.img_id);
		    	if (imgStore == null) {
		    		voLog.w(TAG, "No image data for img-id: " + subtitleImageInfo.imageInfoDescriptor.img_id);
		    		continue;
		    	}

		    	subtitleImageInfo.imageData = new VOSubtitleImageInfoData();
		    	subtitleImageInfo.imageData.width = imgStore.width;
		    	subtitleImageInfo.imageData.height = imgStore.height;
		    	subtitleImageInfo.imageData.size = imgStore.size;
		    	subtitleImageInfo.imageData.picData = imgStore.data;
		    	// valueOf maps a code that is no image type to VOOSMP_IMAGE_TYPE_MAX instead of
		    	// throwing.
		    	subtitleImageInfo.imageData.imageType = voOSType.VOOSMP_IMAGE_TYPE.valueOf(imgStore.type);
		    	voLog.i(TAG, "ImageType = " + subtitleImageInfo.imageData.imageType);
				
				voblock.subtitleDispInfo.imageInfo.add(subtitleImageInfo);
			}
		} catch (JSONException e) {
			voLog.i(TAG, "There is no image info. for subtitle");
		}
	}

	/**
	 * Returns null instead of throwing when "lines" is missing; the caller checks for null before
	 * iterating.
	 */
	private JSONArray getLineArray(JSONObject blockObj) {
		JSONArray lineArray = null;
		try {
			lineArray = blockObj.getJSONArray("lines");
		} catch (JSONException e) {
			voLog.w(TAG, "There is something wrong: " + e.toString());
		}
		return lineArray;
	}
}
