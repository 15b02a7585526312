/*
 * Plain holder of one mural photo's name and its photo string.
 */
package com.gallelin.muralfotos;

public class Foto {

	public String nome;
	public String foto;
}
