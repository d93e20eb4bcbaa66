/*
 * Forwards page lookups to a StoryPageDao created anew on each call and kept in the public dao
 * field. The methods use the Context argument passed to each call, not the one the constructor
 * stores.
 */
package com.cg.seadaughterstory.biz;

import android.content.Context;

import com.cg.seadaughterstory.bean.StoryPage;
import com.cg.seadaughterstory.dao.StoryPageDao;

import java.util.List;

public class StoryPageBiz {

    public Context context;
    public StoryPageDao dao;

    public StoryPageBiz() {
    }

    public StoryPageBiz(Context context) {
        this.context = context;
    }

    public StoryPage getPageById(Context context, int id) {
        dao = new StoryPageDao();
        return dao.getPageById(context, id);
    }

    public List<Integer> findPageIds(Context context) {
        List<Integer> list = null;
        return list;
    }

    /**
     * find all StoryPage
     */
    public List<StoryPage> findPageAll(Context context) {
        // Each call replaces the DAO in dao, so the field only reflects the latest query.
        dao = new StoryPageDao();
        return dao.findPageAll(context);
    }

    public List<Integer> getPageAllId(Context context) {
        List<Integer> list = null;
        dao = new StoryPageDao();
        return list;
    }
}
