/*
 * Robolectric tests for MontagemFoto, the collage editor. A background is chosen (a colour, a
 * camera shot or a gallery file), then stickers, framed photos and text are added from the gallery
 * strip, dragged by touch, undone, and the result is saved, shared and posted to MuralFoto. Small
 * helpers build solid-colour bitmaps and JPEG files, answer the camera and gallery requests the
 * activity starts for a result, and count pixels close to a colour. Every dialog step reads
 * whichever dialog was shown last, so a test must first answer the dialog that opens with the
 * editor before it uses the strip. The FanClub shared preferences carry the saved file's path from
 * the save step to the checks.
 */
package com.gallelin.montagem;

import static com.melrivik.abfanclub.Servidor.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallelin.muralfotos.Foto;
import com.gallelin.muralfotos.MuralFoto;
import com.gallelin.utils.Frame;
import com.gallelin.utils.GreyScale;
import com.melrivik.abfanclub.Dashboard;
import com.melrivik.abfanclub.InicioTest;
import com.melrivik.abfanclub.R;
import com.melrivik.abfanclub.Servidor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MontagemFotoTest {

	/**
	 * Returns a solid bitmap of the given size filled with cor; ARGB_8888 keeps exact channel
	 * values, so pixel reads on it compare equal.
	 */
	private static Bitmap cor(int largura, int altura, int cor) {
		Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(cor);
		return bitmap;
	}

	private static Uri arquivoJpeg(Bitmap bitmap) throws Exception {
		// The image is written to a temp file as JPEG at quality 95, so its colours come back only
		// close to cor; tests that read such files check sizes or use tolerant comparisons.
		File arquivo = File.createTempFile("foto", ".jpg");
		try (FileOutputStream saida = new FileOutputStream(arquivo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, saida);
		}
		return Uri.fromFile(arquivo);
	}

	private static void desenhar() {
		// Advances the main looper clock by 200 ms so that posted work such as layout runs before
		// views are measured or drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Draws the view as the screen would: a sticker takes its place when drawn. */
	private static void mostrar(View view) {
		// The view must already be laid out: a zero width or height makes createBitmap throw,
		// which is why desenhar runs first.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static Dialog dialogo() {
		// Every dialog helper relies on this being the most recently shown dialog, so the steps
		// must follow the order in which the screen opens them.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Counts pixels whose red, green and blue each differ from the expected colour by at most 39,
	 * which absorbs JPEG changes in the saved file. Alpha is ignored, so a pixel of (255, 10, 10)
	 * still counts as red.
	 */
	private static int contar(Bitmap bitmap, int esperada) {
		int n = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int c = bitmap.getPixel(x, y);
				if (Math.abs(Color.red(c) - Color.red(esperada)) < 40
						&& Math.abs(Color.green(c) - Color.green(esperada)) < 40
						&& Math.abs(Color.blue(c) - Color.blue(esperada)) < 40) {
					n++;
				}
			}
		}
		return n;
	}

	private static boolean cinza(int c) {
		// True when all three channels are equal, which is what the greyscale checks test for;
		// alpha is not compared, so pure black and pure white also pass.
		return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
	}

	private MontagemFoto abrir() {
		// Opens the editor the way the user does, from Dashboard's editor button, so the started
		// intent carries whatever Dashboard adds to it.
		InicioTest.perfilFeito("Rita");
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		dashboard.findViewById(R.id.button_editor).performClick();
		return Robolectric.buildActivity(MontagemFoto.class,
				shadowOf(dashboard).getNextStartedActivity()).setup().get();
	}

	private void camera(MontagemFoto montagem, Bitmap foto) {
		dialogo().findViewById(R.id.fotografar).performClick();
		// The activity must have started an image-capture request; the reply returns the bitmap in
		// the data extra, as a camera app returns a thumbnail.
		Intent pedido = shadowOf(montagem).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.getAction());
		shadowOf(montagem).receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra("data", foto));
	}

	private void galeria(MontagemFoto montagem, Uri foto) {
		dialogo().findViewById(R.id.gallery).performClick();
		// The pick reply carries only the file's Uri as its data, so decoding the file is left to
		// the activity.
		Intent pedido = shadowOf(montagem).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pedido.getAction());
		shadowOf(montagem).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(foto));
	}

	/**
	 * Clicks the strip item at posicao with no row view. In these tests position 0 opens the photo
	 * source dialog, 1 is the grey button, 2 opens the text dialog and 5 and 8 are stickers.
	 */
	private void tocar(MontagemFoto montagem, int posicao) {
		((Gallery) montagem.findViewById(R.id.gallery)).performItemClick(null, posicao, posicao);
	}

	private void adicionarTexto(MontagemFoto montagem, String texto, int botaoCor) {
		// Opens the text dialog from strip position 2, types the text, presses botaoCor and then
		// OK; an empty string exercises the path that adds nothing.
		tocar(montagem, 2);
		Dialog dialogo = dialogo();
		((EditText) dialogo.findViewById(R.id.texto)).setText(texto);
		dialogo.findViewById(botaoCor).performClick();
		dialogo.findViewById(R.id.button_ok).performClick();
	}

	private static Bitmap preview(Dialog dialogo) {
		// Reads the bitmap shown in the dialog's preview; the cast fails if the preview holds
		// anything other than a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) dialogo.findViewById(R.id.preview)).getDrawable()).getBitmap();
	}

	@Test
	public void primeiroDialogoDaOFundoDeCorDeCameraOuDeGaleriaEOBotaoCinza() throws Exception {
		MontagemFoto montagem = abrir();
		dialogo().findViewById(R.id.blue).performClick();
		// Choosing a colour in the opening dialog sets a plain ColorDrawable as the layout
		// background.
		assertEquals(Color.BLUE, ((ColorDrawable) montagem.layoutPrincipal.getBackground()).getColor());
		// The grey tile does nothing while the background is a colour.
		tocar(montagem, 1);
		assertTrue(montagem.layoutPrincipal.getBackground() instanceof ColorDrawable);

		// Each section builds a new editor without going through Dashboard, so it starts again at
		// the opening dialog.
		montagem = Robolectric.buildActivity(MontagemFoto.class).setup().get();
		camera(montagem, cor(40, 30, Color.RED));
		assertEquals(Color.RED, ((BitmapDrawable) montagem.layoutPrincipal.getBackground()).getBitmap().getPixel(5, 5));
		// The grey button toggles: the first tap greys the photo and the second restores the red
		// original.
		tocar(montagem, 1);
		Bitmap cinzento = ((BitmapDrawable) montagem.layoutPrincipal.getBackground()).getBitmap();
		assertTrue(cinza(cinzento.getPixel(5, 5)));
		tocar(montagem, 1);
		assertEquals(Color.RED, ((BitmapDrawable) montagem.layoutPrincipal.getBackground()).getBitmap().getPixel(5, 5));

		// A file that is no picture leaves the background as it was.
		montagem = Robolectric.buildActivity(MontagemFoto.class).setup().get();
		Drawable antes = montagem.layoutPrincipal.getBackground();
		galeria(montagem, Uri.fromFile(File.createTempFile("nota", ".txt")));
		// The failure is reported by toast, and the background object itself is kept, which is
		// checked by identity.
		assertEquals("Can't open this image!", ShadowToast.getTextOfLatestToast());
		assertSame(antes, montagem.layoutPrincipal.getBackground());

		montagem = Robolectric.buildActivity(MontagemFoto.class).setup().get();
		galeria(montagem, arquivoJpeg(cor(60, 40, Color.YELLOW)));
		Bitmap fundo = ((BitmapDrawable) montagem.layoutPrincipal.getBackground()).getBitmap();
		// A 60 px wide picture is used at its full width, since it is far below the widths that
		// getBitmap reduces.
		assertEquals(60, fundo.getWidth());
		assertEquals(0, montagem.aux);
	}

	@Test
	public void adesivoAjustadoNoDialogoEFotoEmolduradaEntramNaMontagem() throws Exception {
		MontagemFoto montagem = abrir();
		camera(montagem, cor(40, 30, Color.RED));
		GalleryAdapterMontagem adapter = (GalleryAdapterMontagem) ((Gallery) montagem
				.findViewById(R.id.gallery)).getAdapter();
		// The strip holds 58 items, and each thumbnail is scaled to 120 px high.
		assertEquals(58, adapter.getCount());
		Bitmap miniatura = ((BitmapDrawable) ((ImageView) adapter.getView(5, null, null)).getDrawable()).getBitmap();
		assertEquals(120, miniatura.getHeight());

		int filhos = montagem.layoutPrincipal.getChildCount();
		tocar(montagem, 5); // angrybirds, 240 px
		Dialog dialogo = dialogo();
		// The preview starts at 120 px, half of the 240 px sticker.
		assertEquals(120, preview(dialogo).getWidth());
		((SeekBar) dialogo.findViewById(R.id.size)).setProgress(80);
		// Size progress scales the 240 px sticker by percent: 240 × 80 / 100 = 192, and the
		// starting 120 matches a progress of 50.
		assertEquals(192, preview(dialogo).getWidth());
		((SeekBar) dialogo.findViewById(R.id.rotate)).setProgress(62);
		// After rotation the preview is only required to be wider than 192, because the turned
		// sticker needs a larger box.
		assertTrue(preview(dialogo).getWidth() > 192);
		dialogo.findViewById(R.id.grey).performClick();
		Bitmap cinzento = preview(dialogo);
		// Greyness is sampled at the centre, where the sticker is, rather than at a transparent
		// corner.
		assertTrue(cinza(cinzento.getPixel(cinzento.getWidth() / 2, cinzento.getHeight() / 2)));
		dialogo.findViewById(R.id.button_ok).performClick();
		assertEquals(filhos + 1, montagem.layoutPrincipal.getChildCount());
		AdicionarImagem adesivo = (AdicionarImagem) montagem.layoutPrincipal.getChildAt(filhos);
		// The added sticker keeps the grey choice in its cinza field, and the undo button and
		// action bar become visible once something has been added.
		assertTrue(adesivo.cinza);
		assertEquals(View.VISIBLE, montagem.findViewById(R.id.voltar).getVisibility());
		assertEquals(View.VISIBLE, montagem.findViewById(R.id.action_bar).getVisibility());

		tocar(montagem, 0);
		// When opened from strip position 0, the source dialog hides its colour choices because a
		// photo is being added here, not a background.
		assertEquals(View.GONE, dialogo().findViewById(R.id.layoutCores).getVisibility());
		galeria(montagem, arquivoJpeg(cor(100, 50, Color.BLUE)));
		dialogo().findViewById(R.id.button_ok).performClick();
		AdicionarImagem foto = (AdicionarImagem) montagem.layoutPrincipal.getChildAt(filhos + 1);
		// 40% of the picture, framed with 8 px a side, then shown at half: (40 + 16) / 2.
		assertEquals(28, foto.img.getIntrinsicWidth());
		// aux is 2 here after a sticker and a photo; it is 1 after a single text and 0 after only
		// a background.
		assertEquals(2, montagem.aux);
	}

	@Test
	public void textoDigitadoComTamanhoECorEntraNaMontagemEVazioNao() {
		MontagemFoto montagem = abrir();
		// White is picked only to answer the opening dialog before the strip is used.
		dialogo().findViewById(R.id.white).performClick();
		tocar(montagem, 2);
		Dialog dialogo = dialogo();
		TextView titulo = (TextView) dialogo.findViewById(R.id.titulo);
		((EditText) dialogo.findViewById(R.id.texto)).setText("Hello");
		// The title mirrors the typed text while the dialog is still open, before OK is pressed.
		assertEquals("Hello", titulo.getText().toString());
		((SeekBar) dialogo.findViewById(R.id.size)).setProgress(50);
		// Size progress 50 gives a text size of 50 px, with half a pixel allowed for rounding.
		assertEquals(50f, titulo.getTextSize(), 0.5f);
		dialogo.findViewById(R.id.green).performClick();
		assertEquals(Color.GREEN, titulo.getCurrentTextColor());
		dialogo.findViewById(R.id.button_ok).performClick();
		AdicionarImagem texto = (AdicionarImagem) montagem.layoutPrincipal
				.getChildAt(montagem.layoutPrincipal.getChildCount() - 1);
		// The new text view is the last child, and it keeps the text, size and colour chosen in
		// the dialog.
		assertEquals("Hello", texto.texto);
		assertEquals(50, texto.size);
		assertEquals(Color.GREEN, texto.color);
		assertEquals(1, montagem.aux);

		int filhos = montagem.layoutPrincipal.getChildCount();
		// An empty text adds no child, yet the dialog still closes.
		adicionarTexto(montagem, "", R.id.red);
		assertEquals(filhos, montagem.layoutPrincipal.getChildCount());
		assertFalse(dialogo().isShowing());
	}

	@Test
	public void adesivoArrastadoEDesfeitoNaOrdemInversa() {
		MontagemFoto montagem = abrir();
		dialogo().findViewById(R.id.white).performClick();
		int filhos = montagem.layoutPrincipal.getChildCount();
		tocar(montagem, 8);
		dialogo().findViewById(R.id.button_ok).performClick();
		adicionarTexto(montagem, "Hi", R.id.black);
		// Layout and drawing must both happen before the touch, because the sticker's x and y are
		// read to aim the touch inside it.
		desenhar();
		mostrar(montagem.layoutPrincipal);

		AdicionarImagem adesivo = (AdicionarImagem) montagem.layoutPrincipal.getChildAt(filhos);
		// The down touch lands 10 px inside the sticker's top-left corner so that it counts as a
		// hit.
		int x = adesivo.x + 10, y = adesivo.y + 10;
		long t = SystemClock.uptimeMillis();
		adesivo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		adesivo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 60, 0));
		adesivo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 60, 0));
		// After the move the sticker is centred on the finger, so x becomes 50 minus half its
		// width.
		assertEquals(50 - adesivo.img.getIntrinsicWidth() / 2, adesivo.x);

		View voltar = montagem.findViewById(R.id.voltar);
		// Undo removes the latest addition first: the text goes, and the sticker stays in the same
		// child slot.
		voltar.performClick();
		assertEquals(filhos + 1, montagem.layoutPrincipal.getChildCount());
		assertEquals(adesivo, montagem.layoutPrincipal.getChildAt(filhos));
		voltar.performClick();
		// When nothing added is left, both the undo button and the action bar hide again.
		assertEquals(filhos, montagem.layoutPrincipal.getChildCount());
		assertEquals(View.GONE, voltar.getVisibility());
		assertEquals(View.GONE, montagem.findViewById(R.id.action_bar).getVisibility());
	}

	@Test
	public void montagemComFotoAdesivoETextoEGravadaCompartilhadaEPostada() throws Exception {
		// This class has no @BeforeClass, so the server is started here before posting.
		Servidor.iniciar();
		MontagemFoto montagem = abrir();
		camera(montagem, cor(40, 30, Color.GREEN));
		tocar(montagem, 5); // a red circle (0xD32F2F)
		dialogo().findViewById(R.id.button_ok).performClick();
		// Four wide letters give the magenta text enough pixels to survive JPEG saving and be
		// counted.
		adicionarTexto(montagem, "WWWW", R.id.magenta);
		desenhar();

		// button_rate opens the final dialog that holds save, share and post.
		montagem.findViewById(R.id.button_rate).performClick();
		dialogo().findViewById(R.id.salvarsd).performClick();
		assertEquals("The image was successfully saved in SD CARD ", ShadowToast.getTextOfLatestToast());
		// The saved file's path is stored under the key imagem in the FanClub preferences, and the
		// checks below read it from there.
		String caminho = RuntimeEnvironment.getApplication().getSharedPreferences("FanClub", Context.MODE_PRIVATE)
				.getString("imagem", null);
		assertTrue(caminho, caminho.contains("/AngryBirdsFanClub/") && caminho.endsWith(".JPEG"));
		Bitmap gravada = BitmapFactory.decodeStream(new FileInputStream(caminho));
		// The saved picture is the whole layout at its width: green covers over half the pixels,
		// the red sticker over 3000 and the magenta text over 100.
		assertEquals(montagem.layoutPrincipal.getWidth(), gravada.getWidth());
		assertTrue(contar(gravada, Color.GREEN) > gravada.getWidth() * gravada.getHeight() / 2);
		assertTrue(contar(gravada, 0xFFD32F2F) > 3000);
		assertTrue(contar(gravada, Color.MAGENTA) > 100);
		// The addimagem bar is visible again once saving has ended.
		assertEquals(View.VISIBLE, montagem.findViewById(R.id.addimagem).getVisibility());

		dialogo().findViewById(R.id.share).performClick();
		// Sharing starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the saved file as
		// EXTRA_STREAM.
		Intent envio = shadowOf(montagem).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertTrue(new File(((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
		// The screen's own share button sends the same kind of intent without going through the
		// dialog.
		montagem.findViewById(R.id.share).performClick();
		envio = shadowOf(montagem).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(envio.getParcelableExtra(Intent.EXTRA_STREAM));
		// The queue is cleared so that the wait below sees only the activity started by posting.
		shadowOf(montagem).clearNextStartedActivities();

		dialogo().findViewById(R.id.post).performClick();
		// Each check advances the main looper by one second so that work posted back to it can
		// run; the wait ends once posting has started an activity.
		esperar(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(montagem).peekNextStartedActivity() != null;
		});
		Intent it = shadowOf(montagem).getNextStartedActivity();
		assertEquals(MuralFoto.class.getName(), it.getComponent().getClassName());
		assertTrue(montagem.isFinishing());
		MuralFoto mural = Robolectric.buildActivity(MuralFoto.class, it).setup().get();
		// The posted picture appears first on the wall under the profile name Rita.
		esperar(() -> Servidor.lista(mural) != null);
		assertEquals("Rita", ((Foto) Servidor.lista(mural).getItem(0)).nome);
	}

	@Test
	public void gravarNumCartaoQueNaoAceitaAvisaEDevolveAsBarras() throws Exception {
		// Empties and removes the app's folder on external storage, then puts a plain file in its
		// place, so the folder for the picture cannot be created.
		File pasta = new File(Environment.getExternalStorageDirectory(), "AngryBirdsFanClub");
		if (pasta.isDirectory()) {
			for (File f : pasta.listFiles()) {
				f.delete();
			}
		}
		pasta.delete();
		assertTrue(pasta.createNewFile()); // a file where the folder should be
		MontagemFoto montagem = abrir();
		dialogo().findViewById(R.id.white).performClick();
		adicionarTexto(montagem, "Hi", R.id.black);
		montagem.findViewById(R.id.button_rate).performClick();
		dialogo().findViewById(R.id.salvarsd).performClick();
		// A failed save shows a toast, shows both bars again and stores no path in preferences.
		assertEquals("Can't save the image!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, montagem.findViewById(R.id.action_bar).getVisibility());
		assertEquals(View.VISIBLE, montagem.findViewById(R.id.addimagem).getVisibility());
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("FanClub", Context.MODE_PRIVATE)
				.getString("imagem", null));
	}

	@Test
	public void teclaAbreOFimSoComAlgoNaMontagemEFecharSai() {
		MontagemFoto montagem = abrir();
		dialogo().findViewById(R.id.white).performClick();
		adicionarTexto(montagem, "Hi", R.id.black);
		Dialog antes = dialogo();
		// Once something has been added, the menu key opens a new dialog holding dialogmenu, and
		// its close button finishes the editor.
		montagem.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertNotEquals(antes, dialogo());
		assertNotNull(dialogo().findViewById(R.id.dialogmenu));
		dialogo().findViewById(R.id.close).performClick();
		assertTrue(montagem.isFinishing());

		montagem = Robolectric.buildActivity(MontagemFoto.class).setup().get();
		// In a new editor with nothing added, the same key finishes the editor at once; the latest
		// dialog is still the opening one, without dialogmenu.
		montagem.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(montagem.isFinishing());
		assertNull(dialogo().findViewById(R.id.dialogmenu));
	}

	@Test
	public void cinzaMantemOTamanhoEMolduraDaFotoComBordaBranca() {
		// Greyscale keeps the bitmap's size and makes the channels equal; the non-black result
		// shows the colour was converted, not blanked.
		Bitmap cinzento = GreyScale.doGreyscale(cor(30, 20, Color.rgb(200, 40, 90)));
		assertEquals(30, cinzento.getWidth());
		assertEquals(20, cinzento.getHeight());
		assertTrue(cinza(cinzento.getPixel(3, 3)));
		assertNotEquals(Color.BLACK, cinzento.getPixel(3, 3));

		// The frame adds 8 px on every side, so 100 + 16 = 116 wide and 50 + 16 = 66 high; inside
		// is the blue photo, a white stroke runs 2 px outside it, and the corner stays
		// transparent.
		Bitmap moldura = new Frame().addFrame(cor(100, 50, Color.BLUE));
		assertEquals(116, moldura.getWidth());
		assertEquals(66, moldura.getHeight());
		assertEquals(Color.WHITE, moldura.getPixel(8 - 2, 33)); // the stroke outside the photo's left edge
		assertEquals(Color.BLUE, moldura.getPixel(58, 33));
		assertEquals(0, Color.alpha(moldura.getPixel(1, 1)));
	}

	@Test
	public void adesivoSoSeMoveQuandoTocadoDentroDele() {
		// The sticker is sized to 400x400 and drawn once, which centres it: 152 = 200 − 48, half
		// of its 96 px width.
		AdicionarImagem adesivo = new AdicionarImagem(RuntimeEnvironment.getApplication(),
				R.drawable.pajarito1, 100, 1, false, 0);
		adesivo.onSizeChanged(400, 400, 0, 0);
		adesivo.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		assertEquals(152, adesivo.x);
		long t = SystemClock.uptimeMillis();
		// A down touch outside the sticker returns false, and the following move leaves it where
		// it is.
		assertFalse(adesivo.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		adesivo.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 300, 0));
		assertEquals(152, adesivo.x);
		// A down touch at 160, 240 falls inside 152 to 248 and returns true; the move then centres
		// the sticker on 300, 300, so 300 − 48 = 252 on both axes.
		assertTrue(adesivo.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 240, 0)));
		adesivo.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 300, 0));
		assertEquals(252, adesivo.x);
		assertEquals(252, adesivo.y);
		// After ACTION_UP, later moves no longer drag the sticker.
		adesivo.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 300, 0));
		adesivo.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0));
		assertEquals(252, adesivo.x);
	}

	@Test
	public void fotoGrandeDecodificadaReduzidaEPequenaInteira() throws Exception {
		MontagemFoto montagem = Robolectric.buildActivity(MontagemFoto.class).setup().get();
		// getBitmap halves the 1800 px width to 900 but keeps 1199 and 500 whole, so the reduction
		// starts somewhere above 1199.
		assertEquals(900, montagem.getBitmap(arquivoJpeg(cor(1800, 600, Color.RED))).getWidth());
		assertEquals(1199, montagem.getBitmap(arquivoJpeg(cor(1199, 300, Color.RED))).getWidth());
		assertEquals(500, montagem.getBitmap(arquivoJpeg(cor(500, 300, Color.RED))).getWidth());
	}
}
