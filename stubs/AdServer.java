/*
 * Stand-in for the ad servers that the app and its ad libraries call
 * (promo.example, adserver.example and www.adserver.example), which can't be
 * had here. Run it from the project's folder as root with
 * java stubs/AdServer.java: it answers on 127.0.0.1, port 443 only (https, with
 * the key in stubs/adserver.p12), and stubs/hosts points the names there.
 * It serves the ads in stubs/ads.tsv in turn, a plain image in each ad's colour,
 * and prints each click report it gets.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer implements HttpHandler {

	static final String ADS = "https://adserver.example/ad_directory/android/";
	static final String RIPPLE = "/app_data/ads_data/ripple_ads/";
	static final char[] PASSWORD = "adserver".toCharArray();
	// Seconds until a banner or an icon is replaced by the next one.
	static final int BANNER_REFRESH = 30;
	static final int ICON_REFRESH = 60;

	static final Pattern AD_JSON = Pattern.compile("/ad_directory/android/ads/(\\d+)\\.json");
	static final Pattern IMAGE = Pattern.compile("/ad_directory/android/images/(\\d+)_(banner|icon|fullpage)\\.png");
	static final Pattern RIPPLE_ICON = Pattern.compile(RIPPLE + "assets/(\\d+)\\.png");

	final List<String[]> ads = new ArrayList<String[]>();

	AdServer(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				ads.add(line.split("\t"));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		AdServer handler = new AdServer("stubs/ads.tsv");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/adserver.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.start();
		System.out.println("ad server: " + handler.ads.size() + " ads on 127.0.0.1:443");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Matcher m;
			if (path.endsWith("/icon_fullpage.php")) {
				send(exchange, "application/json", serverModel(next(form), ADS + "ads/list.json"));
			} else if (path.endsWith("/banner.php") || path.endsWith("/icon.php") || path.endsWith("/fullpage.php")) {
				int index = next(form);
				send(exchange, "application/json", serverModel(index, ADS + "ads/" + index + ".json"));
			} else if (path.endsWith("/click_count.php")) {
				System.out.println("click " + form);
				send(exchange, "text/plain", "ok");
			} else if (path.equals("/ad_directory/android/ads/list.json")) {
				send(exchange, "application/json", fullIconList());
			} else if ((m = AD_JSON.matcher(path)).matches() && ad(m.group(1)) != null) {
				send(exchange, "application/json", modelData(Integer.parseInt(m.group(1))));
			} else if ((m = IMAGE.matcher(path)).matches() && ad(m.group(1)) != null) {
				sendImage(exchange, ad(m.group(1)), m.group(2));
			} else if (path.equals(RIPPLE + "request_ads.php")) {
				send(exchange, "application/json", rippleAds());
			} else if ((m = RIPPLE_ICON.matcher(path)).matches() && ad(m.group(1)) != null) {
				sendImage(exchange, ad(m.group(1)), "icon");
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} finally {
			exchange.close();
		}
	}

	// The id a client sends is the index of the last ad it got; it gets the one after.
	int next(Map<String, String> form) {
		int id;
		try {
			id = Integer.parseInt(form.getOrDefault("id", "0"));
		} catch (NumberFormatException e) {
			id = 0;
		}
		return Math.floorMod(id, ads.size()) + 1;
	}

	// Ads are numbered from 1, in the order of the data file.
	String[] ad(String number) {
		int n = Integer.parseInt(number);
		return n >= 1 && n <= ads.size() ? ads.get(n - 1) : null;
	}

	String serverModel(int index, String jsonPath) {
		return "{\"index\":" + index + ",\"json_path\":" + quote(jsonPath)
				+ ",\"package_name\":" + quote(ads.get(index - 1)[0]) + "}";
	}

	String modelData(int index) {
		String[] ad = ads.get(index - 1);
		String images = ADS + "images/" + index + "_";
		return "{\"app_banner\":" + quote(images + "banner.png")
				+ ",\"app_fullpage\":" + quote(images + "fullpage.png")
				+ ",\"app_icon\":" + quote(images + "icon.png")
				+ ",\"app_name\":" + quote(ad[1])
				+ ",\"banner_refresh_time\":" + BANNER_REFRESH
				+ ",\"icon_refresh_time\":" + ICON_REFRESH
				+ ",\"package_name\":" + quote(ad[0])
				+ ",\"type\":\"app\"}";
	}

	String fullIconList() {
		StringBuilder json = new StringBuilder("[");
		for (int i = 1; i <= ads.size(); i++) {
			String[] ad = ads.get(i - 1);
			json.append(i > 1 ? "," : "")
					.append("{\"app_icon\":").append(quote(ADS + "images/" + i + "_icon.png"))
					.append(",\"app_name\":").append(quote(ad[1]))
					.append(",\"package_name\":").append(quote(ad[0]))
					.append(",\"short_desc\":").append(quote(ad[3]))
					.append(",\"type\":\"app\"}");
		}
		return json.append("]").toString();
	}

	String rippleAds() {
		StringBuilder json = new StringBuilder("{\"data\":[");
		for (int i = 1; i <= ads.size(); i++) {
			String[] ad = ads.get(i - 1);
			json.append(i > 1 ? "," : "")
					.append("{\"app_name\":").append(quote(ad[1]))
					.append(",\"app_id\":").append(quote(ad[0]))
					.append(",\"app_icon\":").append(quote(i + ".png"))
					.append(",\"available\":1}");
		}
		return json.append("]}").toString();
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	static void sendImage(HttpExchange exchange, String[] ad, String kind) throws IOException {
		int width = kind.equals("icon") ? 96 : 320;
		int height = kind.equals("banner") ? 50 : kind.equals("icon") ? 96 : 480;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode(ad[2]).getRGB();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, "image/png", png.toByteArray());
	}

	static void send(HttpExchange exchange, String type, String body) throws IOException {
		send(exchange, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
