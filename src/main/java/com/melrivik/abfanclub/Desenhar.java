/*
 * Runs an Android drawing screen: touches on a DrawingSurface become DrawingPath strokes drawn by
 * a PenBrush, over a faint guide picture chosen from a gallery. onTouch builds each stroke with
 * the current Paint, which the color buttons and the size SeekBar replace through setCurrentPaint,
 * and undo and redo buttons are enabled from the surface's history. The finish dialog can save the
 * bitmap as a JPEG under external storage, send that file through a share chooser, or post it as
 * Base64 PNG form data to a server on a worker thread. The last saved file path and the profile
 * name pass between screens through the "FanClub" SharedPreferences.
 */
package com.melrivik.abfanclub;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.Toast;

import com.gallelin.adapters.GalleryAdapterDesenho;
import com.gallelin.brush.Brush;
import com.gallelin.brush.PenBrush;
import com.gallelin.drawings.DrawingPath;
import com.gallelin.drawings.DrawingSurface;
import com.gallelin.muralfotos.MuralFoto;
import com.gallelin.utils.Conexao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import net.iharder.Base64;

public class Desenhar extends Activity implements OnTouchListener {
	/**
	 * Holds the response stream of the last post. It is static, so all instances share it, and it
	 * is closed right after it is opened.
	 */
	static InputStream is = null;
	private DrawingSurface drawingSurface;
	private Paint currentPaint;
	private DrawingPath currentDrawingPath;
	private Brush currentBrush;
	private Button undoBtn;
	private Button redoBtn;
	/**
	 * Created on the thread that builds the activity, the main thread, so postarImagem's worker
	 * can hand dialog, toast and navigation work back to it.
	 */
	private Handler handler = new Handler();
	Gallery gallery;
	Button preview;
	String foto_sd;
	ImageView seta;
	/**
	 * Set when the user shares or posts. onPause then saves the drawing again and finishes this
	 * screen, so leaving for the chooser or the server call closes the editor.
	 */
	boolean sairPause = false;
	private static final String NOME = "FanClub";
	/**
	 * Stroke width in pixels: 6 at start, then progress × 0.2 from the size bar.
	 */
	int espessura;
	int color;
	ImageView imagem_bird;
	RelativeLayout layout_principal;
	Conexao conectado;
	Animation animationFadeIn;
	Animation animationFadeOut;
	Dialog dialog_loading;

	/**
	 * Indexed by gallery position in onItemClick, so its order must follow the adapter's items; a
	 * position past these ten entries throws ArrayIndexOutOfBoundsException.
	 */
	private Integer[] desenhos = { R.drawable.passaro7, R.drawable.passaro1,
			R.drawable.passaro2, R.drawable.passaro3, R.drawable.passaro4,
			R.drawable.passaro5, R.drawable.passaro8, R.drawable.passaro9,
			R.drawable.desenho_porco, R.drawable.montagem_outros2, };
	LinearLayout actionbar;
	SlidingDrawer addimagem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desenhar_bird);

		layout_principal = (RelativeLayout) findViewById(R.id.layout_principal);

		conectado = new Conexao(this);
		color = Color.BLACK;
		espessura = 6;
		animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
		animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

		imagem_bird = (ImageView) findViewById(R.id.imagem_bird);
		// ImageView alpha runs 0–255, so 50 leaves the guide about 20% opaque (50 / 255 ≈ 0.2) and
		// the strokes stand out against it.
		imagem_bird.setAlpha(50);

		preview = (Button) findViewById(R.id.button_preview);

		// Starts pressed because the guide starts visible; the click handler keeps the pressed
		// look in step with the guide's visibility.
		preview.setPressed(true);

		preview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imagem_bird.getVisibility() == View.INVISIBLE) {
					preview.setPressed(true);
					imagem_bird.setVisibility(View.VISIBLE);

				} else {
					preview.setPressed(false);
					imagem_bird.setVisibility(View.INVISIBLE);
				}
			}

		});

		// The Paint must exist before the first touch, since onTouch hands this object to every
		// new stroke.
		setCurrentPaint(color, espessura);
		currentBrush = new PenBrush();

		drawingSurface = (DrawingSurface) findViewById(R.id.drawingSurface);
		// On top of the window with a transparent pixel format, so areas with no strokes let the
		// guide picture beneath show through.
		drawingSurface.setZOrderOnTop(true);
		drawingSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
		drawingSurface.setOnTouchListener(this);
		// A separate live path that the surface draws in gray while the finger moves; onTouch
		// gives it a fresh Path on each ACTION_UP.
		drawingSurface.previewPath = new DrawingPath();
		drawingSurface.previewPath.path = new Path();
		drawingSurface.previewPath.paint = this.getPreviewPaint();

		redoBtn = (Button) findViewById(R.id.redoBtn);
		undoBtn = (Button) findViewById(R.id.undoBtn);

		// No stroke exists yet, so there is nothing to undo or redo.
		redoBtn.setEnabled(false);
		undoBtn.setEnabled(false);

		addimagem = (SlidingDrawer) findViewById(R.id.addimagem);
		seta = (ImageView) findViewById(R.id.handle);

		// Starts open; the two listeners below swap the handle arrow to match the open or closed
		// state.
		addimagem.open();

		addimagem.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				seta.setImageResource(R.drawable.setabaixo);
			}
		});

		addimagem.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				seta.setImageResource(R.drawable.setacima);
			}
		});

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new GalleryAdapterDesenho(this));
		gallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every pick resets the alpha to 50, so each new guide picture gets the same faint
				// look.
				imagem_bird.setImageResource(desenhos[position]);
				imagem_bird.setAlpha(50);
			}
		});

		Button white = (Button) findViewById(R.id.white);
		white.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = Color.WHITE;
				// Rebuilding the Paint instead of changing it leaves strokes already drawn with
				// their own color; the same holds for each color button below.
				setCurrentPaint(color, espessura);
			}
		});

		Button black = (Button) findViewById(R.id.black);
		black.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = Color.BLACK;
				setCurrentPaint(color, espessura);
			}
		});

		Button blue = (Button) findViewById(R.id.blue);
		blue.setBackgroundColor(0xFF66A9C3);
		blue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = 0xFF66A9C3;
				setCurrentPaint(color, espessura);
			}
		});

		Button green = (Button) findViewById(R.id.green);
		green.setBackgroundColor(0xFF0C9D49);
		green.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = 0xFF0C9D49;
				setCurrentPaint(color, espessura);
			}
		});

		Button red = (Button) findViewById(R.id.red);
		red.setBackgroundColor(0xFFD5002C);
		red.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = 0xFFD5002C;
				setCurrentPaint(color, espessura);
			}
		});

		Button yellow = (Button) findViewById(R.id.yellow);
		yellow.setBackgroundColor(0xFFFBBA1E);
		yellow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = 0xFFFBBA1E;
				setCurrentPaint(color, espessura);
			}
		});

		Button yellow2 = (Button) findViewById(R.id.yellow2);
		yellow2.setBackgroundColor(0xFFF1DB20);
		yellow2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = 0xFFF1DB20;
				setCurrentPaint(color, espessura);
			}
		});

		Button orange = (Button) findViewById(R.id.magenta);
		orange.setBackgroundColor(0xFFE9A72A);
		orange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = 0xFFE9A72A;
				setCurrentPaint(color, espessura);
			}
		});

		Button verde_porco = (Button) findViewById(R.id.verde_porco);
		verde_porco.setBackgroundColor(0xFF6DE249);
		verde_porco.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = 0xFF6DE249;
				setCurrentPaint(color, espessura);
			}
		});

		Button cinza = (Button) findViewById(R.id.cinza);
		cinza.setBackgroundColor(0xFF9E9E9E);
		cinza.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				color = 0xFF9E9E9E;
				setCurrentPaint(color, espessura);
			}
		});

		SeekBar sb = (SeekBar) findViewById(R.id.size);
		// Set before the listener is attached, so it fires no change here; 30 × 0.2 = 6 matches
		// the starting espessura.
		sb.setProgress(30);
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// The cast truncates: progress 33 gives 6.6 and a width of 6, and progress 0 to 4
				// gives 0, which Paint draws as a one-pixel hairline.
				espessura = (int) (progress * 0.2);
				setCurrentPaint(color, espessura);

			}
		});
	}

	private void setCurrentPaint(int cor, int espessura) {
		// A new object per call, since each DrawingPath keeps a reference to the Paint it was
		// given; changing that object would recolor strokes already drawn.
		currentPaint = new Paint();
		currentPaint.setDither(true);
		currentPaint.setColor(cor);
		currentPaint.setStyle(Paint.Style.STROKE);
		currentPaint.setStrokeJoin(Paint.Join.ROUND);
		currentPaint.setStrokeCap(Paint.Cap.ROUND);
		currentPaint.setStrokeWidth(espessura);
	}

	/**
	 * Fixed gray at width 6, whatever color and size are chosen, so the live preview never shows
	 * the real stroke style.
	 */
	private Paint getPreviewPaint() {
		Paint previewPaint = new Paint();
		previewPaint.setColor(0xFFC1C1C1);
		previewPaint.setStyle(Paint.Style.STROKE);
		previewPaint.setStrokeJoin(Paint.Join.ROUND);
		previewPaint.setStrokeCap(Paint.Cap.ROUND);
		previewPaint.setStrokeWidth(6);

		return previewPaint;
	}

	/**
	 * Each gesture feeds two paths: the stroke that will be kept, built with currentPaint, and the
	 * surface's gray preview. On ACTION_UP the preview is finished and replaced with an empty
	 * Path, the stroke is handed to the surface, undo becomes available and redo is cleared.
	 * Returning true consumes every event, so the moves and the up of the same gesture keep
	 * arriving.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// Set on down and move; this activity never sets it back to false.
			drawingSurface.isDrawing = true;
			currentDrawingPath = new DrawingPath();
			currentDrawingPath.paint = currentPaint;
			currentDrawingPath.path = new Path();
			currentBrush.mouseDown(currentDrawingPath.path,
					motionEvent.getX(), motionEvent.getY());
			currentBrush.mouseDown(drawingSurface.previewPath.path,
					motionEvent.getX(), motionEvent.getY());
		} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			drawingSurface.isDrawing = true;
			currentBrush.mouseMove(currentDrawingPath.path, motionEvent.getX(),
					motionEvent.getY());
			currentBrush.mouseMove(drawingSurface.previewPath.path,
					motionEvent.getX(), motionEvent.getY());
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			currentBrush.mouseUp(drawingSurface.previewPath.path,
					motionEvent.getX(), motionEvent.getY());
			drawingSurface.previewPath.path = new Path();
			drawingSurface.addDrawingPath(currentDrawingPath);
			currentBrush.mouseUp(currentDrawingPath.path, motionEvent.getX(),
					motionEvent.getY());

			undoBtn.setEnabled(true);
			// A new stroke leaves nothing to redo.
			redoBtn.setEnabled(false);
		}
		return true;
	}

	

	/**
	 * Dispatches on the view id for undo, redo and save. After each surface call the other button
	 * is enabled, and the pressed one is disabled once hasMoreUndo or hasMoreRedo reports its
	 * history is empty.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.undoBtn: {
			/* Undo Draw */
			drawingSurface.undo();
			if (!drawingSurface.hasMoreUndo()) {
				undoBtn.setEnabled(false);
			}
			// Anything just undone can be redone, so redo is always enabled here.
			redoBtn.setEnabled(true);
			break;
		}
		case R.id.redoBtn: {
			/* Redo Draw */
			drawingSurface.redo();
			if (!drawingSurface.hasMoreRedo()) {
				redoBtn.setEnabled(false);
			}
			undoBtn.setEnabled(true);
			break;
		}
		case R.id.saveBtn: {
			this.finalizarDesenho();
			break;
		}
		}
	}

	/**
	 * Builds a new dialog on each call. Saving leaves it open; sharing and posting set sairPause
	 * first, so the screen closes once another activity covers it; close dismisses the dialog and
	 * then finishes.
	 */
	private void finalizarDesenho() {
		// Dialog Popup Menu
		final Dialog dialog = new Dialog(Desenhar.this,
				R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialogmontagemclose);
		RelativeLayout menu = (RelativeLayout) dialog
				.findViewById(R.id.dialogmenu);
		menu.startAnimation(animationFadeIn);
		// Button
		Button fechar = (Button) dialog.findViewById(R.id.button_fechar);
		fechar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button salvar = (Button) dialog.findViewById(R.id.salvarsd);
		salvar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				salvarSD(drawingSurface.getBitmap());
			}
		});
		Button share = (Button) dialog.findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set even before the file is written, so onPause, which runs once the chooser
				// covers this screen, saves the drawing once more under a new time-stamped name
				// and finishes.
				sairPause = true;
				File image = share(drawingSurface.getBitmap());
				// share has told the user when the file can't be written.
				if (image == null) {
					return;
				}
				// Share Intent
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				// Matches the JPEG that share writes.
				sendIntent.setType("image/jpeg");

				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						"I love Angry Birds!");
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Hi! I made this montage with Angry Birds Photo Editor. You can also do this, download the application from the Android Market: https://market.android.com/details?id=com.northwind.abphotoeditor \n Enjoy!");
				sendIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(image));

				// The chooser lets the user pick the app that sends the file.
				startActivity(Intent.createChooser(sendIntent, "Email:"));
			}
		});

		Button postar_galeria = (Button) dialog.findViewById(R.id.post);
		postar_galeria.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Verifica a conexao com a internet
				if (conectado.conectado()) {
					// The drawing is saved to external storage first, then posted; each step asks
					// the surface for its bitmap separately.
					sairPause = true;
					salvarSD(drawingSurface.getBitmap());
					postarImagem(drawingSurface.getBitmap());
				} else {
					// Caso não exista conexão
					Toast.makeText(Desenhar.this,
							"Can't connect with the server!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button close = (Button) dialog
				.findViewById(R.id.close);
		close
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Dismissing first keeps the dialog's window from outliving the finished
						// activity.
						finish();
					}
				});
		dialog.show();
	}

	/**
	 * Writes the drawing as a JPEG at quality 100 into a folder under external storage. The name
	 * carries the time to the second (14 digits from yyyyMMddHHmmss), so two saves within the same
	 * second write to the same file. A failed write is told to the user.
	 */
	public void salvarSD(Bitmap bitmap) {
		// Captuando data e hora
		Date data = new Date(System.currentTimeMillis());
		SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMddHHmmss");
		String dataformatada = formatador.format(data);

		String path = Environment.getExternalStorageDirectory().toString();
		foto_sd = path + "/AngryBirdsFanClub/angrybirds" + dataformatada
				+ ".JPEG";

		// Cria a pasta e salva no SD
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/AngryBirdsFanClub");
		// The result of mkdirs is not checked; if the folder can't be made, opening the stream
		// throws and the catch shows the failure toast.
		dir.mkdirs();
		File file = new File(foto_sd);

		try {
			OutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
			// The path is stored once the file is written.
			salvarImagem(foto_sd); // Salva o caminho da foto

			Toast.makeText(Desenhar.this,
					"The image was successfully saved in SD CARD ",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(Desenhar.this, "Can't save the image!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Performs the same save as salvarSD, without the success toast. Returns the written file, or
	 * null when the write failed.
	 */
	public File share(Bitmap bitmap) {
		// Captuando data e hora
		Date data = new Date(System.currentTimeMillis());
		SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMddHHmmss");
		String dataformatada = formatador.format(data);

		String path = Environment.getExternalStorageDirectory().toString();
		// foto_sd is overwritten on each save, so it holds the most recent path whether it came
		// from salvarSD or share.
		foto_sd = path + "/AngryBirdsFanClub/angrybirds" + dataformatada
				+ ".JPEG";
		// Cria a pasta e salva no SD
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/AngryBirdsFanClub");
		dir.mkdirs();
		File file = new File(foto_sd);

		try {
			OutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
			salvarImagem(foto_sd); // Salva o caminho da foto
		} catch (Exception e) {
			Toast.makeText(Desenhar.this, "Can't save the image!",
					Toast.LENGTH_SHORT).show();
			return null;
		}
		return file;
	}

	/**
	 * Shows a cancelable progress dialog, then builds the request and does the network call on a
	 * new thread. Both outcomes return to the main thread through handler: success waits two
	 * seconds, then opens MuralFoto and closes this screen; failure closes the dialog at once and
	 * shows a toast.
	 */
	public void postarImagem(final Bitmap bitmap) {
		// Progress Dialog
		dialog_loading = ProgressDialog.show(Desenhar.this, "Connecting...",
				" Please Wait", false, true);
		dialog_loading.show();
		Thread t = new Thread() {
			public void run() {
				SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE); // Pega o nome do perfil
				// Math.random() is below 1, so this is a number from 0 to 99,999,999 as text; for
				// example 0.5 gives "50000000".
				String foto = String.valueOf((int) (Math.random() * 100000000));
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 90 has no effect on the bytes.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, bao);
				byte[] ba = bao.toByteArray();
				// The Base64 text is then percent-encoded by UrlEncodedFormEntity, so its '+', '/'
				// and '=' characters go over the wire escaped.
				String ba1 = Base64.encodeBytes(ba);

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("image", ba1));
				// The profile name is read from key "nome", where Perfil stores it. It is an empty
				// string when nothing was stored.
				nameValuePairs.add(new BasicNameValuePair("mural_nome", pref
						.getString("nome", "")));
				nameValuePairs.add(new BasicNameValuePair("mural_foto", foto));

				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(
							"http://fanclub.example/angrybirdswallpaper/fanfotos/muralfotos.php");
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Only the response's content stream is opened and closed; its body and status
					// are not examined, so any answer that arrives counts as success.
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					is.close();
					httpclient.getConnectionManager().shutdown();
					// The 2000 ms delay keeps the progress dialog up for two seconds before
					// MuralFoto opens.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog_loading.dismiss();
							finish();
							Intent intent = new Intent(Desenhar.this,
									MuralFoto.class);
							startActivity(intent);
						}
					}, 2000);
				} catch (Exception e) {
					// Not posted: the progress dialog closes and the user is told.
					Log.e("log_tag", "Error in http connection " + e.toString());
					// Posted without delay, so the failure is shown at once.
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog_loading.dismiss();
							Toast.makeText(Desenhar.this,
									"Can't connect with the server!",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		t.start();
	}

	// Salvar caminho da imagem
	public void salvarImagem(String imagem) {
		// One key, "imagem", is overwritten on every save, so only the latest path is kept; commit
		// writes to disk before returning.
		SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("imagem", imagem);
		editor.commit();
	}

	// Qualquer tecla pressionada abre o menu de finalizar
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// It also runs for each repeat of a held key, since the repeat count is not checked, and
		// returning false reports the key as not handled.
		finalizarDesenho();
		return false;
	}

	public void onPause() {
		super.onPause();
		// Only after share or post; a plain pause, such as the screen turning off, leaves the
		// drawing in place.
		if (sairPause) {
			salvarSD(drawingSurface.getBitmap());
			finish();
		}
	}

}
