/*
 * Shows one fan photo at full size. onCreate reads the photo name from the "FOTO" extra and starts
 * downloadFoto, which fetches and decodes the photo into fotoBaixada. It then wires buttons that
 * share the bitmap, save it, or set it as wallpaper. All three actions read fotoBaixada, so if one
 * is pressed before the download ends it gets null and falls into its error path. The single
 * dialog field is reused by the download and the wallpaper steps: each assigns it before showing
 * it and dismisses it when done.
 */
package com.gallelin.muralfotos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivik.abfanclub.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FotoAmpliada extends Activity {
	ImageView foto;
	/**
	 * Set on the worker thread by downloadFoto and read on the main thread by the buttons. It
	 * stays null if the download or the decode failed.
	 */
	Bitmap fotoBaixada;
	/**
	 * Photo name from the caller's "FOTO" extra. It is placed between a fixed base URL and ".jpg"
	 * to build the download address.
	 */
	String caminhoFoto;
	private ProgressDialog dialog;
	TextView mural;
	String mural_texto;
	/**
	 * Path of the last file written by salvarSD or share.
	 */
	String foto_sd;
	/**
	 * Created on the main thread with the activity, so runnables posted from the wallpaper thread
	 * run where the dialog and toasts may be touched.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fotoampliada);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			caminhoFoto = extras.getString("FOTO");
		}

		foto = (ImageView) findViewById(R.id.foto);
		// Runs the download off the main thread. The execute argument is never read by
		// doInBackground.
		new downloadFoto().execute("");

		// COMPARTILHAR
		Button share = (Button) findViewById(R.id.compartilhar);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the current bitmap to a new file first, because the send intent points at
				// a file URI. A null result means the write failed and a toast has already said
				// so.
				File file = share(fotoBaixada);
				if (file == null) {
					return;
				}
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/jpeg");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "I love Angry Birds!");
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Hi! I made this montage with Angry Birds Fan Club. You can also do this, download the application from the Android Market: https://market.android.com/details?id=com.example.photoeditor \n Enjoy!");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(Intent.createChooser(sendIntent, "Email:"));
			}
		});

		Button voltar = (Button) findViewById(R.id.actionbar_home);
		voltar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button salvar = (Button) findViewById(R.id.salvar);
		salvar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				salvarSD(fotoBaixada);
			}
		});

		Button botao = (Button) findViewById(R.id.set);
		botao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shown before the thread starts, so the runnables posted by setWallpaper always
				// find this dialog to dismiss.
				dialog = ProgressDialog.show(FotoAmpliada.this,
						"Setting wallpaper", "Please wait...", false, true);
				vibrar();
				setWallpaper(fotoBaixada);
			}
		});
	}

	/**
	 * Overrides the inherited setWallpaper(Bitmap) so the slow call runs on its own thread.
	 * Inside, the call goes to the application context's setWallpaper, which is a different
	 * object, so it does not recurse into this method.
	 */
	@Override
	public void setWallpaper(final Bitmap foto) {
		new Thread() {
			public void run() {
				try {
					getApplicationContext().setWallpaper(foto);
					// UI work returns to the main thread through handler. The dialog here is the
					// one the set button showed.
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
							Toast.makeText(getBaseContext(),
									"Wallpaper was put successfully!",
									Toast.LENGTH_LONG).show();
							vibrar();
						}
					});
				} catch (Exception e) {
					// exibindo mensagem de erro (also with no picture downloaded yet)
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
							Toast.makeText(getBaseContext(),
									"Error in set wallpaper!",
									Toast.LENGTH_LONG).show();
						}
					});
					e.printStackTrace();
				}
			}
		}.start();
	}

	private class downloadFoto extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Reassigns the shared dialog field. onPostExecute dismisses whichever dialog the
			// field holds when the download ends.
			dialog = ProgressDialog.show(FotoAmpliada.this, "Please wait",
					"Connecting to the server...", false, true);
			dialog.show();
		}

		@Override
		protected String doInBackground(final String... v) {
			String urlImg = "http://photos.example/angrybirdswallpaper/fanfotos/"
					+ caminhoFoto + ".jpg";
			try {
				URL url = new URL(urlImg);
				InputStream is = url.openStream();
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// A sample size above 1 makes the decoder skip pixels, giving a smaller bitmap
				// that uses less memory. The decoder may round the factor to a power of two.
				bitmapOptions.inSampleSize = 3;
				bitmapOptions.inDither = true;
				bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
				fotoBaixada = BitmapFactory.decodeStream(is, null,
						bitmapOptions);
				is.close();
			} catch (MalformedURLException ex) {
			} catch (IOException e) {
				Log.e("Erro ao fazer o download", e.getMessage(), e);
			}
			// The returned string is never used. onPostExecute checks fotoBaixada instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A failed download leaves fotoBaixada null, so the view keeps its layout image while
			// the dialog still closes.
			if (fotoBaixada != null) {
				foto.setImageBitmap(fotoBaixada);
			}
			dialog.dismiss();
		}
	}

	public void salvarSD(Bitmap bitmap) {
		Date data = new Date(System.currentTimeMillis());
		// The timestamp, down to the second, names the file: a save at 14:05:09 gives a name
		// ending in 140509.JPEG. Two saves within the same second reuse the name, and the later
		// one replaces the file.
		SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMddHHmmss");
		String dataformatada = formatador.format(data);

		String path = Environment.getExternalStorageDirectory().toString();
		foto_sd = path + "/AngryBirdsFanClub/angrybirds" + dataformatada
				+ ".JPEG";
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/AngryBirdsFanClub");
		// The result of mkdirs is not checked. A missing folder shows up as a FileOutputStream
		// failure below.
		dir.mkdirs();
		File file = new File(foto_sd);
		OutputStream outStream;
		try {
			outStream = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting the compressor accepts.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			Toast.makeText(this, "The image was successfully saved in SD CARD ",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// No picture yet, or the card can't be written.
			Toast.makeText(this, "Can't save the image!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does the same write as salvarSD but shows no toast on success. It returns the file so the
	 * share intent can attach it.
	 */
	public File share(Bitmap bitmap) {
		Date data = new Date(System.currentTimeMillis());
		SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMddHHmmss");
		String dataformatada = formatador.format(data);

		String path = Environment.getExternalStorageDirectory().toString();
		foto_sd = path + "/AngryBirdsFanClub/angrybirds" + dataformatada
				+ ".JPEG";
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/AngryBirdsFanClub");
		dir.mkdirs();
		File file = new File(foto_sd);
		OutputStream outStream;
		try {
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			// Nothing whole to share: no picture yet, or the card can't be written.
			Toast.makeText(this, "Can't save the image!", Toast.LENGTH_SHORT).show();
			return null;
		}
		return file;
	}

	public void vibrar() {
		Vibrator vibrator = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 300 milliseconds. It is used as feedback when the wallpaper starts and
		// again when it succeeds.
		vibrator.vibrate(300);
	}
}
