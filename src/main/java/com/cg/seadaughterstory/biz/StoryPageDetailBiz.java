/*
 * Hands listAllBytes to a newly created StoryPageDetailDao on each call and returns its list of
 * byte maps unchanged.
 */
package com.cg.seadaughterstory.biz;

import android.content.Context;

import com.cg.seadaughterstory.dao.StoryPageDetailDao;

import java.util.List;
import java.util.Map;

public class StoryPageDetailBiz {

    private StoryPageDetailDao dao;

    public List<Map<String, byte[]>> listAllBytes(Context context) {
        dao = new StoryPageDetailDao();
        return dao.listAllBytes(context);
    }

}
