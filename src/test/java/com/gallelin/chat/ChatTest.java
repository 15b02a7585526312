/*
 * Robolectric tests of the chat screens against Servidor, started once for the class and restarted
 * by the offline test in its finally block. Each test stores a profile through
 * InicioTest.perfilFeito, opens ListarSalas or Chat with a SALA_ID extra, and uses esperar to poll
 * until the asynchronous loads have filled the list. Sending or refreshing reopens Chat for the
 * same room rather than updating it in place, so tests follow the started intent and build a new
 * activity from it.
 */
package com.gallelin.chat;

import static com.melrivik.abfanclub.Servidor.esperar;
import static com.melrivik.abfanclub.Servidor.linhas;
import static com.melrivik.abfanclub.Servidor.lista;
import static com.melrivik.abfanclub.Servidor.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivik.abfanclub.Dashboard;
import com.melrivik.abfanclub.InicioTest;
import com.melrivik.abfanclub.Perfil;
import com.melrivik.abfanclub.R;
import com.melrivik.abfanclub.Servidor;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@BeforeClass
	public static void servidor() throws Exception {
		Servidor.iniciar();
	}

	/**
	 * Builds Chat through the whole create, start and resume cycle with only the room id as extra.
	 */
	private Chat abrirSala(int id) {
		Intent it = new Intent().putExtra("SALA_ID", id);
		return Robolectric.buildActivity(Chat.class, it).setup().get();
	}

	/**
	 * Fills the text box and clicks send; returns the same activity so calls can chain.
	 */
	private Chat enviar(Chat chat, String mensagem) {
		((EditText) chat.findViewById(R.id.texto)).setText(mensagem);
		chat.findViewById(R.id.enviar).performClick();
		return chat;
	}

	@Test
	public void salasListadasDoServidorAbremOChat() throws Exception {
		InicioTest.perfilFeito("Ana");
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		dashboard.findViewById(R.id.home_btn_mural).performClick();
		Intent it = shadowOf(dashboard).getNextStartedActivity();
		ListarSalas salas = Robolectric.buildActivity(ListarSalas.class, it).setup().get();

		// linhas collects list rows by a view id each row holds; the server is expected to list
		// three rooms.
		View[] linhas = linhas(salas, R.id.foto_sala);
		assertEquals(3, linhas.length);
		assertEquals("Drawings", texto(linhas[1], R.id.nome));
		assertEquals("Show and discuss your drawings", texto(linhas[1], R.id.descricao));

		((ListView) salas.findViewById(R.id.listview)).performItemClick(linhas[1], 1, 1);
		it = shadowOf(salas).getNextStartedActivity();
		assertEquals(Chat.class.getName(), it.getComponent().getClassName());
		// The second row clicked above is the room with id 2, which travels as SALA_ID.
		assertEquals(2, it.getIntExtra("SALA_ID", 0));

		// The profile button starts Perfil, and the home button closes the list.
		salas.findViewById(R.id.perfil).performClick();
		assertEquals(Perfil.class.getName(),
				shadowOf(salas).getNextStartedActivity().getComponent().getClassName());
		salas.findViewById(R.id.actionbar_home).performClick();
		assertTrue(salas.isFinishing());
	}

	@Test
	public void mensagemEnviadaApareceNaSalaReaberta() throws Exception {
		InicioTest.perfilFeito("Ana");
		Chat chat = abrirSala(1);
		// Waits for the room's first load before sending, so the list exists.
		esperar(() -> lista(chat) != null);
		enviar(chat, "Hi from the lobby");
		// Posting runs in the background; a started Chat is the sign it finished.
		esperar(() -> shadowOf(chat).peekNextStartedActivity() != null);
		Intent it = shadowOf(chat).getNextStartedActivity();
		assertEquals(1, it.getIntExtra("SALA_ID", 0));
		assertTrue(chat.isFinishing());

		// The reopened Chat loads the room again; the sent message must come last, quoted, with
		// the name stored by perfilFeito and the own-message colours.
		Chat reaberto = Robolectric.buildActivity(Chat.class, it).setup().get();
		View[] linhas = linhas(reaberto, R.id.foto_perfil);
		View ultima = linhas[linhas.length - 1];
		assertEquals("\"Hi from the lobby\"", texto(ultima, R.id.text_mensagem));
		assertEquals("Ana", texto(ultima, R.id.text_nome));
		assertEquals(Color.parseColor("#015daa"),
				((TextView) ultima.findViewById(R.id.text_mensagem)).getCurrentTextColor());
		assertEquals(Color.parseColor("#d5002c"),
				((TextView) ultima.findViewById(R.id.text_nome)).getCurrentTextColor());
	}

	@Test
	public void mensagemDeOutroUsuarioChegaPeloTimerEPeloBotaoAtualizar() throws Exception {
		InicioTest.perfilFeito("Ana");
		ActivityController<Chat> tela = Robolectric.buildActivity(Chat.class,
				new Intent().putExtra("SALA_ID", 3)).setup();
		Chat chat = tela.get();
		esperar(() -> lista(chat) != null);
		// Room 3 holds no messages on the server at this point.
		assertEquals(0, lista(chat).getCount());

		// Posts as another user straight to the server, without the screen.
		Servidor.postar("http://app-server.example/android/chat/postar.php",
				"id=3&nome=Bia&mensagem=Anyone+there%3F");
		// Advancing the main looper's clock five seconds lets the chat's timer run its sync.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		esperar(() -> lista(chat).getCount() == 1);
		View linha = lista(chat).getView(0, null, null);
		assertEquals("\"Anyone there?\"", texto(linha, R.id.text_mensagem));
		// Another user's message must not get the own-message blue.
		assertFalse(Color.parseColor("#015daa")
				== ((TextView) linha.findViewById(R.id.text_mensagem)).getCurrentTextColor());

		// The user leaves while a sync of the timer runs: it ends with the timer stopped, until
		// the screen resumes.
		ShadowCountDownTimer timer = Shadow.extract(chat.contador);
		ListAdapter antes = lista(chat);
		// Finishing the timer by hand starts a sync; the screen is paused before it returns, and
		// the timer must still be stopped when the new adapter lands.
		timer.invokeFinish();
		tela.pause();
		// A different adapter object marks the end of that sync.
		esperar(() -> lista(chat) != antes);
		assertFalse(timer.hasStarted());
		tela.resume();
		assertTrue(timer.hasStarted());

		// Refresh restarts Chat on the same room instead of reloading in place.
		chat.findViewById(R.id.button_sinc).performClick();
		Intent it = shadowOf(chat).getNextStartedActivity();
		assertEquals(Chat.class.getName(), it.getComponent().getClassName());
		assertEquals(3, it.getIntExtra("SALA_ID", 0));
	}

	@Test
	public void mensagemVaziaOuComPalavraoNaoEPostada() throws Exception {
		InicioTest.perfilFeito("Ana");
		Chat chat = abrirSala(2);
		esperar(() -> lista(chat) != null);

		enviar(chat, "");
		assertEquals("Please complete all fields!", ShadowToast.getTextOfLatestToast());
		enviar(chat, "What the HELL is this");
		assertEquals("Please do not talk dirty word.", ShadowToast.getTextOfLatestToast());
		// Drains pending main-thread work so a post, had one been made, would already have started
		// a new Chat.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(chat).getNextStartedActivity());

		// Whole words of the lowercased text.
		assertFalse(chat.palavrao("a classic"));
		assertFalse(chat.palavrao("hello"));
		// Room 2 on the server is still empty, so neither rejected message reached it.
		assertEquals("[]", Servidor.postar("http://app-server.example/android/chat/sicronizarchat.php", "id=2").trim());
	}

	@Test
	public void semServidorSalasEChatFechamEMensagemNaoEnviadaFica() throws Exception {
		InicioTest.perfilFeito("Ana");
		Chat chat = abrirSala(1);
		esperar(() -> lista(chat) != null);
		// The server stops only after the first load, so only the send fails; finally restarts it
		// for later tests.
		Servidor.parar();
		try {
			enviar(chat, "Still here?");
			esperar(() -> "Can't connect with the server!".equals(ShadowToast.getTextOfLatestToast()));
			// A failed send neither reopens nor closes Chat, and the typed text stays.
			assertNull(shadowOf(chat).getNextStartedActivity());
			assertFalse(chat.isFinishing());
			assertEquals("Still here?", ((EditText) chat.findViewById(R.id.texto)).getText().toString());

			ListarSalas salas = Robolectric.buildActivity(ListarSalas.class).setup().get();
			// Each waiting dialog is taken right after its screen is built, since getLatestDialog
			// holds only the newest.
			Dialog esperaSalas = ShadowDialog.getLatestDialog();
			Chat outro = abrirSala(1);
			Dialog esperaChat = ShadowDialog.getLatestDialog();
			// Both screens close themselves once their loads fail and the dialogs are dismissed.
			esperar(() -> !esperaSalas.isShowing() && !esperaChat.isShowing());
			assertTrue(salas.isFinishing());
			assertTrue(outro.isFinishing());
		} finally {
			Servidor.iniciar();
		}
	}
}
