package com.melrivik.abfanclub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs the server replacement of stubs/ (java stubs/AppServer.java) on 127.0.0.1:80
 * for the tests, and waits on the app's background work.
 */
public class Servidor {
	private static Process processo;

	public static synchronized void iniciar() throws Exception {
		if (respondendo()) {
			return;
		}
		processo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AppServer.java")
				.redirectOutput(new File("target/appserver.log")).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(processo::destroy));
		long limite = System.currentTimeMillis() + 30000;
		while (!respondendo()) {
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
			processo.waitFor();
			processo = null;
		}
		if (respondendo()) {
			fail("a server not started by the tests answers on port 80");
		}
	}

	private static boolean respondendo() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds: background tasks post their results there. */
	public static void esperar(BooleanSupplier condicao) throws InterruptedException {
		long limite = System.currentTimeMillis() + 15000;
		while (true) {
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
}
