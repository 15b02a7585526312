/*
 * Runs an Android photo-montage editor: the user sets a background (solid color, camera shot or
 * gallery picture), stacks overlay views of bundled drawables, extra photos or typed text on top,
 * then saves, shares or uploads a snapshot of the result. The layout layoutPrincipal holds
 * everything, and its drawing cache is the only source of the saved image. Overlays go into the
 * imagem array with aux as their count, while aux_bitmap picks the slot in bitmap that the next
 * camera or gallery result fills. The add-image dialogs share the fields invertido, cinza, angulo
 * and imagem_size as their current edit. Uploading runs on a worker thread and reports back to the
 * UI thread through handler.
 */
package com.gallelin.montagem;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivik.abfanclub.R;
import com.gallelin.muralfotos.MuralFoto;
import com.gallelin.utils.Conexao;
import com.gallelin.utils.Frame;
import com.gallelin.utils.GreyScale;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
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
import org.json.JSONArray;

import net.iharder.Base64;

/**
 * Activity state lives in package-private fields that the anonymous listeners read and write
 * directly, so any handler may change state that another dialog relies on.
 */
public class MontagemFoto extends Activity {	
	LinearLayout actionbar;
	RelativeLayout layoutPrincipal;
	Animation animationFadeIn;
	Animation animationFadeOut;
	SlidingDrawer addimagem;	
	ImageView  seta;	
	/**
	 * Latest snapshot of layoutPrincipal, replaced by every save, share or post.
	 */
	Bitmap imagem_bitmap;	
	private static final String NOME = "FanClub";
	/**
	 * Absolute path of the JPEG most recently written by salvarSD or share; both build it the same
	 * way and overwrite it.
	 */
	String foto_sd;
	Conexao conectado;
	Dialog dialog;
	TextView titulo;
	Button voltar;
	Gallery gallery;
	/**
	 * Request code for the camera intent; onActivityResult tells camera and gallery results apart
	 * by comparing against this value and PEGARGALERIA.
	 */
	int TIRAR_FOTO = 2;
	/**
	 * Photo slots: index 0 holds the background, and later indexes hold photos added as overlays.
	 * aux_bitmap chooses which slot the next result fills.
	 */
	Bitmap [] bitmap = new Bitmap[30];		
	/**
	 * Greyscale copy of bitmap[0], made when the background photo arrives, so toggling grey only
	 * swaps drawables and does not recompute the copy.
	 */
	Bitmap bitmap_cinza;
	/**
	 * Created together with the activity on the UI thread, so the runnables that postarImagem
	 * posts from its worker thread run on that thread.
	 */
	private Handler handler = new Handler();	
	/**
	 * Overlay views in the order they were added; only indexes below aux are live, and the back
	 * button removes from the top.
	 */
	View [] imagem = new View[100];
	/**
	 * Count of overlays currently in layoutPrincipal; the drawer listeners and the key handler use
	 * aux greater than zero to mean the montage has content.
	 */
	int aux;
	/**
	 * Index in bitmap for the next camera or gallery result; zero means that result becomes the
	 * background.
	 */
	int aux_bitmap;
	int PEGARGALERIA = 1;
	GreyScale pretobranco = new GreyScale();
	/**
	 * True while the greyscale copy is the background, so position 1 in the gallery switches
	 * between the two drawables.
	 */
	boolean fundo_cinza;
	Frame frame = new Frame();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.montagemfoto);
		// Slot 0 stays null until a photo background arrives; dialogPhotoFrom and the grey toggle
		// both test it to decide whether a photo background exists.
		bitmap[0] = null;
		aux = 0;
		aux_bitmap = 0;
		fundo_cinza = false;
		conectado = new Conexao(this);
		
		//referencias
		voltar = (Button) findViewById(R.id.voltar);
		voltar.setVisibility(View.GONE);
		layoutPrincipal = (RelativeLayout) findViewById(R.id.layoutPrincipal);
		// getDrawingCache is read later to snapshot the montage for saving, sharing and posting,
		// and it needs this flag to be set.
		layoutPrincipal.setDrawingCacheEnabled(true);
		
		actionbar = (LinearLayout) findViewById(R.id.action_bar);
		actionbar.setVisibility(View.GONE);
		
		animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
		animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		
		// The picker opens right away with aux_bitmap at 0, so its first photo result becomes the
		// background.
		dialogPhotoFrom();
		
		//Configuracao da gaveta de Frames e Imagens
		addimagem = (SlidingDrawer) findViewById(R.id.addimagem);
		seta = (ImageView) findViewById(R.id.handle);
		// The drawer starts open so the tool gallery shows at launch; its listeners only swap the
		// arrow icon and show or hide the action bar.
		addimagem.open();
		addimagem.setOnDrawerOpenListener(new OnDrawerOpenListener() {            
			public void onDrawerOpened() {            	
				seta.setImageResource(R.drawable.setabaixo);	            		
				// The action bar appears with the drawer only once at least one overlay exists, so
				// there is something to undo or save.
				if(aux>0)
				{ 	actionbar.setVisibility(View.VISIBLE);
				actionbar.startAnimation(animationFadeIn);
				}
			}
		}); 
		addimagem.setOnDrawerCloseListener(new OnDrawerCloseListener() {            
			public void onDrawerClosed() {               
				seta.setImageResource(R.drawable.setacima);	            	
				if(aux>0){

					actionbar.startAnimation(animationFadeOut);
					actionbar.setVisibility(View.GONE);
				}
			}
		});
		
		gallery = (Gallery) findViewById(R.id.gallery);		
		gallery.setAdapter(new GalleryAdapterMontagem(this));
		gallery.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// Position 0 asks for another photo. The comment below explains why aux_bitmap
				// moves forward first: a later result at slot 0 would replace the background
				// rather than add an overlay.
				if(position == 0)
				{
					// Slot 0 of bitmap is the background, set on the first dialog from onCreate.
					// Incrementing first makes every later camera or gallery photo land in a new
					// slot and become an overlay instead; once all are used, the last is reused.
					if(aux_bitmap < bitmap.length - 1)
						aux_bitmap++;					
					dialogPhotoFrom();										
				}
				// Position 1 switches between the colored and original backgrounds. When the
				// background is a solid color, bitmap[0] is null and nothing happens.
				if(position == 1)
				{
					if(bitmap[0] != null)
					{						
						// BitmapDrawable wraps the bitmap that is already stored, so each switch
						// costs no new greyscale pass.
						if(!fundo_cinza)
						{
							fundo_cinza = true;
							layoutPrincipal.setBackgroundDrawable(new BitmapDrawable(bitmap_cinza));	
						}else
						{
							fundo_cinza = false;
							layoutPrincipal.setBackgroundDrawable(new BitmapDrawable(bitmap[0]));	
						}
					}
				}
				if(position == 2)
				{					
					dialogbirdtexto();
				}
				// Indexes 0 to 2 trigger the actions above, so only entries from 3 onward in
				// montagem are ever added as drawable overlays.
				if(position > 2)
				{										
					addImagem(montagem[position]);					
				}	
			}
		});
		
		//voltar
		voltar.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{
					// Undo: aux is decremented first because it points one past the top overlay.
					// For example, with two overlays aux is 2, and the view removed is imagem[1].
					aux--;
					layoutPrincipal.removeView(imagem[aux]);
					if(aux==0)
					{
						voltar.setVisibility(View.GONE);	
						actionbar.startAnimation(animationFadeOut);
						actionbar.setVisibility(View.GONE);						
					}
				}
			});
		
		//share
		Button share = (Button) findViewById(R.id.share);	
		share.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The action bar and drawer are hidden while the snapshot is taken and shown again
				// once the chooser has started.
				actionbar.setVisibility(View.GONE);
				addimagem.setVisibility(View.GONE);
				// createBitmap copies the cache so the snapshot stays stable while share writes it
				// to a file.
				imagem_bitmap = Bitmap.createBitmap(layoutPrincipal.getDrawingCache());
				File file = share(imagem_bitmap);
				// share has told the user and shown the bars again when the file can't be written.
				if(file == null)
					return;
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/jpeg");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "I love Angry Birds!");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I made this montage with Angry Birds Photo Editor."
						+" You can also do this, download the application from the Android Market: https://market.android.com/details?id=com.melrivik.abfanclub"
						+" \n Enjoy!");    
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)); 
				startActivity(Intent.createChooser(sendIntent, "Email:")); 
				// The bars are restored right after startActivity returns, which happens before
				// the user has chosen a target.
				actionbar.setVisibility(View.VISIBLE);
				addimagem.setVisibility(View.VISIBLE);
			}
		});
		
		Button salvarSD = (Button) findViewById(R.id.button_rate);
		salvarSD.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{						
				// The button whose id is button_rate opens the finishing menu, which offers save,
				// share, post and close.
				finalizarMontagem();	
			}
		});
	}
	
	/**
	 * Drawable ids in gallery order. Only indexes 3 and up are read, through montagem[position],
	 * and each one is decoded afresh every time the add dialog redraws its preview.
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
	/**
	 * Text-overlay settings shared with dialogbirdtexto; size is in the units setTextSize uses by
	 * default, and color is an ARGB int.
	 */
	String text = "Your Text Here";
	int size = 35;		
	int color = Color.WHITE;
	/**
	 * Builds the text-overlay dialog. Every control rewrites the preview title from the current
	 * text, size and color, so the preview always matches what OK will add.
	 */
	private void dialogbirdtexto()
	{	
		// Size and color are reset on every opening, while text keeps its last value but is
		// replaced as soon as the user types.
		size = 35;
		color = Color.WHITE;
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialogmontagemtext);

		Button ok = (Button) dialog.findViewById(R.id.button_ok);
		final EditText texto = (EditText) dialog.findViewById(R.id.texto);
		final TextView titulo = (TextView) dialog.findViewById(R.id.titulo);

		Typeface font = Typeface.createFromAsset(getAssets(), "font/FEASFBRG.TTF");
		titulo.setTypeface(font);
		
		// Only onTextChanged acts, copying the whole EditText contents, so the preview follows
		// each keystroke.
		texto.addTextChangedListener(new TextWatcher() 
		{                                                                  
			public void onTextChanged(CharSequence s, int start,int before, int count) 
			{      
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(size);
				titulo.setTextColor(color);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{                 
			}                                                                     

			public void afterTextChanged(Editable s) 
			{                                                             
			}
		});

		SeekBar sb = (SeekBar) dialog.findViewById(R.id.size);
		// The start position matches the default size of 35, so the slider and the preview agree
		// before the first drag.
		sb.setProgress(35);
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{

			}

			// The slider progress is the text size itself: progress 60 gives setTextSize(60). A
			// progress of 0 is passed through as it is.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(progress);
				titulo.setTextColor(color);
				size = progress;				
			}
		});	

		Button white = (Button) dialog.findViewById(R.id.white);
		white.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// Each color button follows the same pattern: it sets the shared color and then
				// redraws the preview with the current text and size.
				color = Color.WHITE;
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(size);
				titulo.setTextColor(color);
			}
		});

		Button black = (Button) dialog.findViewById(R.id.black);
		black.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				color = Color.BLACK;
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(size);
				titulo.setTextColor(color);
			}
		});	

		Button blue = (Button) dialog.findViewById(R.id.blue);
		blue.setBackgroundColor(Color.BLUE);
		blue.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				color = Color.BLUE;
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(size);
				titulo.setTextColor(color);

			}
		});	

		Button green = (Button) dialog.findViewById(R.id.green);
		green.setBackgroundColor(Color.GREEN);
		green.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				color = Color.GREEN;
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(size);
				titulo.setTextColor(color);
			}
		});	

		Button red = (Button) dialog.findViewById(R.id.red);
		red.setBackgroundColor(Color.RED);
		red.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				color = Color.RED;
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(size);
				titulo.setTextColor(color);
			}
		});
		Button yellow = (Button) dialog.findViewById(R.id.yellow);
		yellow.setBackgroundColor(Color.YELLOW);
		yellow.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				color = Color.YELLOW;
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(size);
				titulo.setTextColor(color);
			}
		});

		Button magenta = (Button) dialog.findViewById(R.id.magenta);
		magenta.setBackgroundColor(Color.MAGENTA);
		magenta.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				color = Color.MAGENTA;
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(size);
				titulo.setTextColor(color);
			}
		});

		Button cyan = (Button) dialog.findViewById(R.id.cyan);
		cyan.setBackgroundColor(Color.CYAN);
		cyan.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				color = Color.CYAN;
				text = texto.getText().toString();
				titulo.setText(text);
				titulo.setTextSize(size);
				titulo.setTextColor(color);
			}
		});
		ok.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// An empty string adds nothing and just closes the dialog; any other text,
				// including spaces only, becomes an overlay.
				if(!texto.getText().toString().equals(""))
				{
					// The new view goes into the next free slot and aux then advances. The undo
					// button and the action bar become visible because there is now something to
					// remove.
					imagem[aux] = new AdicionarImagem(MontagemFoto.this, texto.getText().toString(), size, color);					
					layoutPrincipal.addView(imagem[aux]);
					aux++;
					voltar.setVisibility(View.VISIBLE);
					actionbar.setVisibility(View.VISIBLE);
					actionbar.startAnimation(animationFadeIn);
					dialog.dismiss();
				}
				else{
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	/**
	 * Overlay dialog for a bundled drawable. The preview is always rebuilt from the original
	 * resource, so scale, rotation, flip and grey are applied once each rather than stacking up.
	 */
	private void addImagem(final int imagem_res)
	{
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialogbirdaddimagem);

		Button ok = (Button) dialog.findViewById(R.id.button_ok);
		final ImageView preview = (ImageView) dialog.findViewById(R.id.preview);

		// The original is decoded at full size each time; only the preview bitmap is transformed.
		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), imagem_res);     
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		// The first preview is at half size to match the size slider, which starts at 50.
		float newWidth = (float) (width*0.5);
		float newHeight = (float) (height*0.5);
		// The shared edit state is reset at each opening so the new dialog starts unrotated,
		// unflipped and in color. OK resets only invertido.
		imagem_size = 50;
		angulo = 0;
		cinza = false;
		invertido = 1;
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();		
		matrix.postScale(invertido*scaleWidth, scaleHeight);				
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);	
		preview.setImageBitmap(resizedBitmap);

		ImageView flip = (ImageView) dialog.findViewById(R.id.flip);
		ImageView grey = (ImageView) dialog.findViewById(R.id.grey);

		SeekBar sb = (SeekBar) dialog.findViewById(R.id.size);
		sb.setProgress(50);
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{						
				// A progress of 0 is ignored, so the smallest scale is 1 percent and imagem_size
				// is never 0.
				if(progress != 0)
				{
					Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),imagem_res );     
					int width = bitmapOrg.getWidth();
					int height = bitmapOrg.getHeight();
					// This is int arithmetic done before the float conversion. For width 250 and
					// progress 33: 250*33 = 8250, 8250/100 = 82, so the scale is 82/250 = 0.328.
					float newWidth = (width*progress)/100;
					float newHeight = (height*progress)/100;
					float scaleWidth = newWidth / width;
					float scaleHeight = newHeight / height;
					Matrix matrix = new Matrix();
					// Rotation is applied before scaling. A negative x scale then mirrors the
					// rotated image across its vertical axis, so a flip does not undo the angle.
					matrix.postRotate(angulo);
					matrix.postScale(invertido * scaleWidth, scaleHeight);     			
					Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);   
					if(cinza)
					{
						resizedBitmap = pretobranco.doGreyscale(resizedBitmap);
					}
					preview.setImageBitmap(resizedBitmap);
					imagem_size = progress;	
				}  				
			}
		});	

		SeekBar rotate = (SeekBar) dialog.findViewById(R.id.rotate);
		rotate.setMax(100);
		rotate.setProgress(50);
		rotate.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				// A progress of 0 is skipped, so the angle runs from -176 (progress 1) to 180
				// degrees.
				if(progress != 0)
				{
					// Maps the 0 to 100 slider onto degrees with 50 as upright: 50*3.6-180 = 0, 75
					// gives 90, 25 gives -90.
					angulo = (int)((progress*3.6)-180);
					Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),imagem_res );     
					int width = bitmapOrg.getWidth();
					int height = bitmapOrg.getHeight();
					float newWidth = (width*imagem_size)/100;
					float newHeight = (height*imagem_size)/100;
					float scaleWidth = newWidth / width;
					float scaleHeight = newHeight / height;
					Matrix matrix = new Matrix();
					matrix.postRotate(angulo);
					matrix.postScale(invertido * scaleWidth, scaleHeight);   			
					Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
					if(cinza)
					{
						resizedBitmap = pretobranco.doGreyscale(resizedBitmap);
					}
					preview.setImageBitmap(resizedBitmap);						
				}  				
			}
		});	

		// Flip toggles invertido between 1 and -1 and rebuilds the preview with the current size,
		// angle and grey setting.
		flip.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{   
				if(invertido == 1)
				{
					invertido = -1;
				}else
				{
					invertido = 1;
				}
				Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),imagem_res);     
				int width = bitmapOrg.getWidth();
				int height = bitmapOrg.getHeight();
				float newWidth = (width*imagem_size)/100;
				float newHeight = (height*imagem_size)/100;
				float scaleWidth = newWidth / width;
				float scaleHeight = newHeight / height;
				Matrix matrix = new Matrix();
				matrix.postRotate(angulo);
				matrix.postScale(invertido * scaleWidth , scaleHeight); 
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
				if(cinza)
				{
					resizedBitmap = pretobranco.doGreyscale(resizedBitmap);
				}
				preview.setImageBitmap(resizedBitmap);
			}			
		});	

		// Grey toggles cinza and rebuilds the preview; greyscale is applied last, on the already
		// transformed bitmap.
		grey.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{   
				if(cinza==false)
				{
					cinza = true;
				}else
				{
					cinza = false;
				}
				Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),imagem_res);     
				int width = bitmapOrg.getWidth();
				int height = bitmapOrg.getHeight();
				float newWidth = (width*imagem_size)/100;
				float newHeight = (height*imagem_size)/100;
				float scaleWidth = newWidth / width;
				float scaleHeight = newHeight / height;
				Matrix matrix = new Matrix();
				matrix.postRotate(angulo); 
				matrix.postScale(invertido * scaleWidth , scaleHeight); 
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
				if(cinza)
				{
					resizedBitmap = pretobranco.doGreyscale(resizedBitmap);
				}
				preview.setImageBitmap(resizedBitmap);	
			}			
		});	

		ok.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View view) 
			{				
				// The overlay receives the resource id and the final settings, not the preview
				// bitmap, so it renders its own copy from them.
				imagem[aux] = new AdicionarImagem(MontagemFoto.this, imagem_res, imagem_size, invertido, cinza, angulo);					
				layoutPrincipal.addView(imagem[aux]);
				aux++;
				voltar.setVisibility(View.VISIBLE);
				actionbar.setVisibility(View.VISIBLE);				
				actionbar.startAnimation(animationFadeIn);
				// Only invertido is reset here. cinza and angulo keep their values until the next
				// dialog opens and resets them.
				invertido = 1;
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Same dialog as the resource version, but for a photo bitmap. Every redraw transforms the
	 * passed bitmap itself, which is never modified, so edits do not accumulate.
	 */
	private void addImagem(final Bitmap bitmap)
	{
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialogbirdaddimagem);

		Button ok = (Button) dialog.findViewById(R.id.button_ok);
		final ImageView preview = (ImageView) dialog.findViewById(R.id.preview);

		// No decoding is needed here: the caller's bitmap is both the source and what OK hands to
		// the overlay.
		Bitmap bitmapOrg = bitmap;     
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		float newWidth = (float) (width*0.5);
		float newHeight = (float) (height*0.5);
		imagem_size = 50;
		angulo = 0;
		cinza = false;
		invertido = 1;
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();		
		matrix.postScale(invertido*scaleWidth, scaleHeight);				
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);	
		preview.setImageBitmap(resizedBitmap);

		ImageView flip = (ImageView) dialog.findViewById(R.id.flip);
		ImageView grey = (ImageView) dialog.findViewById(R.id.grey);

		SeekBar sb = (SeekBar) dialog.findViewById(R.id.size);
		sb.setProgress(50);
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{						
				// As in the resource dialog, progress 0 is ignored and the int arithmetic
				// truncates the new width before it becomes a float.
				if(progress != 0)
				{
					Bitmap bitmapOrg = bitmap;  
					int width = bitmapOrg.getWidth();
					int height = bitmapOrg.getHeight();
					float newWidth = (width*progress)/100;
					float newHeight = (height*progress)/100;
					float scaleWidth = newWidth / width;
					float scaleHeight = newHeight / height;
					Matrix matrix = new Matrix();
					matrix.postRotate(angulo);
					matrix.postScale(invertido * scaleWidth, scaleHeight);     			
					Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);   
					if(cinza)
					{
						resizedBitmap = pretobranco.doGreyscale(resizedBitmap);
					}
					preview.setImageBitmap(resizedBitmap);
					imagem_size = progress;	
				}  				
			}
		});	

		SeekBar rotate = (SeekBar) dialog.findViewById(R.id.rotate);
		rotate.setMax(100);
		rotate.setProgress(50);
		rotate.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				if(progress != 0)
				{
					angulo = (int)((progress*3.6)-180);
					Bitmap bitmapOrg = bitmap;  
					int width = bitmapOrg.getWidth();
					int height = bitmapOrg.getHeight();
					float newWidth = (width*imagem_size)/100;
					float newHeight = (height*imagem_size)/100;
					float scaleWidth = newWidth / width;
					float scaleHeight = newHeight / height;
					Matrix matrix = new Matrix();
					matrix.postRotate(angulo);
					matrix.postScale(invertido * scaleWidth, scaleHeight);   			
					Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
					if(cinza)
					{
						resizedBitmap = pretobranco.doGreyscale(resizedBitmap);
					}
					preview.setImageBitmap(resizedBitmap);						
				}  				
			}
		});	

		flip.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{   
				if(invertido == 1)
				{
					invertido = -1;
				}else
				{
					invertido = 1;
				}
				Bitmap bitmapOrg = bitmap;  
				int width = bitmapOrg.getWidth();
				int height = bitmapOrg.getHeight();
				float newWidth = (width*imagem_size)/100;
				float newHeight = (height*imagem_size)/100;
				float scaleWidth = newWidth / width;
				float scaleHeight = newHeight / height;
				Matrix matrix = new Matrix();
				matrix.postRotate(angulo);
				matrix.postScale(invertido * scaleWidth, scaleHeight);   			
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
				if(cinza)
				{
					resizedBitmap = pretobranco.doGreyscale(resizedBitmap);
				}
				preview.setImageBitmap(resizedBitmap);			
			}			
		});	

		grey.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{   
				if(cinza==false)
				{
					cinza = true;
				}else
				{
					cinza = false;
				}
				Bitmap bitmapOrg = bitmap;  
				int width = bitmapOrg.getWidth();
				int height = bitmapOrg.getHeight();
				float newWidth = (width*imagem_size)/100;
				float newHeight = (height*imagem_size)/100;
				float scaleWidth = newWidth / width;
				float scaleHeight = newHeight / height;
				Matrix matrix = new Matrix();
				matrix.postRotate(angulo);
				matrix.postScale(invertido * scaleWidth, scaleHeight);   			
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
				if(cinza)
				{
					resizedBitmap = pretobranco.doGreyscale(resizedBitmap);
				}
				preview.setImageBitmap(resizedBitmap);			
			}			
		});	

		ok.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View view) 
			{				
				// The overlay keeps a reference to the photo bitmap plus the final settings. For
				// camera results this is also the bitmap stored in bitmap[aux_bitmap].
				imagem[aux] = new AdicionarImagem(MontagemFoto.this, bitmap, imagem_size, invertido, cinza, angulo);					
				layoutPrincipal.addView(imagem[aux]);
				aux++;
				voltar.setVisibility(View.VISIBLE);
				actionbar.setVisibility(View.VISIBLE);				
				actionbar.startAnimation(animationFadeIn);
				invertido = 1;
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Lets the user pick a background or another photo. Camera and gallery start an activity that
	 * returns through onActivityResult, while a color button sets a solid background at once and
	 * leaves bitmap[0] null.
	 */
	private void dialogPhotoFrom()
	{
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialogphotofrom);
		LinearLayout cores = (LinearLayout) dialog.findViewById(R.id.layoutCores);
		// Once a photo background exists, only camera and gallery are offered. Until then the
		// color row keeps appearing, even though aux_bitmap has moved past 0.
		if(bitmap[0] !=null)
		{
			cores.setVisibility(View.GONE);
		}
		Button camera = (Button) dialog.findViewById(R.id.fotografar);
		camera.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);				
				startActivityForResult(intent, TIRAR_FOTO);
				dialog.dismiss();
			}
		});

		Button galeria = (Button) dialog.findViewById(R.id.gallery);
		galeria.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{	
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
				startActivityForResult(intent, PEGARGALERIA);
				dialog.dismiss();
			}
		});
				
		// Each color button replaces the whole background with a solid color and closes the
		// dialog. fundo_cinza is not touched, since the grey toggle needs bitmap[0].
		Button white = (Button) dialog.findViewById(R.id.white);
		white.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				layoutPrincipal.setBackgroundColor(Color.WHITE);
				dialog.dismiss();
			}
		});
		
		Button black = (Button) dialog.findViewById(R.id.black);
		black.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				layoutPrincipal.setBackgroundColor(Color.BLACK);
				dialog.dismiss();
			}
		});	

		Button blue = (Button) dialog.findViewById(R.id.blue);
		blue.setBackgroundColor(Color.BLUE);
		blue.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				layoutPrincipal.setBackgroundColor(Color.BLUE);
				dialog.dismiss();
			}
		});	

		Button green = (Button) dialog.findViewById(R.id.green);
		green.setBackgroundColor(Color.GREEN);
		green.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				layoutPrincipal.setBackgroundColor(Color.GREEN);
				dialog.dismiss();
			}
		});	

		Button red = (Button) dialog.findViewById(R.id.red);
		red.setBackgroundColor(Color.RED);
		red.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				layoutPrincipal.setBackgroundColor(Color.RED);
				dialog.dismiss();
			}
		});
		Button yellow = (Button) dialog.findViewById(R.id.yellow);
		yellow.setBackgroundColor(Color.YELLOW);
		yellow.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				layoutPrincipal.setBackgroundColor(Color.YELLOW);
				dialog.dismiss();
			}
		});

		Button magenta = (Button) dialog.findViewById(R.id.magenta);
		magenta.setBackgroundColor(Color.MAGENTA);
		magenta.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				layoutPrincipal.setBackgroundColor(Color.MAGENTA);
				dialog.dismiss();
			}
		});

		Button cyan = (Button) dialog.findViewById(R.id.cyan);
		cyan.setBackgroundColor(Color.CYAN);
		cyan.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				layoutPrincipal.setBackgroundColor(Color.CYAN);
				dialog.dismiss();
			}
		});
				
		dialog.show();
	}
	
	
	/**
	 * Finishing menu used both by the button_rate button and by any key press when overlays exist.
	 * Save, share and post each take their own fresh snapshot.
	 */
	private void finalizarMontagem()
	{
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialogmontagemclose);
		RelativeLayout menu = (RelativeLayout) dialog.findViewById(R.id.dialogmenu);
		menu.startAnimation(animationFadeIn);
		
		Button fechar = (Button) dialog.findViewById(R.id.button_fechar);
		fechar.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				dialog.dismiss();
			}
		});

		Button salvar = (Button) dialog.findViewById(R.id.salvarsd);
		salvar.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// The bars are hidden before the snapshot; salvarSD shows them again on both
				// success and failure.
				actionbar.setVisibility(View.GONE);
				addimagem.setVisibility(View.GONE);
				imagem_bitmap = Bitmap.createBitmap(layoutPrincipal.getDrawingCache());
				salvarSD(imagem_bitmap);
			}
		});	
		Button share = (Button) dialog.findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				actionbar.setVisibility(View.GONE);
				addimagem.setVisibility(View.GONE);
				imagem_bitmap = Bitmap.createBitmap(layoutPrincipal.getDrawingCache());
				File file = share(imagem_bitmap);
				// share has told the user and shown the bars again when the file can't be written.
				if(file == null)
					return;
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/jpeg");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "I love Angry Birds!");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I made this montage with Angry Birds Photo Editor."
						+" You can also do this, download the application from the Android Market: https://market.android.com/details?id=com.melrivik.abfanclub"
						+" \n Enjoy!");    
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)); 
				startActivity(Intent.createChooser(sendIntent, "Email:")); 
				actionbar.setVisibility(View.VISIBLE);
				addimagem.setVisibility(View.VISIBLE);
			}
		});	
		// The button stored in galeria is the post button: it saves a local copy first and then
		// uploads the same snapshot.
		Button galeria = (Button) dialog.findViewById(R.id.post);
		galeria.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{	
				// When Conexao reports no connection, nothing is saved or posted and the bars are
				// never hidden.
				if(conectado.conectado())
				{
					actionbar.setVisibility(View.GONE);
					addimagem.setVisibility(View.GONE);
					imagem_bitmap = Bitmap.createBitmap(layoutPrincipal.getDrawingCache());
					salvarSD(imagem_bitmap);
					postarImagem(imagem_bitmap);	
				}else
				{
					Toast.makeText(MontagemFoto.this, "Can't connect with the server!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Close ends the activity without saving; overlays and photos are discarded with it.
		Button close = (Button) dialog.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				finish();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Handles every key, not only Back: with overlays it opens the finishing menu, and with none
	 * it closes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{        
		if(aux != 0)
		{
			finalizarMontagem();			
		}else
		{
			finish();
		}
		// Returning false reports the event as unhandled to the framework, even though
		// finalizarMontagem or finish has already run.
		return false;    
	}
	
	/**
	 * Overrides the touch handler but only delegates, so touch behavior is that of Activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		return super.onTouchEvent(event);
	}
	
	/**
	 * Uploads the snapshot as a form post and, after success, replaces this activity with
	 * MuralFoto. The network call runs on a new thread, and every UI change comes back through
	 * handler.
	 */
	public void postarImagem(final Bitmap bitmap)
	{	
		// The progress dialog is kept in the dialog field so both the success and failure
		// runnables can dismiss it. The last argument makes it cancelable.
		dialog = ProgressDialog.show(this, "Connecting...", " Please Wait", false, true);
		dialog.show();
		new Thread() 
		{
			public void run() 
			{				
				SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
				// The photo name sent to the server is a random number from 0 to 99999999; nothing
				// here checks it for clashes.
				String foto = String.valueOf(new SecureRandom().nextInt(100000000));					
				//Envio a imagem
				ByteArrayOutputStream bao = new ByteArrayOutputStream();  
				// The JPEG is encoded at quality 90 and then Base64 text, so the image travels as
				// one form field inside a URL-encoded body.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
				byte [] ba = bao.toByteArray();   
				String ba1 = Base64.encodeBytes(ba);
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("image", ba1));
				// Sends the name stored under "nome" in the FanClub preferences, or an empty
				// string when it is unset.
				nameValuePairs.add(new BasicNameValuePair("mural_nome", pref.getString("nome", "")));
				nameValuePairs.add(new BasicNameValuePair("mural_foto", foto));
				try 
				{ 
					HttpClient httpclient = new DefaultHttpClient(); 
					HttpPost httppost = new HttpPost("http://fanclub.example/angrybirdswallpaper/fanfotos/muralfotos.php"); 
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					is.close();
					// The 2000 ms delay keeps the progress dialog up briefly before it is
					// dismissed, this activity finishes and MuralFoto starts.
					handler.postDelayed(new Runnable() 
					{
						public void run() 
						{
							dialog.dismiss();
							finish();
							startActivity(new Intent(MontagemFoto.this, MuralFoto.class));
						}
					}, 2000);

				} catch (Exception e) 
				{ 
					Log.e("log_tag", "Error in http connection "+e.toString());
					// Not posted: the dialog closes and the user is told, on the UI thread.
					handler.post(new Runnable() 
					{
						public void run() 
						{
							dialog.dismiss();
							Toast.makeText(MontagemFoto.this, "Can't connect with the server!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();		
	}
	
	
	static String result = null; 
	/**
	 * Static, so the response stream is shared by every instance of the activity; postarImagem
	 * assigns it on its worker thread.
	 */
	static InputStream is = null; 
	static StringBuilder sb = null; 
	static ArrayList<NameValuePair> nameValuePairs;
	static JSONArray jArray;
	
	/**
	 * Stores the path under "imagem" in the FanClub preferences. commit writes synchronously and
	 * each call overwrites the previous path.
	 */
	public void salvarImagem(String imagem)
	{
		SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("imagem", imagem);			
		editor.commit(); 
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG in the AngryBirdsFanClub folder of external storage,
	 * records the path and tells the user, then shows the bars again on both success and failure.
	 */
	public void salvarSD(Bitmap bitmap)
	{
		Date data = new Date(System.currentTimeMillis());
		// The name is timestamped to the second, so two saves within the same second use the same
		// file name and the second overwrites the first.
		SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMddHHmmss");
		String dataformatada = formatador.format(data);
		//salvar na sd	
		String path = Environment.getExternalStorageDirectory().toString(); 
		// The path is recorded in the "imagem" preference once the file is written.
		foto_sd = path+"/AngryBirdsFanClub/angrybirds"+dataformatada+".JPEG";
		// salva na sd
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/AngryBirdsFanClub");
		// mkdirs does nothing when the folder exists; its result is ignored, so a missing folder
		// shows up as the FileOutputStream failure below.
		dir.mkdirs();
		File file = new File(foto_sd);

		try 
		{
			OutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			// add no shared
			salvarImagem(foto_sd);	
			Toast.makeText(this, "The image was successfully saved in SD CARD ", Toast.LENGTH_SHORT).show();
			actionbar.setVisibility(View.VISIBLE);
			addimagem.setVisibility(View.VISIBLE);

		} catch (Exception e) 
		{
			// The card can't be written: the user is told and gets the bars back.
			Toast.makeText(this, "Can't save the image!", Toast.LENGTH_SHORT).show();
			actionbar.setVisibility(View.VISIBLE);
			addimagem.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Writes the snapshot the same way salvarSD does but without a success toast, returning the
	 * written File for the share intent, or null after a failure has been reported.
	 */
	public File share(Bitmap bitmap)
	{
		Date data = new Date(System.currentTimeMillis());
		SimpleDateFormat formatador = new SimpleDateFormat("yyyyMMddHHmmss");
		String dataformatada = formatador.format(data);    	
		//salvar na sd	
		String path = Environment.getExternalStorageDirectory().toString(); 
		foto_sd = path+"/AngryBirdsFanClub/angrybirds"+dataformatada+".JPEG";
		// salva na sd
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/AngryBirdsFanClub");
		dir.mkdirs();
		File file = new File(foto_sd);

		try 
		{
			OutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			// add no shared
			salvarImagem(foto_sd);	
		} catch (Exception e) 
		{
			// Nothing whole to share: the user is told, gets the bars back, and the caller stops.
			Toast.makeText(this, "Can't save the image!", Toast.LENGTH_SHORT).show();
			actionbar.setVisibility(View.VISIBLE);
			addimagem.setVisibility(View.VISIBLE);
			return null;
		}
		// The returned File points at foto_sd, which share has just set and written.
		return file;
	}
	
	/**
	 * Puts each returned photo into the current slot: slot 0 becomes the background and any other
	 * slot opens the photo overlay dialog. Results that are not OK add nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		if(requestCode == TIRAR_FOTO) 
		{
			if(resultCode == RESULT_OK)
			{
				// Without an output Uri, the camera intent returns its picture as a small Bitmap
				// under the "data" extra, and that bitmap is what gets stored.
				bitmap[aux_bitmap] = (Bitmap) data.getExtras().get("data");
				// Slot 0 gets a greyscale copy made right away so the grey toggle can switch to it
				// without further work.
				if(aux_bitmap == 0)
				{					
					bitmap_cinza = pretobranco.doGreyscale(bitmap[0]);
					layoutPrincipal.setBackgroundDrawable(new BitmapDrawable(bitmap[0]));
				}else
				{	
					addImagem(bitmap[aux_bitmap]);				
				}
			}
			else if(resultCode == RESULT_CANCELED)
			{
				Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
			}
			else 
			{	           	 
				Toast.makeText(this, "Exit", Toast.LENGTH_SHORT).show();
			}
		}		
		if(requestCode == PEGARGALERIA)
		{
			if (resultCode == Activity.RESULT_OK) 
			{    	        	
				// getBitmap samples the picture down, so its longest side ends up between about
				// 300 and 1200 pixels or at its own size if smaller. The slot is cleared first so
				// a failed decode leaves null, not an earlier photo.
				Uri imageUri = data.getData();
				bitmap[aux_bitmap] = null;
				try 
				{
					bitmap[aux_bitmap] = getBitmap(imageUri);
				} catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
				// A picture that can't be opened or decoded adds nothing.
				if(bitmap[aux_bitmap] == null)
				{
					Toast.makeText(this, "Can't open this image!", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// A gallery background is used at its decoded size. Overlays are first scaled down
				// to 40 percent.
				if(aux_bitmap == 0)								
				{				
					bitmap_cinza = pretobranco.doGreyscale(bitmap[aux_bitmap]);
					layoutPrincipal.setBackgroundDrawable(new BitmapDrawable(bitmap[aux_bitmap]));					
				}else
				{
					
					Bitmap bitmapOrg = bitmap[aux_bitmap];     
					int width = bitmapOrg.getWidth();
					int height = bitmapOrg.getHeight();
					// 40 percent per side: a 1000x800 picture becomes 400x320 before the overlay
					// dialog shows it at a further 50 percent.
					float newWidth = (float) (width*0.4);
					float newHeight = (float) (height*0.4);
					float scaleWidth = newWidth / width;
					float scaleHeight = newHeight / height;
					Matrix matrix = new Matrix();		
					// The x scale is multiplied by the shared invertido, which each OK in the
					// overlay dialogs resets to 1.
					matrix.postScale(invertido*scaleWidth, scaleHeight);				
					Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
					addImagem(resizedBitmap);					
				}
			}
		}
	}
	
	/**
	 * Decodes a content Uri in two passes: the first reads only the dimensions, and the second
	 * decodes pixels with a power-of-two sample size chosen from them. Each pass opens its own
	 * stream because the first one is consumed.
	 */
	public Bitmap getBitmap(Uri uri) throws FileNotFoundException, IOException 
	{
	    Bitmap bitmap = null;
	    InputStream input = getContentResolver().openInputStream(uri);
	    BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
	    onlyBoundsOptions.inJustDecodeBounds = true;
	    onlyBoundsOptions.inDither = true;//optional
	    onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
	    // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
	    // filled in.
	    BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
	    input.close();
	    // BitmapFactory sets the dimensions to -1 when it cannot read the data, and that case
	    // returns null without a second pass.
	    if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
	    {
	        return null;
	    }
	    // The longer side decides the sample size, so portrait and landscape pictures are treated
	    // alike.
	    int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;
	    // This is integer division, converted to double only afterwards: a 2400-pixel side gives
	    // 2400/600 = 4, a 1800-pixel side gives 3, and 601 to 1199 gives 1.
	    double ratio = (originalSize > 600) ? (originalSize / 600) : 1.0;
	    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	    bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
	    bitmapOptions.inDither = true;//optional
	    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    // The stream is reopened because the bounds pass has already read and closed the first
	    // one.
	    input = getContentResolver().openInputStream(uri);
	    bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
	    input.close();
	    return bitmap;
	}

	/**
	 * Rounds the ratio down to a power of two, because inSampleSize is applied in powers of two.
	 */
	private static int getPowerOfTwoForSampleRatio(double ratio)
	{
	    // highestOneBit keeps only the top set bit: a ratio of 3 gives 2, 5 gives 4, 4 stays 4. A
	    // ratio below 1 floors to 0, which maps to 1 below.
	    int k = Integer.highestOneBit((int)Math.floor(ratio));
	    if(k==0) return 1;
	    else return k;
	}
	/**
	 * Current edit state of whichever add-image dialog is open: horizontal sign (1 or -1),
	 * greyscale flag, angle in degrees, and size in percent. Each dialog opening resets all four
	 * fields.
	 */
	int invertido = 1;
	boolean cinza = false;
	int angulo = 0;
	int imagem_size = 50;
	
}
