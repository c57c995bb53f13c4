/*
 * Parses two XML documents with Android's pull parser: a layer file of animation entries that list
 * named textures, and an animation file of BanLiAnimation entries holding layers, animation sets,
 * transform steps and frame lists. Each parser keeps one in-progress object per element kind. It
 * builds that object on the start tag, attaches it to its enclosing object on the end tag, then
 * clears it, so an element found outside its expected parent is dropped. parseLayer stores its
 * result in a field that parseAnim reads to look up each layer's image URL, so parseLayer must run
 * first on the same instance for those URLs to be non-null.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import android.util.Xml;

import com.solmera.xyclient.xytv.banlianim.bean.AnimAlpha;
import com.solmera.xyclient.xytv.banlianim.bean.AnimFramelist;
import com.solmera.xyclient.xytv.banlianim.bean.AnimLayer;
import com.solmera.xyclient.xytv.banlianim.bean.AnimNoframe;
import com.solmera.xyclient.xytv.banlianim.bean.AnimRotate;
import com.solmera.xyclient.xytv.banlianim.bean.AnimScale;
import com.solmera.xyclient.xytv.banlianim.bean.AnimSet;
import com.solmera.xyclient.xytv.banlianim.bean.AnimTranslate;
import com.solmera.xyclient.xytv.banlianim.bean.BanLiAnimation;
import com.solmera.xyclient.xytv.banlianim.bean.LayerSet;
import com.solmera.xyclient.xytv.banlianim.bean.Textures;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AnimParseImpl implements IAnimParser {

	/**
	 * Set by parseLayer and read by getRemoteImageUrl while parseAnim runs; null until parseLayer
	 * reaches the document start, and replaced by a fresh list on every parseLayer call.
	 */
	List<LayerSet> layerList = null;

	/**
	 * Walks the layer XML once and returns the animation entries whose isValidItem() is true, each
	 * carrying the textures nested inside it; the same list is kept in layerList for later
	 * lookups.
	 */
	public List<LayerSet> parseLayer(InputStream is) throws Exception {

		int eventType;
		LayerSet layerSetItem = null;
		Textures texturesItem = null;
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "UTF-8");
		eventType = xpp.getEventType();

		String name, url;
		int playerversion;
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// After setInput the parser reports START_DOCUMENT first, so the list exists
				// before any tag is handled, and an input with no animation elements returns an
				// empty list rather than null.
				layerList = new ArrayList<LayerSet>();
				break;

			case XmlPullParser.START_TAG:
				if (xpp.getName().equals("content")) {

				} else if (xpp.getName().equals("animation")) {

					name = xpp.getAttributeValue(null, "name");
					url = xpp.getAttributeValue(null, "url");
					// 0 is passed as the fallback; this version must later equal the
					// BanLiAnimation's player version for getRemoteImageUrl to pick this entry.
					playerversion = AnimUtils.toInt(xpp.getAttributeValue(null, "playerversion"), 0);
					layerSetItem = new LayerSet(name, url, playerversion);
				} else if (xpp.getName().equals("Textures")) {

					name = xpp.getAttributeValue(null, "name");
					url = xpp.getAttributeValue(null, "url");
					// Any URL not starting with "http:" or "https:" counts as relative. It is appended to the
					// enclosing animation's url with no separator, so "dir/" + "a.png" gives
					// "dir/a.png".
					if (!AnimUtils.isEmptyString(url) && !url.startsWith("http:") && !url.startsWith("https:")) {
						// 需要拼接完整的url路径
						if (layerSetItem != null) {
							url = layerSetItem.getUrl() + url;
						}
					}
					texturesItem = new Textures(name, url);
				}
				break;
			case XmlPullParser.END_TAG:
				if (xpp.getName().equals("content")) {

				} else if (xpp.getName().equals("animation")) {

					// Only entries passing isValidItem() are kept; the pending item is cleared
					// either way, so a Textures element appearing afterwards has no parent.
					if (layerSetItem != null && layerSetItem.isValidItem())
						layerList.add(layerSetItem);
					layerSetItem = null;
				} else if (xpp.getName().equals("Textures")) {

					// A Textures element outside any animation is discarded here, and its relative
					// url was never joined to a base.
					if (layerSetItem != null)
						layerSetItem.addTextureItem(texturesItem);
					texturesItem = null;
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}

		return layerList;
	}
	
	/**
	 * Builds BanLiAnimation objects from the animation XML; each numeric attribute that is missing
	 * gets the fallback 0 passed to AnimUtils, and each layer's image URL is resolved against
	 * layerList from an earlier parseLayer call.
	 */
	public List<BanLiAnimation> parseAnim(InputStream is) throws Exception {

		List<BanLiAnimation> mList = null; 
		
		int eventType;
		BanLiAnimation banLiAnimationItem = null;
		AnimLayer animLayer = null;
		AnimSet animSet = null;
		AnimNoframe animNoframe = null;
		AnimFramelist animFramelist = null;
		AnimScale animScale = null;
		AnimAlpha animAlpha = null;
		AnimRotate animRotate = null;
		AnimTranslate animTranslate = null;
		
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "UTF-8");
		eventType = xpp.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Created on START_DOCUMENT, so an input with no valid BanLiAnimation yields an
				// empty list rather than null.
				mList = new ArrayList<BanLiAnimation>();
				break;

			case XmlPullParser.START_TAG:
				if (xpp.getName().equals("content")) {

				} else if (xpp.getName().equals("BanLiAnimation")) {

					String name = xpp.getAttributeValue(null, "name");
					int playerversion = AnimUtils.toInt(xpp.getAttributeValue(null, "playerversion"), 0);
					int giftid = AnimUtils.toInt(xpp.getAttributeValue(null, "giftid"), 0);
					int duration = AnimUtils.toInt(xpp.getAttributeValue(null, "duration"), 0);
					// This must be set before its layers open, because genTag and
					// getRemoteImageUrl read its name, gift id and player version when each
					// layer's start tag is handled.
					banLiAnimationItem = new BanLiAnimation(name, playerversion, giftid, duration);
				} else if (xpp.getName().equals("layer")) {
					
					String name = xpp.getAttributeValue(null, "name");
					int width = AnimUtils.toInt(xpp.getAttributeValue(null, "width"), 0);
					int height = AnimUtils.toInt(xpp.getAttributeValue(null, "height"), 0);
					int left = AnimUtils.toInt(xpp.getAttributeValue(null, "left"), 0);
					int top = AnimUtils.toInt(xpp.getAttributeValue(null, "top"), 0);
					int userInteraction = AnimUtils.toInt(xpp.getAttributeValue(null, "userInteraction"), 0);
					String backgroundcolor = xpp.getAttributeValue(null, "backgroundcolor");
					// The color string goes through AnimUtils.str2color with 0 as the fallback.
					int bgcolor = AnimUtils.str2color(backgroundcolor, 0);
					// The tag is the layer name followed by the animation's gift id and player
					// version, so layer "star" in gift 12, version 3 gets "star123"; the image URL
					// is the url of the texture whose name equals the layer name.
					animLayer = new AnimLayer(genTag(banLiAnimationItem, name), getRemoteImageUrl(banLiAnimationItem, name), bgcolor, userInteraction, width, height, left, top);
				} else if (xpp.getName().equals("animationset")) {
					
					int startoffset = AnimUtils.toInt(xpp.getAttributeValue(null, "startoffset"), 0);
					int duration = AnimUtils.toInt(xpp.getAttributeValue(null, "duration"), 0);
					animSet = new AnimSet(startoffset, duration);
				} else if (xpp.getName().equals("alpha")) {
					
					int loop = AnimUtils.toInt(xpp.getAttributeValue(null, "loop"), 0);
					int duration = AnimUtils.toInt(xpp.getAttributeValue(null, "duration"), 0);
					int startoffset = AnimUtils.toInt(xpp.getAttributeValue(null, "startoffset"), 0);
					int repeatcount = AnimUtils.toInt(xpp.getAttributeValue(null, "repeatcount"), 0);
					int interpolator = AnimUtils.toInt(xpp.getAttributeValue(null, "interpolator"), 0);
					int from = AnimUtils.toInt(xpp.getAttributeValue(null, "from"), 0);
					int to = AnimUtils.toInt(xpp.getAttributeValue(null, "to"), 0);
					animAlpha = new AnimAlpha(loop, duration, startoffset, repeatcount, interpolator, from, to);			
				} else if (xpp.getName().equals("translate")) {
					
					int loop = AnimUtils.toInt(xpp.getAttributeValue(null, "loop"), 0);
					int duration = AnimUtils.toInt(xpp.getAttributeValue(null, "duration"), 0);
					int startoffset = AnimUtils.toInt(xpp.getAttributeValue(null, "startoffset"), 0);
					int repeatcount = AnimUtils.toInt(xpp.getAttributeValue(null, "repeatcount"), 0);
					int interpolator = AnimUtils.toInt(xpp.getAttributeValue(null, "interpolator"), 0);
					int fromx_type = AnimUtils.toInt(xpp.getAttributeValue(null, "fromx_type"), 0);
					int fromy_type = AnimUtils.toInt(xpp.getAttributeValue(null, "fromy_type"), 0);
					int tox_type = AnimUtils.toInt(xpp.getAttributeValue(null, "tox_type"), 0);
					int toy_type = AnimUtils.toInt(xpp.getAttributeValue(null, "toy_type"), 0);
					float fromx_value = AnimUtils.toFloat(xpp.getAttributeValue(null, "fromx_value"), 0);
					float fromy_value = AnimUtils.toFloat(xpp.getAttributeValue(null, "fromy_value"), 0);
					float tox_value = AnimUtils.toFloat(xpp.getAttributeValue(null, "tox_value"), 0);
					float toy_value = AnimUtils.toFloat(xpp.getAttributeValue(null, "toy_value"), 0);
					animTranslate = new AnimTranslate(loop, duration, startoffset, repeatcount, interpolator, fromx_type, fromy_type, tox_type, toy_type, 
													  fromx_value, fromy_value, tox_value, toy_value);
				} else if (xpp.getName().equals("scale")) {
					
					int loop = AnimUtils.toInt(xpp.getAttributeValue(null, "loop"), 0);
					int duration = AnimUtils.toInt(xpp.getAttributeValue(null, "duration"), 0);
					int startoffset = AnimUtils.toInt(xpp.getAttributeValue(null, "startoffset"), 0);
					int repeatcount = AnimUtils.toInt(xpp.getAttributeValue(null, "repeatcount"), 0);
					int interpolator = AnimUtils.toInt(xpp.getAttributeValue(null, "interpolator"), 0);
					int pivotXType = AnimUtils.toInt(xpp.getAttributeValue(null, "pivotXType"), 0);
					float pivotXValue = AnimUtils.toFloat(xpp.getAttributeValue(null, "pivotXValue"), 0);
					int pivotYType = AnimUtils.toInt(xpp.getAttributeValue(null, "pivotYType"), 0);
					float pivotYValue = AnimUtils.toFloat(xpp.getAttributeValue(null, "pivotYValue"), 0);
					float fromx_value = AnimUtils.toFloat(xpp.getAttributeValue(null, "fromx_value"), 0);
					float fromy_value = AnimUtils.toFloat(xpp.getAttributeValue(null, "fromy_value"), 0);
					float tox_value = AnimUtils.toFloat(xpp.getAttributeValue(null, "tox_value"), 0);
					float toy_value = AnimUtils.toFloat(xpp.getAttributeValue(null, "toy_value"), 0);
					
					animScale = new AnimScale(loop, duration, startoffset, repeatcount, interpolator, pivotXType, pivotXValue, pivotYType, pivotYValue,
							                      fromx_value, fromy_value, tox_value, toy_value);
				} else if (xpp.getName().equals("rotate")) {
					
					int loop = AnimUtils.toInt(xpp.getAttributeValue(null, "loop"), 0);
					int duration = AnimUtils.toInt(xpp.getAttributeValue(null, "duration"), 0);
					int startoffset = AnimUtils.toInt(xpp.getAttributeValue(null, "startoffset"), 0);
					int repeatcount = AnimUtils.toInt(xpp.getAttributeValue(null, "repeatcount"), 0);
					int interpolator = AnimUtils.toInt(xpp.getAttributeValue(null, "interpolator"), 0);
					int fromdegrees = AnimUtils.toInt(xpp.getAttributeValue(null, "fromdegrees"), 0);
					int todegress = AnimUtils.toInt(xpp.getAttributeValue(null, "todegress"), 0);
					int pivotx = AnimUtils.toInt(xpp.getAttributeValue(null, "pivotx"), 0);
					int pivoty = AnimUtils.toInt(xpp.getAttributeValue(null, "pivoty"), 0);
					int pivotxtype = AnimUtils.toInt(xpp.getAttributeValue(null, "pivotxtype"), 0);
					int pivotytype = AnimUtils.toInt(xpp.getAttributeValue(null, "pivotytype"), 0);
					
					// The constructor takes each pivot type before its value, so the argument
					// order differs from the order the attributes are read in.
					animRotate = new AnimRotate(loop, duration, startoffset, repeatcount, interpolator, fromdegrees, todegress, 
																						   pivotxtype, pivotx, pivotytype, pivoty);
				} else if (xpp.getName().equals("noframe")) {
					
					int loop = AnimUtils.toInt(xpp.getAttributeValue(null, "loop"), 0);
					int duration = AnimUtils.toInt(xpp.getAttributeValue(null, "duration"), 0);
					int startoffset = AnimUtils.toInt(xpp.getAttributeValue(null, "startoffset"), 0);
					int repeatcount = AnimUtils.toInt(xpp.getAttributeValue(null, "repeatcount"), 0);
					// The last constructor argument is always 0 here; it is not read from the tag.
					animNoframe = new AnimNoframe(loop, duration, startoffset, repeatcount, 0);
				} else if (xpp.getName().equals("framelist")) {
					
					int index = AnimUtils.toInt(xpp.getAttributeValue(null, "index"), 0);
					int loop = AnimUtils.toInt(xpp.getAttributeValue(null, "loop"), 0);
					int durationrand = AnimUtils.toInt(xpp.getAttributeValue(null, "durationrand"), 0);
					int startoffsetrand = AnimUtils.toInt(xpp.getAttributeValue(null, "startoffsetrand"), 0);
					int repeatcountrand = AnimUtils.toInt(xpp.getAttributeValue(null, "repeatcountrand"), 0);
					int duration = AnimUtils.toInt(xpp.getAttributeValue(null, "duration"), 0);
					int startoffset = AnimUtils.toInt(xpp.getAttributeValue(null, "startoffset"), 0);
					int repeatcount = AnimUtils.toInt(xpp.getAttributeValue(null, "repeatcount"), 0);
	
					// A frame list takes its position from the enclosing layer's left and top, or
					// 0,0 if it appears outside a layer.
					int left = animLayer == null ? 0 : animLayer.getLeft();
					int top = animLayer == null ? 0 : animLayer.getTop();
					
					animFramelist = new AnimFramelist(index, left, top, durationrand, startoffsetrand, repeatcountrand, 
							loop, duration, startoffset, repeatcount, 0);
				}
				break;
			case XmlPullParser.END_TAG:
				if (xpp.getName().equals("content")) {

				} else if (xpp.getName().equals("BanLiAnimation")) {

					if (banLiAnimationItem != null && banLiAnimationItem.isValidItem())
						mList.add(banLiAnimationItem);
					banLiAnimationItem = null;
				} else if (xpp.getName().equals("layer")) {

					// A layer is attached only at its end tag, after all its animation sets,
					// noframe and framelist children have already been added to it.
					if (banLiAnimationItem != null)
						banLiAnimationItem.addAnimLayer(animLayer);
					animLayer = null;
				} else if (xpp.getName().equals("animationset")) {

					// animationset, noframe and framelist attach directly to the current layer,
					// while alpha, translate, scale and rotate attach to the current animation
					// set; any of them found outside that parent is dropped.
					if (animLayer != null)
						animLayer.addAnim(animSet);
					animSet = null;
				} else if (xpp.getName().equals("alpha")) {

					if (animSet != null)
						animSet.addAnim(animAlpha);
					animAlpha = null;
				} else if (xpp.getName().equals("translate")) {

					if (animSet != null)
						animSet.addAnim(animTranslate);
					animTranslate = null;
				} else if (xpp.getName().equals("scale")) {

					if (animSet != null)
						animSet.addAnim(animScale);
					animScale = null;
				} else if (xpp.getName().equals("rotate")) {

					if (animSet != null)
						animSet.addAnim(animRotate);
					animRotate = null;
				} else if (xpp.getName().equals("noframe")) {

					if (animLayer != null) {
						animLayer.addAnim(animNoframe);
					}
					animNoframe = null;
				} else if (xpp.getName().equals("framelist")) {

					if (animLayer != null) {
						animLayer.addAnim(animFramelist);
					}
					animFramelist = null;
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
		
		return mList;
	}

	public String serialize(List<BanLiAnimation> animation) throws Exception {
		return null;
	}
	
	/**
	 * Returns null without an enclosing animation or a layer name; otherwise joins name, gift id
	 * and player version with no separator, e.g. "bg", 7 and 2 give "bg72".
	 */
	private String genTag(BanLiAnimation banLiAnimation, String layerName) {
		if (banLiAnimation == null || AnimUtils.isEmptyString(layerName))
			return null;
		
		StringBuilder sb = new StringBuilder(layerName).append(banLiAnimation.getGiftid())
				.append(banLiAnimation.getPlayerVersion());
		return sb.toString();
	}
	
	/**
	 * Scans every layer entry whose name and player version equal the animation's, and returns the
	 * url of the first texture, in list order, whose name equals the layer name; returns null if
	 * parseLayer has not run, an argument is missing, or nothing matches.
	 */
	private String getRemoteImageUrl(BanLiAnimation banLiAnimation, String name) {
		if (layerList == null || banLiAnimation == null || AnimUtils.isEmptyString(name))
			return null;
		
		for (int i = 0; i < layerList.size(); i++) {
			LayerSet item = layerList.get(i);
			if (item.getName().equals(banLiAnimation.getName()) && item.getPlayerversion() == banLiAnimation.getPlayerVersion()) {
				// get the url
				if (item.getTexturesList() != null) {
					for (int j = 0; j < item.getTexturesList().size(); j++) {
						if (item.getTexturesList().get(j).getName().equals(name))
							return item.getTexturesList().get(j).getUrl();
					}
				}
			}
		}
		
		return null;
	}
	
}
