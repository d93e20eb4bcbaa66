/*
 * Reads the StoryInfo table (id and si_langtype) through DBUtil, either into one StoryInfo bean
 * for a language type or into a list of maps with each value held as text bytes. Each method makes
 * a new DBUtil, stores it in the shared dbutil field and closes the cursor and then the helper in
 * finally. Exceptions are printed and swallowed, so callers get whatever was built before the
 * failure.
 */
package com.cg.seadaughterstory.dao;

import android.content.Context;
import android.database.Cursor;

import com.cg.seadaughterstory.bean.StoryInfo;
import com.cg.seadaughterstory.dao.base.DBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryInfoDao {

	DBUtil dbutil;
	
	/**
	 * Returns an empty StoryInfo, not null, when no row matches; it is null only if select throws
	 * before the bean is made.
	 */
	public StoryInfo getStoryInfoById(Context context, int langtype) {
		StoryInfo storyinfo = null;
		dbutil = new DBUtil(context);
		String sql = " select id,si_langtype  from StoryInfo where  si_langtype="
				+ langtype;
		Cursor cursor = null;
		try {
			cursor = dbutil.select(sql,null);
			storyinfo = new StoryInfo();

			// moveToLast puts the cursor on the final row, so the loop body runs once and
			// moveToNext then ends it: with rows ids 4 and 7 for the same langtype, the bean gets
			// id 7.
			if (cursor != null && cursor.moveToLast()) {
				do {
					int index_id = cursor.getColumnIndex("id");
					int index_si_langtype = cursor.getColumnIndex("si_langtype");

					int id = cursor.getInt(index_id);
					int si_langtype = cursor.getInt(index_si_langtype);
					
					storyinfo.setId(id);
					storyinfo.setLangType(si_langtype);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbutil.close();
		}
		return storyinfo;
	}

	/**
	 * Returns null when select gives no cursor; otherwise one map per row, e.g. id 12 stored under
	 * info_id as the bytes of "12".
	 */
	public List<Map<String, byte[]>> getListInfoMap(Context context) {
		List<Map<String, byte[]>> list = null;
		dbutil = new DBUtil(context);
		String sql = "select id,si_langtype from storyinfo";
		Cursor cursor = null;
		try {
			cursor = dbutil.select(sql,null);
			if (cursor == null) {
				return null;
			}
			list = new ArrayList<Map<String,byte[]>>();
			while (cursor.moveToNext()) {

				int index_id = cursor.getColumnIndex("id");
				int index_si_langtype = cursor.getColumnIndex("si_langtype");

				byte[] info_id = String.valueOf(cursor.getInt(index_id)).getBytes();
				byte[] si_langtype = String.valueOf(cursor.getInt(index_si_langtype)).getBytes();
				
				Map<String, byte[]> map = new HashMap<String, byte[]>();
				
				map.put("info_id", info_id);
				map.put("si_langtype", si_langtype);
				
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			dbutil.close();
		}
		
		return list;
	}

}
