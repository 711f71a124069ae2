package newsfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news-feed web backend (a PHP service that cannot be had here). It answers the
 * app's news_feed_ci endpoints on 127.0.0.1, matched on the request's path, so it also serves
 * as the HTTP proxy that http.proxyHost/http.proxyPort point at. News items are read from the
 * JSON file given at start ({"newsList":[...]}) on every feed request; users, likes and
 * comments are kept in memory. Any path ending in .png or .jpg is served as a plain solid
 * picture.
 *
 * Alone: java -cp target/classes:ANDROID_ALL_JAR newsfeed.NewsFeedServer stubs/newsfeed/news.json [port]
 */
public class NewsFeedServer {

	private final File newsFile;
	private final HttpServer server;
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** nId to (userId to the like's "Like" value), in the order of liking. */
	private final Map<String, Map<String, String>> likes = new HashMap<String, Map<String, String>>();
	private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();

	public NewsFeedServer(File newsFile, int port) throws IOException {
		this.newsFile = newsFile;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		byte[] body;
		String type = "application/json";
		int status = 200;
		try {
			if (endpoint.endsWith(".png") || endpoint.endsWith(".jpg")) {
				body = picture(endpoint);
				type = "image/png";
			} else if (endpoint.equals("getFriendsPosts")) {
				body = feed().getBytes(StandardCharsets.UTF_8);
			} else {
				JSONObject request = new JSONObject(formField(exchange, "json"));
				body = answer(endpoint, request).getBytes(StandardCharsets.UTF_8);
			}
		} catch (UnknownEndpoint e) {
			status = 404;
			body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			status = 400;
			body = ("bad json: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String answer(String endpoint, JSONObject request) throws JSONException {
		String nId = request.optString("nId");
		String userId = request.optString("userId");
		switch (endpoint) {
		case "updateOptions": {
			Map<String, String> itemLikes = likesOf(nId);
			if (request.optString("Like").equals("1"))
				itemLikes.put(userId, request.optString("LikeDt"));
			else
				itemLikes.remove(userId);
			return new JSONObject().put("nId", nId)
					.put("Likes", String.valueOf(itemLikes.size())).toString();
		}
		case "getAllLikes": {
			JSONArray list = new JSONArray();
			for (String liker : likesOf(nId).keySet())
				list.put(withUser(new JSONObject().put("like", "1"), liker));
			return new JSONObject().put("userLikes", list).toString();
		}
		case "getAllComments": {
			JSONArray list = new JSONArray();
			for (JSONObject comment : commentsOf(nId))
				list.put(withUser(new JSONObject().put("comment",
						comment.getString("comment")), comment.optString("userId")));
			return new JSONObject().put("userComments", list).toString();
		}
		case "insertComment":
			if (request.optString("comment").trim().isEmpty())
				return "[\"error\",\"not_commented\"]";
			commentsOf(nId).add(request);
			return "[\"ok\",\"commented\"]";
		case "registerUpdate": {
			JSONObject known = users.get(userId);
			if (known != null && known.toString().equals(request.toString()))
				return "[\"ok\",\"No Updates\"]";
			users.put(userId, request);
			return "[\"ok\",\"Updated\"]";
		}
		default:
			throw new UnknownEndpoint();
		}
	}

	/** The news file's items, each with its like and comment counts from what is stored. */
	private String feed() throws JSONException {
		try {
			JSONObject news = new JSONObject(new String(Files.readAllBytes(newsFile.toPath()),
					StandardCharsets.UTF_8));
			JSONArray items = news.getJSONArray("newsList");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String nId = item.getString("id");
				item.put("totLike", String.valueOf(likesOf(nId).size()));
				item.put("totComment", String.valueOf(commentsOf(nId).size()));
			}
			return news.toString();
		} catch (IOException e) {
			throw new JSONException("cannot read " + newsFile + ": " + e);
		}
	}

	/** Adds the name and picture that the user registered, or empty ones. */
	private JSONObject withUser(JSONObject row, String userId) throws JSONException {
		JSONObject user = users.containsKey(userId) ? users.get(userId) : new JSONObject();
		return row.put("userName", user.optString("userName"))
				.put("profileImg", user.optString("userImage"));
	}

	private Map<String, String> likesOf(String nId) {
		if (!likes.containsKey(nId))
			likes.put(nId, new LinkedHashMap<String, String>());
		return likes.get(nId);
	}

	private List<JSONObject> commentsOf(String nId) {
		if (!comments.containsKey(nId))
			comments.put(nId, new ArrayList<JSONObject>());
		return comments.get(nId);
	}

	private static String formField(HttpExchange exchange, String name) throws IOException,
			JSONException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name))
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
		}
		throw new JSONException("no form field " + name);
	}

	/** A solid picture whose colour follows from its name, so that pictures tell apart. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static class UnknownEndpoint extends RuntimeException {
	}

	public static void main(String[] args) throws IOException {
		NewsFeedServer server = new NewsFeedServer(new File(args[0]),
				args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("News-feed stand-in serving " + args[0] + " on 127.0.0.1:"
				+ server.getPort());
	}
}
