/*
 * Robolectric tests for the MaisApps screen that lists other apps. The first test reaches the
 * screen from Dashboard and checks that clicking a listed row opens that app's address in a
 * viewing intent. The second fakes a network where only Wi-Fi is connected and checks that the
 * list still loads. The third stops Servidor and checks that the screen closes and its waiting
 * dialog goes away. Servidor is started once for the class, and the test that stops it restarts it
 * in a finally block so later tests still find it running.
 */
package com.gallelin.maisapps;

import static com.melrivik.abfanclub.Servidor.linhas;
import static com.melrivik.abfanclub.Servidor.texto;
import static com.melrivik.abfanclub.Servidor.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.melrivik.abfanclub.Dashboard;
import com.melrivik.abfanclub.InicioTest;
import com.melrivik.abfanclub.R;
import com.melrivik.abfanclub.Servidor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MaisAppsTest {

	@BeforeClass
	public static void servidor() throws Exception {
		// Runs once before any test in the class; a test that calls Servidor.parar depends on its
		// own finally block to call this again.
		Servidor.iniciar();
	}

	@Test
	public void appsListadosAbremSuaUrl() throws Exception {
		InicioTest.perfilFeito("Ana");
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		dashboard.findViewById(R.id.dash_maisapps).performClick();
		// MaisApps is built from the intent Dashboard actually started, so whatever Dashboard puts
		// on that intent reaches the activity as it does in the app.
		MaisApps apps = Robolectric.buildActivity(MaisApps.class,
				shadowOf(dashboard).getNextStartedActivity()).setup().get();

		// Rows are found by the foto_app view each one holds; two rows are expected, and the
		// second is Tile Slider.
		View[] linhas = linhas(apps, R.id.foto_app);
		assertEquals(2, linhas.length);
		assertEquals("Tile Slider", texto(linhas[1], R.id.nome));
		assertEquals("More sliding puzzles", texto(linhas[1], R.id.descricao));

		((ListView) apps.findViewById(R.id.listview)).performItemClick(linhas[1], 1, 1);
		Intent it = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://apps.example/apps/tileslider", it.getDataString());
	}

	@Test
	public void soComWifiAsAppsCarregam() throws Exception {
		ConnectivityManager rede = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is removed and only Wi-Fi is reported connected, so loading here rests on a
		// Wi-Fi-only network being accepted.
		shadowOf(rede).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(rede).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		MaisApps apps = Robolectric.buildActivity(MaisApps.class).setup().get();
		assertEquals(2, linhas(apps, R.id.foto_app).length);
		// The screen must stay open when Wi-Fi is the only network.
		assertFalse(apps.isFinishing());
	}

	@Test
	public void semServidorATelaFechaEAEsperaAcaba() throws Exception {
		// With the server stopped the screen's request fails; the finally block restarts the
		// server even if an assertion throws.
		Servidor.parar();
		try {
			MaisApps apps = Robolectric.buildActivity(MaisApps.class).setup().get();
			// Right after setup the latest dialog is the waiting one; it is captured in a local
			// first so esperar keeps checking that same dialog.
			Dialog espera = ShadowDialog.getLatestDialog();
			esperar(() -> !espera.isShowing());
			assertTrue(apps.isFinishing());
		} finally {
			Servidor.iniciar();
		}
	}
}
