/*
 * Supplies the thumbnails of a montage picker Gallery from a fixed array of drawable resources.
 * Position serves as both item and id, so the gallery reports selections as indexes into montagem.
 * getView builds a new ImageView on each call, using a bitmap from BitmapResized, in a fixed 240
 * by 120 cell. getScale shrinks items by half for each step away from the centre.
 */
package com.gallelin.montagem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.melrivik.abfanclub.R;
import com.gallelin.utils.BitmapResized;

public class GalleryAdapterMontagem extends BaseAdapter {
	
    private Context myContext;

    /**
     * Gallery positions index this array, so inserting or reordering entries shifts every later
     * position for any code that maps positions to actions.
     */
    private Integer[] montagem = {
    		R.drawable.montagem_addimagem,
    		R.drawable.montagem_grey,
    		R.drawable.montagem_text,
    		R.drawable.montagem_dialog,
    		R.drawable.montagem_dialog2,
    		R.drawable.angrybirds,
            R.drawable.logo,
            R.drawable.logo_piggies,
            R.drawable.pajarito7,
            R.drawable.montagem_redoculos,
            R.drawable.montagem_red,
            R.drawable.montagem_red2,
            R.drawable.montagem_red3,
            R.drawable.montagem_red4,
            R.drawable.montagem_red5,
            R.drawable.pajarito1,
            R.drawable.montagem_branco,
            R.drawable.montagem_branco2,
            R.drawable.pajarito2,
            R.drawable.montagem_azul,
            R.drawable.montagem_azul2,
            R.drawable.pajarito3,
            R.drawable.pajarito4,
            R.drawable.pajarito5,
            R.drawable.montagem_preto,
            R.drawable.montagem_preto2,
            R.drawable.pajarito6,
            R.drawable.montagem_amarelo,
            R.drawable.montagem_amarelo2,
            R.drawable.pajarito8,
            R.drawable.montagem_orange,
            R.drawable.montagem_eagle,
            R.drawable.montagem_eagle2,
            R.drawable.montagem_porco,
            R.drawable.montagem_porco2,
            R.drawable.montagem_porco3,
            R.drawable.montagem_porco5,
            R.drawable.montagem_porco6,
            R.drawable.montagem_porco7,
            R.drawable.montagem_porco8,
            R.drawable.montagem_porco9,
            R.drawable.montagem_todos,
            R.drawable.montagem_todos2,
            R.drawable.montagem_todos3,
            R.drawable.montagem_space1,
            R.drawable.montagem_space2,
            R.drawable.montagem_space3,
            R.drawable.montagem_space4,
            R.drawable.montagem_space5,
            R.drawable.montagem_space6,
            R.drawable.montagem_space7,
            R.drawable.montagem_space8,
            R.drawable.montagem_coracao,
            R.drawable.montagem_porco4,
            R.drawable.montagem_outros,
            R.drawable.montagem_outros2,
            R.drawable.montagem_outros3,
            R.drawable.montagem_outros4,
            };

    @Override
    public int getCount() {
         return montagem.length;
    }

    @Override
    public Object getItem(int position) {

          // The boxed position is returned, not the resource id.
          return position;
    }

    @Override
    public long getItemId(int position) {
          return position;
    }

    //Monta a galeria de imagens
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

         // No view is recycled, so every call decodes its bitmap again.
         ImageView i = new ImageView(myContext);
         
         // The 120 passed to BitmapResized is the same figure as the cell height set below.
         Bitmap bm = new BitmapResized(myContext).getBitmap(montagem[position], 120);
                  
         i.setImageBitmap(bm);
         i.setScaleType(ImageView.ScaleType.FIT_CENTER);
         // FIT_CENTER keeps the image's proportions inside the 240 by 120 cell.
         i.setLayoutParams(new Gallery.LayoutParams(240, 120));

         return i;
    }
    
    public GalleryAdapterMontagem(Context c){
        myContext=c;
    }
    
    /**
     * Returns 1/2^|offset|: offset 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25, always within (0,1].
     */
    public float getScale(boolean focused, int offset){
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }


}
