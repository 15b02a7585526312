/*
 * Loads stories from a server and shows them in two lists, all stories and most viewed, on a
 * ViewFlipper paged by horizontal swipes or the anterior/proximo handlers. onCreate starts
 * Sicronizar only when conectado.conectado() is true and otherwise closes the screen. Sicronizar
 * fetches and parses the first list, and its onPostExecute binds it and then starts
 * SicronizarMaisVisto, which fills the second list and dismisses the shared progress dialog. Both
 * tasks write the same is, sb, result and jArray fields, and the second starts only from the
 * first's onPostExecute, so the two never use them at once. Tapping a row opens ContinuarHistoria
 * with that story's id.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrivik.abfanclub.Dashboard;
import com.melrivik.abfanclub.R;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListarHistorias extends Activity implements OnTouchListener {

	/**
	 * Opened by Sicronizar and dismissed by SicronizarMaisVisto.onPostExecute or by the JSON error
	 * runnables, so one dialog spans both fetches.
	 */
	private ProgressDialog dialog;
	SharedPreferences pref;
	Button enviar;
	TextView mural;
	TextView nome_perfil;
	TextView titulo;
	ArrayList<NameValuePair> nameValuePairs;
	ArrayList<NameValuePair> nameValuePairsUpdate;
	/**
	 * Scratch state for the download and parse steps, overwritten by each task in turn.
	 */
	String result = null;
	InputStream is = null;
	InputStream aux = null;
	StringBuilder sb = null;
	EditText texto_enviar;
	ListView listview;
	ListView popular;
	String mural_texto;
	JSONArray jArray;
	Conexao conectado;
	/**
	 * Appended to on the background thread and only read after onPostExecute hands it to the
	 * adapter; it is never cleared, so each sync adds to it.
	 */
	List<Historia> historia_lista = new ArrayList<Historia>();
	/**
	 * Filled the same way by SicronizarMaisVisto and bound to the popular list.
	 */
	List<Historia> mais_vistos = new ArrayList<Historia>();
	/**
	 * Same preferences file name NovaHistoria reads the saved user name from.
	 */
	private static final String NOME = "FanClub";
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from
	 * doInBackground run on the UI thread.
	 */
	private Handler handler = new Handler();
	// Closes the screen when a sync gets no whole reply; posted from the background tasks.
	private Runnable fechar = new Runnable() {
		public void run() {
			finish();
		}
	};
	/**
	 * X position recorded at ACTION_DOWN and compared at ACTION_UP to pick the swipe direction.
	 */
	float downXValue;
	int idxPosition = 0;
	int visitas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listarhistorias);
		LinearLayout layMain = (LinearLayout) findViewById(R.id.layoutMain);
		// Swipes are read from the root layout, which routes them to onTouch.
		layMain.setOnTouchListener(this);
		conectado = new Conexao(this);
		listview = (ListView) findViewById(R.id.listview);
		popular = (ListView) findViewById(R.id.popular);
		titulo = (TextView) findViewById(R.id.titulo);
		Typeface font = Typeface.createFromAsset(getAssets(), "font/FEASFBRG.TTF");
		titulo.setTypeface(font);
		pref = getSharedPreferences(NOME, MODE_PRIVATE);
		Button voltar = (Button) findViewById(R.id.actionbar_home);
		voltar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button atualizar = (Button) findViewById(R.id.novahistoria);
		atualizar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ListarHistorias.this,
						NovaHistoria.class);
				startActivity(it);
				// After a story is posted, NovaHistoria starts a new ListarHistorias, so closing
				// this one means the lists are always reloaded.
				finish();
			}
		});
		if (conectado.conectado()) {
			new Sicronizar().execute("");
		} else {
			finish();
		}

	}
	
	/**
	 * The final list is captured by the click listener, so a tapped position indexes the same list
	 * the adapter shows.
	 */
	protected void atualizarLista(ListView listaView,final List<Historia> lista_historia){
		listaView.setAdapter(new HistoriaListAdapter(this, lista_historia));
		listaView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
				Intent it = new Intent(ListarHistorias.this,
						ContinuarHistoria.class);
				// For example, tapping the third row sends lista_historia.get(2).id.
				it.putExtra("HISTORIA_ID",lista_historia.get(posicao).id);
				startActivity(it);
			}
		});
	}	

	/**
	 * Returning true consumes ACTION_DOWN, which is needed for the view to receive the matching
	 * ACTION_UP. For example, down at x=300 and up at x=120 means 300 > 120, so the flipper shows
	 * the next page with the left animations. Equal x values flip nothing.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downXValue = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float currentX = event.getX();
			if (downXValue < currentX) {
				ViewFlipper vf = (ViewFlipper) findViewById(R.id.detalhes);
				vf.setInAnimation(this, R.anim.in_right);
				vf.setOutAnimation(this, R.anim.out_right);
				vf.showPrevious();
			}
			if (downXValue > currentX) {
				ViewFlipper vf = (ViewFlipper) findViewById(R.id.detalhes);
				vf.setInAnimation(this, R.anim.in_left);
				vf.setOutAnimation(this, R.anim.out_left);
				vf.showNext();
			}
			break;
		}
		return true;
	}

	/**
	 * Same page change and animations as a rightward swipe.
	 */
	public void anterior(View v) {
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.detalhes);
		vf.setInAnimation(this, R.anim.in_right);
		vf.setOutAnimation(this, R.anim.out_right);
		vf.showPrevious();
	}

	/**
	 * Same page change and animations as a leftward swipe.
	 */
	public void proximo(View v) {
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.detalhes);
		vf.setInAnimation(this, R.anim.in_left);
		vf.setOutAnimation(this, R.anim.out_left);
		vf.showNext();
	}

	/**
	 * Background fetch of the full story list, run as download, read into text, then parse into
	 * historia_lista.
	 */
	private class Sicronizar extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The last argument makes the dialog cancelable with the back key.
			dialog = ProgressDialog.show(ListarHistorias.this, "Please wait",
					"Connecting to the server...", false, true);
			dialog.show();
		}

		/**
		 * Always returns null; onPostExecute ignores the value and reads historia_lista instead.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"http://appserver.example/android/continuarhistoria/sicronizarhistorias.php");
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection" + e.toString());
				// finish is posted to the UI thread. Nothing came back to read, so this task stops
				// here: parsing a null result would throw.
				handler.post(fechar);
				return null;
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				sb = new StringBuilder();
				// On an empty body readLine gives null, so the text becomes "null\n", which
				// JSONArray rejects and sends to the JSONException branch.
				sb.append(reader.readLine() + "\n");
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();
			} catch (Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
				// The reply broke off: its stream is closed and the screen closes as above, so the
				// other task's result is not parsed again.
				try { is.close(); } catch (Exception e2) { }
				handler.post(fechar);
				return null;
			}

			try {
				// Expects a top-level array of objects, each with the keys read below. A missing
				// key throws JSONException partway through, and items added before it stay in the
				// list.
				jArray = new JSONArray(result);
				JSONObject json_data = null;
				for (int i = 0; i < jArray.length(); i++) {
					json_data = jArray.getJSONObject(i);
					int id = json_data.getInt("id");
					String nome = json_data.getString("nome");
					String titulo = json_data.getString("titulo");
					String historia = json_data.getString("historia");
					int vizualizacao = json_data.getInt("vizualizacao");
					int favorito = json_data.getInt("favorito");
					int continuacao = json_data.getInt("continuacao");
					Historia historia_objeto = new Historia();
					historia_objeto.id = id;
					historia_objeto.nome = nome;
					historia_objeto.titulo = titulo;
					historia_objeto.historia = historia;
					historia_objeto.vizualizacao = vizualizacao;
					historia_objeto.favorito = favorito;
					historia_objeto.continuacao = continuacao;
					historia_lista.add(historia_objeto);
				}
		
			} catch (JSONException e) {
				// Posted to the UI thread to dismiss the dialog and open Dashboard. This activity
				// is not finished here, and onPostExecute still runs with whatever was parsed.
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						Intent it = new Intent(ListarHistorias.this,
								Dashboard.class);
						startActivity(it);
					}
				});
			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Chaining the second fetch here keeps the dialog up until both lists are loaded.
			atualizarLista(listview,historia_lista);
			new SicronizarMaisVisto().execute("");
		}

	}
	
	/**
	 * Same download, read and parse steps against the most-viewed endpoint, filling mais_vistos.
	 */
	private class SicronizarMaisVisto extends AsyncTask<String, Void, String> {

		/**
		 * Opens no dialog of its own; the one from Sicronizar is still showing.
		 */
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"http://appserver.example/android/continuarhistoria/sicronizarmaisvistos.php");
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection" + e.toString());
				handler.post(fechar);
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
				// The reply broke off: its stream is closed and the screen closes as above, so the
				// other task's result is not parsed again.
				try { is.close(); } catch (Exception e2) { }
				handler.post(fechar);
				return null;
			}

			try {
				// Parses the same object shape as Sicronizar.
				jArray = new JSONArray(result);
				JSONObject json_data = null;
				for (int i = 0; i < jArray.length(); i++) {
					json_data = jArray.getJSONObject(i);
					int id = json_data.getInt("id");
					String nome = json_data.getString("nome");
					String titulo = json_data.getString("titulo");
					String historia = json_data.getString("historia");
					int vizualizacao = json_data.getInt("vizualizacao");
					int favorito = json_data.getInt("favorito");
					int continuacao = json_data.getInt("continuacao");
					Historia historia_objeto = new Historia();
					historia_objeto.id = id;
					historia_objeto.nome = nome;
					historia_objeto.titulo = titulo;
					historia_objeto.historia = historia;
					historia_objeto.vizualizacao = vizualizacao;
					historia_objeto.favorito = favorito;
					historia_objeto.continuacao = continuacao;
					mais_vistos.add(historia_objeto);
				}
			} catch (JSONException e) {
				// Same error route as the first task: dismiss the dialog and open Dashboard.
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						Intent it = new Intent(ListarHistorias.this,
								Dashboard.class);
						startActivity(it);
					}
				});
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			atualizarLista(popular,mais_vistos);
			// Ends the loading state started in Sicronizar.onPreExecute.
			dialog.dismiss();
		}

	}

}
