/*
 * Static helpers for the animation module. They fetch text and files over HTTP, decide local save
 * paths, parse strings, numbers and colors, store values in SharedPreferences and load images with
 * Fresco. The methods share no state apart from the constant preference file name, and each call
 * opens its own connection or preference handle. Most failures end in a default or empty return
 * rather than an exception, but getInputStreamFromUrl and reCreateFile throw.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AnimUtils {
	private static final String TAG = "AnimUtils";
	private static final String ANIM_SETTING = "anim_setting";

	/**
	 * Reads the whole response body line by line into one string. readLine strips line endings, so
	 * isNeedLine adds CRLF back after each line. Any error is logged, and whatever was read so far
	 * is returned; that is an empty string if nothing was read.
	 */
	public static String download(String strURL, boolean isNeedLine) {
		Log.d(TAG, "start");
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			URL url1 = new URL(strURL);
			HttpURLConnection urlconnection = (HttpURLConnection) url1
					.openConnection();
			Log.d(TAG, "urlConn" + urlconnection.getContentLength() + "code"
					+ urlconnection.getResponseCode());

			InputStream is = urlconnection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				if (isNeedLine) {
					sb.append("\r\n");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception");
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Size in bytes of the read buffer that downFile uses.
	 */
	private static final int kMaxRecvByte = 4096;

	/**
	 * Streams the response body to file_name in 4096-byte chunks and returns 0 on success or -1 on
	 * an IO error or a short download. Completeness compares the bytes written with
	 * Content-Length. When the server sends no length, getContentLength gives -1, so any byte
	 * count counts as complete.
	 */
	public static int downFile(String url, String file_name) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			URL url1 = new URL(url);
			HttpURLConnection urlconnection = (HttpURLConnection) url1
					.openConnection();
			inputStream = urlconnection.getInputStream();
			int file_length = urlconnection.getContentLength();
			outputStream = new FileOutputStream(file_name);
			int total_byte_read = 0;
			byte[] recv_byte = new byte[kMaxRecvByte];
			int byte_read = 0;
			while ((byte_read = inputStream.read(recv_byte)) != -1) {
				outputStream.write(recv_byte, 0, byte_read);
				total_byte_read += byte_read;
			}
			outputStream.flush();
			// 如果下载文件不完整
			if (total_byte_read < file_length) {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				return -1;
			} else {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the raw response stream, which the caller must close. Connection errors propagate as
	 * IOException.
	 */
	public static InputStream getInputStreamFromUrl(String jsonUrl)
			throws MalformedURLException, IOException {
		URL aURL = new URL(jsonUrl);
		HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
		return conn.getInputStream();
	}

	public static String getLocalSaveFile(String nowPath, String url,
			boolean updateFile) {
		String strLocalFileUrl = "";
		try {
			if (url == null || url.trim().isEmpty()) {
				return strLocalFileUrl;
			}
			String strLocalFilePath = "";

			boolean bCreateLocalFile = false;
			if (nowPath == null || nowPath.isEmpty()) {
				bCreateLocalFile = true;
			} else {
				// 如果本地文件不存在，那么创建
				if (updateFile) {
					File localFile = new File(nowPath);
					if (!localFile.exists()) {
						bCreateLocalFile = true;
					}
				} else {
					bCreateLocalFile = false;
				}
			}

			if (!bCreateLocalFile) {
				return strLocalFileUrl;
			}

			if (url.indexOf("/") == -1) {
				return strLocalFileUrl;
			}
			String strLocalFileName = url.substring(url.lastIndexOf("/") + 1,
					url.length()).toLowerCase();
			strLocalFilePath = FileUtils.getLocalFilePath("config", false);

			if (strLocalFilePath == null || strLocalFilePath.trim().isEmpty()) {
				return strLocalFileUrl;
			}
			strLocalFileUrl = strLocalFilePath + strLocalFileName;
		} catch (Exception e) {

		}
		return strLocalFileUrl;
	}

	public static boolean isEmptyString(String data) {
		if (data == null || data.trim().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Null-safe equality: a null on either side, even on both, gives false.
	 */
	public static boolean isStringEqual(String sourceStr, String searchStr) {
		if (sourceStr == null || searchStr == null) {
			return false;
		} else {
			if (sourceStr.equals(searchStr)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Leaves an empty file at strFile and discards any earlier content. It throws IOException if
	 * the file cannot be created.
	 */
	public static void reCreateFile(String strFile) throws IOException {

		File oSaveFile = new File(strFile);
		// 如果文件存在,那就先删除已存在的文件
		if (oSaveFile.exists()) {
			oSaveFile.delete();
		}
		oSaveFile.createNewFile();
	}

	/**
	 * Plain text substitution over the whole path string that replaces every occurrence, so
	 * directory names change too: /a/x/x.json with x replaced by y gives /a/y/y.json.
	 */
	public static String reNameFile(String originFile, String oringName,
			String newName) {
		return originFile.replace(oringName, newName);
	}

	/**
	 * Stores into the module's own preference file, anim_setting.
	 */
	public static void put(Context context, String key, String value) {
		AnimUtils.put(context, ANIM_SETTING, key, value);
	}

	public static String get(Context context, String key, String defaultValue) {
		return get(context, ANIM_SETTING, key, defaultValue);
	}

	public static void put(Context context, String name, String key, String value) {
		SharedPreferences share = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(key, value);
		// commit writes synchronously, so the caller waits until the value is saved.
		edit.commit();
	}

	public static String get(Context context, String name, String key,
			String defaultValue) {
		SharedPreferences share = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return share.getString(key, defaultValue);
	}

	/**
	 * Returns defaultValue when data is null or not a decimal integer; for example, "12a" gives
	 * the default.
	 */
	public static int toInt(String data, int defaultValue) {
		try {
			defaultValue = Integer.parseInt(data);
		} catch (Exception ex) {
		}
		return defaultValue;
	}

	public static float toFloat(String data, float defaultValue) {
		try {
			defaultValue = Float.valueOf(data);
		} catch (Exception ex) {
		}
		return defaultValue;
	}

	/**
	 * Does nothing for a null view or a blank URL. Auto-play lets animated images such as GIFs
	 * start once they are loaded.
	 */
	public static void loadImg(SimpleDraweeView imageview, String lastResUrl) {
		if (imageview == null) {
			return;
		}

		if (isEmptyString(lastResUrl)) {
			return;
		}

		Uri uri = Uri.parse(lastResUrl);
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(uri).setAutoPlayAnimations(true)
				.build();
		imageview.setController(controller);
	}
	
	/**
	 * Accepts color text with or without the leading #, so "FF0000" becomes "#FF0000". Blank input
	 * returns colorDefault, and so does text that Color.parseColor rejects, such as "red", which
	 * becomes "#red".
	 */
	public static final int str2color(String str, int colorDefault) {
		int color = colorDefault;
		if (AnimUtils.isEmptyString(str)) {
			return color;
		}
		
		try {
			if (str.contains("#")) {
				color = Color.parseColor(str);
			} else {
				str = "#" + str;
				color = Color.parseColor(str);
			}
		} catch (IllegalArgumentException iae) {
		} 
		return color;
	}
}
