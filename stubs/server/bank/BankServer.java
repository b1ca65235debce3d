// Stand-in for the game's purchase-check server, for tests on this machine: POST /bank.php on 127.0.0.1:80.
// As a billing stand-in it answers 0 (unpaid) to every request.
package bank;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BankServer {

	private final HttpServer server;
	private final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<>();

	public BankServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/bank.php", exchange -> {
			Map<String, String> form = new HashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] field = pair.split("=", 2);
				form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
			}
			received.add(form);
			byte[] answer = answer(form).getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	/** The server's answer to a request's form: 0, unpaid. */
	protected String answer(Map<String, String> form) {
		return "0";
	}

	/** The form of the next request, or null when none comes within the time. */
	public Map<String, String> nextRequest(long millis) throws InterruptedException {
		return received.poll(millis, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		server.stop(0);
	}
}
