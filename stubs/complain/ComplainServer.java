package complain;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.net.ssl.SSLContext;

// Stand-in for the game's complaint server: answers https /complain/link.php on port 9448, with the
// phone, QQ and mail that channels.txt lists for the ChannelID asked. Its key: javax.net.ssl.keyStore.
public class ComplainServer
{
	private static HttpsServer server;

	public static void start() throws Exception {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9448), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/complain/link.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		server.start();
	}

	public static void stop() {
		server.stop(0);
	}

	static String answer(String query) throws Exception {
		String channel = "";
		for (String pair : String.valueOf(query).split("&")) {
			if (pair.startsWith("ChannelID="))
				channel = pair.substring("ChannelID=".length());
		}
		// a line per channel: ChannelID phone QQ email
		for (String line : Files.readAllLines(Paths.get("stubs/complain/channels.txt"))) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 4 && f[0].equals(channel))
				return "{\"status\":1,\"phone\":\"" + f[1] + "\",\"QQ\":\"" + f[2] + "\",\"email\":\"" + f[3] + "\"}";
		}
		return "{\"status\":0}";
	}
}
