/*
 * Joins StoryPage with StoryPageDetail and turns every detail row of data type 1 into a map of
 * eight values held as decimal text bytes, ordered by language type. A fresh DBUtil is stored in
 * the dbutil field per call and closed in finally along with the cursor.
 */
package com.cg.seadaughterstory.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cg.seadaughterstory.dao.base.DBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryPageDetailDao {
	
	private DBUtil dbutil;
	/**默认根目录*/
	public static String path = "/data/data/com.cg.floodcontrol/images/";
	
	/**
	 * The SQL aliases each column to the name read back below; getColumnIndexOrThrow throws
	 * IllegalArgumentException for a missing one, which is caught and logged, so the rows gathered
	 * before it are returned.
	 */
	public List<Map<String, byte[]>> listAllBytes(Context context) {
	
		List<Map<String, byte[]>> list = null;
	
		String sql = "select d.id id, d.sp_id sp_id, d.spd_langtype spd_langtype , d.spd_datatype spd_datatype , d.spd_imagex spd_imagex , d.spd_imagey spd_imagey , "
				+ "d.spd_imagewidth spd_imagewidth , d.spd_imageheight spd_imageheight from StoryPage p inner join StoryPageDetail "
				+ "d on p.id=d.sp_id where d.spd_datatype=1  and p.id = d.sp_id order by  d.spd_langtype ";
		Cursor cursor = null;
		try {
			dbutil = new DBUtil(context);
			System.out.println(sql);
			cursor = dbutil.select(sql,null);
			// A null cursor returns null, and finally still closes the helper.
			if (cursor == null) {
				return null;
			}
			list = new ArrayList<Map<String,byte[]>>();
			while (cursor.moveToNext()) {
				int index_id = cursor.getColumnIndexOrThrow("id");
				int index_spid = cursor.getColumnIndexOrThrow("sp_id");
				int index_langtype = cursor.getColumnIndexOrThrow("spd_langtype");
				int index_spd_datatype = cursor.getColumnIndexOrThrow("spd_datatype");
				int index_spd_x = cursor.getColumnIndexOrThrow("spd_imagex");
				int index_spd_y = cursor.getColumnIndexOrThrow("spd_imagey");
				int index_spd_width = cursor.getColumnIndexOrThrow("spd_imagewidth");
				int index_sp_height = cursor.getColumnIndexOrThrow("spd_imageheight");

				// Each int becomes its decimal text in the platform default charset, e.g.
				// spd_imagex 120 is stored as the bytes of "120".
				byte[] id = String.valueOf(cursor.getInt(index_id)).getBytes();
				byte[] spid =String.valueOf(cursor.getInt(index_spid)).getBytes();
				byte[] langtype =String.valueOf(cursor.getInt(index_langtype)).getBytes();
				byte[] datatype = String.valueOf(cursor.getInt(index_spd_datatype)).getBytes();
				byte[] spd_x =String.valueOf(cursor.getInt(index_spd_x)).getBytes();
				byte[] spd_y =String.valueOf(cursor.getInt(index_spd_y)).getBytes();
				byte[] spd_w =String.valueOf(cursor.getInt(index_spd_width)).getBytes();
				byte[] spd_h =String.valueOf(cursor.getInt(index_sp_height)).getBytes();
				

				Map<String, byte[]> map = new HashMap<String, byte[]>();
				// Map keys differ from column names: sp_id is stored as spid, spd_imagex/y as
				// spd_x/spd_y, and width and height as spd_w/spd_h.
				map.put("id", id);
				map.put("spid", spid);
				map.put("langtype", langtype);
				map.put("datatype", datatype);
				map.put("spd_x", spd_x);
				map.put("spd_y", spd_y);
				map.put("spd_w", spd_w);
				map.put("spd_h", spd_h);
				
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("listAllBytes Exception :", e.getMessage(), e);
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			dbutil.close();
		}
		return list;
	}
}
