/*
 * Robolectric tests of the 3 by 3 sliding puzzle Game, opened from Dashboard after a difficulty
 * and a record are written to the shared preferences. Button n shows tile n, tile 0 being the
 * blank, and the board is read back from each button's AbsoluteLayout position, so tabuleiro maps
 * cell to tile. caminho finds the shortest tap sequence by breadth-first search over such boards,
 * letting a test win whatever shuffle Game made, and VIZINHOS lists for each cell the cells
 * sharing an edge with it, the only tiles that may slide into the blank there.
 */
package com.gallelin.gamepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.melrivik.abfanclub.Dashboard;
import com.melrivik.abfanclub.InicioTest;
import com.melrivik.abfanclub.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private static final int[] BOTOES = { R.id.Button00, R.id.Button01, R.id.Button02, R.id.Button03,
			R.id.Button04, R.id.Button05, R.id.Button06, R.id.Button07, R.id.Button08 };
	/**
	 * Cell i is row i / 3, column i % 3; the centre cell 4 touches 1, 3, 5 and 7.
	 */
	private static final int[][] VIZINHOS = { { 1, 3 }, { 0, 2, 4 }, { 1, 5 }, { 0, 4, 6 },
			{ 1, 3, 5, 7 }, { 2, 4, 8 }, { 3, 7 }, { 4, 6, 8 }, { 5, 7 } };

	private static SharedPreferences preferencias() {
		// Same file name as Dashboard's NOME, so Game and the test see the same values.
		return RuntimeEnvironment.getApplication().getSharedPreferences("FanClub", Context.MODE_PRIVATE);
	}

	/** Opens the puzzle from Dashboard with this difficulty and stored record (0: none). */
	private Game abrir(int dificuldade, int recorde) {
		InicioTest.perfilFeito("Gil");
		String[] chaves = { "", "EASY", "MEDIO", "DIFICIL" };
		// The difficulty indexes the keys (1 EASY, 2 MEDIO, 3 DIFICIL), the empty first entry
		// keeping them aligned; every level's record is cleared so earlier tests don't leak in.
		SharedPreferences.Editor editor = preferencias().edit().putInt("dificuldade", dificuldade)
				.remove("EASY").remove("MEDIO").remove("DIFICIL");
		if (recorde > 0) {
			editor.putInt(chaves[dificuldade], recorde);
		}
		editor.commit();
		// Reset so getLatestDialog returns null unless Game opens a dialog.
		ShadowDialog.reset();
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		dashboard.findViewById(R.id.puzzle).performClick();
		Game game = Robolectric.buildActivity(Game.class, shadowOf(dashboard).getNextStartedActivity())
				.setup().get();
		// Runs whatever Game posted to the main looper before the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	private static Button botao(Game game, int peca) {
		return (Button) game.findViewById(BOTOES[peca]);
	}

	/** The board as shown: cell (row * 3 + column) holds the tile whose button sits there. */
	private static int[] tabuleiro(Game game) {
		int[] celulas = new int[9];
		for (int peca = 0; peca < 9; peca++) {
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) botao(game, peca).getLayoutParams();
			// Buttons sit at 5 + index * (width + 5) on both axes, so with 160-wide buttons one at
			// x 170, y 335 is row 2, column 1, cell 7.
			int passo = p.width + 5;
			celulas[(p.y - 5) / passo * 3 + (p.x - 5) / passo] = peca;
		}
		return celulas;
	}

	private static int posicao(int[] celulas, int peca) {
		for (int i = 0; i < 9; i++) {
			if (celulas[i] == peca) {
				return i;
			}
		}
		return -1;
	}

	/** The shortest list of tiles to tap to reach the solved order (breadth-first search). */
	private static List<Integer> caminho(int[] inicio) {
		// anterior maps each board reached to the board it came from (null for the start) and
		// tocada to the tile tapped to reach it; together they rebuild the path.
		Map<String, String> anterior = new HashMap<>();
		Map<String, Integer> tocada = new HashMap<>();
		ArrayDeque<int[]> fila = new ArrayDeque<>();
		// Solved means tile i in cell i, with the blank in the top-left cell.
		String objetivo = Arrays.toString(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
		anterior.put(Arrays.toString(inicio), null);
		fila.add(inicio);
		while (!fila.isEmpty()) {
			int[] atual = fila.poll();
			String chave = Arrays.toString(atual);
			if (chave.equals(objetivo)) {
				List<Integer> toques = new ArrayList<>();
				// Walks back from the goal to the start, prepending each tap, so the list runs
				// from the first tap.
				for (String c = chave; anterior.get(c) != null; c = anterior.get(c)) {
					toques.add(0, tocada.get(c));
				}
				return toques;
			}
			int vazio = posicao(atual, 0);
			// Tapping the tile in a neighbouring cell v swaps it with the blank.
			for (int v : VIZINHOS[vazio]) {
				int[] proximo = atual.clone();
				proximo[vazio] = atual[v];
				proximo[v] = 0;
				String k = Arrays.toString(proximo);
				// Each board is queued once, so its first arrival is by a shortest path.
				if (!anterior.containsKey(k)) {
					anterior.put(k, chave);
					tocada.put(k, atual[v]);
					fila.add(proximo);
				}
			}
		}
		// Reached only for boards that no sequence of slides can solve, which is half of all
		// arrangements.
		throw new AssertionError("unsolvable board " + Arrays.toString(inicio));
	}

	private static String texto(Object view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void jogoResolvidoPorToquesGuardaORecordeEAbreODialogo() {
		Game game = abrir(1, 0);
		// Game's picture is scaled to 480 square and cut in thirds: tile 5 belongs to row 1,
		// column 2, so its centre (80, 80) must match picture pixel (400, 240).
		Bitmap figura = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(game.getResources(), R.drawable.angrybirds), 480, 480, true);
		Bitmap peca5 = ((BitmapDrawable) botao(game, 5).getBackground()).getBitmap();
		assertEquals(160, peca5.getWidth());
		assertEquals(figura.getPixel(320 + 80, 160 + 80), peca5.getPixel(80, 80));
		// The blank tile carries no picture.
		assertFalse(botao(game, 0).getBackground() instanceof BitmapDrawable);
		assertEquals("0", texto(game.findViewById(R.id.movimentosText)));
		assertEquals(View.GONE, game.findViewById(R.id.recordText).getVisibility());

		// A tile that is not next to the blank does not move: four cells on is never a neighbour.
		int[] antes = tabuleiro(game);
		// For example, a blank at 2 picks cell 6, and a blank at 7 picks cell 2 (11 % 9).
		int longe = antes[(posicao(antes, 0) + 4) % 9];
		botao(game, longe).performClick();
		assertEquals(Arrays.toString(antes), Arrays.toString(tabuleiro(game)));
		assertEquals("0", texto(game.findViewById(R.id.movimentosText)));

		// Tapping the shortest path wins, so the counter equals its length and that becomes the
		// EASY record.
		List<Integer> toques = caminho(antes);
		for (int peca : toques) {
			botao(game, peca).performClick();
		}
		int n = toques.size();
		assertEquals("You win in " + n + " moves", texto(game.findViewById(R.id.movimentosText)));
		assertEquals(n, preferencias().getInt("EASY", 0));
		Dialog resultado = ShadowDialog.getLatestDialog();
		assertEquals("You win in " + n + " moves! Do you wanna play again?",
				texto(resultado.findViewById(R.id.resultado)));

		// Play again restarts Game with the same picture and closes this one.
		resultado.findViewById(R.id.button_playagain).performClick();
		Intent it = shadowOf(game).getNextStartedActivity();
		assertEquals(Game.class.getName(), it.getComponent().getClassName());
		assertEquals(R.drawable.angrybirds, it.getIntExtra("QUEBRACABECA", 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void embaralharNuncaDaVitoriaNemGuardaRecorde() {
		// About one Ninja shuffle in ten passes through the solved order.
		for (int i = 0; i < 100; i++) {
			// Each opening shuffles anew; none may start solved, open the result dialog or store a
			// DIFICIL record.
			Game game = abrir(3, 0);
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals(0, preferencias().getInt("DIFICIL", 0));
			assertEquals("0", texto(game.findViewById(R.id.movimentosText)));
			assertFalse(Arrays.equals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, tabuleiro(game)));
		}
	}

	@Test
	public void dificuldadeEscolhidaEGuardadaEReiniciaOJogo() {
		// Difficulty 2 with a stored record of 12: the spinner sits at position 1 and the record
		// line shows.
		Game game = abrir(2, 12);
		Spinner spinner = (Spinner) game.findViewById(R.id.spinner);
		assertEquals(3, spinner.getCount());
		assertEquals("Ninja", spinner.getItemAtPosition(2).toString());
		assertEquals(1, spinner.getSelectedItemPosition());
		assertEquals("Record: 12 moves", texto(game.findViewById(R.id.recordText)));
		// Setting up with the stored difficulty must not restart the game.
		assertNull(shadowOf(game).getNextStartedActivity());

		// Choosing another level stores 3 and restarts Game with the same picture.
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, preferencias().getInt("dificuldade", 0));
		Intent it = shadowOf(game).getNextStartedActivity();
		assertEquals(R.drawable.angrybirds, it.getIntExtra("QUEBRACABECA", 0));
		assertTrue(game.isFinishing());
		Game ninja = Robolectric.buildActivity(Game.class, it).setup().get();
		assertEquals(3, ninja.dificuldade);
		assertEquals("DIFICIL", ninja.dificuldadeConfig);

		// From the solved order, the shuffle makes 4 fixed moves and then 10, 20 or 40 more, and
		// one more when those end on the solved order.
		int[] esperados = { 0, 14, 24, 44 };
		for (int dificuldade = 1; dificuldade <= 3; dificuldade++) {
			for (int peca : caminho(tabuleiro(ninja))) {
				botao(ninja, peca).performClick();
			}
			// The counter is reset so it counts only the shuffle's moves.
			ninja.quantidadeMovimentos = 0;
			ninja.embaralharQuebraCabecas(dificuldade);
			// The delta of 1 lets level 1 give 14 or 15, and so on.
			assertEquals(esperados[dificuldade], ninja.quantidadeMovimentos, 1);
			assertFalse(Arrays.equals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, tabuleiro(ninja)));
		}
	}

	@Test
	public void menuAbreODialogoComoPausaEOSairFecha() {
		Game game = abrir(1, 0);
		// The menu button opens the same dialog, titled Paused.
		game.findViewById(R.id.menu).performClick();
		Dialog pausa = ShadowDialog.getLatestDialog();
		assertEquals("Paused", texto(pausa.findViewById(R.id.resultado)));
		pausa.findViewById(R.id.button_sair).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void pecaSoAndaParaOVazioVizinhoEFimSoNaOrdemResolvida() {
		Game game = abrir(1, 0);
		assertFalse(game.fimDoJogo());
		// The blank goes to the top-left cell, then visits every cell; from each, exactly its
		// neighbours may slide into it.
		for (int vazio = posicao(tabuleiro(game), 0); vazio != 0; vazio = posicao(tabuleiro(game), 0)) {
			// Slides the tile left of the blank, or the one above it in the first column, so the
			// blank walks back to cell 0.
			assertTrue(game.movimentarPeca(botao(game, tabuleiro(game)[vazio % 3 > 0 ? vazio - 1 : vazio - 3])));
		}
		// Snake order: each step is one slide to an adjacent cell, so the blank visits all nine.
		for (int celula : new int[] { 0, 1, 2, 5, 4, 3, 6, 7, 8 }) {
			int[] atual = tabuleiro(game);
			if (celula != 0) {
				assertTrue(game.movimentarPeca(botao(game, atual[celula])));
			}
			atual = tabuleiro(game);
			int vazio = posicao(atual, 0);
			for (int c = 0; c < 9; c++) {
				if (c == vazio) {
					continue;
				}
				boolean vizinha = false;
				for (int v : VIZINHOS[vazio]) {
					vizinha |= v == c;
				}
				Button peca = botao(game, atual[c]);
				// A neighbour slides and returns true; sliding it straight back restores the
				// board, so every check starts from the same layout.
				assertEquals(vizinha, game.movimentarPeca(peca));
				if (vizinha) {
					assertTrue(game.movimentarPeca(peca));
				}
				assertEquals(Arrays.toString(atual), Arrays.toString(tabuleiro(game)));
			}
		}
		// The blank's own button never moves.
		assertFalse(game.movimentarPeca(botao(game, 0)));
	}

	@Test
	public void recordeSoEGuardadoQuandoMenor() {
		Game game = abrir(1, 0);
		// salvarRecorde keeps the smaller: 20 is stored, 25 is ignored, 18 replaces it; a read of
		// 0 means no record.
		game.salvarRecorde(20);
		assertEquals(20, preferencias().getInt("EASY", 0));
		game.salvarRecorde(25);
		assertEquals(20, preferencias().getInt("EASY", 0));
		game.salvarRecorde(18);
		assertEquals(18, preferencias().getInt("EASY", 0));
	}
}
