package com.melverio.art.lib;

import java.io.IOException;
import java.net.Socket;

/**
 * Starts and stops stubs/catalog_server.py on port 8765, where R.string.url_dest_path points.
 */
final class CatalogServer {
	private static Process process;

	static synchronized void start() throws Exception {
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
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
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
