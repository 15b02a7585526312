/*
 * Holds one story record: id, author name, title and text, plus view, vote and continuation
 * counts. The no-argument constructor leaves the strings null and the counts at zero.
 */
package com.gallelin.continuarhistoria;

public class Historia {
	public int id;
	public String nome;
	public String titulo;
	public String historia;
	public int vizualizacao;
	public int favorito;
	public int continuacao;
	
	public Historia() {
		
	}
	
	public Historia(int id, String nome, String titulo, String historia, int vizualizacao, int favorito, int continuacao) {
		this.id = id;
		this.nome = nome;
		this.titulo = titulo;
		this.historia = historia;
		this.vizualizacao = vizualizacao;
		this.favorito = favorito;
		this.continuacao = continuacao;
	}
}
