/*
 * Shows a profile screen that asks for a display name, fills in the one stored earlier, and on
 * confirm checks it before saving it and opening the Dashboard. The name goes into the "FanClub"
 * SharedPreferences under "nome", where the drawing screen reads it for posts, along with a
 * "primeira" flag set to true.
 */
package com.melrivik.abfanclub;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

public class Perfil extends Activity {
	String nome_perfil;
	private static final String NOME = "FanClub";
	LinearLayout nome_layout;
	TextView nome, titulo;
	int posicao = 0;
	int passaro_perfil;
	boolean primeira;
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.perfil);
		nome = (TextView) findViewById(R.id.nome);
		nome_layout = (LinearLayout) findViewById(R.id.name_layout);
		titulo = (TextView) findViewById(R.id.titulo);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"font/FEASFBRG.TTF");
		titulo.setTypeface(font);

		SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
		// Empty on a first visit, so the field starts blank.
		nome_perfil = pref.getString("nome", "");
		nome.setText(nome_perfil);

		Button go = (Button) findViewById(R.id.go);
		go.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: empty text, then the word list, then a reserved substring;
				// only when all pass are the flag and name saved. A name of spaces only is not
				// empty and passes this first check.
				if (!nome.getText().toString().equals("")) {
					if (palavrao(nome.getText().toString().toLowerCase()) != true) {
						// Unlike palavrao, this matches the reserved text anywhere in the
						// lower-cased name, even inside a longer word.
						if (!nome.getText().toString().toLowerCase()
								.contains("northwind")) {
							salvarPrimeiraVisita();
							salvarPerfil(nome.getText().toString());
							// This screen is not finished, so going back from the Dashboard
							// returns here.
							Intent intent = new Intent(Perfil.this,
									Dashboard.class);
							startActivity(intent);
						} else {
							Toast.makeText(getBaseContext(),
									"You are not Northwind Mobile!",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getBaseContext(),
								"Please do not talk dirty word.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(Perfil.this,
							"Please, tell us what's your name! =D",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * palavrao trims each entry and quotes it, so the trailing space has no effect and dots and
	 * asterisks match literally.
	 */
	public String[] badwords = { "sex", "fuck", "f**k", "f.u.c.k", "shit",
			"s.h.i.t", "vagina", "dick", "d.i.c.k", "ass", "hell ", "bitch" };

	/**
	 * A listed entry is matched as a whole word, so "class" and "hello" pass but "hell no" does
	 * not.
	 */
	public boolean palavrao(String mensagem) {
		boolean palavraoBoolean = false;
		// Every entry is checked even after a match; the result only tells whether any entry
		// matched. Each entry's pattern is compiled anew on every call.
		for (int i = 0; i < badwords.length; i++) {
			if (Pattern.compile("\\b" + Pattern.quote(badwords[i].trim()) + "\\b")
					.matcher(mensagem).find()) {
				palavraoBoolean = true;
			}
		}
		return palavraoBoolean;
	}

	public void salvarPrimeiraVisita() {
		SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("primeira", true);
		editor.commit();
	}

	// Salvar nome
	public void salvarPerfil(String pPerfil) {
		SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// commit writes synchronously, so the name is stored before the Dashboard starts.
		editor.putString("nome", pPerfil);
		editor.commit();
	}
}
