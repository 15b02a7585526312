/*
 * Turns each Sala into a newly inflated row with its name and description, and fills the row's
 * image in the background. downloadImagem starts a thread per row that fetches and decodes the
 * room's PNG, then posts the bitmap back through the handler to that same row's ImageView.
 */
package com.gallelin.chat;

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

public class SalaListAdapter extends BaseAdapter {

	Sala currentSala;
	private List<Sala> lista;
	private Context context;
	/**
	 * Created on the thread that builds the adapter, the UI thread in ListarSalas, so the bitmap
	 * is set on that thread.
	 */
	Handler handler = new Handler();

	public SalaListAdapter(Context context, List<Sala> lista) {
		super();
		this.context = context;
		this.lista = lista;
	}
	
	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Overwritten on every getView call and read only within it.
		currentSala = lista.get(position);

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view;
		// A new row is inflated on every call; convertView is not reused.
		view = vi.inflate(R.layout.sala_item, null);

		TextView nome = (TextView) view.findViewById(R.id.nome);
		TextView descricao = (TextView) view.findViewById(R.id.descricao);

		nome.setText(currentSala.nome);
		descricao.setText(currentSala.descricao);

		ImageView imagem = (ImageView)view.findViewById(R.id.foto_sala);
		imagem.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Every getView starts a new download with no caching, so a row that scrolls back into
		// view fetches its image again.
		downloadImagem(imagem, currentSala.foto);

		return view;
	}
	
	private void downloadImagem(final ImageView imageView, String fanFoto) {
        // The file name is foto with ".png" added, inserted into the path as is; for example foto
        // "f" requests f.png from the server's images folder.
        final String urlImg = "http://app-server.example/android/chat/images/" + fanFoto + ".png";
        new Thread() {
                public void run() 
                {
                        try {
                                // Open a stream from the URL
                                URL url = new URL(urlImg);
                                InputStream is = url.openStream();
                                
                                final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                                
                                // A sample size above 1 makes the decoder return a smaller bitmap
                                // than the source, with fewer pixels per side, to save memory for
                                // list thumbnails.
                                bitmapOptions.inSampleSize = 3;
                                bitmapOptions.inDither = true;
                                bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                
                                // decodeStream returns null when the data is not an image; the
                                // check below then leaves the row's image as it was.
                                final Bitmap imagem = BitmapFactory.decodeStream(is, null,
                                                bitmapOptions);
                                is.close();
                                
                                // Views must only be touched on the UI thread, so the bitmap is
                                // handed back through handler rather than set from this thread.
                                handler.post(new Runnable() {
                                        public void run() {
                                                
                                                if (imagem != null) {
                                                        imageView.setImageBitmap(imagem);
                                                }
                                        }
                                        });
                                
                        } catch (MalformedURLException e) {

                        } catch (IOException e) {
                                // A failed download is logged, and the row keeps the image its
                                // layout gives it.
                                Log.e("Erro ao fazer o download", e.getMessage(), e);
                        }
                }
        }.start();
}
	
}
