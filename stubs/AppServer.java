/*
 * Stand-in for the fan club's server, which is not part of this project: a small working
 * replacement for the chat, story, more-apps and photo-wall endpoints that the app calls.
 * It keeps its state in memory while it runs and computes every reply from it.
 * Rooms and apps come from salas.txt and apps.txt beside it; their pictures are the PNG files here.
 * Run from the project folder: java stubs/AppServer.java   (serves 127.0.0.1:80)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

	static final Path PASTA = Path.of(System.getProperty("stubs.dir", "stubs"));

	static List<Map<String, Object>> salas = new ArrayList<>();
	static List<Map<String, Object>> apps = new ArrayList<>();
	static Map<Integer, List<Map<String, Object>>> mensagens = new HashMap<>();
	static List<Map<String, Object>> historias = new ArrayList<>();
	static List<Map<String, Object>> continuacoes = new ArrayList<>();
	static List<Map<String, Object>> fotos = new ArrayList<>();
	static Map<String, byte[]> imagens = new HashMap<>();

	public static void main(String[] args) throws IOException {
		salas = ler("salas.txt", "id", "nome", "descricao", "foto");
		apps = ler("apps.txt", "id", "nome", "descricao", "foto", "url");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", AppServer::atender);
		server.start();
		System.out.println("AppServer on 127.0.0.1:80");
	}

	/** Reads a tab-separated data file; the first column is a number. */
	static List<Map<String, Object>> ler(String arquivo, String... colunas) throws IOException {
		List<Map<String, Object>> lista = new ArrayList<>();
		for (String linha : Files.readAllLines(PASTA.resolve(arquivo), StandardCharsets.UTF_8)) {
			if (linha.isBlank()) {
				continue;
			}
			String[] campos = linha.split("\t");
			Map<String, Object> item = new LinkedHashMap<>();
			for (int i = 0; i < colunas.length; i++) {
				item.put(colunas[i], i == 0 ? (Object) Integer.valueOf(campos[i]) : campos[i]);
			}
			lista.add(item);
		}
		return lista;
	}

	static void atender(HttpExchange troca) throws IOException {
		try {
			String caminho = troca.getRequestURI().getPath();
			Map<String, String> form = formulario(troca);
			if (caminho.matches("/android/(chat|maisapps)/images/\\w+\\.png")) {
				Path arquivo = PASTA.resolve(caminho.substring(caminho.lastIndexOf('/') + 1));
				responder(troca, 200, "image/png", Files.isRegularFile(arquivo) ? Files.readAllBytes(arquivo) : null);
			} else if (caminho.matches("/angrybirdswallpaper/fanfotos/\\w+\\.jpg")) {
				String nome = caminho.substring(caminho.lastIndexOf('/') + 1, caminho.length() - 4);
				responder(troca, 200, "image/jpeg", imagens.get(nome));
			} else {
				List<Map<String, Object>> resposta = rota(caminho, form);
				byte[] corpo = resposta == null ? null : json(resposta).getBytes(StandardCharsets.ISO_8859_1);
				responder(troca, 200, "application/json; charset=ISO-8859-1", corpo);
			}
		} catch (RuntimeException e) {
			responder(troca, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	/** The JSON endpoints; null for an unknown path. */
	static List<Map<String, Object>> rota(String caminho, Map<String, String> form) {
		switch (caminho) {
		case "/android/chat/sicronizarsalas.php":
			return salas;
		case "/android/chat/sicronizarchat.php":
			return mensagens.getOrDefault(numero(form, "id"), List.of());
		case "/android/chat/postar.php": {
			List<Map<String, Object>> sala = mensagens.computeIfAbsent(numero(form, "id"), k -> new ArrayList<>());
			sala.add(objeto("nome", campo(form, "nome"), "mensagem", campo(form, "mensagem")));
			return sala;
		}
		case "/android/continuarhistoria/sicronizarhistorias.php":
			return ordenar("id");
		case "/android/continuarhistoria/sicronizarmaisvistos.php":
			return ordenar("vizualizacao");
		case "/android/continuarhistoria/postarhistoria.php": {
			int id = historias.stream().mapToInt(h -> (Integer) h.get("id")).max().orElse(0) + 1;
			historias.add(objeto("id", id, "nome", campo(form, "nome"), "titulo", campo(form, "titulo"),
					"historia", campo(form, "historia"), "vizualizacao", 0, "favorito", 0, "continuacao", 0));
			return List.of(historia(id));
		}
		case "/android/continuarhistoria/procurarhistoria.php": {
			Map<String, Object> h = historia(numero(form, "id"));
			if (h == null) {
				return List.of();
			}
			contar(h, "vizualizacao");
			return List.of(objeto("id", h.get("id"), "nome", h.get("nome"), "titulo", h.get("titulo"),
					"historia", h.get("historia")));
		}
		case "/android/continuarhistoria/sicronizarcontinuacao.php":
			return continuacoesDe(numero(form, "id"));
		case "/android/continuarhistoria/postarcontinuacao.php": {
			int id = numero(form, "id");
			contar(existente(id), "continuacao");
			continuacoes.add(objeto("historiaid", id, "nome", campo(form, "nome"), "historia", campo(form, "historia")));
			return continuacoesDe(id);
		}
		case "/android/continuarhistoria/favoritar.php": {
			Map<String, Object> h = existente(numero(form, "id"));
			contar(h, "favorito");
			return List.of(h);
		}
		case "/android/maisapps/sicronizarmaisapps.php":
			return apps;
		case "/angrybirdswallpaper/sicronizarfotos.php": {
			List<Map<String, Object>> lista = new ArrayList<>(fotos);
			java.util.Collections.reverse(lista);
			return lista;
		}
		case "/angrybirdswallpaper/fanfotos/muralfotos.php": {
			String foto = campo(form, "mural_foto");
			if (!foto.matches("\\w+")) {
				throw new IllegalArgumentException("mural_foto");
			}
			imagens.put(foto, Base64.getMimeDecoder().decode(campo(form, "image")));
			fotos.removeIf(f -> f.get("foto").equals(foto));
			fotos.add(objeto("nome", campo(form, "mural_nome"), "foto", foto));
			return List.of(fotos.get(fotos.size() - 1));
		}
		default:
			return null;
		}
	}

	/** Every story, highest value of the key first; newest first among equals. */
	static List<Map<String, Object>> ordenar(String chave) {
		List<Map<String, Object>> lista = new ArrayList<>(historias);
		lista.sort(Comparator.comparing((Map<String, Object> h) -> (Integer) h.get(chave))
				.thenComparing(h -> (Integer) h.get("id")).reversed());
		return lista;
	}

	static Map<String, Object> historia(int id) {
		return historias.stream().filter(h -> h.get("id").equals(id)).findFirst().orElse(null);
	}

	static Map<String, Object> existente(int id) {
		Map<String, Object> h = historia(id);
		if (h == null) {
			throw new IllegalArgumentException("no story " + id);
		}
		return h;
	}

	static List<Map<String, Object>> continuacoesDe(int id) {
		return continuacoes.stream().filter(c -> c.get("historiaid").equals(id)).toList();
	}

	static void contar(Map<String, Object> h, String chave) {
		h.put(chave, (Integer) h.get(chave) + 1);
	}

	static Map<String, Object> objeto(Object... pares) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < pares.length; i += 2) {
			m.put((String) pares[i], pares[i + 1]);
		}
		return m;
	}

	static String campo(Map<String, String> form, String nome) {
		String valor = form.get(nome);
		if (valor == null) {
			throw new IllegalArgumentException("missing " + nome);
		}
		return valor;
	}

	static int numero(Map<String, String> form, String nome) {
		return Integer.parseInt(campo(form, nome).trim());
	}

	/** The form of a post, as the app sends it: ISO-8859-1. */
	static Map<String, String> formulario(HttpExchange troca) throws IOException {
		String texto = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<>();
		for (String par : texto.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				form.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(par.substring(igual + 1), StandardCharsets.ISO_8859_1));
			}
		}
		return form;
	}

	static String json(List<Map<String, Object>> lista) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, Object> item : lista) {
			sb.append(sb.length() > 1 ? ",{" : "{");
			boolean primeiro = true;
			for (Map.Entry<String, Object> e : item.entrySet()) {
				sb.append(primeiro ? "" : ",").append(texto(e.getKey())).append(':');
				sb.append(e.getValue() instanceof Integer ? e.getValue().toString() : texto(e.getValue().toString()));
				primeiro = false;
			}
			sb.append('}');
		}
		return sb.append(']').toString();
	}

	/** A JSON string; characters outside ISO-8859-1 and control characters are escaped. */
	static String texto(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0xff) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	static void responder(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
		if (corpo == null) {
			status = 404;
			corpo = new byte[0];
		}
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
		try (OutputStream os = troca.getResponseBody()) {
			os.write(corpo);
		}
	}
}
