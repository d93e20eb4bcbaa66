/*
 * Gives the story screens one base for shared state and two lookups. The first reads the display
 * size in pixels. The second searches the page list passed in for the page matching the page at an
 * index in the state's language, and records that language's first and last index on it. The
 * fields are public, so subclasses and tests read and write them directly. For example, the tests
 * read MainActivity's listInfoStr and listMapStr.
 */
package com.cg.seadaughterstory.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.cg.seadaughterstory.bean.StoryState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what the story screens share: the story data as loaded by the start screen, the page
 * views and drawables, and the current page's language range.
 */
public class BaseActivity extends Activity {

    /**
     * The String lists hold the story infos and page details as text. The byte[] lists hold the
     * same rows as read from the database.
     */
    public List<Map<String, String>> listInfoStr, listMapStr;
    public List<Map<String, byte[]>> listInfoMap, listMap;
    public Drawable main, title, bg, datail;
    public ImageView bakView, resView, lang, home, next, last, pre, sound;
    public Bundle bd;
    public Map<String, String> mapPage;
    /**
     * These are page indexes into listMapStr and stay 0 until a subclass sets them.
     */
    public int min = 0, max = 0;

    /**
     * The display's size in pixels, under curr_width and curr_height.
     */
    public Map<String, Integer> getCurrMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the window manager's default display. The result depends on the window the
        // activity is attached to.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("curr_width", dm.widthPixels);
        map.put("curr_height", dm.heightPixels);
        return map;
    }

    /**
     * Returns null when _state or listMapStr is null. Every map must hold a numeric spid and a
     * non-null langtype, or parseInt or the langtype calls throw.
     */
    public Map<String, String> getPageMapStr(List<Map<String, String>> listMapStr, int _index, StoryState _state) {
        Map<String, String> map = null;
        if (_state != null && listMapStr != null) {
            // This is the page id of the page at _index, whatever its language. The search below
            // looks for the same page id in the state's language.
            int spid = Integer.parseInt(listMapStr.get(_index).get("spid").toString());
            int size = listMapStr.size();
            // If no row matches both spid and langtype, the loop ends with map set to the list's
            // last row, and min and max are put on that row.
            for (int i = 0; i < size; i++) {
                map = listMapStr.get(i);
                int mspid = Integer.parseInt(map.get("spid").toString());
                String type = map.get("langtype");
                if (mspid == spid && type.equals(_state.getLangType())) {
                    break;
                }
            }

            // min is the first index whose langtype ends with the state's code. For example, with
            // six pages, cn at 0 to 2 and en at 3 to 5, and state en, min becomes "3".
            for (int i = 0; i < size; i++) {
                Map<String, String> _map = listMapStr.get(i);
                String type = _map.get("langtype");
                if (type.endsWith(_state.getLangType())) {
                    // The put writes into the map held in listMapStr itself, so the range stays on
                    // that list entry after the call.
                    map.put("min", i + "");
                    break;
                }
            }

            // This scans down from the end, stopping above index 0. In the six-page example, max
            // becomes "5". A language found only at index 0 gets no max.
            for (int i = size - 1; i > 0; i--) {
                Map<String, String> _map = listMapStr.get(i);
                String type = _map.get("langtype");
                if (type.endsWith(_state.getLangType())) {
                    map.put("max", i + "");
                    break;
                }
            }
        }
        return map;
    }
}
