/*
 * Lists fan photos from the server. onCreate shows a progress dialog; if Conexao reports a
 * connection, procurar fetches the list on a worker thread, and otherwise erro sends the user to
 * Dashboard. procurar posts a form, reads the whole reply into result and parses it as a JSON
 * array of objects with "nome" and "foto" keys. The parsed entries fill foto_lista, which is
 * handed to MuralFotoListaAdapter on the main thread through handler. Tapping a row opens
 * FotoAmpliada with that row's "foto" value. The two threads share is, sb, result, jArray,
 * foto_lista and dialog.
 */
package com.gallelin.muralfotos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivik.abfanclub.Dashboard;
import com.melrivik.abfanclub.R;
import com.gallelin.montagem.MontagemFoto;
import com.gallelin.utils.Conexao;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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

public class MuralFoto extends Activity implements AdapterView.OnItemClickListener {
	TextView titulo;
	Conexao conectado;
	ListView listview;
	String result = null;
	JSONArray jArray;
	/**
	 * The reply stream. The worker thread assigns it in the first step and reads and closes it in
	 * the second.
	 */
	InputStream is = null;
	InputStream aux = null;
	StringBuilder sb = null;
	private ProgressDialog dialog;
	/**
	 * Filled only on the worker thread before the adapter gets it. onItemClick indexes it by row
	 * position, which matches because the adapter shows entries in list order.
	 */
	List<Foto> foto_lista = new ArrayList<Foto>();
	ArrayList<NameValuePair> nameValuePairs;
	ArrayList<NameValuePair> nameValuePairsUpdate;
	private Handler handler = new Handler();
	// Without a connection or a whole reply: back to Dashboard, which shows the error.
	private Runnable erro = new Runnable() {
		public void run() {
			dialog.dismiss();
			Intent it = new Intent(MuralFoto.this, Dashboard.class);
			it.putExtra("error", "error");
			startActivity(it);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muralfotolista);

		listview = (ListView) findViewById(R.id.listview);
		conectado = new Conexao(this);

		// Shown before procurar so that every later path (list set, erro, JSON failure) has a
		// dialog to dismiss.
		dialog = ProgressDialog.show(this, "Connecting...", " Please Wait",
				false, true);
		dialog.show();

		titulo = (TextView) findViewById(R.id.titulo);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"font/FEASFBRG.TTF");
		titulo.setTypeface(font);

		if (conectado.conectado()) {
			procurar();
		} else {
			// Posted rather than called directly, so it runs on the main looper after onCreate
			// returns.
			handler.post(erro);
		}

		ImageView voltar = (ImageView) findViewById(R.id.logo_principal);
		voltar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button postarfoto = (Button) findViewById(R.id.postarfoto);
		postarfoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MuralFoto.this, MontagemFoto.class));
				// finish removes this list, so going back from MontagemFoto skips it.
				finish();
			}
		});

		Button atualizar = (Button) findViewById(R.id.button_sinc);
		atualizar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a new copy of this screen, which fetches the list again. This instance
				// stays underneath it.
				startActivity(new Intent(MuralFoto.this, MuralFoto.class));
			}
		});
	}

	public void procurar() {
		nameValuePairs = new ArrayList<NameValuePair>();
		// The form body is always this one fixed pair.
		nameValuePairs.add(new BasicNameValuePair("nada", "nada"));

		new Thread() {
			public void run() {
				// http post
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(
							"http://photos.example/angrybirdswallpaper/sicronizarfotos.php");
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection" + e.toString());
					// exibindo mensagem de erro
					handler.post(erro);
					// Nothing came back to read: parsing a null result would throw in this thread.
					return;
				}

				// convertendo a resposta em uma string
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					sb = new StringBuilder();
					sb.append(reader.readLine() + "\n");
					String linha;
					while ((linha = reader.readLine()) != null) {
						sb.append(linha + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					Log.e("log_tag", "Error converting result " + e.toString());
					// The reply broke off: its stream is closed, and nothing whole is left to parse.
					try { is.close(); } catch (Exception e2) { }
					handler.post(erro);
					return;
				}

				// parsendo os dados em formato JSON
				try {
					jArray = new JSONArray(result);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						// getString throws JSONException when a key is missing, so one bad entry
						// ends the loop and sends the user to Dashboard. Entries added before it
						// stay in foto_lista but are never shown.
						String ct_nome = json_data.getString("nome");
						String ct_foto = json_data.getString("foto");
						Foto foto_objeto = new Foto();
						foto_objeto.foto = ct_foto;
						foto_objeto.nome = ct_nome;
						foto_lista.add(foto_objeto);
					}
					// criando o adapter e colocando dados
					handler.post(new Runnable() {
						public void run() {
							listview.setAdapter(new MuralFotoListaAdapter(
									MuralFoto.this, foto_lista));
							listview.setOnItemClickListener(MuralFoto.this);
							dialog.dismiss();
						}
					});
				} catch (JSONException e) {
					// exibindo mensagem de erro
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
							Intent it = new Intent(MuralFoto.this,
									Dashboard.class);
							it.putExtra("error", "error");
							startActivity(it);
						}
					});
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posicao,
			long id) {
		Intent it = new Intent(this, FotoAmpliada.class);
		// Passes only the photo name. FotoAmpliada builds the full address from it.
		it.putExtra("FOTO", foto_lista.get(posicao).foto);
		startActivity(it);
	}
}
