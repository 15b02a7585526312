/*
 * Robolectric tests for the photo wall. MuralFoto lists photos fetched from Servidor and opens
 * each one in FotoAmpliada, which saves it, shares it and sets it as wallpaper. postarFoto puts a
 * known photo on the server first so the wall has a row to check, and assertCor compares colours
 * with room for JPEG changes. Servidor starts once for the class; the failure test stops it, then
 * tries a socket that cuts its reply, and restarts it in finally. Both failure cases must leave
 * for Dashboard with the error extra, which Dashboard then reports by toast.
 */
package com.gallelin.muralfotos;

import static com.melrivik.abfanclub.Servidor.esperar;
import static com.melrivik.abfanclub.Servidor.linhas;
import static com.melrivik.abfanclub.Servidor.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gallelin.montagem.MontagemFoto;
import com.melrivik.abfanclub.Dashboard;
import com.melrivik.abfanclub.InicioTest;
import com.melrivik.abfanclub.R;
import com.melrivik.abfanclub.Servidor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MuralFotoTest {

	@BeforeClass
	public static void servidor() throws Exception {
		Servidor.iniciar();
	}

	/** Puts a 300x300 photo of one colour on the wall through the server's upload endpoint. */
	static void postarFoto(String nome, String foto, int cor) throws Exception {
		// The bitmap is encoded as JPEG at quality 90, then Base64, then URL-encoded as the image
		// field; nome and foto are appended without encoding, so they must not contain & or =.
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(cor);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		String imagem = Base64.getEncoder().encodeToString(jpeg.toByteArray());
		Servidor.postar("http://fanclub.example/angrybirdswallpaper/fanfotos/muralfotos.php",
				"image=" + URLEncoder.encode(imagem, StandardCharsets.ISO_8859_1) + "&mural_nome=" + nome
						+ "&mural_foto=" + foto);
	}

	static void assertCor(int esperada, int cor) {
		// Each channel may differ by up to 11, and the actual colour in hex becomes the failure
		// message.
		assertTrue(Integer.toHexString(cor), Math.abs(Color.red(esperada) - Color.red(cor)) < 12
				&& Math.abs(Color.green(esperada) - Color.green(cor)) < 12
				&& Math.abs(Color.blue(esperada) - Color.blue(cor)) < 12);
	}

	private FotoAmpliada abrirFoto(String foto) throws Exception {
		// The photo id travels in the FOTO extra; the test waits until the image view has a
		// drawable, because the photo arrives after setup.
		FotoAmpliada ampliada = Robolectric.buildActivity(FotoAmpliada.class,
				new Intent().putExtra("FOTO", foto)).setup().get();
		esperar(() -> ((ImageView) ampliada.findViewById(R.id.foto)).getDrawable() != null);
		return ampliada;
	}

	@Test
	public void muralMostraAsFotosDoServidorEAbreCadaUma() throws Exception {
		postarFoto("Carla", "1001", Color.BLUE);
		InicioTest.perfilFeito("Ana");
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		dashboard.findViewById(R.id.muralfotos).performClick();
		MuralFoto mural = Robolectric.buildActivity(MuralFoto.class,
				shadowOf(dashboard).getNextStartedActivity()).setup().get();

		// The first row is expected to be Carla's photo, posted just before, with an image set in
		// passaro.
		View primeira = linhas(mural, R.id.imagem)[0];
		assertEquals("Carla", texto(primeira, R.id.nome));
		assertNotNull(((ImageView) primeira.findViewById(R.id.passaro)).getDrawable());
		((ListView) mural.findViewById(R.id.listview)).performItemClick(primeira, 0, 0);
		Intent it = shadowOf(mural).getNextStartedActivity();
		assertEquals(FotoAmpliada.class.getName(), it.getComponent().getClassName());
		assertEquals("1001", it.getStringExtra("FOTO"));

		// button_sinc starts MuralFoto again, and postarfoto opens the editor and finishes the
		// wall.
		mural.findViewById(R.id.button_sinc).performClick();
		assertEquals(MuralFoto.class.getName(),
				shadowOf(mural).getNextStartedActivity().getComponent().getClassName());
		mural.findViewById(R.id.postarfoto).performClick();
		assertEquals(MontagemFoto.class.getName(),
				shadowOf(mural).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mural.isFinishing());
	}

	@Test
	public void fotoEGravadaCompartilhadaEPostaComoPapelDeParede() throws Exception {
		postarFoto("Carla", "1002", Color.GREEN);
		FotoAmpliada ampliada = abrirFoto("1002");

		ampliada.findViewById(R.id.salvar).performClick();
		assertEquals("The image was successfully saved in SD CARD ", ShadowToast.getTextOfLatestToast());
		// The saved path is held in foto_sd; the stored copy is 100 px wide rather than the posted
		// 300 and keeps the green.
		Bitmap gravada = BitmapFactory.decodeStream(new FileInputStream(ampliada.foto_sd));
		assertTrue(ampliada.foto_sd, ampliada.foto_sd.contains("/AngryBirdsFanClub/"));
		assertEquals(100, gravada.getWidth());
		assertCor(Color.GREEN, gravada.getPixel(50, 50));

		ampliada.findViewById(R.id.compartilhar).performClick();
		// Sharing goes through a chooser whose EXTRA_INTENT is an ACTION_SEND carrying a file on
		// disk.
		Intent escolha = shadowOf(ampliada).getNextStartedActivity();
		Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		Uri arquivo = envio.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(arquivo.getPath()).isFile());

		ampliada.findViewById(R.id.set).performClick();
		// Setting the wallpaper finishes later, so the test waits for its success toast before
		// checking the system wallpaper's colour and a 300 ms vibration.
		esperar(() -> "Wallpaper was put successfully!".equals(ShadowToast.getTextOfLatestToast()));
		Context contexto = RuntimeEnvironment.getApplication();
		Bitmap papel = shadowOf(WallpaperManager.getInstance(contexto)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertCor(Color.GREEN, papel.getPixel(10, 10));
		assertEquals(300, shadowOf((Vibrator) contexto.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
	}

	/** Opens the wall and checks that it leaves for Dashboard with the error. */
	private static void voltaAoDashboardComOErro() throws Exception {
		// Right after setup the latest dialog is the waiting one. The wait ends when an activity
		// starts; that activity must be Dashboard with error set to error, the wall must be
		// finishing and the dialog must be closed.
		MuralFoto mural = Robolectric.buildActivity(MuralFoto.class).setup().get();
		Dialog espera = ShadowDialog.getLatestDialog();
		esperar(() -> shadowOf(mural).peekNextStartedActivity() != null);
		Intent it = shadowOf(mural).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), it.getComponent().getClassName());
		assertEquals("error", it.getStringExtra("error"));
		assertTrue(mural.isFinishing());
		assertFalse(espera.isShowing());
	}

	@Test
	public void semServidorOuComRespostaCortadaOMuralVoltaAoDashboardComOErro() throws Exception {
		Servidor.parar();
		try {
			voltaAoDashboardComOErro();
			// respostaCortada gives a ServerSocket that try-with-resources closes once the second
			// check has ended.
			try (ServerSocket corte = Servidor.respostaCortada()) {
				voltaAoDashboardComOErro();
			}
			InicioTest.perfilFeito("Ana");
			// A Dashboard given the error extra shows the connection toast.
			Robolectric.buildActivity(Dashboard.class, new Intent().putExtra("error", "error")).setup();
			assertEquals("Can't connect with the server!", ShadowToast.getTextOfLatestToast());
		} finally {
			Servidor.iniciar();
		}
	}
}
