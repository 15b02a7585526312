/*
 * Main menu screen: every button opens one activity through abrir, which attaches a click listener
 * that starts it. On create it reads the "primeira" flag from the FanClub preferences and sends
 * the user to Perfil while it is unset, and shows a toast when launched with an "error" extra. The
 * puzzle is the only screen that gets an extra, the drawable it cuts up.
 */
package com.melrivik.abfanclub;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallelin.chat.ListarSalas;
import com.gallelin.continuarhistoria.ListarHistorias;
import com.gallelin.gamepuzzle.Game;
import com.gallelin.maisapps.MaisApps;
import com.gallelin.montagem.MontagemFoto;
import com.gallelin.muralfotos.MuralFoto;

/**
 * The hub: one button a screen. Until Perfil has stored a name, it opens Perfil first.
 */
public class Dashboard extends Activity {
	private static final String NOME = "FanClub";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
		// A missing flag reads as false, so a fresh install goes to Perfil; the rest of onCreate
		// still runs and Dashboard stays beneath it.
		if (!pref.getBoolean("primeira", false)) {
			startActivity(new Intent(this, Perfil.class));
		}

		// MuralFoto comes back here with this extra when the server can't be reached.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("error") != null) {
			Toast.makeText(this, "Can't connect with the server!",
					Toast.LENGTH_LONG).show();
		}

		abrir(R.id.button_desenhar, Desenhar.class);
		abrir(R.id.button_editor, MontagemFoto.class);
		abrir(R.id.muralfotos, MuralFoto.class);
		abrir(R.id.home_btn_mural, ListarSalas.class);
		abrir(R.id.historia, ListarHistorias.class);
		abrir(R.id.puzzle, Game.class);
		abrir(R.id.dash_maisapps, MaisApps.class);
		abrir(R.id.perfil, Perfil.class);
	}

	/**
	 * tela is final so the anonymous listener can read it when clicked.
	 */
	private void abrir(int botao, final Class<?> tela) {
		findViewById(botao).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(Dashboard.this, tela);
				if (tela == Game.class) {
					// The puzzle cuts this picture into its tiles.
					it.putExtra("QUEBRACABECA", R.drawable.angrybirds);
				}
				startActivity(it);
			}
		});
	}
}
