// Stand-in for the chart server behind BaseActivity.CHART_URL: a small HTTP server on 127.0.0.1
// that answers GET <any path>?d=yyyyMMdd with an RSS 2.0 feed of that day's videos, most viewed
// first, computed from a data file of one video a line: date (yyyyMMdd),video id,title,views
// (the title may hold commas). Run: java stubs/test/chart/ChartServer.java <data file> <port>
package chart;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChartServer {

	/** Starts the server on 127.0.0.1; port 0 takes a free one (server.getAddress() tells it). */
	public static HttpServer start(final Path data, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, data));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path data) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String day = query != null && query.matches("d=\\d{8}") ? query.substring(2) : null;
		byte[] body;
		int status = 200;
		try {
			body = feed(data, day).getBytes(StandardCharsets.UTF_8);
		} catch (ParseException | RuntimeException e) {
			status = 400;
			body = "expected ?d=yyyyMMdd\n".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/rss+xml; charset=utf-8" : "text/plain");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String feed(Path data, String day) throws IOException, ParseException {
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
		dayFormat.setLenient(false);
		SimpleDateFormat pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		pubDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		String date = pubDate.format(dayFormat.parse(day));

		List<String[]> videos = new ArrayList<>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			int first = line.indexOf(','), second = line.indexOf(',', first + 1), last = line.lastIndexOf(',');
			if (first > 0 && second > first && last > second && line.substring(0, first).trim().equals(day)) {
				videos.add(new String[] { line.substring(first + 1, second).trim(), line.substring(second + 1, last).trim(),
						line.substring(last + 1).trim() });
			}
		}
		videos.sort((a, b) -> Long.compare(Long.parseLong(b[2]), Long.parseLong(a[2])));

		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
				+ "<title>Most viewed music videos</title><link>http://www.youtube.com/</link><description>" + day
				+ "</description>\n");
		for (String[] video : videos) {
			rss.append("<item><title>").append(escape(video[1])).append("</title><link>http://www.youtube.com/watch?v=")
					.append(escape(video[0])).append("</link><description>").append(video[2])
					.append(" views</description><pubDate>").append(date).append("</pubDate></item>\n");
		}
		return rss.append("</channel></rss>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("Chart server on http://127.0.0.1:" + server.getAddress().getPort() + "/charts");
	}
}
