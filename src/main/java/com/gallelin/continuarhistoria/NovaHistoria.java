/*
 * Form for writing a new story. It prefills the author name from the saved preferences and
 * requires a title and story text that contain none of the listed words. It then posts the three
 * fields to the server as a URL-encoded form. On success it opens ListarHistorias, which reloads
 * the lists, and closes itself. postarHistoria runs its request on the thread of the click handler
 * that calls it.
 */
package com.gallelin.continuarhistoria;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivik.abfanclub.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NovaHistoria extends Activity {

	SharedPreferences pref;
	ArrayList<NameValuePair> nameValuePairs;
	String nomeUsuario;
	InputStream is = null;
	TextView tituloText;
	private static final String NOME = "FanClub";
	/**
	 * Matched as whole words of lower-cased text, so entries must be lowercase: "class" passes,
	 * and "hell " is the word "hell".
	 */
	public String[] badwords = { "sex", "fuck", "f**k", "f.u.c.k", "shit",
			"s.h.i.t", "vagina", "dick", "d.i.c.k", "ass", "hell ", "bitch", };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novahistoria);
		final EditText nome = (EditText) findViewById(R.id.nome);
		final EditText titulo = (EditText) findViewById(R.id.titulo_historia);
		final EditText historia = (EditText) findViewById(R.id.historia);
		pref = getSharedPreferences(NOME, MODE_PRIVATE);
		// Defaults to an empty string when no name was saved, so the name field starts blank.
		nomeUsuario = pref.getString("nome", "");
		nome.setText(nomeUsuario);
		tituloText = (TextView) findViewById(R.id.titulo);
		Typeface font = Typeface.createFromAsset(getAssets(),"font/FEASFBRG.TTF");
		tituloText.setTypeface(font);
		Button voltar = (Button) findViewById(R.id.actionbar_home);
		voltar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button enviar = (Button) findViewById(R.id.button_enviar);
		enviar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Only the title and the story text are required; the name may be left empty.
				if (titulo.getText().toString().equals("")
						|| historia.getText().toString().equals("")) {
					Toast.makeText(
							getBaseContext(),
							"Please complete all fields!",
							Toast.LENGTH_LONG).show();
				} else {

					// Both fields are lower-cased before the check, so "My ASS" becomes "my ass"
					// and matches the entry "ass".
					if ((palavrao(titulo.getText().toString().toLowerCase())) || (palavrao(historia.getText().toString().toLowerCase()))) {
						Toast.makeText(
								getBaseContext(),
								"Please do not talk dirty word.",
								Toast.LENGTH_LONG).show();
					} else {
						// On a false result the screen stays open and no message is shown.
						if (postarHistoria(nome.getText().toString(), titulo
								.getText().toString(), historia.getText()
								.toString())) {
							Intent it = new Intent(NovaHistoria.this,
									ListarHistorias.class);
							startActivity(it);
							finish();
						}
					}
				}

			}
		});
	}

	/**
	 * Returns true as soon as any HTTP response arrives and its stream is closed, without reading
	 * the status code; any exception returns false.
	 */
	public boolean postarHistoria(String nome, String titulo, String historia) {
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("nome", nome));
		nameValuePairs.add(new BasicNameValuePair("titulo", titulo));
		nameValuePairs.add(new BasicNameValuePair("historia", historia));
		boolean enviado = false;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"http://appserver.example/android/continuarhistoria/postarhistoria.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			is.close();
			// Releases the connections of this single-use client.
			httpclient.getConnectionManager().shutdown();
			enviado = true;
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection" + e.toString());
			enviado = false;
		}
		return enviado;
	}

	/**
	 * True if any entry occurs in the text as a whole word; the caller lower-cases the text first.
	 */
	public boolean palavrao(String historia) {
		boolean palavraoBoolean = false;
		// The loop keeps scanning after a match, which leaves the result unchanged.
		for (int i = 0; i < badwords.length; i++) {
			// Pattern.quote makes the dots and asterisks in entries such as "f.u.c.k" literal. The
			// \b boundaries need word characters at the ends, so "f**k" matches only when its f
			// and k are not joined to other letters.
			if (Pattern.compile("\\b" + Pattern.quote(badwords[i].trim()) + "\\b")
					.matcher(historia).find()) {
				palavraoBoolean = true;
			}
		}
		return palavraoBoolean;
	}
}
