/*
 * Checks the data path against the bundled database. Before each test, the database is copied into
 * place unless it is already there. The tests read rows through the DAO and biz classes. They then
 * pass those rows through Fromant, which gives language codes and media files, and they check that
 * an existing database file is kept.
 */
package com.cg.seadaughterstory.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cg.seadaughterstory.bean.StoryInfo;
import com.cg.seadaughterstory.biz.StoryInfoBiz;
import com.cg.seadaughterstory.biz.StoryPageBiz;
import com.cg.seadaughterstory.biz.StoryPageDetailBiz;
import com.cg.seadaughterstory.dao.base.DBHelper;
import com.cg.seadaughterstory.dao.base.DBUtil;
import com.cg.seadaughterstory.tools.Fromant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private Context context;

    @Before
    public void putDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Copies the database only when it is missing, so a file from an earlier test is reused.
        new DBHelper(context).createDataBase();
    }

    @Test
    public void dataCallsAnswerFromBundledDatabase() {
        StoryInfo info = new StoryInfoDao().getStoryInfoById(context, 2);
        assertEquals(Integer.valueOf(2), info.getId());
        // Row 2 of the story infos is in language 2.
        assertEquals(Integer.valueOf(2), info.getLangType());
        List<Map<String, byte[]>> infos = new StoryInfoBiz().getListInfoMap(context);
        // The biz layer gives raw bytes, so the language is still the number "1" here.
        assertEquals("1", new String(infos.get(0).get("si_langtype")));
        assertEquals(2, infos.size());

        assertEquals(Integer.valueOf(3), new StoryPageBiz().getPageById(context, 3).getId());
        // An id with no row gives null rather than throwing.
        assertNull(new StoryPageBiz().getPageById(context, 9));
        assertEquals(3, new StoryPageBiz().findPageAll(context).size());

        List<Map<String, byte[]>> details = new StoryPageDetailBiz().listAllBytes(context);
        assertEquals(6, details.size());
        // Details are ordered with language 1 first and language 2 last. The last detail belongs
        // to page id 3.
        assertEquals("1", new String(details.get(0).get("langtype")));
        assertEquals("2", new String(details.get(5).get("langtype")));
        assertEquals("3", new String(details.get(5).get("spid")));
    }

    @Test
    public void fromantGivesCodesAndMediaFiles() throws Exception {
        List<Map<String, String>> infos = Fromant.createInfos(context, new StoryInfoBiz().getListInfoMap(context));
        // Fromant maps 1 to cn and 2 to en.
        assertEquals("cn", infos.get(0).get("si_langtype"));
        assertEquals("en", infos.get(1).get("si_langtype"));
        // The tip sound is written out as a file with a RIFF header.
        assertTrue(startsWith(infos.get(1).get("si_tipsound"), "RIFF"));

        List<Map<String, String>> pages = Fromant.createImages(context, new StoryPageDetailBiz().listAllBytes(context));
        // Index 4 is the en detail of page id 2.
        Map<String, String> page = pages.get(4);
        assertEquals("en", page.get("langtype"));
        assertEquals("2", page.get("spid"));
        // The media paths must decode as images of the stored sizes.
        assertEquals(384, Drawable.createFromPath(page.get("sp_bgimage")).getIntrinsicHeight());
        assertEquals(96, Drawable.createFromPath(page.get("spd_dataimage")).getIntrinsicHeight());
        assertTrue(startsWith(page.get("spd_datasound"), "RIFF"));
        // Each detail row gets its own sound file, because the file name includes the row id.
        assertFalse(page.get("spd_datasound").equals(pages.get(1).get("spd_datasound")));

        // The page maps must accept a min put into them and serialize as a list, as intent extras
        // require.
        page.put("min", "3");
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject((Serializable) pages);

        assertTrue(Fromant.isNotEmpty("create table t"));
        assertFalse(Fromant.isNotEmpty(""));
        assertFalse(Fromant.isNotEmpty(null));
    }

    /**
     * Reads only the first magic.length() bytes. The path must not be null.
     */
    private static boolean startsWith(String path, String magic) throws Exception {
        FileInputStream in = new FileInputStream(path);
        byte[] head = new byte[magic.length()];
        in.read(head);
        in.close();
        return magic.equals(new String(head));
    }

    @Test
    public void createDataBaseCopiesOnlyWhenMissing() throws Exception {
        File db = new File(new DBUtil(context).getDbName());
        FileOutputStream out = new FileOutputStream(db);
        out.write('x');
        out.close();
        new DBHelper(context).createDataBase();
        // createDataBase leaves an existing file untouched, so its length stays 1.
        assertEquals(1, db.length());

        // Once the file is deleted, the copy runs again and the three pages come back.
        assertTrue(db.delete());
        new DBHelper(context).createDataBase();
        assertEquals(3, new StoryPageBiz().findPageAll(context).size());
    }
}
