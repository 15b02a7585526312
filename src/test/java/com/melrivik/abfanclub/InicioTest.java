/*
 * Tests the first-run profile flow and the dashboard's navigation with Robolectric, reading and
 * seeding the app's "FanClub" preferences directly. The "primeira" flag together with a "nome"
 * decides whether Dashboard sends the user to Perfil. perfilFeito seeds both, so other tests, such
 * as DesenharTest, can skip that screen.
 */
package com.melrivik.abfanclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.gallelin.chat.ListarSalas;
import com.gallelin.continuarhistoria.ListarHistorias;
import com.gallelin.gamepuzzle.Game;
import com.gallelin.maisapps.MaisApps;
import com.gallelin.montagem.MontagemFoto;
import com.gallelin.muralfotos.MuralFoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	/**
	 * This is the preferences file the app writes, and Robolectric starts each test with it empty.
	 */
	static SharedPreferences preferencias() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("FanClub", Context.MODE_PRIVATE);
	}

	/** Marks the profile as done, as Perfil does, so that Dashboard opens straight away. */
	public static void perfilFeito(String nome) {
		// commit writes synchronously, so the values are in place before the next activity is
		// built.
		preferencias().edit().putBoolean("primeira", true).putString("nome", nome).commit();
	}

	private Perfil enviarNome(String nome) {
		// Each call builds a new Perfil, so a rejected name leaves no state in the activity for
		// the next case.
		Perfil perfil = Robolectric.buildActivity(Perfil.class).setup().get();
		((TextView) perfil.findViewById(R.id.nome)).setText(nome);
		perfil.findViewById(R.id.go).performClick();
		return perfil;
	}

	@Test
	public void primeiraVisitaAbrePerfilQueGuardaONomeEVoltaAoDashboard() {
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		// With empty preferences the dashboard starts Perfil at once.
		Intent it = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Perfil.class.getName(), it.getComponent().getClassName());

		Perfil perfil = enviarNome("Maria");
		assertEquals("Maria", preferencias().getString("nome", null));
		assertTrue(preferencias().getBoolean("primeira", false));
		assertEquals(Dashboard.class.getName(),
				shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());

		dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		// Once the flag is stored, a new dashboard starts nothing.
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	@Test
	public void perfilRecusaNomeVazioPalavraoEPalavraReservada() {
		// Each pair is a rejected name and the toast it must show: an empty name, a rude word and
		// a reserved word. None of them may store anything or leave the screen.
		String[][] casos = { { "", "Please, tell us what's your name! =D" },
				{ "Big Shit", "Please do not talk dirty word." },
				{ "NorthWind fan", "You are not Northwind Mobile!" } };
		for (String[] caso : casos) {
			Perfil perfil = enviarNome(caso[0]);
			assertEquals(caso[1], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(perfil).getNextStartedActivity());
			assertFalse(preferencias().contains("nome"));
			assertFalse(preferencias().contains("primeira"));
		}
	}

	@Test
	public void cadaBotaoDoDashboardAbreSuaTela() {
		perfilFeito("Maria");
		Activity dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		Object[][] botoes = { { R.id.button_desenhar, Desenhar.class },
				{ R.id.button_editor, MontagemFoto.class }, { R.id.muralfotos, MuralFoto.class },
				{ R.id.home_btn_mural, ListarSalas.class }, { R.id.historia, ListarHistorias.class },
				{ R.id.puzzle, Game.class }, { R.id.dash_maisapps, MaisApps.class },
				{ R.id.perfil, Perfil.class } };
		for (Object[] botao : botoes) {
			dashboard.findViewById((Integer) botao[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own intent.
			Intent it = shadowOf(dashboard).getNextStartedActivity();
			assertEquals(((Class<?>) botao[1]).getName(), it.getComponent().getClassName());
		}
		dashboard.findViewById(R.id.puzzle).performClick();
		// The puzzle intent carries the picture to use under "QUEBRACABECA". A result of 0 would
		// mean the extra is absent.
		assertEquals(R.drawable.angrybirds,
				shadowOf(dashboard).getNextStartedActivity().getIntExtra("QUEBRACABECA", 0));
	}
}
