/*
 * Lists the chat rooms and opens one when tapped. onCreate checks the connection and runs
 * Sicronizar, which posts to the server with no fields, parses the JSON array it gets back into
 * Sala objects in sala_lista and then attaches a SalaListAdapter and this activity as click
 * listener. A tap passes the tapped room's id to Chat as "SALA_ID". The header buttons close the
 * screen or open Perfil.
 */
package com.gallelin.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.melrivik.abfanclub.Dashboard;
import com.melrivik.abfanclub.Perfil;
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

public class ListarSalas extends Activity implements AdapterView.OnItemClickListener{
	
	/**
	 * Same preferences file name as Chat uses.
	 */
	private static final String NOME = "FanClub";
	
	TextView mural,titulo,nome_perfil;
	int visitas;
	ArrayList<NameValuePair> nameValuePairs,nameValuePairsUpdate;
	String result = null;
	JSONArray jArray;
	InputStream is = null;
	InputStream aux = null;
    StringBuilder sb=null;
	EditText texto_enviar;
	String mural_texto;
	Button enviar;
	SharedPreferences pref;
	/**
	 * Created once and only ever appended to; the one Sicronizar run from onCreate fills it, and
	 * onItemClick indexes into it by row position.
	 */
	List<Sala> sala_lista = new ArrayList<Sala>();
	ListView listview;
	private ProgressDialog dialog;
	Conexao conectado;
	/**
	 * Built on the main thread with the activity, so Runnables posted from doInBackground run on
	 * the UI thread.
	 */
	private Handler handler = new Handler();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.listarsalas);
    	conectado = new Conexao(this);
    	listview = (ListView)findViewById(R.id.listview);
    	
    	pref = this.getSharedPreferences(NOME, android.content.Context.MODE_PRIVATE);
    	
    	Button voltar = (Button)findViewById(R.id.actionbar_home);
        voltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
        
        Button perfil = (Button)findViewById(R.id.perfil);
        perfil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent it = new Intent(ListarSalas.this,Perfil.class);
				startActivity(it);
            }
        });

        // Without a connection the screen closes before any dialog or request.
        if(conectado.conectado()){
        	new Sicronizar().execute("");
        }else{
        	finish();
        }
    }
    
    /**
     * The click listener is attached only here, after the sync, so rows can only be tapped once
     * the list is built.
     */
    protected void atualizarLista() {
    	SalaListAdapter chatAdapter = new SalaListAdapter(ListarSalas.this,sala_lista);
        listview.setAdapter(chatAdapter);
        listview.setOnItemClickListener(this);
	}
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int posicao,
			long id) {
    	Intent it = new Intent(this, Chat.class);
    	it.putExtra("SALA_ID", sala_lista.get(posicao).id);
    	startActivity(it);
	}
    
	/**
	 * One load of the room list, with the progress dialog opened in onPreExecute and closed in
	 * onPostExecute.
	 */
	private class Sicronizar extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ListarSalas.this, "Please wait", "Connecting to the server...", false, true);
			dialog.show();
			}
		
		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... v) {
			try{
	           HttpClient httpclient = new DefaultHttpClient();
	           // The request carries no form fields: every caller gets the same room list.
	           HttpPost httppost = new HttpPost("http://app-server.example/android/chat/sicronizarsalas.php");
	           HttpResponse response = httpclient.execute(httppost);
	           HttpEntity entity = response.getEntity();
	           is = entity.getContent();
	           }catch(Exception e){
	               Log.e("log_tag", "Error in http connection"+e.toString());
	               handler.post(new Runnable() { public void run() { finish(); }});
	               // Nothing came back to read: parsing a null result would throw in this task.
	               return null;
	           }
	         //convert response to string
	         try{
	                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
	                sb = new StringBuilder();
	                sb.append(reader.readLine() + "\n");
	       
	                String line;
	                while ((line = reader.readLine()) != null) {
	                               sb.append(line + "\n");
	                }
	                is.close();
	               result=sb.toString();
	            }catch(Exception e){
	                   Log.e("log_tag", "Error converting result "+e.toString());
	                   // The reply broke off: its stream is closed and the screen closes as above.
	                   try { is.close(); } catch (Exception e2) { }
	                   handler.post(new Runnable() { public void run() { finish(); }});
	                   return null;
	           }
	          //paring data
	           try{
	        	   // Example: [{"id":3,"nome":"n","descricao":"d","foto":"f"}] adds one Sala with
	        	   // id 3, and SalaListAdapter later loads image "f" for it.
	        	   jArray = new JSONArray(result);			 
	        	   for(int i=0;i<jArray.length();i++){
	        		   JSONObject json_data = jArray.getJSONObject(i);
	        		   int id;
	        		   String nome;
	        		   String descricao;
	        		   String foto;
	        		   
	        		   id = json_data.getInt("id");
	        		   nome = json_data.getString("nome");
	        		   descricao = json_data.getString("descricao");
	        		   foto = json_data.getString("foto");
	        		   

	                   Sala sala_objeto = new Sala();
	                   sala_objeto.id = id;
	                   sala_objeto.nome = nome;
	                   sala_objeto.descricao = descricao;
	                   sala_objeto.foto = foto;
	                   sala_lista.add(sala_objeto);
	        	   }
	           }catch(JSONException e){
	        	   // A reply that is not a JSON array, or an item missing one of the four keys,
	        	   // opens Dashboard; this activity is not finished, so it stays behind Dashboard
	        	   // on the back stack.
	        	   handler.post(new Runnable() { public void run() { 
	        		   dialog.dismiss();
	        		   Intent it = new Intent(ListarSalas.this,Dashboard.class);
	        		   startActivity(it);
            	   }});
	           } catch (ParseException e1) {
	        	   e1.printStackTrace();
	           }
	    return null;
		}

		protected void onPostExecute(String result) {
			// Runs after the early returns too, showing whatever sala_lista holds.
			atualizarLista();
			dialog.dismiss();
		}	
	}

}
