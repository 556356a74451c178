/*
 * Stand-in for the trace server, which can't be had here: a small HTTP server on this machine that
 * answers the app's requests from the product list it ships (products.tsv and images/ beside this file).
 * Start: java stubs/server/tracestub/TraceServer.java [port], then point the app at it with
 * -Dzhuisu.server=http://localhost:port.
 */
package tracestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class TraceServer {
	private static final Path DIR = Paths.get("stubs", "server", "tracestub");

	/** code -> name, image, coat code, sale info */
	private final Map<String, String[]> products = new HashMap<>();

	private TraceServer() throws IOException {
		for (String line : Files.readAllLines(DIR.resolve("products.tsv"), StandardCharsets.UTF_8)) {
			String[] cols = line.split("\t");
			if (!line.startsWith("#") && cols.length == 5) {
				products.put(cols[0], new String[] { cols[1], cols[2], cols[3], cols[4] });
			}
		}
	}

	/** Starts the server on port (0: any free port) of this machine. */
	public static HttpServer start(int port) throws IOException {
		TraceServer server = new TraceServer();
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", server::handle);
		http.start();
		return http;
	}

	public static void main(String[] args) throws IOException {
		HttpServer http = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("trace server stand-in on http://localhost:" + http.getAddress().getPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		String[] product = products.get(query.getOrDefault("authCode", ""));
		if (path.equals("/codeapi.action")) {
			json(ex, product == null ? fail("未查询到该商品的溯源信息")
					: "{\"Result\":0,\"ProductName\":" + quote(product[0]) + ",\"ProductImage\":"
							+ quote("http://" + ex.getRequestHeaders().getFirst("Host") + "/images/" + product[1]) + "}");
		} else if (path.equals("/tcodeapi.action")) {
			json(ex, product != null && product[2].equals(query.get("coatCode"))
					? "{\"Result\":0,\"SaleInfo\":[{\"value\":" + quote(product[3]) + "}]}"
					: fail("涂层码不正确，该商品可能是假冒产品"));
		} else if (path.startsWith("/images/") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
			send(ex, 200, "image/png", Files.readAllBytes(DIR.resolve(path.substring(1))));
		} else if (products.containsKey(path.substring(1))) {
			String[] p = products.get(path.substring(1));
			send(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"UTF-8\"><title>" + p[0]
					+ "</title></head><body><h1>" + p[0] + "</h1><img src=\"/images/" + p[1]
					+ "\"><p>溯源码：" + path.substring(1) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static String fail(String info) {
		return "{\"Result\":1,\"FailInfo\":" + quote(info) + "}";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
