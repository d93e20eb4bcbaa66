/*
 * Checks that both gallery adapters show each item as a reflected picture. A 40x20 test picture,
 * red over blue, makes every row of the result predictable. Both adapters are checked at size
 * 120x90.
 */
package com.cg.seadaughterstory.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /** 40x20: red on top, blue below. */
    private static ArrayList<Bitmap> pictures() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = 10; y < 20; y++)
            for (int x = 0; x < 40; x++)
                bitmap.setPixel(x, y, Color.BLUE);
        ArrayList<Bitmap> list = new ArrayList<Bitmap>();
        list.add(bitmap);
        return list;
    }

    /** The item, then its lower half mirrored below it, fading out. */
    private static void assertReflected(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // 20 rows of the original plus 10 mirrored rows gives 30.
        assertEquals(30, shown.getHeight());
        // Row 0 is the original's top row, which is red. Row 19 is its last row, which is blue.
        assertEquals(Color.RED, shown.getPixel(5, 0));
        assertEquals(Color.BLUE, shown.getPixel(5, 19));
        // Row 20 starts the mirror, so it repeats the original's last row, which is blue.
        int mirror = shown.getPixel(5, 20);
        assertEquals(0xff, Color.blue(mirror));
        // The top of the mirror is faded but still visible, at about alpha 0x70.
        assertTrue(Color.alpha(mirror) > 0x40 && Color.alpha(mirror) < 0xff);
        // The mirror's bottom row is more transparent than its top row.
        assertTrue(Color.alpha(shown.getPixel(5, 29)) < Color.alpha(mirror));
        // The size comes from the adapter's constructor arguments, 120 and 90.
        assertEquals(120, view.getLayoutParams().width);
        assertEquals(90, view.getLayoutParams().height);
    }

    @Test
    public void imageAdapterShowsReflectionEachTimeAnItemIsAskedFor() {
        ImageAdapter adapter = new ImageAdapter(RuntimeEnvironment.getApplication(), pictures(), 120, 90);
        assertReflected((ImageView) adapter.getView(0, null, null));
        // Asking for the same item a second time must still give a reflected picture, not only the
        // first time.
        assertReflected((ImageView) adapter.getView(0, null, null));
    }

    @Test
    public void pageAdapterShowsReflection() {
        ArrayList<Bitmap> pictures = pictures();
        PageAdapter.ImageAdapter adapter = new PageAdapter.ImageAdapter(RuntimeEnvironment.getApplication(), pictures, null, 120, 90);
        assertReflected((ImageView) adapter.getView(0, null, null));
    }
}
