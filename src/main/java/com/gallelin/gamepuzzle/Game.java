/*
 * Runs a 3x3 sliding-tile puzzle. The image resource passed in the intent extra is scaled, cut
 * into eight tiles and shown on buttons, with button 0 acting as the blank. The `cells` list
 * records which tile sits at each board position, and every move, shuffle and redraw reads and
 * rewrites that list. onCreate builds the buttons, lays them out, wires the listeners, shuffles
 * with random legal moves and then resets the move count. A legal player move that leaves `cells`
 * equal to `goal` stores a best score per difficulty in shared preferences and opens a dialog that
 * can restart the activity, as a change in the difficulty spinner also does.
 */
package com.gallelin.gamepuzzle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melrivik.abfanclub.R;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("NewApi")
public class Game extends Activity {

	private static final String NOME = "FanClub";
	/**
	 * Solved order: position i holds tile i, so the blank (0) sits at the top-left.
	 */
	private static final Integer[] goal = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
	/**
	 * Indexed by tile number, which is also each button's tag; buttons[0] is the blank, with no
	 * image and no click listener.
	 */
	private Button[] buttons;
	/**
	 * Set by movimentarPeca: stays true unless the tapped tile is orthogonally next to the blank.
	 */
	private Boolean bad_move = false;
	String[] dificuldadeLevel = { "", "Easy", "Medium", "Ninja" };
	/**
	 * Index is the board position (row * 3 + col) and the value is the tile number found there; it
	 * holds each of 0..8 exactly once.
	 */
	private ArrayList<Integer> cells = new ArrayList<Integer>();
	/**
	 * Drawable resource id from the "QUEBRACABECA" extra; it is kept at the field default of 0
	 * when the intent has no extras.
	 */
	int imagem;

	private TextView movimentosText;
	TextView recordText;

	/**
	 * 1, 2 or 3; it selects the shuffle length and the preference key for the record.
	 */
	int dificuldade;
	/**
	 * Preference key for the best score at the current difficulty; it stays null if the stored
	 * difficulty is outside 1..3.
	 */
	String dificuldadeConfig;

	/**
	 * Side of each square tile in pixels.
	 */
	int tamanhoPeca;
	/**
	 * Lets the first spinner callback, which reports the initial selection, pass without
	 * restarting the activity.
	 */
	boolean primeira;
	// True while the board is shuffled, so that passing through the solved order is no win.
	boolean embaralhando;
	/**
	 * Incremented by every accepted move, including shuffle moves, so onCreate zeroes it after
	 * shuffling.
	 */
	int quantidadeMovimentos;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		TextView titulo = (TextView) findViewById(R.id.titulo);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"font/FEASFBRG.TTF");
		titulo.setTypeface(font);

		// Imagem que será utilizada no Quebra-cabeças
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			imagem = extras.getInt("QUEBRACABECA");
		}
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		// Leaves room for the 5 px gaps and margin used in desenharQuebraCabecas, e.g. width 720
		// gives (720 - 30) / 3 = 230 px per tile.
		tamanhoPeca = (width - 30) / 3;

		SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
		// Falls back to 1 (easy) when no difficulty has been saved.
		dificuldade = pref.getInt("dificuldade", 1);

		switch (dificuldade) {
		case 1:
			dificuldadeConfig = "EASY";
			break;
		case 2:
			dificuldadeConfig = "MEDIO";
			break;
		case 3:
			dificuldadeConfig = "DIFICIL";
			break;
		}

		// Must run before any drawing or listener setup, since those index into buttons.
		buttons = referenciarBotoes(imagem);

		// The board starts in the solved order; the shuffle below moves away from it.
		for (int i = 0; i < 9; i++) {
			cells.add(i);
		}

		desenharQuebraCabecas();

		// Has to be found before the shuffle, because movimentarPeca writes the count into it.
		movimentosText = (TextView) findViewById(R.id.movimentosText);
		recordText = (TextView) findViewById(R.id.recordText);

		// Buscar recorde caso exista
		if (pref.getInt(dificuldadeConfig, 0) != 0) {
			int xDificuldade = pref.getInt(dificuldadeConfig, 0);
			recordText.setText("Record: " + xDificuldade + " moves");
		} else
			recordText.setVisibility(View.GONE);

		// Listeners para OnClicks de cada botão
		for (int i = 1; i < 9; i++) {
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					movimentarPeca((Button) v);
				}
			});
		}

		// GERENCIA TROCA DE DIFICULDADE
		Spinner dificuldadeSpinner = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.dificuldade, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dificuldadeSpinner.setAdapter(adapter);
		// Spinner positions 0..2 correspond to difficulties 1..3.
		dificuldadeSpinner.setSelection(dificuldade - 1);
		primeira = true;
		dificuldadeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						// The choice is saved, then the activity restarts with the same image, so
						// the next onCreate reads the new difficulty.
						dificuldade = position + 1;
						salvarDificuldade(dificuldade);
						if (!primeira) {
							Intent it = new Intent(Game.this, Game.class);
							it.putExtra("QUEBRACABECA", imagem);
							startActivity(it);
							finish();
						}
						primeira = false;
					}

					public void onNothingSelected(AdapterView<?> parentView) {
					}

				});

		// Embaralhar peças
		embaralharQuebraCabecas(dificuldade);

		quantidadeMovimentos = 0;
		// Atualiza o numero de movimentos
		movimentosText.setText("" + quantidadeMovimentos);

		// Clique no ActionBar para voltar
		Button voltar = (Button) findViewById(R.id.actionbar_home);
		voltar.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Clique no ActionBar (boneco) para exibir opções de jogo
		Button menu = (Button) findViewById(R.id.menu);
		menu.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A count of 0 makes resultado show the dialog without the win text, so it works
				// as a pause menu.
				resultado(0, imagem);
			}
		});

	}

	// ================================================================================
	// Metodo que faz o embaralhamento do Quebra-Cabecas
	// ================================================================================
	public void embaralharQuebraCabecas(int dificuldade) {
		// From the solved board these four taps walk the blank from position 0 through 1, 4 and 7
		// to 8, the bottom-right corner.
		movimentarPeca(buttons[1]);
		movimentarPeca(buttons[4]);
		movimentarPeca(buttons[7]);
		movimentarPeca(buttons[8]);
		// This local count shadows the field; movimentarPeca still increments the field on each
		// step. Any difficulty other than 2 or 3 keeps 10.
		int baguncar = 0, posicaoRandomica = 0, quantidadeMovimentos = 10;
		switch (dificuldade) {
		case 1:
			quantidadeMovimentos = 10;
			break;
		case 2:
			quantidadeMovimentos = 20;
			break;
		case 3:
			quantidadeMovimentos = 40;
			break;
		}
		// Only accepted moves are counted, so rejected picks just retry. Every step is a legal
		// slide, so the result can always be solved. A shuffle that ends solved goes on.
		embaralhando = true;
		while (baguncar < quantidadeMovimentos || cells.equals(Arrays.asList(goal))) {
			// Math.random() * 8 lies in [0, 8), so the cast gives 0..7 and the +1 gives a tile
			// from 1 to 8, never the blank.
			posicaoRandomica = (int) (Math.random() * (8)) + 1;
			if (movimentarPeca(buttons[posicaoRandomica])) {
				baguncar++;
			}
		}
		embaralhando = false;
	}

	// ================================================================================
	// Referencia as peças criadas na imagem informada e cria as bitmaps
	// ================================================================================
	public Button[] referenciarBotoes(int imagem) {
		// The image is decoded, cut into tiles, and each tile becomes the background of the button
		// whose tag matches its index.
		Bitmap bitmapOriginal = BitmapFactory.decodeResource(getResources(),
				imagem);
		Bitmap[] pecas = criarPecas(bitmapOriginal);
		Button[] b = new Button[9];

		b[0] = (Button) findViewById(R.id.Button00);
		// No background is set here, so the blank keeps the layout's appearance.
		b[0].setTag(0);

		b[1] = (Button) findViewById(R.id.Button01);
		b[1].setTag(1);
		b[1].setBackgroundDrawable(new BitmapDrawable(getResources(), pecas[1]));

		b[2] = (Button) findViewById(R.id.Button02);
		b[2].setTag(2);
		b[2].setBackgroundDrawable(new BitmapDrawable(getResources(), pecas[2]));

		b[3] = (Button) findViewById(R.id.Button03);
		b[3].setTag(3);
		b[3].setBackgroundDrawable(new BitmapDrawable(getResources(), pecas[3]));

		b[4] = (Button) findViewById(R.id.Button04);
		b[4].setTag(4);
		b[4].setBackgroundDrawable(new BitmapDrawable(getResources(), pecas[4]));

		b[5] = (Button) findViewById(R.id.Button05);
		b[5].setTag(5);
		b[5].setBackgroundDrawable(new BitmapDrawable(getResources(), pecas[5]));

		b[6] = (Button) findViewById(R.id.Button06);
		b[6].setTag(6);
		b[6].setBackgroundDrawable(new BitmapDrawable(getResources(), pecas[6]));

		b[7] = (Button) findViewById(R.id.Button07);
		b[7].setTag(7);
		b[7].setBackgroundDrawable(new BitmapDrawable(getResources(), pecas[7]));

		b[8] = (Button) findViewById(R.id.Button08);
		b[8].setTag(8);
		b[8].setBackgroundDrawable(new BitmapDrawable(getResources(), pecas[8]));

		return b;
	}

	// ================================================================================
	// Cria as bitmaps que compõem o quebra-cabeças
	// ================================================================================
	public Bitmap[] criarPecas(Bitmap imagem) {
		// Scales to 480x480 and cuts 160 px squares, with tile k taken at row k / 3 and column k %
		// 3, e.g. tile 5 at (320, 160). The top-left square is never cut, so slot 0 is null.
		Bitmap bitmapScaled = Bitmap.createScaledBitmap(imagem, 480, 480, true);
		Bitmap[] imgs = { null,
				Bitmap.createBitmap(bitmapScaled, 160, 0, 160, 160),
				Bitmap.createBitmap(bitmapScaled, 320, 0, 160, 160),
				Bitmap.createBitmap(bitmapScaled, 0, 160, 160, 160),
				Bitmap.createBitmap(bitmapScaled, 160, 160, 160, 160),
				Bitmap.createBitmap(bitmapScaled, 320, 160, 160, 160),
				Bitmap.createBitmap(bitmapScaled, 0, 320, 160, 160),
				Bitmap.createBitmap(bitmapScaled, 160, 320, 160, 160),
				Bitmap.createBitmap(bitmapScaled, 320, 320, 160, 160) };
		return imgs;
	}

	// ================================================================================
	// Método chamado para mover uma peça
	// ================================================================================
	public boolean movimentarPeca(Button b) {
		bad_move = true;
		// The tag holds the tile number, which encontrarPosicao then locates on the board.
		int b_text = Integer.parseInt(b.getTag().toString());
		int b_pos = encontrarPosicao(b_text);
		int blank_pos = encontrarPosicao(0);
		// Board positions are row * 3 + col, so neighbours of the blank are ±1 within the same row
		// and ±3 across rows; e.g. a blank at the centre (4) accepts 1, 3, 5 or 7.
		switch (blank_pos) {
		case 0:
			if ((b_pos == 1) || (b_pos == 3)) {
				bad_move = false;
			}
			break;

		case 1:
			if ((b_pos == 0) || (b_pos == 2) || (b_pos == 4)) {
				bad_move = false;
			}
			break;

		case 2:
			if ((b_pos == 1) || (b_pos == 5)) {
				bad_move = false;
			}
			break;

		case 3:
			if ((b_pos == 0) || (b_pos == 4) || (b_pos == 6)) {
				bad_move = false;
			}
			break;

		case 4:
			if ((b_pos == 1) || (b_pos == 3) || (b_pos == 5) || (b_pos == 7)) {
				bad_move = false;
			}
			break;

		case 5:
			if ((b_pos == 2) || (b_pos == 4) || (b_pos == 8)) {
				bad_move = false;
			}
			break;

		case 6:
			if ((b_pos == 3) || (b_pos == 7)) {
				bad_move = false;
			}
			break;

		case 7:
			if ((b_pos == 4) || (b_pos == 6) || (b_pos == 8)) {
				bad_move = false;
			}
			break;

		case 8:
			if ((b_pos == 5) || (b_pos == 7)) {
				bad_move = false;
			}
			break;
		}

		if (!bad_move) {
			// Swaps by replacing at fixed indices; each remove/add pair keeps nine entries, so the
			// second index stays valid. E.g. [0,1,2,...] with b_pos 1 and blank_pos 0 becomes
			// [0,0,2,...] and then [1,0,2,...].
			cells.remove(b_pos);
			cells.add(b_pos, 0);
			cells.remove(blank_pos);
			cells.add(blank_pos, b_text);
			// The tiles are redrawn from the updated list before the counter is refreshed.
			desenharQuebraCabecas();
			quantidadeMovimentos++;
			movimentosText.setText("" + quantidadeMovimentos);
			// A legal move returns true whether or not it solved the puzzle. Only the player's
			// moves can win.
			if (!embaralhando && fimDoJogo())
				return true;
			return true;
		} else {
			return false;
		}
	}

	// ================================================================================
	// Verifica se o jogo atual está completo
	// ================================================================================
	public boolean fimDoJogo() {
		// Compares position by position and stops at the first mismatch.
		for (int i = 0; i < 9; i++) {
			if (cells.get(i).intValue() != goal[i]) {
				return false;
			}
		}
		// Runs only when the board is solved; it shows the count, updates the record and opens the
		// end-of-game dialog.
		movimentosText.setText("You win in " + quantidadeMovimentos + " moves");
		salvarRecorde(quantidadeMovimentos);
		resultado(quantidadeMovimentos, imagem);
		return true;
	}

	// ================================================================================
	// Desenha o quebra cabeças
	// ================================================================================
	public void desenharQuebraCabecas() {
		// For each position i, the button of the tile stored there is placed at that cell.
		for (int i = 0; i < 9; i++) {
			int text = cells.get(i).intValue();
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) buttons[text]
					.getLayoutParams();
			switch (i) {
			case 0:
				// Each case follows x = 5 + col * (tamanhoPeca + 5) and y = 5 + row * (tamanhoPeca
				// + 5); with 230 px tiles the columns start at 5, 240 and 475.
				params.x = 5;
				params.y = 5;
				params.width = tamanhoPeca;
				params.height = tamanhoPeca;
				buttons[text].setLayoutParams(params);
				break;
			case 1:
				params.x = 10 + tamanhoPeca;
				params.y = 5;
				params.width = tamanhoPeca;
				params.height = tamanhoPeca;
				buttons[text].setLayoutParams(params);
				break;
			case 2:
				params.x = 15 + (2 * tamanhoPeca);
				params.y = 5;
				params.width = tamanhoPeca;
				params.height = tamanhoPeca;
				buttons[text].setLayoutParams(params);
				break;
			case 3:
				params.x = 5;
				params.y = 10 + tamanhoPeca;
				params.width = tamanhoPeca;
				params.height = tamanhoPeca;
				buttons[text].setLayoutParams(params);
				break;
			case 4:
				params.x = 10 + tamanhoPeca;
				params.y = 10 + tamanhoPeca;
				params.width = tamanhoPeca;
				params.height = tamanhoPeca;
				buttons[text].setLayoutParams(params);
				break;
			case 5:
				params.x = 15 + (2 * tamanhoPeca);
				params.y = 10 + tamanhoPeca;
				params.width = tamanhoPeca;
				params.height = tamanhoPeca;
				buttons[text].setLayoutParams(params);
				break;
			case 6:
				params.x = 5;
				params.y = 15 + (2 * tamanhoPeca);
				params.width = tamanhoPeca;
				params.height = tamanhoPeca;
				buttons[text].setLayoutParams(params);
				break;
			case 7:
				params.x = tamanhoPeca + 10;
				params.y = 15 + (2 * tamanhoPeca);
				params.width = tamanhoPeca;
				params.height = tamanhoPeca;
				buttons[text].setLayoutParams(params);
				break;
			case 8:
				params.x = 15 + (2 * tamanhoPeca);
				params.y = 15 + (2 * tamanhoPeca);
				params.width = tamanhoPeca;
				params.height = tamanhoPeca;
				buttons[text].setLayoutParams(params);
				break;
			}
		}
	}

	// ================================================================================
	// Retorna a posição de um determinado elemento (bloco)
	// ================================================================================
	public int encontrarPosicao(int element) {
		// Linear scan over the nine positions. It returns 9 when the element is absent, which
		// matches no case in movimentarPeca, so the move is rejected.
		for (int i = 0; i < 9; i++) {
			if (cells.get(i).intValue() == element)
				return i;
		}
		return 9;
	}

	// ================================================================================
	// Resultado - Fim do jogo (venceu) ou Pause (sair, jogar novamente, dicas)
	// ================================================================================
	private void resultado(int movimentos, final int imagem) {
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialoggame);
		TextView resultado = (TextView) dialog.findViewById(R.id.resultado);
		// With 0 moves, the layout's own text in the result view is kept unchanged.
		if (movimentos != 0) {
			resultado.setText("You win in " + movimentos
					+ " moves! Do you wanna play again?");
		}
		ImageView objetivo = (ImageView) dialog.findViewById(R.id.objetivo);
		objetivo.setImageResource(imagem);
		Button jogar = (Button) dialog.findViewById(R.id.button_playagain);
		jogar.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GERENCIA JOGAR NOVAMENTE
				Intent it = new Intent(Game.this, Game.class);
				it.putExtra("QUEBRACABECA", imagem);
				startActivity(it);
				dialog.dismiss();
				finish();
			}
		});

		Button close = (Button) dialog.findViewById(R.id.button_sair);
		close.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();
	}

	// ================================================================================
	// Salva a dificuldade que foi escolhida
	// ================================================================================
	public void salvarDificuldade(int dificuldade) {
		// commit writes synchronously, so the value is stored before the spinner handler starts
		// the new activity.
		SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("dificuldade", dificuldade);
		editor.commit();
	}

	// ================================================================================
	// Salva o recorde (menor número de movimentos)
	// ================================================================================
	public void salvarRecorde(int quantidadeMovimentos) {
		SharedPreferences pref = getSharedPreferences(NOME, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		int movimentosRecorde = pref.getInt(dificuldadeConfig, 0);
		// Saves when no record exists or the new count is lower; e.g. a stored 30 is replaced by
		// 25 but kept over 35.
		if (movimentosRecorde == 0 || quantidadeMovimentos < movimentosRecorde) {
			editor.putInt(dificuldadeConfig, quantidadeMovimentos);
			editor.commit();
		}
	}

}
