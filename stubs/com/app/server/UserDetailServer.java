/*
 * Serves the given file at /user/detail on loopback, reading it again for each request.
 */
package com.app.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app's server, which can't be had here: on loopback it serves the current
 * user's detail at /user/detail, the JSON file it is given, read anew for each request.
 */
public class UserDetailServer {

	/** Starts serving on the port, 0 for any free one; the caller stops the server. */
	public static HttpServer start(int port, Path detailFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/user/detail", exchange -> {
			byte[] body = Files.readAllBytes(detailFile);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
