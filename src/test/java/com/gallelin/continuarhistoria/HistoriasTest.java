/*
 * Robolectric tests of the story screens against Servidor: ListarHistorias shows every story on
 * one ViewFlipper page and the popular ones on the next, NovaHistoria posts a new story and
 * returns to the list, and ContinuarHistoria shows a story's parts, takes continuations, votes and
 * shares. Screens are built from the intents the previous screen started, and esperar polls until
 * a list adapter appears because loading is asynchronous. The server keeps its stories across
 * tests, so rows are looked up by title, and a newly posted story is expected at row 0.
 */
package com.gallelin.continuarhistoria;

import static com.melrivik.abfanclub.Servidor.esperar;
import static com.melrivik.abfanclub.Servidor.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.melrivik.abfanclub.Dashboard;
import com.melrivik.abfanclub.InicioTest;
import com.melrivik.abfanclub.R;
import com.melrivik.abfanclub.Servidor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoriasTest {

	@BeforeClass
	public static void servidor() throws Exception {
		Servidor.iniciar();
	}

	/**
	 * The adapter of the ListView with this id, or null until the screen's load has set one.
	 */
	private static ListAdapter lista(android.app.Activity tela, int id) {
		return ((ListView) tela.findViewById(id)).getAdapter();
	}

	/**
	 * Goes through Dashboard's story button so the intent is the one the app builds, then waits on
	 * the popular list, which the tests take as the sign that both lists are filled.
	 */
	private ListarHistorias abrirLista() throws Exception {
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		dashboard.findViewById(R.id.historia).performClick();
		ListarHistorias listar = Robolectric.buildActivity(ListarHistorias.class,
				shadowOf(dashboard).getNextStartedActivity()).setup().get();
		esperar(() -> lista(listar, R.id.popular) != null);
		return listar;
	}

	/** Index of the row whose story has this title, or -1. */
	private static int linha(ListAdapter adapter, String titulo) {
		for (int i = 0; i < adapter.getCount(); i++) {
			// Casts each item to Historia, so it works only on adapters of stories.
			if (((Historia) adapter.getItem(i)).titulo.equals(titulo)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds NovaHistoria, fills title and text and clicks send; the name field comes from the
	 * stored profile.
	 */
	private NovaHistoria preencher(String titulo, String historia) {
		NovaHistoria nova = Robolectric.buildActivity(NovaHistoria.class).setup().get();
		((EditText) nova.findViewById(R.id.titulo_historia)).setText(titulo);
		((EditText) nova.findViewById(R.id.historia)).setText(historia);
		nova.findViewById(R.id.button_enviar).performClick();
		return nova;
	}

	private ContinuarHistoria abrirHistoria(Intent it) throws Exception {
		ContinuarHistoria continuar = Robolectric.buildActivity(ContinuarHistoria.class, it).setup().get();
		esperar(() -> lista(continuar, R.id.listview) != null);
		return continuar;
	}

	/**
	 * Fakes a horizontal swipe at y 100 from x de to x para, 100 ms apart, fed straight to the
	 * activity's onTouch with layoutMain as the view.
	 */
	private static void deslizar(ListarHistorias listar, float de, float para) {
		long t = SystemClock.uptimeMillis();
		View main = listar.findViewById(R.id.layoutMain);
		listar.onTouch(main, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, de, 100, 0));
		listar.onTouch(main, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, para, 100, 0));
	}

	@Test
	public void listaMostraAsHistoriasNasDuasPaginasEAbreCadaUma() throws Exception {
		// Posted straight to the server so a known story sits first, with all its counts at zero.
		Servidor.postar("http://appserver.example/android/continuarhistoria/postarhistoria.php",
				"nome=Bia&titulo=The+lost+egg&historia=Once+upon+a+time");
		ListarHistorias listar = abrirLista();

		ListAdapter todas = lista(listar, R.id.listview);
		View primeira = todas.getView(0, null, null);
		assertEquals("The lost egg", texto(primeira, R.id.titulo));
		assertEquals("Started by Bia", texto(primeira, R.id.nome));
		// A fresh story reads 0 for views, votes and continues, each followed by its label.
		assertEquals("0 Views", texto(primeira, R.id.vizualizacao));
		assertEquals("0 Votes", texto(primeira, R.id.favorito));
		assertEquals("0 Continues", texto(primeira, R.id.continuacao));

		// The arrow buttons reach anterior and proximo through android:onClick.
		ViewFlipper paginas = (ViewFlipper) listar.findViewById(R.id.detalhes);
		listar.findViewById(R.id.proximo).performClick();
		assertEquals(1, paginas.getDisplayedChild());
		ListAdapter populares = lista(listar, R.id.popular);
		// Popular order depends on counts left by other tests, so the row is found by title.
		int posicao = linha(populares, "The lost egg");
		((ListView) listar.findViewById(R.id.popular)).performItemClick(null, posicao, posicao);
		// The clicked position selects the story whose id travels as HISTORIA_ID.
		Intent it = shadowOf(listar).getNextStartedActivity();
		assertEquals(ContinuarHistoria.class.getName(), it.getComponent().getClassName());
		assertEquals(((Historia) populares.getItem(posicao)).id, it.getIntExtra("HISTORIA_ID", 0));
		listar.findViewById(R.id.anterior).performClick();
		assertEquals(0, paginas.getDisplayedChild());

		((ListView) listar.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertEquals(((Historia) todas.getItem(0)).id,
				shadowOf(listar).getNextStartedActivity().getIntExtra("HISTORIA_ID", 0));
		listar.findViewById(R.id.novahistoria).performClick();
		assertEquals(NovaHistoria.class.getName(),
				shadowOf(listar).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deslizarParaEsquerdaAvancaParaDireitaVoltaSemMovimentoFica() {
		ListarHistorias listar = Robolectric.buildActivity(ListarHistorias.class).setup().get();
		ViewFlipper paginas = (ViewFlipper) listar.findViewById(R.id.detalhes);
		// x falling from 300 to 100 is a left swipe and shows the next page; equal x stays put;
		// rising x goes back.
		deslizar(listar, 300, 100);
		assertEquals(1, paginas.getDisplayedChild());
		deslizar(listar, 200, 200);
		assertEquals(1, paginas.getDisplayedChild());
		deslizar(listar, 100, 300);
		assertEquals(0, paginas.getDisplayedChild());
	}

	@Test
	public void historiaIniciadaEContinuadaEVotadaMostraSuasContas() throws Exception {
		// perfilFeito stores the name that NovaHistoria fills in and that credits each part.
		InicioTest.perfilFeito("José");
		NovaHistoria nova = preencher("Pigs at sea", "The pigs built a raft.");
		assertEquals("José", ((EditText) nova.findViewById(R.id.nome)).getText().toString());
		Intent it = shadowOf(nova).getNextStartedActivity();
		assertEquals(ListarHistorias.class.getName(), it.getComponent().getClassName());
		assertTrue(nova.isFinishing());

		ListarHistorias listar = abrirLista();
		ListAdapter todas = lista(listar, R.id.listview);
		// Just posted, so first in the list.
		assertEquals(0, linha(todas, "Pigs at sea"));
		((ListView) listar.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		it = shadowOf(listar).getNextStartedActivity();

		ContinuarHistoria continuar = abrirHistoria(it);
		// Row 0 of ContinuarHistoria is the opening part, with title and author.
		View inicio = lista(continuar, R.id.listview).getView(0, null, null);
		assertEquals("Pigs at sea", texto(inicio, R.id.titulo));
		assertEquals("Started by José", texto(inicio, R.id.nome));
		assertEquals("The pigs built a raft.", texto(inicio, R.id.historia));

		((EditText) continuar.findViewById(R.id.texto)).setText("Then a storm came.");
		continuar.findViewById(R.id.enviar).performClick();
		// Continuing reopens the same story and closes this screen.
		Intent reabrir = shadowOf(continuar).getNextStartedActivity();
		assertEquals(it.getIntExtra("HISTORIA_ID", 0), reabrir.getIntExtra("HISTORIA_ID", -1));
		assertTrue(continuar.isFinishing());

		continuar = abrirHistoria(reabrir);
		ListAdapter partes = lista(continuar, R.id.listview);
		assertEquals(2, partes.getCount());
		View parte = partes.getView(1, null, null);
		assertEquals("Then a storm came.", texto(parte, R.id.historia));
		// Continuations hide the title; clicking one toasts its author.
		assertEquals(View.GONE, parte.findViewById(R.id.titulo).getVisibility());
		((ListView) continuar.findViewById(R.id.listview)).performItemClick(parte, 1, 1);
		assertEquals("Written by José", ShadowToast.getTextOfLatestToast());

		continuar.findViewById(R.id.favorito).performClick();
		assertEquals("You have successfully voted for this story!", ShadowToast.getTextOfLatestToast());
		// Sharing wraps an ACTION_SEND intent in a chooser; its text starts with title, author,
		// then the parts joined by spaces.
		continuar.findViewById(R.id.compartilhar).performClick();
		Intent escolha = shadowOf(continuar).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
		Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		String corpo = envio.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(corpo, corpo.startsWith("Title: Pigs at sea\nStarted by José\n"
				+ " The pigs built a raft. Then a storm came.\n"));

		// The story was opened twice in ContinuarHistoria, so it counts two views, and the one
		// continuation counts once.
		Historia contada = (Historia) lista(abrirLista(), R.id.listview).getItem(0);
		assertEquals("Pigs at sea", contada.titulo);
		assertEquals(2, contada.vizualizacao);
		assertEquals(2, contada.favorito);
		assertEquals(1, contada.continuacao);
	}

	@Test
	public void camposVaziosEPalavroesNaoSaoPostados() throws Exception {
		InicioTest.perfilFeito("Ana");
		// Each case holds title, text and the toast expected; a blank field or a filtered word in
		// either the title or the text stops the post, so nothing is started.
		String[][] casos = { { "", "A story", "Please complete all fields!" },
				{ "A title", "", "Please complete all fields!" },
				{ "Sex and pigs", "A story", "Please do not talk dirty word." },
				{ "A title", "What the hell is this", "Please do not talk dirty word." } };
		for (String[] caso : casos) {
			NovaHistoria nova = preencher(caso[0], caso[1]);
			assertEquals(caso[2], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(nova).getNextStartedActivity());
		}
		// The rejected story never reached the server.
		assertEquals(-1, linha(lista(abrirLista(), R.id.listview), "Sex and pigs"));

		// A fresh story, so row 0 opens it.
		Servidor.postar("http://appserver.example/android/continuarhistoria/postarhistoria.php",
				"nome=Bia&titulo=Short&historia=Short");
		ListarHistorias listar = abrirLista();
		((ListView) listar.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		ContinuarHistoria continuar = abrirHistoria(shadowOf(listar).getNextStartedActivity());
		// Neither the blank nor the filtered text is sent, and the screen stays open; the last
		// toast is the filter's.
		for (String texto : new String[] { "", "Oh SHIT" }) {
			((EditText) continuar.findViewById(R.id.texto)).setText(texto);
			continuar.findViewById(R.id.enviar).performClick();
			assertNull(shadowOf(continuar).getNextStartedActivity());
		}
		assertEquals("Please do not talk dirty word.", ShadowToast.getTextOfLatestToast());
		assertFalse(continuar.isFinishing());
		// Only whole words count: "classic" holds "ass".
		((EditText) continuar.findViewById(R.id.texto)).setText("A classic end.");
		continuar.findViewById(R.id.enviar).performClick();
		// A clean continuation is posted and closes the screen.
		assertTrue(continuar.isFinishing());
	}

	@Test
	public void semServidorListaEHistoriaFecham() throws Exception {
		// The server stops before either screen loads; finally restarts it for later tests.
		Servidor.parar();
		try {
			ListarHistorias listar = Robolectric.buildActivity(ListarHistorias.class).setup().get();
			// Each waiting dialog is taken as soon as its screen is built, since getLatestDialog
			// keeps only the newest.
			Dialog esperaLista = ShadowDialog.getLatestDialog();
			ContinuarHistoria continuar = Robolectric.buildActivity(ContinuarHistoria.class,
					new Intent().putExtra("HISTORIA_ID", 1)).setup().get();
			Dialog esperaHistoria = ShadowDialog.getLatestDialog();
			// Both screens finish once their failed loads dismiss the dialogs.
			esperar(() -> !esperaLista.isShowing() && !esperaHistoria.isShowing());
			assertTrue(listar.isFinishing());
			assertTrue(continuar.isFinishing());
		} finally {
			Servidor.iniciar();
		}
	}
}
