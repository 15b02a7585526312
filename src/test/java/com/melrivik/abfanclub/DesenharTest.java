/*
 * Drives the drawing screen under Robolectric. Each test opens it through the dashboard with a
 * finished profile, draws horizontal finger strokes, and reads the drawing surface's bitmap back
 * to check colour, thickness, undo and redo. Thickness is measured by counting matching pixels in
 * the column at x 70, the middle of every stroke. The last test needs the local HTTP server that
 * Servidor starts, and it follows the image as it is saved, shared and posted, up to the photo
 * wall.
 */
package com.melrivik.abfanclub;

import static com.melrivik.abfanclub.Servidor.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.gallelin.drawings.DrawingSurface;
import com.gallelin.muralfotos.Foto;
import com.gallelin.muralfotos.MuralFoto;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DesenharTest {
	/**
	 * Stroke colours of the red and blue buttons, as ARGB. They are only compared through perto,
	 * so anti-aliased edge pixels within its tolerance still count.
	 */
	private static final int VERMELHO = 0xFFD5002C;
	private static final int AZUL = 0xFF66A9C3;

	/**
	 * The profile must be marked done first, or Dashboard starts Perfil instead. The intent
	 * started by the click then builds the drawing activity, so the activity gets whatever extras
	 * Dashboard sends.
	 */
	private Desenhar abrir() {
		InicioTest.perfilFeito("Davi");
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		dashboard.findViewById(R.id.button_desenhar).performClick();
		return Robolectric.buildActivity(Desenhar.class, shadowOf(dashboard).getNextStartedActivity())
				.setup().get();
	}

	private static DrawingSurface superficie(Desenhar desenhar) {
		return (DrawingSurface) desenhar.findViewById(R.id.drawingSurface);
	}

	/** A horizontal stroke from x 20 to 120 at height y, drawn with the finger. */
	private static void tracar(Desenhar desenhar, int y) {
		DrawingSurface superficie = superficie(desenhar);
		// All three events share one timestamp, and the move to x 70 puts a drawn point exactly in
		// the column that espessura samples.
		long t = SystemClock.uptimeMillis();
		superficie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		superficie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 70, y, 0));
		superficie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, y, 0));
	}

	private static boolean perto(int esperada, int cor) {
		// Alpha is ignored and each channel may differ by up to 29, so a pixel blended with white
		// at a stroke edge can still match. For example, a channel of 200 matches anything from
		// 171 to 229.
		return Math.abs(Color.red(esperada) - Color.red(cor)) < 30
				&& Math.abs(Color.green(esperada) - Color.green(cor)) < 30
				&& Math.abs(Color.blue(esperada) - Color.blue(cor)) < 30;
	}

	/** How many pixels of the column at x 70, around the stroke at height y, have the colour. */
	private static int espessura(Bitmap bitmap, int y, int cor) {
		int n = 0;
		// Samples 31 pixels, from y-15 to y+15, so any stroke wider than 31 pixels still reads 31.
		// For a stroke at y 100, rows 85 to 115 are checked.
		for (int i = y - 15; i <= y + 15; i++) {
			n += perto(cor, bitmap.getPixel(70, i)) ? 1 : 0;
		}
		return n;
	}

	private static void clicar(Desenhar desenhar, int id) {
		desenhar.findViewById(id).performClick();
	}

	@Test
	public void tracoNaCorDoBotaoEGuiaEscolhidoNaGaleria() {
		Desenhar desenhar = abrir();
		ImageView guia = (ImageView) desenhar.findViewById(R.id.imagem_bird);
		// The guide picture starts semi-transparent at alpha 50 out of 255, and the preview button
		// toggles it between invisible and visible.
		assertEquals(50, guia.getImageAlpha());
		clicar(desenhar, R.id.button_preview);
		assertEquals(View.INVISIBLE, guia.getVisibility());
		clicar(desenhar, R.id.button_preview);
		assertEquals(View.VISIBLE, guia.getVisibility());
		((Gallery) desenhar.findViewById(R.id.gallery)).performItemClick(null, 8, 8);
		// Gallery position 8 of its 10 items must load the pig drawing as the guide.
		assertEquals(R.drawable.desenho_porco, shadowOf(guia.getDrawable()).getCreatedFromResId());
		assertEquals(10, ((Gallery) desenhar.findViewById(R.id.gallery)).getAdapter().getCount());

		clicar(desenhar, R.id.red);
		tracar(desenhar, 100);
		Bitmap desenho = superficie(desenhar).getBitmap();
		assertEquals(superficie(desenhar).getWidth(), desenho.getWidth());
		// The int arguments widen to assertEquals(double, double, delta), so 5 to 7 pixels pass
		// for a stroke at the default size.
		assertEquals(6, espessura(desenho, 100, VERMELHO), 1);
		// A hundred rows below the stroke, the surface still shows its white background.
		assertEquals(Color.WHITE, desenho.getPixel(70, 200));
	}

	@Test
	public void espessuraDaBarraECorQueOTracoGuarda() {
		Desenhar desenhar = abrir();
		SeekBar tamanho = (SeekBar) desenhar.findViewById(R.id.size);
		clicar(desenhar, R.id.red);
		// The size is set after the colour and before each stroke. Changes made for the second
		// stroke must not alter the first, which stays red at about 20 pixels while the second is
		// blue at about 2.
		tamanho.setProgress(100);
		tracar(desenhar, 100);
		clicar(desenhar, R.id.blue);
		tamanho.setProgress(12);
		tracar(desenhar, 200);

		Bitmap desenho = superficie(desenhar).getBitmap();
		assertEquals(20, espessura(desenho, 100, VERMELHO), 1);
		assertEquals(2, espessura(desenho, 200, AZUL), 1);
	}

	@Test
	public void desfazerERefazerSeHabilitamConformeOsTracos() {
		Desenhar desenhar = abrir();
		View desfazer = desenhar.findViewById(R.id.undoBtn);
		View refazer = desenhar.findViewById(R.id.redoBtn);
		// Both buttons start disabled on an empty surface.
		assertFalse(desfazer.isEnabled());
		assertFalse(refazer.isEnabled());

		tracar(desenhar, 100);
		tracar(desenhar, 200);
		assertTrue(desfazer.isEnabled());
		clicar(desenhar, R.id.undoBtn);
		assertTrue(desfazer.isEnabled());
		assertTrue(refazer.isEnabled());
		// The first undo removes only the latest stroke, at y 200, and leaves the one at 100. The
		// second undo empties the history and disables undo.
		assertEquals(0, espessura(superficie(desenhar).getBitmap(), 200, Color.BLACK));
		assertEquals(6, espessura(superficie(desenhar).getBitmap(), 100, Color.BLACK), 1);
		clicar(desenhar, R.id.undoBtn);
		assertFalse(desfazer.isEnabled());
		assertEquals(0, espessura(superficie(desenhar).getBitmap(), 100, Color.BLACK));

		// Redo restores strokes in the order they were undone, and disables itself once nothing is
		// left to redo.
		clicar(desenhar, R.id.redoBtn);
		assertTrue(refazer.isEnabled());
		assertTrue(desfazer.isEnabled());
		assertEquals(6, espessura(superficie(desenhar).getBitmap(), 100, Color.BLACK), 1);
		clicar(desenhar, R.id.redoBtn);
		assertFalse(refazer.isEnabled());
		assertEquals(6, espessura(superficie(desenhar).getBitmap(), 200, Color.BLACK), 1);

		// A new stroke after an undo discards the redo history.
		clicar(desenhar, R.id.undoBtn);
		tracar(desenhar, 300);
		assertFalse(refazer.isEnabled());
		assertFalse(superficie(desenhar).hasMoreRedo());
	}

	@Test
	public void desenhoEGravadoCompartilhadoEPostadoComONomeDoPerfil() throws Exception {
		// Posting to the wall goes over HTTP, so the local server must answer before the screen
		// posts.
		Servidor.iniciar();
		Desenhar desenhar = abrir();
		clicar(desenhar, R.id.red);
		tracar(desenhar, 100);
		clicar(desenhar, R.id.blue);
		tracar(desenhar, 200);
		// Undo followed by redo must leave the blue stroke in the saved image.
		clicar(desenhar, R.id.undoBtn);
		clicar(desenhar, R.id.redoBtn);

		clicar(desenhar, R.id.saveBtn);
		Dialog fim = ShadowDialog.getLatestDialog();
		fim.findViewById(R.id.salvarsd).performClick();
		assertEquals("The image was successfully saved in SD CARD ", ShadowToast.getTextOfLatestToast());
		// Saving records the file path under "imagem" in the same preferences file that InicioTest
		// uses, and the image is read back from that path.
		String caminho = RuntimeEnvironment.getApplication().getSharedPreferences("FanClub", Context.MODE_PRIVATE)
				.getString("imagem", null);
		Bitmap gravado = BitmapFactory.decodeStream(new FileInputStream(caminho));
		assertTrue(caminho, caminho.contains("/AngryBirdsFanClub/"));
		assertTrue(perto(VERMELHO, gravado.getPixel(70, 100)));
		assertTrue(perto(AZUL, gravado.getPixel(70, 200)));
		// y 150 lies between the two strokes and must stay white in the saved file.
		assertTrue(perto(Color.WHITE, gravado.getPixel(70, 150)));

		fim.findViewById(R.id.share).performClick();
		// Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND, and its stream extra
		// must point at an existing file.
		Intent envio = shadowOf(desenhar).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertTrue(new File(((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());

		// Back opens a dialog whose post button sends the image. The loop below then idles the
		// main looper one virtual second at a time until the app starts the next screen.
		desenhar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.post).performClick();
		esperar(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(desenhar).peekNextStartedActivity() != null;
		});
		Intent it = shadowOf(desenhar).getNextStartedActivity();
		// The wall is built from that intent. AppServer lists wall posts newest first, so item 0
		// carries the profile name given in abrir.
		assertEquals(MuralFoto.class.getName(), it.getComponent().getClassName());
		MuralFoto mural = Robolectric.buildActivity(MuralFoto.class, it).setup().get();
		esperar(() -> Servidor.lista(mural) != null);
		assertEquals("Davi", ((Foto) Servidor.lista(mural).getItem(0)).nome);

		// A fresh screen with nothing drawn, where closing the save dialog must end the activity.
		Desenhar outro = abrir();
		clicar(outro, R.id.saveBtn);
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertTrue(outro.isFinishing());
	}
}
