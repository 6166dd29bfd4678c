// Stand-in for the maker's catalogue server (SOAP update calls, the steps' zips) and for the Google directions service, for runs and tests on this machine.
// Start from the project root: java stubs/server/ParaServer.java (port 80, data in stubs/server/data).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves three HTTP contexts on port 80 from stubs/server/data: SOAP update calls that return a
 * zip link when the sent timestamp is empty or older than the step folder's newest file, the step
 * folders zipped, and straight-line directions.
 */
public class ParaServer {
	static final File DATA = new File("stubs/server/data");
	static final Map<String, String> STEPS = new HashMap<>();
	static {
		STEPS.put("updateCatalog", "catalog");
		STEPS.put("updateImages", "images");
		STEPS.put("updatePdfs", "pdfs");
		STEPS.put("updateTexts", "texts");
		STEPS.put("updateResellers", "resellers");
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/para/services/ParaService", ParaServer::soap);
		server.createContext("/para/files/", ParaServer::file);
		server.createContext("/maps/api/directions/xml", ParaServer::directions);
		server.start();
		System.out.println("ParaServer on port 80, data in " + DATA.getAbsolutePath());
	}

	/** The SOAP update call: the step's zip url, timestamp and size, or an empty return. */
	static void soap(HttpExchange ex) throws IOException {
		String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String step = STEPS.get(action);
		if (step == null) {
			send(ex, 500, "text/plain", ("unknown SOAPAction " + action).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Matcher m = Pattern.compile("<timestamp>(.*?)</timestamp>", Pattern.DOTALL).matcher(body);
		String sent = m.find() ? m.group(1).trim() : "";
		String current = timestamp(new File(DATA, step));
		String result = "";
		if (sent.isEmpty() || sent.compareTo(current) < 0) {
			String host = ex.getRequestHeaders().getFirst("Host");
			String url = "http://" + (host == null ? "localhost" : host) + "/para/files/" + step + ".zip";
			result = "&lt;url&gt;" + url + "&lt;/url&gt;&lt;timestamp&gt;" + current
					+ "&lt;/timestamp&gt;&lt;size&gt;" + zip(step).length + "&lt;/size&gt;";
		}
		System.out.println(action + " sent '" + sent + "' current " + current + (result.isEmpty() ? " -> nothing new" : " -> " + step));
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ "<" + action + "Response><" + action + "Return>" + result + "</" + action + "Return></" + action + "Response>"
				+ "</soapenv:Body></soapenv:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** GET /para/files/<step>.zip */
	static void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/para/files/".length());
		String step = name.endsWith(".zip") ? name.substring(0, name.length() - 4) : "";
		if (!STEPS.containsValue(step)) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		System.out.println("GET " + name);
		send(ex, 200, "application/zip", zip(step));
	}

	/** A straight route cut into five steps between origin and destination. */
	static void directions(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		// Only "lat,lng" pairs are read here, and every other query parameter, the key included,
		// is ignored; the Google Directions service also accepts addresses and place names, which
		// this stub answers with INVALID_REQUEST.
		double[] o = point(q.get("origin"));
		double[] d = point(q.get("destination"));
		if (o == null || d == null) {
			send(ex, 200, "text/xml; charset=utf-8", "<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		// Indented like the real service: the app drops the line breaks, so the spaces are what
		// keep <lat> and <lng> apart in the text it reads.
		int n = 5;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n <status>OK</status>\n <route>\n  <leg>\n");
		// The route is the straight line between the two points, split into five equal steps that
		// carry only start and end locations, whereas the Google Directions service returns steps
		// that follow roads, with distance, duration, instructions and a polyline.
		for (int i = 0; i < n; i++) {
			sb.append("   <step>\n    <start_location>\n").append(latLng(o, d, (double) i / n)).append("    </start_location>\n")
					.append("    <end_location>\n").append(latLng(o, d, (double) (i + 1) / n)).append("    </end_location>\n   </step>\n");
		}
		sb.append("  </leg>\n </route>\n</DirectionsResponse>\n");
		System.out.println("directions " + q.get("origin") + " -> " + q.get("destination"));
		send(ex, 200, "text/xml; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	static double[] point(String s) {
		try {
			String[] p = s.split(",");
			return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String latLng(double[] o, double[] d, double f) {
		return String.format(Locale.ROOT, "     <lat>%.7f</lat>\n     <lng>%.7f</lng>\n", o[0] + (d[0] - o[0]) * f, o[1] + (d[1] - o[1]) * f);
	}

	/** The newest modification time of the files under dir, as yyyyMMddHHmmss. */
	static String timestamp(File dir) {
		long newest = 0;
		for (File f : files(dir)) {
			if (f.isFile()) newest = Math.max(newest, f.lastModified());
		}
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(newest));
	}

	/** The step's folder zipped, entries relative to it, folders included. */
	static byte[] zip(String step) throws IOException {
		File dir = new File(DATA, step);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File f : files(dir)) {
				String name = dir.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
				ZipEntry e = new ZipEntry(f.isDirectory() ? name + "/" : name);
				e.setTime(f.lastModified());
				zip.putNextEntry(e);
				if (f.isFile()) zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	/** Every file and folder under dir, sorted, parents first. */
	static List<File> files(File dir) {
		List<File> out = new ArrayList<>();
		File[] list = dir.listFiles();
		if (list == null) return out;
		java.util.Arrays.sort(list);
		for (File f : list) {
			out.add(f);
			if (f.isDirectory()) out.addAll(files(f));
		}
		return out;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
