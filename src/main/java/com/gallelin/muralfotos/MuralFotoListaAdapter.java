/*
 * Supplies the rows of the fan photo list. Each getView call inflates a fresh muralfoto_item row,
 * sets the name, starts a thread that downloads and decodes that row's photo, and picks a random
 * bird drawable. The download thread hands the bitmap back through handler, which belongs to the
 * thread that built the adapter, so the ImageView is only touched there. Rows are never reused, so
 * a row scrolled back into view is inflated again and its photo downloaded again.
 */
package com.gallelin.muralfotos;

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

public class MuralFotoListaAdapter extends BaseAdapter {
	private Context context;
	private List<Foto> lista;
	Foto currentFoto;
	Handler handler = new Handler();
	ImageView passaro;
	/**
	 * Eight drawables, matching the 0 to 7 range of the random index in getView.
	 */
	private Integer[] passaros = { 
			R.drawable.pajarito7, R.drawable.pajarito1,
			R.drawable.pajarito2, R.drawable.pajarito3,
			R.drawable.pajarito4, R.drawable.pajarito5,
			R.drawable.pajarito6, R.drawable.pajarito8,
			
	};

	public MuralFotoListaAdapter(Context context, List<Foto> lista) {
		this.context = context;
		this.lista = lista;
	}

	public int getCount() {
		return lista.size();
	}

	public Object getItem(int position) {
		return lista.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// currentFoto and passaro are fields, but they only hold the row being built. The download
		// receives the photo name as a parameter, so later calls cannot change it.
		currentFoto = lista.get(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.muralfoto_item, null);

		TextView nome = (TextView) view.findViewById(R.id.nome);
		final ImageView imagem = (ImageView) view.findViewById(R.id.imagem);
		imagem.setScaleType(ImageView.ScaleType.CENTER_CROP);
		nome.setText(currentFoto.nome);
		downloadImagem(imagem, currentFoto.foto);

		passaro = (ImageView) view.findViewById(R.id.passaro);
		passaro.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Math.random() returns a value in [0,1); times 8 and truncated, that gives 0 to 7 (0.99
		// becomes 7), always a valid index into passaros.
		int randomBird = (int) (Math.random() * 8);
		passaro.setImageResource(passaros[randomBird]);

		return view;
	}

	private void downloadImagem(final ImageView imageView, final String fanFoto) {
		final String urlImg = "http://photos.example/angrybirdswallpaper/fanfotos/"
				+ fanFoto + ".jpg";
		new Thread() {
			public void run() {
				try {
					URL url = new URL(urlImg);
					InputStream is = url.openStream();
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					// Uses the same decode settings as FotoAmpliada, so thumbnails are subsampled
					// by the same factor.
					bitmapOptions.inSampleSize = 3;
					bitmapOptions.inDither = true;
					bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					final Bitmap imagem = BitmapFactory.decodeStream(is, null, bitmapOptions);
					is.close();
					handler.post(new Runnable() {
						public void run() {
							// decodeStream returns null for data it cannot decode, and the row
							// then keeps its layout image.
							if (imagem != null) {
								imageView.setImageBitmap(imagem);
							}
						}
					});

				} catch (MalformedURLException ex) {
				} catch (IOException e) {
					Log.e("Erro ao fazer o download", e.getMessage(), e);
				}
			}
		}.start();
	}
}
