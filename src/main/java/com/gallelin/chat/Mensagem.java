/*
 * One chat message: Chat's sync fills nome and mensagem, while wallpaper and foto keep their
 * defaults there.
 */
package com.gallelin.chat;

public class Mensagem {
    
	public String nome;
	public String mensagem;
	public String wallpaper;
	public int foto;
	
	public Mensagem(){}

	public Mensagem(String nome, String mensagem, String wallpaper, int foto) {
		super();
		this.nome = nome;
		this.mensagem = mensagem;
		this.wallpaper = wallpaper;
		this.foto = foto;
	}

	
}
