/*
 * Stand-in for the content API server, which can't be had here: a small JDK-only HTTP server on
 * this machine that answers GET /api?token=&api=&method= from a JSON data file, read anew on each
 * request. get_app_update_time answers {"update_time": the file's last-modified time in ms};
 * get_app_link_list answers the file itself ({"items": [...]}, the format ContentParsing reads).
 *
 * Start: java stubs/contentapi/ContentServer.java [data file] [port]
 * (defaults: stubs/contentapi/content.json and 8765, the port that the api_url setting names).
 */
package contentapi;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {

	public static HttpServer start(int port, final File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String method = "";
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("method=")) {
					method = pair.substring("method=".length());
				}
			}
			int status = 200;
			String body;
			if (method.equals("get_app_update_time")) {
				body = "{\"update_time\": " + data.lastModified() + "}";
			} else if (method.equals("get_app_link_list")) {
				body = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
			} else {
				status = 400;
				body = "{\"error\": \"unknown method\"}";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		File data = new File(args.length > 0 ? args[0] : "stubs/contentapi/content.json");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
		start(port, data);
		System.out.println("Content API stand-in on http://localhost:" + port + "/api, data " + data);
	}
}
