/*
 * Turns each Historia into a list row showing its title, a "Started by" line with the name, and
 * its counts as "N Views", "N Votes" and "N Continues"; for example, favorito 3 gives "3 Votes". A
 * new row is inflated on every call, and convertView is not reused. The list is kept by reference,
 * and getItemId returns the position, so ids follow list order rather than the story id.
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

public class HistoriaListAdapter extends BaseAdapter {

	private Context context;
	private List<Historia> lista;
	Historia currentItem;
	Handler handler = new Handler();

	public HistoriaListAdapter(Context context, List<Historia> lista) {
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
		convertView = inflater.inflate(R.layout.historia_item, null);

		TextView titulo = (TextView) convertView.findViewById(R.id.titulo);
		TextView nome = (TextView) convertView.findViewById(R.id.nome);
		TextView vizualizacao = (TextView) convertView.findViewById(R.id.vizualizacao);
		TextView favorito = (TextView) convertView.findViewById(R.id.favorito);
		TextView continuacao = (TextView) convertView.findViewById(R.id.continuacao);

		// Unlike ContinuarHistoriaListAdapter, every row shows the title and name, whatever the
		// title holds.
		titulo.setText(currentItem.titulo);
		nome.setText("Started by " + currentItem.nome);
		vizualizacao.setText(String.valueOf(currentItem.vizualizacao) + " Views");
		favorito.setText(String.valueOf(currentItem.favorito) + " Votes");
		continuacao.setText(String.valueOf(currentItem.continuacao) + " Continues");

		return convertView;
	}
}
