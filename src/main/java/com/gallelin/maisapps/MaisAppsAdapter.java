/*
 * Turns the shared App list into list rows. Each row is inflated from maisapps_item and filled
 * with the app's name and description. A new thread per row then downloads the app's image, and
 * the decoded bitmap is posted back through handler to set the row's ImageView. The handler
 * belongs to whichever thread builds the adapter, which in MaisApps is the main thread.
 */
package com.gallelin.maisapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrivik.abfanclub.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class MaisAppsAdapter extends BaseAdapter {
	
	Handler handler = new Handler();
	/**
	 * Overwritten on every getView call and read only within that call.
	 */
	App currentApp;
	
    private Context context;
    private List<App> lista;

    /* Objeto responsavel por pegar o context da activity que vai exibir a lista. */
    public MaisAppsAdapter(Context context, List<App> lista) {
        this.context = context;
        // The caller's list is kept as the same object, so entries added to it later change
        // getCount.
        this.lista = lista;
    }

    /* Retorna a quantidade de itens. */
    public int getCount() {
        return lista.size();
    }

    /* Retorna um item. */
    public Object getItem(int position) {
        return lista.get(position);
    }

    /* Retorna o id de um item. */
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    /* Definir o layout do item. */
    public View getView(int position, View convertView, ViewGroup parent) {

    	currentApp = lista.get(position);
    	
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so every call inflates a new row and starts a new download,
        // including when a row scrolls back into view.
        View view = inflater.inflate(R.layout.maisapps_item, null);

        TextView nome = (TextView)view.findViewById(R.id.nome);
        TextView descricao = (TextView)view.findViewById(R.id.descricao);
        nome.setText(currentApp.nome);
        descricao.setText(currentApp.descricao);
        
        ImageView imagem = (ImageView)view.findViewById(R.id.foto_app);
        imagem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        downloadImagem(imagem, currentApp.foto);

        return view;
    }
    
    private void downloadImagem(final ImageView imageView, final String fanFoto) {
        // foto is inserted unencoded; for foto "abc" the request goes to the images folder for
        // abc.png.
        final String urlImg = "http://apps.example/android/maisapps/images/"+fanFoto+".png";

        new Thread() {
            public void run() {
                try {
                    URL url = new URL(urlImg);
                    InputStream is = url.openStream();
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // The decoder subsamples by powers of two, so 3 acts as 2 and a 300x300 image
                    // decodes to 150x150.
                    bitmapOptions.inSampleSize = 3;
                    bitmapOptions.inDither = true;
                    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;          
                    final Bitmap imagem = BitmapFactory.decodeStream(is, null, bitmapOptions);
                    is.close();
                    // Views may only be changed on the handler's thread. A null bitmap, returned
                    // when the data isn't a decodable image, leaves the view as it was.
                    handler.post(new Runnable() {
                        public void run() {
                            if (imagem != null) {
                            	imageView.setImageBitmap(imagem);
                            }
                        }
                    });
                } catch (MalformedURLException e) {
                } catch (IOException e) {
                	Log.e("Erro ao fazer o download", e.getMessage(), e);
                }
            }
        }.start();
    }
    

}
