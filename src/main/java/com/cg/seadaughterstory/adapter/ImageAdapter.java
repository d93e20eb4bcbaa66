/*
 * Supplies a Gallery with one ImageView per bitmap in a caller-owned list. Each view shows a
 * reflected copy made by the control ImageView helper and is sized to the width and height given
 * at construction. The list is held by reference, not copied, so later changes to it show up on
 * the next getCount or getView call.
 */
package com.cg.seadaughterstory.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cg.floodcontrol.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    int mGalleryItemBackground;
    private Context mContext;

    ArrayList<Bitmap> m_arrayListBitmap = null;

    private int width;
    private int height;

    public ImageAdapter(Context context, ArrayList<Bitmap> arrayListBitmap, int width, int height) {
        mContext = context;
        m_arrayListBitmap = arrayListBitmap;

        // The theme's gallery item background is read once here; getResourceId yields 0 when the
        // attribute is missing, and recycle releases the TypedArray.
        TypedArray typedArray = mContext.obtainStyledAttributes(R.styleable.Gallery);
        mGalleryItemBackground = typedArray.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
        typedArray.recycle();

        this.width = width;
        this.height = height;
    }

    public int getCount() {
        // A null list counts as empty, so the gallery shows no items instead of failing.
        return m_arrayListBitmap == null ? 0 : m_arrayListBitmap.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a fresh ImageView on every call and never reuses convertView. Any exception, such as
     * one from an out-of-range position, returns the view as far as it was set up at that point.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = null;
        Bitmap bmp = null;
        try {
            iv = new ImageView(mContext);

            bmp = m_arrayListBitmap.get(position);

            // The view shows a reflected copy; the source bitmap stays in the list, so the gallery
            // can ask for the same position again.
            iv.setImageBitmap(com.cg.seadaughterstory.control.ImageView.createReflectedImage(bmp));

            iv.setLayoutParams(new Gallery.LayoutParams(width, height));
        } catch (Exception e) {
            return iv;
        }

        return iv;
    }
}
