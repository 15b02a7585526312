/*
 * Turns each Historia in the shared list into a row of the story screen, inflating a new row on
 * every call instead of reusing convertView. A row with a non-empty title shows the title and a
 * "Started by" line with the name. A row with an empty title, which the continuation sync
 * produces, hides both and shows only the text. The list is held by reference, and the activity
 * sets a new adapter after filling it.
 */
package com.gallelin.continuarhistoria;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrivik.abfanclub.R;

import java.util.List;

public class ContinuarHistoriaListAdapter extends BaseAdapter {

	private Context context;
	private List<Historia> lista;
	Historia currentItem;
	Handler handler = new Handler();

	public ContinuarHistoriaListAdapter(Context context, List<Historia> lista) {
		this.context = context;
		this.lista = lista;
	}

	public int getCount() {
		return lista.size();
	}

	public Object getItem(int position) {
		return this.lista.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		this.currentItem = this.lista.get(position);
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.continuarhistoria_item, null);

		TextView titulo = (TextView) convertView.findViewById(R.id.titulo);
		TextView historia = (TextView) convertView.findViewById(R.id.historia);
		TextView nome = (TextView) convertView.findViewById(R.id.nome);

		// titulo must not be null here; an empty string selects the continuation layout.
		if (!currentItem.titulo.equals("")) {
			titulo.setText(currentItem.titulo);
			nome.setText("Started by " + currentItem.nome);
		} else {
			titulo.setVisibility(View.GONE);
			nome.setVisibility(View.GONE);
		}

		historia.setText(currentItem.historia);

		return convertView;
	}
}
