/*
 * Supplies a Gallery with one ImageView per drawable in a fixed list: getCount gives the list's
 * length, and getView decodes the drawable at the asked position through BitmapResized, scaled to
 * 120 pixels high with its width in proportion, and fits it centred in a 240 by 120 cell. Item and
 * id are both just the position, so a clicked position indexes the same list.
 */
package com.gallelin.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.melrivik.abfanclub.R;
import com.gallelin.utils.BitmapResized;

public class GalleryAdapterDesenho extends BaseAdapter {

    private Context myContext;

    // Desenhar indexes its own array by gallery position: same pictures, same order.
    private Integer[] desenhos = { R.drawable.passaro7, R.drawable.passaro1,
            R.drawable.passaro2, R.drawable.passaro3, R.drawable.passaro4,
            R.drawable.passaro5, R.drawable.passaro8, R.drawable.passaro9,
            R.drawable.desenho_porco, R.drawable.montagem_outros2, };

    public GalleryAdapterDesenho(Context c) {
        myContext = c;
    }

    @Override
    public int getCount() {
        return desenhos.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new view and decodes the drawable again, whatever convertView holds.
        ImageView i = new ImageView(myContext);
        Bitmap bm = new BitmapResized(myContext).getBitmap(desenhos[position], 120);
        i.setImageBitmap(bm);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new Gallery.LayoutParams(240, 120));
        return i;
    }
}
