/*
 * Wraps a Gallery adapter that turns each bitmap of the gallery list into a reflected ImageView,
 * in the same way as the top-level ImageAdapter, sized by the constructor's width and height. For
 * each position, getView builds a PageView holding two ImageViews. It fills both from the same
 * bitmap and hands only the back view to the gallery.
 */
package com.cg.seadaughterstory.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cg.floodcontrol.R;

import java.util.ArrayList;

public class PageAdapter {
    public static class ImageAdapter extends BaseAdapter {

        /**
         * The constructor replaces this empty list with its gallery argument, and getCount has no
         * null check, so a null gallery list must not be passed.
         */
        ArrayList<Bitmap> m_arrayListBitmap = new ArrayList<Bitmap>(), detail_bitmap;
        protected LayoutInflater mInflater;
        int mGalleryItemBackground;
        private Context mContext;
        private int width;
        private int height;

        public ImageAdapter(Context context, ArrayList<Bitmap> gallery,
                ArrayList<Bitmap> detail, int width, int height) {
            this.mContext = context;
            this.m_arrayListBitmap = gallery;

            // The theme's gallery item background is read once; the value is 0 when the attribute
            // is absent, and the TypedArray is recycled right after.
            TypedArray typedArray = mContext
                    .obtainStyledAttributes(R.styleable.Gallery);
            mGalleryItemBackground = typedArray.getResourceId(
                    R.styleable.Gallery_android_galleryItemBackground, 0);
            typedArray.recycle();

            this.width = width;
            this.height = height;
        }

        public int getCount() {
            return m_arrayListBitmap.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * There is no try block here, so a position outside the list throws
         * IndexOutOfBoundsException to the caller. Every call allocates new views and ignores
         * convertView.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = new ImageView(mContext);
            PageView pegView = new PageView();
            Bitmap bmp = m_arrayListBitmap.get(position);
            pegView.back
                    .setImageBitmap(com.cg.seadaughterstory.control.ImageView
                            .createReflectedImage(bmp));
            pegView.back.setLayoutParams(new Gallery.LayoutParams(width,
                    height));

            // The bitmap is fetched again from the same position, so txt is built from the same
            // source bitmap as back.
            bmp = m_arrayListBitmap.get(position);
            pegView.txt
                    .setImageBitmap(com.cg.seadaughterstory.control.ImageView
                            .createReflectedImage(bmp));
            pegView.txt.setLayoutParams(new Gallery.LayoutParams(width, height));
            return pegView.back;
        }

        /**
         * An inner, non-static class, so its constructor can use the enclosing adapter's mContext.
         * Each PageView lives only for the getView call that creates it.
         */
        public class PageView {
            ImageView back;
            ImageView txt;

            public PageView() {
                // build an ImageView for each property
                back = new ImageView(mContext);
                txt = new ImageView(mContext);
            }
        }
    }
}
