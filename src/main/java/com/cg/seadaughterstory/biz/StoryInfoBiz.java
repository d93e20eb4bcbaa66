/*
 * Forwards requests for the info byte maps to a new StoryInfoDao on each call and keeps it in the
 * public dao field.
 */
package com.cg.seadaughterstory.biz;

import android.content.Context;

import com.cg.seadaughterstory.dao.StoryInfoDao;

import java.util.List;
import java.util.Map;

public class StoryInfoBiz {

    public StoryInfoDao dao;

    public List<Map<String, byte[]>> getListInfoMap(Context context) {
        dao = new StoryInfoDao();
        return dao.getListInfoMap(context);
    }

}
