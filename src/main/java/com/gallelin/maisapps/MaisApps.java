/*
 * Fetches a list of apps from a server as JSON, shows it in a list, and opens an entry's URL when
 * it is tapped. onCreate checks the connection through Conexao and then starts Sicronizar, or
 * closes the screen if there is no connection. The task shows a progress dialog, posts the
 * request, reads the whole reply into result, and parses each array element into an App appended
 * to app_lista. onPostExecute then binds that list through MaisAppsAdapter. Failures are posted
 * through handler so they run on the main thread: a network or read error closes the screen, and a
 * JSON error opens Dashboard instead.
 */
package com.gallelin.maisapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

public class MaisApps extends Activity implements OnItemClickListener {
	
    Conexao conectado;
    JSONArray jArray;
    String result = null;
    InputStream is = null;
    InputStream aux = null;
    StringBuilder sb = null;
    TextView titulo;
    EditText texto_enviar;
    Button enviar;
    ListView listview;
    int visitas;
    private ProgressDialog dialog;
    ArrayList<NameValuePair> nameValuePairs;
    ArrayList<NameValuePair> nameValuePairsUpdate;
    String mural_texto;
    /**
     * Filled by Sicronizar on its background thread and handed as the same object to
     * MaisAppsAdapter only in onPostExecute, so no entry shows before the task ends.
     */
    List<App> app_lista = new ArrayList<App>();
    SharedPreferences pref;
    private static final String NOME = "FanClub";
    
    /**
     * Built while the activity is constructed on the main thread, so runnables posted from
     * doInBackground run on the UI thread.
     */
    private Handler handler = new Handler(); 
    // Closes the screen when a sync gets no whole reply; posted from the background tasks.
    private Runnable fechar = new Runnable() {
    	public void run() {
    		MaisApps.this.finish();
    	}
    };
    
    /**
     * The layout must be set before findViewById, and the list must exist before the task's
     * onPostExecute binds it.
     */
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.maisapps);
    	
    	conectado = new Conexao(this);
    	
    	listview = (ListView) findViewById(R.id.listview);	
        
    	pref = getSharedPreferences(NOME, Context.MODE_PRIVATE);

    	
    	Button voltar = (Button) findViewById(R.id.actionbar_home);
    	voltar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    	
    	if(conectado.conectado()){
    		new Sicronizar().execute("");
    	}else{
    		finish();
    	}
    	
    }
    
    /**
     * Each call installs a fresh adapter over app_lista and makes this activity the click
     * listener, so positions reported to onItemClick match the list order.
     */
    protected void atualizarLista() {
		listview.setAdapter(new MaisAppsAdapter(this, app_lista));	
		listview.setOnItemClickListener(this);
		
	}
    
    
	/**
	 * The position indexes app_lista directly; ACTION_VIEW lets the system choose what opens the
	 * entry's url.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {

		Uri uri = Uri.parse(app_lista.get(posicao).url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));	
		
	}


	/**
	 * The string argument is ignored (onCreate passes an empty one) and every path returns null.
	 */
	private class Sicronizar extends AsyncTask<String,Void,String> {
        
        @Override
    	protected void onPreExecute() {
        	// Indeterminate is false and cancelable is true; the dialog is kept in a field so
        	// onPostExecute and the JSON-error runnable can dismiss it.
        	dialog = ProgressDialog.show(MaisApps.this, "Please wait", "Connecting to the server...", false, true);
            dialog.show();
    	}


		@Override
		protected String doInBackground(String... arg) {
			
			try {
				HttpClient httpclient = new DefaultHttpClient();
				// The POST carries no form body; the reply body becomes the stream read below.
				HttpPost httppost = new HttpPost("http://apps.example/android/maisapps/sicronizarmaisapps.php");
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection" + e.toString());
				
				handler.post(fechar);
				// Nothing came back to read: parsing a null result would throw in this task.
				return null;
			}
			
			try {
				// The reply is decoded as ISO-8859-1 and rebuilt line by line with newlines. On an
				// empty body the first readLine gives null, so result becomes the text null plus a
				// newline, which JSONArray then rejects.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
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
			
			try{
				// A top-level array is required, and each element needs id as an int plus nome,
				// descricao, foto and url. A missing key throws and stops the loop, but entries
				// already added stay in app_lista.
				jArray = new JSONArray(result);
				for(int i=0;i<jArray.length();i++){
					JSONObject json_data = jArray.getJSONObject(i);
					int id = json_data.getInt("id");
					String nome = json_data.getString("nome");
					String descricao  = json_data.getString("descricao");
					String foto = json_data.getString("foto");
					String url = json_data.getString("url");
					App app_objeto = new App();
					app_objeto.id = id;
					app_objeto.nome = nome;
					app_objeto.descricao = descricao;
					app_objeto.foto = foto;
					app_objeto.url = url;
					app_lista.add(app_objeto);
				}
			}catch(JSONException e1){
				// On bad JSON the dialog is dismissed and Dashboard is started from the main
				// thread; this screen is not finished here.
				handler.post(new Runnable() {
					public void run() {
			    		dialog.dismiss();
			    		Intent it = new Intent(MaisApps.this, Dashboard.class);
	    				startActivity(it);
			    	}
			    });
			}catch (ParseException e1){
				e1.printStackTrace();
			}

			return null;
		}


		/**
		 * Runs on the main thread after every path of doInBackground, so the list is bound even
		 * after a failure, possibly with no entries.
		 */
		@Override
		protected void onPostExecute(String result) {			
			atualizarLista();
			dialog.dismiss();	
			
		}
        
    	
    }
    
    
}
