package com.melrivik.abfanclub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs the server replacement of stubs/ (java stubs/AppServer.java) on 127.0.0.1:80
 * for the tests, and waits on the app's background work.
 */
public class Servidor {
	private static Process processo;

	public static synchronized void iniciar() throws Exception {
		// Any process already answering on port 80 is reused, whoever owns it, so repeated calls
		// cost a single connect.
		if (respondendo()) {
			return;
		}
		// The JDK's java launcher runs the single source file directly. The relative path needs
		// the project folder as working directory, and the child's output and errors both go to
		// the log.
		processo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AppServer.java")
				.redirectOutput(new File("target/appserver.log")).redirectErrorStream(true).start();
		// Kills the child when the test JVM exits, since nothing else stops it.
		Runtime.getRuntime().addShutdownHook(new Thread(processo::destroy));
		long limite = System.currentTimeMillis() + 30000;
		while (!respondendo()) {
			// A dead child, for example one that could not bind port 80, fails at once instead of
			// after 30 seconds.
			if (System.currentTimeMillis() > limite || !processo.isAlive()) {
				fail("the server replacement did not start, see target/appserver.log");
			}
			Thread.sleep(100);
		}
	}

	/** Stops the server this class started, so that the app meets a server that does not answer. */
	public static synchronized void parar() throws Exception {
		if (processo != null) {
			processo.destroy();
			// waitFor makes sure the port is released before the check below.
			processo.waitFor();
			processo = null;
		}
		if (respondendo()) {
			fail("a server not started by the tests answers on port 80");
		}
	}

	/**
	 * Stops the server; in its place every request gets a reply whose body breaks off, as when the
	 * network drops. Closing the returned socket ends this.
	 */
	public static ServerSocket respostaCortada() throws Exception {
		parar();
		final ServerSocket corte = new ServerSocket();
		corte.setReuseAddress(true);
		// setReuseAddress lets the port be bound again right after the killed server released it.
		corte.bind(new InetSocketAddress("127.0.0.1", 80));
		new Thread(() -> {
			while (!corte.isClosed()) {
				try (Socket s = corte.accept()) {
					s.setSoTimeout(1000);
					// The header promises 99 body bytes but only two are sent before output is
					// shut down, so the client reads an early end of stream.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 99\r\n\r\n[{".getBytes());
					s.shutdownOutput();
					// Drains the request until the client closes or the 1 second timeout hits.
					// Once corte is closed, accept throws and the loop ends.
					s.getInputStream().readAllBytes();
				} catch (Exception e) {
					// the next request, or the end
				}
			}
		}).start();
		return corte;
	}

	private static boolean respondendo() {
		try (Socket s = new Socket()) {
			// Uses a 200 ms timeout. Any failure, whether refused or timed out, counts as not
			// answering.
			s.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Posts a form to the server, as another user of the app would, and returns the reply. */
	public static String postar(String url, String formulario) throws Exception {
		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		// Writing a body turns the request into a POST. The form must already be URL-encoded,
		// because nothing here encodes it.
		conexao.setDoOutput(true);
		try (OutputStream os = conexao.getOutputStream()) {
			os.write(formulario.getBytes(StandardCharsets.ISO_8859_1));
		}
		// getInputStream throws for an error status, such as AppServer's 400 or 404, so a failed
		// post surfaces as an exception.
		return new String(conexao.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
	}

	/** Runs the main looper until the condition holds: background tasks post their results there. */
	public static void esperar(BooleanSupplier condicao) throws InterruptedException {
		long limite = System.currentTimeMillis() + 15000;
		while (true) {
			// idle runs only the tasks already due at the current virtual time. The short sleep
			// below lets the app's background threads post more.
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > limite) {
				fail("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}

	public static ListAdapter lista(Activity tela) {
		return ((ListView) tela.findViewById(R.id.listview)).getAdapter();
	}

	public static String texto(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	/** The rows of a list once the app has loaded it, with their pictures downloaded. */
	public static View[] linhas(final Activity tela, final int foto) throws Exception {
		esperar(() -> lista(tela) != null);
		ListAdapter adapter = lista(tela);
		final View[] linhas = new View[adapter.getCount()];
		for (int i = 0; i < linhas.length; i++) {
			// Rows are built without a parent, which starts their picture downloads. The wait
			// below then polls until every row's ImageView has a drawable.
			linhas[i] = adapter.getView(i, null, null);
		}
		esperar(() -> {
			for (View linha : linhas) {
				if (((ImageView) linha.findViewById(foto)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
		return linhas;
	}
}
