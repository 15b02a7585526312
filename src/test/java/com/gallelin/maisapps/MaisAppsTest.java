package com.gallelin.maisapps;

import static com.melrivik.abfanclub.Servidor.linhas;
import static com.melrivik.abfanclub.Servidor.texto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class MaisAppsTest {

	@BeforeClass
	public static void servidor() throws Exception {
		Servidor.iniciar();
	}

	@Test
	public void appsListadosAbremSuaUrl() throws Exception {
		InicioTest.perfilFeito("Ana");
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		dashboard.findViewById(R.id.dash_maisapps).performClick();
		MaisApps apps = Robolectric.buildActivity(MaisApps.class,
				shadowOf(dashboard).getNextStartedActivity()).setup().get();

		View[] linhas = linhas(apps, R.id.foto_app);
		assertEquals(2, linhas.length);
		assertEquals("Tile Slider", texto(linhas[1], R.id.nome));
		assertEquals("More sliding puzzles", texto(linhas[1], R.id.descricao));

		((ListView) apps.findViewById(R.id.listview)).performItemClick(linhas[1], 1, 1);
		Intent it = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://apps.example/apps/tileslider", it.getDataString());
	}
}
