/*
 * A SAX handler that reads the update XML, keeps the ver, url and des of the version element with
 * the highest id, and collects hint and flag values. endDocument copies the results into
 * ApkUpdate's static fields and decides whether the user should be prompted. It does so when the
 * installed version name is at most hintmaxver, matches a semicolon-separated hintver entry, or
 * when the app's channel matches a hintchannel entry. The three checks run in that order, and each
 * later check is skipped once the hint is on.
 */
package com.solmera.xyclient.xytv.update;

import android.annotation.SuppressLint;
import android.util.Log;

import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ApkVerXmlParser extends DefaultHandler {

	private static String	TAG					= "ApkVerXmlParser";
	/* 当前XML解析的标签 */
	private String			tagName				= "";

	private int				latestVer			= 0;
	private String			latestverName		= "";
	private String			Url					= "";
	private String			sDes				= "";
	private String			hintVer				= "";
	private String			hintChannel			= "";
	private String			himtMaxVerName		= "";
	private boolean			useAppDownload		= false;
	private boolean			forcedUpdate		= false;
	/**
	 * Tells whether the version element now open has an id at least as high as the best seen so
	 * far; text for ver, url and des is kept only while it is true.
	 */
	private boolean			inLatestVersion		= true;

	@Override
	@SuppressLint("DefaultLocale")
	public void characters(char[] ch, int start, int length) throws SAXException {

		String temp = new String(ch, start, length);

		
		// startElement sets tagName and endElement clears it, so whitespace between elements
		// reaches no branch. hintver, hintchannel and hintmaxver are read from any position in the
		// document.
		if (tagName.equals("ver") && inLatestVersion) {
			latestverName = temp;
		} else if (tagName.equals("url") && inLatestVersion) {
			Url = temp;

		} else if (tagName.equals("des") && inLatestVersion) {
			sDes = temp;

		} else if (tagName.equals("hintver")) {
			hintVer = temp;

		}
		else if (tagName.equals("hintchannel")) {
			hintChannel = temp;

		}
		else if (tagName.equals("hintmaxver")) {
			
			himtMaxVerName = temp;
		}
		else if (tagName.equals("userappdownload")) {
			
			// The flag turns on only for the text "true", ignoring case and surrounding spaces;
			// any other value leaves it false.
			if(temp != null && !temp.isEmpty() && temp.trim().toLowerCase().equals("true"))
			{				
				useAppDownload = true;
			}
		}
		else if (tagName.equals("forceupdate")) {
			
			if(temp != null && !temp.isEmpty() && temp.trim().toLowerCase().equals("true"))
			{
				
				forcedUpdate = true;
			}
		}
		

	}

	@Override
	public void endDocument() throws SAXException {

		Log.d(TAG, "latestverName:" + latestverName + ", latestVer" + latestVer + ",PAK_URL:" + Url + ",sDes:" + sDes + ", hintVer:" + hintVer);
		
		Log.d(TAG, "useAppDownload:" + useAppDownload);

		// setVersionLatest must come before the hint checks only for isHasNew; the hint rules
		// below depend only on the installed version name and the channel.
		ApkUpdate.setVersionLatest(latestVer);
		ApkUpdate.setVersionNameLatest(latestverName);
		ApkUpdate.setLatestPakUrl(Url);
		ApkUpdate.setsUpdateDes(sDes);
		ApkUpdate.setUseAppDownload(useAppDownload);
		ApkUpdate.setForcedUpdate(forcedUpdate);

		// check hint max ver

		if (himtMaxVerName != null && himtMaxVerName.length() > 0) {

			// Example: hintmaxver "2.3" against installed "2.1" compares 3 with 2, giving a
			// positive result, so the hint is turned on; against "2.3.0" the result is 0, which
			// also turns it on.
			int nCompareMax = compareVersionNames(himtMaxVerName, ApkUpdate.versionName);
			if (nCompareMax>=0) {

				ApkUpdate.setNeedHint(true);
			}
		}

		String[] temp = null;
		if ( !ApkUpdate.isNeedHint()) {

			if (hintVer.length() > 0) {
				temp = hintVer.split(";");
			}

			for (int i = 0; temp != null && i < temp.length; i++) {
				Log.d(TAG, temp[i]);

				if (temp[i] != null && temp[i].length() > 0) {

					// The match is an exact, case-insensitive comparison of whole names, so "1.2"
					// does not match an installed "1.2.0".
					int nCompare = temp[i].compareToIgnoreCase(ApkUpdate.versionName);
					if (nCompare == 0) {
						ApkUpdate.setNeedHint(true);
						break;

					}
				}

			}

		}
		
		if ( !ApkUpdate.isNeedHint()) {
			
			// Runs only when both the channel list and the app's channel name are non-empty.
			if(hintChannel!= null && !StringUtils.isEmpty(Utils.getChannelName()) && hintChannel.length() > 0) {

				temp = null;
				if (hintChannel.length() > 0) {
					temp = hintChannel.split(";");
				}

				for (int i = 0; temp != null && i < temp.length; i++) {
					Log.d(TAG, temp[i]);

					if (temp[i] != null && temp[i].length() > 0) {

						int nCompare = temp[i].compareToIgnoreCase(Utils.getChannelName());
						if (nCompare == 0) {
							ApkUpdate.setNeedHint(true);
							break;

						}
					}

				}

			}

		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 结束解析某个标签
		
		tagName = "";
	}

	/**
	 * Compares dot-separated segments as numbers, padding the shorter name with "0": "1.2" against
	 * "1.10" compares 2 with 10 and returns a negative value. A segment that is not a number falls
	 * back to a case-insensitive text comparison.
	 */
	private static int compareVersionNames(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	public void startDocument() throws SAXException {

		super.startDocument();

		
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// 开始解析某个标签
		
		tagName = localName;
		if (tagName.equals("version")) {

			String attrValue = attributes.getValue("id");
			// A missing or non-numeric id throws here and stops the whole parse.
			int ver = Integer.parseInt(attrValue);

			// Example: ids 3, 5, 4 in that order. At 3 and 5 the best id rises and url and ver are
			// cleared. At 4 the flag turns false, so that element's text is ignored. A repeated id
			// of 5 keeps the flag true, and its text overwrites the earlier values.
			inLatestVersion = latestVer <= ver;
			if (latestVer < ver) {
				latestVer = ver;
				Url = "";
				latestverName = "";
			}


		}

	}

}
