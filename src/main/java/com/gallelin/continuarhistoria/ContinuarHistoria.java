/*
 * Shows one story and its continuations loaded from the server, and lets the user add a
 * continuation, vote for the story or share it. onCreate starts SicronizarHistoriaPrincipal only
 * when Conexao reports a connection. That task's onPostExecute starts SicronizarContinuacao, so
 * the opening records always enter historia_lista before the continuations, and only the second
 * task fills the list view and dismisses the progress dialog. Both tasks and the two post methods
 * share the fields is, sb, result, jArray and nameValuePairs, overwriting them in turn. Posting a
 * continuation reopens this screen with the same HISTORIA_ID, so both syncs run again.
 */
package com.gallelin.continuarhistoria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivik.abfanclub.R;
import com.gallelin.utils.Conexao;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContinuarHistoria extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Name of the SharedPreferences file from which the poster's name is read under the key
	 * "nome".
	 */
	private static final String NOME = "FanClub";

	ArrayList<NameValuePair> nameValuePairs;
	ArrayList<NameValuePair> nameValuePairsUpdate;

	JSONArray jArray;

	/**
	 * Shared by both tasks and the post methods: each request overwrites is, and each read
	 * overwrites sb and result.
	 */
	String result = null;
	InputStream is = null;
	InputStream aux = null;
	StringBuilder sb = null;

	/**
	 * Filled by the two tasks in order: first the story records, which carry a title, then
	 * continuations with an empty title. The adapter shows a heading only for a non-empty title,
	 * and compartilharHistoria takes title and author from element 0.
	 */
	List<Historia> historia_lista = new ArrayList<Historia>();
	ListView listview;

	TextView mural;
	TextView nome_perfil;
	EditText texto_enviar;
	Button enviar;

	String mural_texto;
	private ProgressDialog dialog;
	private Handler handler = new Handler();
	// Closes the screen when a sync gets no whole reply; posted from the background tasks.
	private Runnable fechar = new Runnable() {
		public void run() {
			finish();
		}
	};
	TextView titulo;

	Conexao conectado;

	int visitas;
	/**
	 * Taken from the HISTORIA_ID extra and left at 0 when the intent has no extras; every request
	 * sends it as the "id" parameter.
	 */
	int historiaId;

	SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.continuarhistoria);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			historiaId = extras.getInt("HISTORIA_ID");
		}

		conectado = new Conexao(this);

		listview = (ListView) findViewById(R.id.listview);
		titulo = (TextView) findViewById(R.id.titulo);

		Typeface font = Typeface.createFromAsset(getAssets(),
				"font/FEASFBRG.TTF");

		titulo.setTypeface(font);

		pref = getSharedPreferences(NOME, MODE_PRIVATE);

		Button voltar = (Button) findViewById(R.id.actionbar_home);
		voltar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		Button favorito = (Button) findViewById(R.id.favorito);
		favorito.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The request is sent first, and the toast appears only when favoritar reports
				// that a response arrived.
				if (favoritar())
					Toast.makeText(ContinuarHistoria.this,
							"You have successfully voted for this story!",
							Toast.LENGTH_LONG).show();
			}
		});

		Button compartilhar = (Button) findViewById(R.id.compartilhar);
		compartilhar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sharing also sends a vote: the share chooser opens only if favoritar succeeds.
				if (favoritar())
					compartilharHistoria();
			}
		});

		// Without a connection the screen closes, but onCreate still runs to the end, so the send
		// field and button below are set up either way.
		if (conectado.conectado()) {
			new SicronizarHistoriaPrincipal().execute("");
		} else {
			finish();
		}

		texto_enviar = (EditText) findViewById(R.id.texto);
		enviar = (Button) findViewById(R.id.enviar);
		enviar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Gives an empty string when no name has been saved, and that value is posted as
				// is.
				String nome = pref.getString("nome", "");

				if ((!texto_enviar.getText().toString().equals(""))) {

					// The check runs on a lowercased copy, while the text as typed is what gets
					// posted.
					if (!palavrao(texto_enviar.getText().toString()
							.toLowerCase())) {

						if (ContinuarHistoria.this.postarContinuacao(nome,
								texto_enviar.getText().toString())) {
							// Reopening this activity, instead of refreshing in place, reloads the
							// story and all continuations, including the new one.
							Intent it = new Intent(ContinuarHistoria.this,
									ContinuarHistoria.class);
							it.putExtra("HISTORIA_ID", historiaId);
							startActivity(it);
							finish();
						}
					} else {
						Toast.makeText(getBaseContext(),
								"Please do not talk dirty word.",
								Toast.LENGTH_LONG).show();

					}
				} else {
					Toast.makeText(getBaseContext(),
							"Please complete all fields!", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

	}

	public void compartilharHistoria() {
		// Nothing to share before the story has loaded.
		if (historia_lista.isEmpty()) {
			return;
		}
		// Element 0 is the first record from the story request, so its title and name belong to
		// the story itself.
		final String tituloHistoria = historia_lista.get(0).titulo;
		final String autorHistoria = historia_lista.get(0).nome;

		String historia = "";

		// Joins every part in list order, opening records first, each preceded by a space.
		for (Historia historiaObjeto : historia_lista) {
			historia = historia + " " + historiaObjeto.historia;
		}

		String corpo = "Title: " + tituloHistoria + "\n";
		corpo = corpo + "Started by " + autorHistoria + "\n";
		corpo = corpo + historia + "\n";
		corpo = corpo
				+ "\nYou can also create your own story with your friends using Continue the Story!, download the application from the Android Market: https://market.android.com/details?id=com.melrivik.abfanclub \n Enjoy!";

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Continue the story: "
				+ tituloHistoria);
		sendIntent.putExtra(Intent.EXTRA_TEXT, corpo);
		startActivity(Intent.createChooser(sendIntent, "Email:"));
	}

	/**
	 * Builds a new adapter over the shared list; it is called once both tasks have added their
	 * records.
	 */
	protected void atualizarLista() {
		listview.setAdapter(new ContinuarHistoriaListAdapter(this,
				historia_lista));
		listview.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int posicao,
			long id) {

		// posicao indexes historia_lista directly, because the adapter shows that list in the same
		// order.
		Toast.makeText(this,
				"Written by " + historia_lista.get(posicao).nome,
				Toast.LENGTH_LONG).show();
	}

	private class SicronizarHistoriaPrincipal extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The dialog can be cancelled by the user, and SicronizarContinuacao is the one that
			// dismisses it.
			dialog = ProgressDialog.show(ContinuarHistoria.this,
					"Please wait", "Connecting to the server...", false, true);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... v) {

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("id", String
					.valueOf(historiaId)));

			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"http://continuestory.example/android/continuarhistoria/procurarhistoria.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (final Exception e) {
				Log.e("log_tag", "Error in http connection" + e.toString());
				handler.post(fechar);
				// Nothing came back to read: parsing a null result would throw in this task.
				return null;
			}

			try {
				// Reads the body as ISO-8859-1 line by line and adds a newline after each line.
				// The first readLine is appended before the loop, so an empty body becomes
				// "null\n", which then fails JSON parsing.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				sb = new StringBuilder();
				sb.append(reader.readLine() + "\n");
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();

			} catch (Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
				// The reply broke off: its stream is closed and the screen closes as above.
				try { is.close(); } catch (Exception e2) { }
				handler.post(fechar);
				return null;
			}

			try {
				// Each element needs id, nome, titulo and historia. A missing key or a reply that
				// is not an array throws JSONException, and records parsed before the failure stay
				// in the list.
				jArray = new JSONArray(result);
				JSONObject json_data = null;

				for (int i = 0; i < jArray.length(); i++) {
					json_data = jArray.getJSONObject(i);
					int id = json_data.getInt("id");
					String nome = json_data.getString("nome");
					String titulo = json_data.getString("titulo");
					String historia = json_data.getString("historia");

					Historia historia_objeto = new Historia();
					historia_objeto.id = id;
					historia_objeto.nome = nome;
					historia_objeto.titulo = titulo;
					historia_objeto.historia = historia;

					historia_lista.add(historia_objeto);
				}
			} catch (JSONException e) {

				// A malformed reply dismisses the dialog and closes the screen on the main thread;
				// onPostExecute still runs afterwards.
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						finish();
					}
				});

			} catch (ParseException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Starting the continuation sync only here keeps the story records ahead of the
			// continuations. It also starts after an early return on a connection or read error.
			new SicronizarContinuacao().execute("");
		}
	}

	private class SicronizarContinuacao extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... v) {

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("id", String
					.valueOf(historiaId)));

			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"http://continuestory.example/android/continuarhistoria/sicronizarcontinuacao.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (final Exception e) {
				Log.e("log_tag", "Error in http connection" + e.toString());
				handler.post(fechar);
				// Nothing came back to read: parsing a null result would throw in this task.
				return null;
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				sb = new StringBuilder();
				sb.append(reader.readLine() + "\n");
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();

			} catch (Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
				// The reply broke off: its stream is closed and the screen closes as above.
				try { is.close(); } catch (Exception e2) { }
				handler.post(fechar);
				return null;
			}

			try {
				jArray = new JSONArray(result);
				JSONObject json_data = null;

				for (int i = 0; i < jArray.length(); i++) {
					json_data = jArray.getJSONObject(i);
					// Continuation records carry the story id under "historiaid" and have no
					// title. Setting titulo to "" makes the adapter hide the heading and author
					// line for them.
					int id = json_data.getInt("historiaid");
					String nome = json_data.getString("nome");
					String historia = json_data.getString("historia");

					Historia historia_objeto = new Historia();
					historia_objeto.id = id;
					historia_objeto.nome = nome;
					historia_objeto.historia = historia;
					historia_objeto.titulo = "";

					historia_lista.add(historia_objeto);
				}
			} catch (JSONException e) {
			} catch (ParseException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs whether or not parsing succeeded, so the list shows whatever historia_lista
			// holds at this point.
			atualizarLista();
			dialog.dismiss();
		}
	}

	/**
	 * Sends the story id, the poster's name and the text. Returns true once a response arrives,
	 * without reading its body, and false on any exception.
	 */
	public boolean postarContinuacao(String nome, String historia) {
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", String
				.valueOf(historiaId)));
		nameValuePairs.add(new BasicNameValuePair("nome", nome));
		nameValuePairs.add(new BasicNameValuePair("historia", historia));

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"http://continuestory.example/android/continuarhistoria/postarcontinuacao.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			is.close();
			return true;
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection" + e.toString());
			return false;
		}
	}

	/**
	 * Sends only the story id. As in postarContinuacao, success means a response arrived and its
	 * stream was closed.
	 */
	public boolean favoritar() {

		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", String
				.valueOf(historiaId)));

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"http://continuestory.example/android/continuarhistoria/favoritar.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			is.close();
			return true;
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection" + e.toString());
			return false;
		}
	}

	// Returns true if the text contains any of the blocked words, as whole words: "class" holds
	// "ass" and passes.
	public boolean palavrao(String historia) {

		// Every word is tested even after a match, and the result is true if any word matched.
		boolean palavraoBoolean = false;

		for (int i = 0; i < badwords.length; i++) {
			// Pattern.quote makes the dots and asterisks literal, and trim removes the trailing
			// space in "hell ", so that entry matches the whole word hell.
			if (Pattern.compile("\\b" + Pattern.quote(badwords[i].trim()) + "\\b")
					.matcher(historia).find()) {
				palavraoBoolean = true;
			}
		}

		return palavraoBoolean;
	}

	public String[] badwords = { "sex", "fuck", "f**k", "f.u.c.k", "shit",
			"s.h.i.t", "vagina", "dick", "d.i.c.k", "ass", "hell ", "bitch" };

}
