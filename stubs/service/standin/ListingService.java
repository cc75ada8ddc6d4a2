/*
 * Stand-in for the M1D web service, which can't be had here: test-side code, not part of the app.
 * It holds listings and helplines in memory, loaded from a JSON data file (stubs/service/listings.json
 * unless another is given) plus what is posted to it, and answers what the app asks, each reply
 * computed from what it holds and what was asked:
 *  - form posts to /OneAdviserApi.asmx/<method>, answered as an .asmx does: XML whose text is a JSON
 *    array (or the posting's outcome);
 *  - SOAP 1.1 posts with SOAPAction http://tempuri.org/<operation>, whose result text is
 *    {"JobDetail":[...]} or {"AdmissionDetail":[...]} ("[]" when there is nothing);
 *  - GET /app-view/api-helpline-list.aspx, the helplines as a JSON array;
 *  - GET /Upload/<file name of a listing>, a small PNG picture.
 * It answers over TLS, with a certificate made for it by the JDK's keytool that names the app's hosts.
 * start() points the JVM's https.proxyHost and https.proxyPort at a tunnel in front of it, and has
 * HttpsURLConnection trust that certificate, so every https address the app names reaches it with no
 * change to the app's addresses.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

public class ListingService {
    public static final String DATA_FILE = "stubs/service/listings.json";
    /** Where the listings' pictures are: urlpath + onj_Filename. */
    public static final String URL_PATH = "https://demo4.service.example/Upload/";
    /** The hosts that the app names, all of them in the certificate. */
    private static final String HOSTS = "dns:demo4.service.example,dns:demo.service.example,dns:api.example,dns:api-host.example,dns:soap.example";
    private static SSLContext tls;

    private final List<JSONObject> listings = new ArrayList<>();
    private final JSONArray helplines = new JSONArray();
    private HttpsServer server;
    private ServerSocket tunnel;
    private int failStatus;
    private String failBody;

    /** A service that holds nothing yet. */
    public ListingService() {
    }

    /** A service that holds the listings and helplines of a JSON data file. */
    public ListingService(String dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray rows = data.getJSONArray("listings");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            addListing(row.getInt("onj_type"), row.getString("onj_Description"), row.getString("onj_Mobile"),
                    row.optString("onj_wMobile"), row.optString("onj_Filename"), row.optString("Onj_url"), row.optString("Onj_City"));
        }
        JSONArray lines = data.getJSONArray("helplines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            addHelpline(line.getString("onH_Description"), line.getString("onH_Mobile"), line.optString("onH_wMobile"));
        }
    }

    public synchronized void addListing(int type, String description, String mobile, String wMobile,
                                        String filename, String url, String city) throws JSONException {
        listings.add(new JSONObject().put("onj_type", type).put("onj_Description", description).put("onj_Mobile", mobile)
                .put("onj_wMobile", wMobile).put("onj_Filename", filename).put("Onj_url", url).put("Onj_City", city));
    }

    public synchronized void addHelpline(String description, String mobile, String wMobile) throws JSONException {
        helplines.put(new JSONObject().put("onH_Description", description).put("onH_Mobile", mobile).put("onH_wMobile", wMobile));
    }

    /** The listings of one type, in the order they were added, as the lists show them. */
    public synchronized List<JSONObject> listings(int type) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : listings) {
            if (row.getInt("onj_type") == type) {
                JSONObject shown = new JSONObject(row.toString()).put("urlpath", URL_PATH);
                shown.put("onj_whatsapp", row.getString("onj_wMobile")).put("Onj_whatsapp", row.getString("onj_wMobile"));
                rows.add(shown);
            }
        }
        return rows;
    }

    /**
     * From now on every request is answered with this status and body (a null body: the connection
     * drops in the middle of it); 0 answers normally again.
     */
    public synchronized void failWith(int status, String body) {
        failStatus = status;
        failBody = body;
    }

    public void start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 50, server.getAddress().getAddress());
        Thread accepting = new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    new Thread(() -> connect(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accepting.setDaemon(true);
        accepting.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException e) {
            // Closed already.
        }
        server.stop(0);
    }

    /** A key and certificate for the app's hosts, made once by keytool, trusted by this JVM's clients. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            Path store = Files.createTempDirectory("standin").resolve("standin.p12");
            char[] password = "standin".toCharArray();
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "standin",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=standin",
                    "-ext", "SAN=" + HOSTS).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make the stand-in's certificate");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return tls;
    }

    /** The tunnel: takes a client's CONNECT, then carries its bytes to the TLS server and back. */
    private void connect(Socket client) {
        try (Socket from = client; Socket to = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            // The CONNECT request ends with an empty line.
            for (int b, last = 0; (b = in.read()) != -1 && (last = last << 8 | b) != 0x0d0a0d0a; ) {
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> carry(to, from));
            back.start();
            carry(from, to);
            back.join();
        } catch (IOException | InterruptedException e) {
            // The client or the server went away.
        }
    }

    private static void carry(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // The other side closed.
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] request = readAll(exchange.getRequestBody());
            String soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            synchronized (this) {
                if (failStatus != 0 && failBody == null) {
                    // The connection drops in the middle of the reply's body.
                    exchange.sendResponseHeaders(failStatus, 0);
                    exchange.getResponseBody().write('{');
                    exchange.getResponseBody().flush();
                    throw new IOException("connection dropped");
                } else if (failStatus != 0) {
                    reply(exchange, failStatus, "application/json", failBody);
                } else if ("POST".equals(exchange.getRequestMethod()) && soapAction != null) {
                    soap(exchange, soapAction.replace("\"", ""), request);
                } else if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/OneAdviserApi.asmx/")) {
                    form(exchange, path.substring("/OneAdviserApi.asmx/".length()), formFields(new String(request, StandardCharsets.UTF_8)));
                } else if (path.equals("/app-view/api-helpline-list.aspx")) {
                    reply(exchange, 200, "application/json", helplines.toString());
                } else if (path.startsWith("/Upload/") && hasPicture(path.substring("/Upload/".length()))) {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    byte[] png = picture(path.substring("/Upload/".length()));
                    exchange.sendResponseHeaders(200, png.length);
                    exchange.getResponseBody().write(png);
                    exchange.close();
                } else {
                    reply(exchange, 404, "application/json", new JSONObject().put("status", "404").put("message", path + " not found").toString());
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", e.toString());
        }
    }

    private void form(HttpExchange exchange, String method, Map<String, String> fields) throws Exception {
        String text;
        if (method.equals("Insert_One_Job")) {
            int type;
            try {
                type = Integer.parseInt(fields.get("onj_type"));
            } catch (NumberFormatException e) {
                reply(exchange, 400, "application/json", new JSONObject().put("status", "400").put("message", "onj_type is not a number.").toString());
                return;
            }
            addListing(type, fields.get("onj_Description"), fields.get("onj_Mobile"), value(fields, "onj_wMobile"),
                    "", value(fields, "Onj_url"), value(fields, "Onj_City"));
            text = "Listing " + listings.size() + " is saved.";
        } else {
            Integer type = formType(method, fields);
            if (type == null) {
                reply(exchange, 404, "application/json", new JSONObject().put("status", "404").put("message", method + " is no method.").toString());
                return;
            }
            text = new JSONArray(listings(type)).toString();
        }
        reply(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                + escape(text) + "</string>");
    }

    private static Integer formType(String method, Map<String, String> fields) {
        switch (method) {
            case "Get_One_Job_List": return 1;
            case "Get_One_JobIndia_List": return 2;
            case "Get_One_Property": return 7;
            case "Get_One_Shaadi_ByType": return Integer.valueOf(fields.get("onj_type"));
            default: return null;
        }
    }

    private void soap(HttpExchange exchange, String action, byte[] request) throws Exception {
        String operation = action.substring(action.lastIndexOf('/') + 1);
        Map<String, String> fields = new HashMap<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = firstElement(factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement());
        for (Node n = firstElement(body).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                fields.put(n.getLocalName(), n.getTextContent());
            }
        }
        String key = operation.equals("Get_One_JobAdmission_List") || operation.equals("Get_One_Rent_ByType") ? "AdmissionDetail" : "JobDetail";
        List<JSONObject> rows;
        switch (operation) {
            case "Get_one_jobteacher_List": rows = listings(3); break;
            case "Get_One_JobTutor_List": rows = listings(4); break;
            case "Get_One_JobAdmission_List": rows = listings(6); break;
            case "Get_One_JobDance_List": rows = listings(8); break;
            case "Get_One_HelplineNew_List": rows = listings(9); break;
            case "Get_One_Rent_ByType": rows = listings(Integer.parseInt(fields.get("onj_type"))); break;
            case "Get_One_JobIndia_List_byPage":
                // The India rows numbered after start, up to end (numbered from 1).
                rows = listings(2);
                int end = Math.min(rows.size(), Integer.parseInt(fields.get("end")));
                rows = rows.subList(Math.min(end, Integer.parseInt(fields.get("start"))), end);
                break;
            default:
                reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                        + escape(operation) + " is no operation.</faultstring></soap:Fault>"));
                return;
        }
        String result = rows.isEmpty() ? "[]" : new JSONObject().put(key, new JSONArray(rows)).toString();
        reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + operation + "Response xmlns=\"http://tempuri.org/\"><"
                + operation + "Result>" + escape(result) + "</" + operation + "Result></" + operation + "Response>"));
    }

    private boolean hasPicture(String name) throws JSONException {
        for (JSONObject row : listings) {
            if (!name.isEmpty() && row.getString("onj_Filename").equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** A small picture in a colour of its own for each name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static Map<String, String> formFields(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String value(Map<String, String> fields, String key) {
        return fields.containsKey(key) ? fields.get(key) : "";
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
