/*
 * Turns each Mensagem into a newly inflated row with its text in quotes, the sender's name and a
 * bird picture picked at random. Rows whose sender matches the name saved in the "FanClub"
 * preferences get their own text colours.
 */
package com.gallelin.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrivik.abfanclub.R;

import java.util.List;

public class MuralListAdapter extends BaseAdapter {

	private static final String NOME = "FanClub";
	/**
	 * Overwritten on every getView call and read only within it.
	 */
	Mensagem currentMensagem;
	private List<Mensagem> lista;
	private Context context;
	Handler handler = new Handler();
	
	//8 birds images
	private Integer[] wallpapers = {
			R.drawable.pajarito7, 
			R.drawable.pajarito1,
            R.drawable.pajarito2,
            R.drawable.pajarito3,
            R.drawable.pajarito4,
            R.drawable.pajarito5,
            R.drawable.pajarito6,
            R.drawable.pajarito8
           };

	public MuralListAdapter(Context context, List<Mensagem> lista) {
		super();
		this.context = context;
		this.lista = lista;
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		currentMensagem = lista.get(position);

		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view;
		// convertView is never reused: each call inflates a new row, so no colour or image carries
		// over from another message.
		view = vi.inflate(R.layout.mensagem_item, null);

		TextView mensagem = (TextView) view.findViewById(R.id.text_mensagem);
		TextView nome = (TextView) view.findViewById(R.id.text_nome);
		ImageView foto = (ImageView) view.findViewById(R.id.foto_perfil);
		
		

		mensagem.setText("\"" + currentMensagem.mensagem + "\"");
		nome.setText(currentMensagem.nome);
		
		// Math.random() is in [0, 1), so the index runs from 0 to 7 and always fits the eight
		// entries; for example 0.99 gives 7.92 and then 7. It is drawn again on every redraw, so a
		// message's picture can change as the list scrolls.
		int randomBird = (int)(8 * Math.random());
		
		foto.setImageResource(wallpapers[randomBird]);
		
		SharedPreferences pref = context.getSharedPreferences(NOME, android.content.Context.MODE_PRIVATE);
		// The profile is read from preferences for every row, so a changed name applies at the
		// next redraw.
		String perfil = pref.getString("nome", "");
		
		// The comparison ignores case, so "X" and "x" count as the same sender; other rows keep
		// the layout's colours.
		if(perfil.equalsIgnoreCase(currentMensagem.nome)){
			mensagem.setTextColor(Color.parseColor("#015daa"));
			nome.setTextColor(Color.parseColor("#d5002c"));
		}
		
		
		return view;
	}
}
