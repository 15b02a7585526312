/*
 * Shows and sends the messages of one chat room, whose id arrives as the "SALA_ID" extra.
 * Sicronizar posts that id to the server, parses the JSON array it gets back into mensagem_lista
 * and hands the list to a fresh MuralListAdapter. The Contador timer then runs for five seconds
 * and starts the next Sicronizar, and each finished sync restarts it, so the list is polled in
 * that loop. Sending checks the text, then runs postarMural, which on success reopens this screen
 * for the same room. onPause and onResume use the pausado flag to stop and restart the polling.
 */
package com.gallelin.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

public class Chat extends Activity{
	
	/**
	 * Name of the shared-preferences file: its "nome" key is the poster's name sent with each
	 * message, and MuralListAdapter reads the same key to colour the user's own rows.
	 */
	private static final String NOME = "FanClub";
	/**
	 * Countdown length in ms for Contador; with 1000 ms ticks, onFinish starts a new sync five
	 * seconds after the timer starts.
	 */
	private static final int CINCOSEGUNDOS = 5000;
	
	
	TextView mural,titulo,nome_perfil;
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
	 * Replaced by an empty list in each Sicronizar.onPreExecute, filled in doInBackground and
	 * handed to the adapter in onPostExecute.
	 */
	List<Mensagem> mensagem_lista;
	ListView listview;
	/**
	 * Shared by both tasks: the onCreate dialog is closed by the first sync, and postarMural
	 * replaces this field with its own dialog.
	 */
	private ProgressDialog dialog;
	Contador contador;
	Conexao conectado;
	/**
	 * Created with the activity on the main thread, so Runnables that the background tasks post
	 * here (finish, dismiss) run on the UI thread.
	 */
	private Handler handler = new Handler();
	int salaId;
	// Set while the screen is paused: a sync that ends then does not start the timer again.
	boolean pausado;
	
	/**
	 * palavrao checks each entry as a whole word after trim(), so the trailing space in "hell "
	 * has no effect; messages are lower-cased first, so these lower-case entries catch any case.
	 */
	public String[] badwords = new String[] {"sex","fuck","f**k","f.u.c.k","shit","s.h.i.t","vagina","dick","d.i.c.k","ass","hell ","bitch"};

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.chat);
        // Without extras, salaId keeps its default 0, and 0 is the id sent to the server.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	salaId = extras.getInt("SALA_ID");
        }
        
        // The last argument makes the dialog cancelable; it is dismissed by
        // Sicronizar.onPostExecute or by the offline branch below.
        this.dialog = ProgressDialog.show(this, "Please wait", "Connecting to the server...", false, true);
    	this.dialog.show();
    	
    	conectado = new Conexao(this);
    	listview = (ListView)findViewById(R.id.listview);
    	pref = this.getSharedPreferences(NOME, android.content.Context.MODE_PRIVATE);
    	
    	Button voltar = (Button)findViewById(R.id.actionbar_home);
        voltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
    	// Created here but not started: the first start comes from the first
    	// Sicronizar.onPostExecute.
    	contador = new Contador(CINCOSEGUNDOS,1000);
    	
    	
        
        Button atualizar = (Button)findViewById(R.id.button_sinc);
        atualizar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent it;
            	// Refreshing reopens this screen for the same room; the new instance does its own
            	// first sync in onCreate.
            	it = new Intent(Chat.this,Chat.class);
            	it.putExtra("SALA_ID", salaId);
            	startActivity(it);
                finish();
                new Sicronizar().execute("");
            }
        });
        
        // When there is no connection, the screen closes at once and no request is made.
        if(conectado.conectado()){
        	new Sicronizar().execute("");
        }else{
        	dialog.dismiss();
        	finish();
        }
        
    	
    	texto_enviar = (EditText) findViewById(R.id.texto);
    	enviar = (Button) findViewById(R.id.enviar);
    	enviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The poster name comes from the saved profile, or an empty string if none was
				// saved.
				String nome = pref.getString("nome", "");
		    	if(!texto_enviar.getText().toString().equals("")){
		    		// Only non-empty text that no badwords entry matches is posted; either failure
		    		// shows a toast and keeps the text. For example "what the hell" is refused and
		    		// "hello" is posted.
		    		if(!palavrao(texto_enviar.getText().toString().toLowerCase())){
		    			new postarMural().execute(nome,texto_enviar.getText().toString());
		    		}else{
		    			Toast.makeText(getBaseContext(), "Please do not talk dirty word.", Toast.LENGTH_LONG).show();
		    		}
		    	}else{
		    		Toast.makeText(getBaseContext(), "Please complete all fields!", Toast.LENGTH_LONG).show();
		    	}
				
			}
		});
    }
    
    /**
     * Builds a new adapter over the current mensagem_lista on each call, so every sync redraws the
     * whole list.
     */
    protected void atualizarLista() {
    	MuralListAdapter chatAdapter = new MuralListAdapter(Chat.this,mensagem_lista);
        listview.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
	}

    
	/**
	 * One poll of the room: posts "id", reads the reply line by line as ISO-8859-1 and turns each
	 * array item's "nome" and "mensagem" into a Mensagem.
	 */
	private class Sicronizar extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			mensagem_lista = new ArrayList<Mensagem>();
			}
		
		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... v) {
			// nameValuePairs is a shared field; postarMural also overwrites it.
			nameValuePairs = new ArrayList<NameValuePair>();
        	nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(salaId)));
        	
        	try{
	           HttpClient httpclient = new DefaultHttpClient();
	           HttpPost httppost = new HttpPost("http://app-server.example/android/chat/sicronizarchat.php");
	           httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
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
	                // Each line is read and re-appended with "\n", so the JSON text keeps its line
	                // breaks, which the parser skips as whitespace.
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
	        	   // Example: the reply [{"nome":"x","mensagem":"y"}] adds one Mensagem with nome
	        	   // "x" and mensagem "y", while wallpaper stays null and foto 0.
	        	   jArray = new JSONArray(result);			 
	        	   for(int i=0;i<jArray.length();i++){
	        		   JSONObject json_data = jArray.getJSONObject(i);
	        		   String nome;
	        		   String mensagem;
	        		   
	        		   nome = json_data.getString("nome");
	        		   mensagem = json_data.getString("mensagem");

	                   Mensagem mensagem_objeto = new Mensagem();
	                   mensagem_objeto.mensagem = mensagem;
	                   mensagem_objeto.nome = nome;
	                   mensagem_lista.add(mensagem_objeto);
	        	   }
	           }catch(JSONException e){
	        	   // A reply that is not a JSON array, or an item without either key, closes the
	        	   // screen; items parsed before the bad one stay in the list.
	        	   handler.post(new Runnable() { public void run() { dialog.dismiss();finish(); }});
	           } catch (ParseException e1) {
	        	   e1.printStackTrace();
	           }
	    return null;
		}

		/**
		 * Runs on the UI thread after every doInBackground, including the early returns, and shows
		 * whatever mensagem_lista holds at that point.
		 */
		protected void onPostExecute(String result) {
			
			atualizarLista();
			if(!pausado){
				// One timer at a time: one started by onResume while this sync ran gives way.
				contador.cancel();
				contador.start();
			}
			dialog.dismiss();
			
		}	
	}
	
	/**
	 * Sends one message (room id, name, text) and does not read the reply body; any response
	 * counts as success and reopens the room.
	 */
	private class postarMural extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
        	// Replaces the shared dialog field, so the onPostExecute below dismisses this dialog.
        	dialog = ProgressDialog.show(Chat.this, "Please wait", "Connecting to the server...", false, true);
        	dialog.show();
			}
		
		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... parametro) {
			nameValuePairs = new ArrayList<NameValuePair>();
        	nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(salaId)));
        	// parametro[0] is the poster name and parametro[1] the text, in the order the send
        	// button passes them.
        	nameValuePairs.add(new BasicNameValuePair("nome", parametro[0]));
        	nameValuePairs.add(new BasicNameValuePair("mensagem", parametro[1]));
        	
        	try{
	           HttpClient httpclient = new DefaultHttpClient();
	           HttpPost httppost = new HttpPost("http://app-server.example/android/chat/postar.php");
	           httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	           HttpResponse response = httpclient.execute(httppost);
	           HttpEntity entity = response.getEntity();
	           is = entity.getContent();
	           // Whatever its status, any response that arrives counts as sent; the body is closed
	           // unread.
	           is.close();
	           }catch(Exception e){
	               Log.e("log_tag", "Error in http connection"+e.toString());
	               // Not sent: onPostExecute keeps the screen and the typed text.
	               return e.toString();
	           }
	    // null tells onPostExecute that the post went through.
	    return null;
		}

		protected void onPostExecute(String result) {
				dialog.dismiss();
				if(result != null){
					Toast.makeText(getBaseContext(), "Can't connect with the server!", Toast.LENGTH_LONG).show();
					return;
				}
				// The reopened screen shows the new message after its first sync and starts with
				// an empty text box.
				Intent it = new Intent(Chat.this,Chat.class);
				it.putExtra("SALA_ID", salaId);
				startActivity(it);
                finish();
			
		}	
	}
	
	/**
	 * Returns true if at least one badwords entry occurs in mensagem as a whole word; the loop
	 * checks every entry and does not stop at the first match.
	 */
	public boolean palavrao(String mensagem){
		boolean palavraoBoolean = false;
		for(int i = 0; i < this.badwords.length; i++){
			// Whole words only: "class" holds "ass" and passes.
			if(Pattern.compile("\\b" + Pattern.quote(this.badwords[i].trim()) + "\\b").matcher(mensagem).find()){
				palavraoBoolean = true;
			}
		}
		
		return palavraoBoolean;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		pausado = true;
		contador.cancel();
	}
	
	@Override
	public void onResume(){
		// After onCreate, pausado is still false, so the first onResume starts nothing; the first
		// sync starts the timer.
		super.onResume();
		// Polling stopped by onPause starts again.
		if(pausado){
			pausado = false;
			contador.start();
		}
	}
	
	//----------------------Contador ------------------------------------------------
	public class Contador extends CountDownTimer {
    	
		/**
		 * Runs a single countdown each time it is started and does not repeat on its own;
		 * Sicronizar.onPostExecute restarts it, giving the loop sync, five seconds, sync.
		 */
		public Contador(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When offline at the end of the countdown, no sync runs, and since only a sync
			// restarts the timer, polling stays stopped until a pause and resume.
			if(conectado.conectado()){
	        	new Sicronizar().execute("");
	        }
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
    }
}
