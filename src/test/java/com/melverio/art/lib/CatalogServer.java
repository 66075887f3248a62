package com.melverio.art.lib;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Starts and stops stubs/catalog_server.py on port 8765, where R.string.url_dest_path points, or
 * answers there with given replies instead.
 */
final class CatalogServer {
	private static Process process;
	private static HttpServer scripted;
	private static final List<String> pagesAsked = Collections.synchronizedList(new ArrayList<String>());

	static synchronized void start() throws Exception {
		if (scripted != null) {
			stop();
		}
		if (listening()) {
			return;
		}
		process = new ProcessBuilder("python3", "stubs/catalog_server.py").inheritIO().start();
		final Process started = process;
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		for (int i = 0; i < 200 && !listening(); i++) {
			Thread.sleep(25);
		}
	}

	static synchronized void stop() throws Exception {
		if (scripted != null) {
			scripted.stop(0);
			scripted = null;
		}
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	/**
	 * Until start(), answers the requests for path with replies in turn, the last one again once
	 * they run out, and a null reply as a server error; other paths are not found.
	 */
	static synchronized void serve(final String path, String... replies) throws Exception {
		stop();
		pagesAsked.clear();
		final List<String> answers = Arrays.asList(replies);
		scripted = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		scripted.createContext("/", exchange -> {
			String reply = null;
			int status = 404;
			if (exchange.getRequestURI().getPath().equals(path)) {
				String query = String.valueOf(exchange.getRequestURI().getQuery());
				pagesAsked.add(query.matches(".*\\bpage=.*") ? query.replaceAll(".*\\bpage=([^&]*).*", "$1") : "");
				reply = answers.get(Math.min(pagesAsked.size(), answers.size()) - 1);
				status = reply == null ? 500 : 200;
			}
			byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		scripted.start();
	}

	/** The page asked for by each request to the served path, "" where none was given. */
	static List<String> pagesAsked() {
		synchronized (pagesAsked) {
			return new ArrayList<>(pagesAsked);
		}
	}

	private static boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", 8765)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
