// Stand-in for the app's server, which can't be had here: a small working replacement on localhost:9090
// with the endpoints the app calls. It keeps users, problem reports and poll answers in memory, serves
// the polls of stubs/polls.json that a user has not answered yet and the help text of stubs/help.html,
// and prints a line for each record it stores or changes.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
	public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
	public final List<JSONObject> problems = new CopyOnWriteArrayList<>();
	public final List<JSONObject> pollResults = new CopyOnWriteArrayList<>();
	private HttpServer http;

	public static void main(String[] args) throws IOException {
		new StubServer().start();
		System.out.println("Server listening on localhost:9090");
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", 9090), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String answer = "OK";
		int status = 200;
		try {
			if (exchange.getRequestMethod().equals("GET")) {
				if (path.equals("/get_dynamic_help")) {
					answer = read("help.html");
				} else if (path.equals("/get_polls")) {
					answer = polls(query(exchange.getRequestURI().getRawQuery(), "user_id")).toString();
				} else {
					status = 404;
				}
			} else {
				JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if (path.equals("/register_user") || path.equals("/update_user")) {
					users.put(body.getString("user_id"), body);
				} else if (path.equals("/add_poll_result")) {
					pollResults.add(body);
				} else if (path.equals("/")) {
					problems.add(body);
				} else {
					status = 404;
				}
				if (status == 200) {
					System.out.println(path + " " + body);
				}
			}
		} catch (JSONException e) {
			status = 400;
			answer = e.getMessage();
		}
		byte[] bytes = (status == 404 ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	private JSONArray polls(String userId) throws IOException, JSONException {
		JSONArray all = new JSONArray(read("polls.json"));
		JSONArray open = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject poll = all.getJSONObject(i);
			boolean answered = false;
			for (JSONObject result : pollResults) {
				answered |= result.optString("user_id").equals(userId) && result.optInt("poll_id") == poll.getInt("poll_id");
			}
			if (!answered) {
				open.put(poll);
			}
		}
		return open;
	}

	private static String query(String rawQuery, String name) {
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts[0].equals(name) && parts.length == 2) {
				return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(Paths.get("stubs", file)), StandardCharsets.UTF_8);
	}
}
