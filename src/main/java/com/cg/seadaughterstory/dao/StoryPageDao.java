/*
 * Reads StoryPage ids through DBUtil into StoryPage beans, one page by id or all pages as a list.
 * Both methods return null for a null context and close the cursor and helper before returning.
 */
package com.cg.seadaughterstory.dao;

import android.content.Context;
import android.database.Cursor;

import com.cg.seadaughterstory.bean.StoryPage;
import com.cg.seadaughterstory.dao.base.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class StoryPageDao {

	private DBUtil dbutil;

	public StoryPage getPageById(Context context, int id) {

		if (context != null) {
			String sql = "select * from StoryPage where id =" + id;

			dbutil = new DBUtil(context);
			Cursor cursor = dbutil.select(sql, null);
			StoryPage page = null;
			// As in StoryInfoDao, moveToLast means only the last returned row fills page; page
			// stays null when no row matches.
			if (cursor != null && cursor.moveToLast()) {
				do {
					int index_id = cursor.getColumnIndex("id");

					int pageId = cursor.getInt(index_id);
					page = new StoryPage();
					page.setId(pageId);

				} while (cursor.moveToNext());
			}
			cursor.close();
			dbutil.close();
			return page;
		}
		return null;
	}

	public List<StoryPage> findPageAll(Context context) {
		List<StoryPage> list = null;
		if (context != null) {
			String sql = "select id from StoryPage";
			dbutil = new DBUtil(context);
			Cursor cursor = dbutil.select(sql, null);
			// getColumnCount counts columns, which is 1 for this query, not rows, so an empty
			// table yields an empty list rather than null.
			int count = cursor.getColumnCount();
			if (cursor != null && count > 0) {
				list = new ArrayList<StoryPage>();
				while (cursor.moveToNext()) {
					int index_id = cursor.getColumnIndex("id");
					int id = cursor.getInt(index_id);
					StoryPage page = new StoryPage();
					page.setId(id);
					list.add(page);
				}
			}
			cursor.close();
			dbutil.close();
		}
		return list;
	}
}
