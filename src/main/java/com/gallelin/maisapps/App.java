/*
 * Plain holder of a listed app's id, name, description, photo and url.
 */
package com.gallelin.maisapps;

public class App {

	public int id;
	public String nome;
	public String descricao;
	public String foto;
	public String url;
}
