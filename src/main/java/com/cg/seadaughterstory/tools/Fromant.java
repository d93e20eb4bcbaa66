package com.cg.seadaughterstory.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cg.seadaughterstory.dao.StoryPageDetailDao;
import com.cg.seadaughterstory.dao.base.DBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the DAOs' byte maps into the string maps that the screens pass around, with the story's
 * media written out as files, and frees images.
 */
public class Fromant {

	/**
	 * Story infos as strings, the language as its code, and si_tipsound the path of the tip sound.
	 */
	public static List<Map<String, String>> createInfos(Context context, List<Map<String, byte[]>> list) throws IOException {
		List<Map<String, String>> infos = new ArrayList<Map<String, String>>();
		for (Map<String, byte[]> bytes : list) {
			// Each value becomes a String in the platform's default charset, and null BLOBs stay
			// null.
			Map<String, String> map = toStrings(bytes);
			map.put("si_langtype", langCode(map.get("si_langtype")));
			// The tip sound is looked up by info_id. An info without one gets null.
			map.put("si_tipsound", saveMedia(context, "StoryInfo", "si_tipsound", map.get("info_id")));
			infos.add(map);
		}
		return infos;
	}

	/**
	 * Page details as strings, the language as its code, and sp_bgimage, spd_dataimage and
	 * spd_datasound the paths of the page's media.
	 */
	public static List<Map<String, String>> createImages(Context context, List<Map<String, byte[]>> list) throws IOException {
		List<Map<String, String>> pages = new ArrayList<Map<String, String>>();
		for (Map<String, byte[]> bytes : list) {
			Map<String, String> map = toStrings(bytes);
			map.put("langtype", langCode(map.get("langtype")));
			// The background is looked up in StoryPage by spid, so both languages of a page share
			// one file. Image and sound use the detail's own id.
			map.put("sp_bgimage", saveMedia(context, "StoryPage", "sp_bgimage", map.get("spid")));
			map.put("spd_dataimage", saveMedia(context, "StoryPageDetail", "spd_dataimage", map.get("id")));
			map.put("spd_datasound", saveMedia(context, "StoryPageDetail", "spd_datasound", map.get("id")));
			pages.add(map);
		}
		return pages;
	}

	private static Map<String, String> toStrings(Map<String, byte[]> bytes) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, byte[]> entry : bytes.entrySet())
			map.put(entry.getKey(), entry.getValue() == null ? null : new String(entry.getValue()));
		return map;
	}

	/** The database numbers its languages; the screens use the codes. */
	private static String langCode(String langtype) {
		// Values other than 1 and 2, including null, are returned unchanged.
		if ("1".equals(langtype))
			return "cn";
		if ("2".equals(langtype))
			return "en";
		return langtype;
	}

	/**
	 * Writes the BLOB in column of the table's row id to a file under StoryPageDetailDao.path, once,
	 * and returns its path; null when the row holds none.
	 */
	private static String saveMedia(Context context, String table, String column, String id) throws IOException {
		// The file name is column_id, for example sp_bgimage_2. An existing file is returned
		// without touching the database, so a changed row is not written again.
		File file = new File(StoryPageDetailDao.path + column + "_" + id);
		if (!file.exists()) {
			DBUtil dbutil = new DBUtil(context);
			// Only id is bound. Column and table go into the statement text, so the callers pass
			// the fixed names used above.
			Cursor cursor = dbutil.select("select " + column + " from " + table + " where id=?", new String[] { id });
			try {
				byte[] data = cursor.moveToFirst() ? cursor.getBlob(0) : null;
				// No row or a NULL BLOB returns before any file is made, so a later call queries
				// again.
				if (data == null)
					return null;
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} finally {
				// The cursor and the database are closed on every path, including the null return.
				cursor.close();
				dbutil.close();
			}
		}
		return file.getPath();
	}

	public static void clearBitmap(Bitmap bitmap) {
		// Null or already recycled bitmaps are skipped, so a second call does nothing.
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	/**
	 * Lets go of a drawable that a view may still show: drops its link back to the view and keeps
	 * its bitmap, so the view still draws it.
	 */
	public static void cleaeMemory(Drawable drawable) {
		if (drawable != null)
			drawable.setCallback(null);
	}

	/** True for a non-empty string. */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
