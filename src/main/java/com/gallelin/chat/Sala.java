/*
 * Plain holder of a chat room's id, name, description and photo.
 */
package com.gallelin.chat;

public class Sala {

	public int id;
	public String nome;
	public String descricao;
	public String foto;
}
