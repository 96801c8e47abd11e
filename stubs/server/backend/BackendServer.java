// Stand-in for the publisher's backend, which can't be had: the SDK's API (/api/<endpoint>/), the
// CDN (/cdn/previews/<sku>.json, /cdn/img/), the storefront config (/storefront/<appKey>/en-gb/config.xml)
// and the issue zips (/files/<sku>.zip, through a secure url handed out to an entitled user).
// Every answer is computed from its catalogue (data/catalogue.json) and its in-memory state.
// Run: BackendServer [port [dataDir]]; the port defaults to the catalogue's, which the app's
// EFSConfig.properties points at.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {

    static final long SECURE_URL_LIFETIME = 3600 * 1000L;

    /** What the backend knows of one anonymous user. */
    public static class User {
        public final String uid;
        public final String platform;
        public String deviceToken;
        public final Set<String> entitled = new LinkedHashSet<String>();
        public Date subscriptionEnd;
        public final List<Object> events = new ArrayList<Object>();

        User(String uid, String platform) {
            this.uid = uid;
            this.platform = platform;
        }
    }

    /** A ticket: pending at its first poll, then its result. */
    static class Ticket {
        final String uid;
        List<String> grants;
        String subscription;
        Map<String, Object> failure;
        boolean pending = true;

        Ticket(String uid) {
            this.uid = uid;
        }
    }

    public final Catalogue catalogue;
    public final Map<String, User> users = new ConcurrentHashMap<String, User>();
    final Map<String, Ticket> tickets = new ConcurrentHashMap<String, Ticket>();
    /** secure url token -> {sku, time handed out} */
    final Map<String, Object[]> fileTokens = new ConcurrentHashMap<String, Object[]>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private String base;

    public BackendServer(File dataDir) throws IOException {
        this.catalogue = Catalogue.load(dataDir);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(new File(args.length > 1 ? args[1] : "stubs/server/data"));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : server.catalogue.port);
        System.out.println("Backend listening on " + server.base);
    }

    public void start(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", exchange -> {
            try {
                route(exchange);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> answer = api(path.substring(5).replace("/", ""), form(body));
            send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/cdn/previews/") && path.endsWith(".json")) {
            Catalogue.Product product = catalogue.product(path.substring(14, path.length() - 5));
            if (product == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            Map<String, Object> previews = new LinkedHashMap<String, Object>();
            for (String platform : catalogue.platforms) {
                previews.put(platform, imageUrls(product.previews));
            }
            send(exchange, 200, "application/json", gson.toJson(previews).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/cdn/img/")) {
            File image = new File(catalogue.dataDir, "img/" + new File(path.substring(9)).getName());
            sendRange(exchange, image.isFile() ? Files.readAllBytes(image.toPath()) : null, "image/png");
        } else if (path.equals("/storefront/" + catalogue.appKey + "/en-gb/config.xml")) {
            send(exchange, 200, "text/xml", storefrontConfig().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/")) {
            Catalogue.Product product = catalogue.productForFile(path.substring(7));
            Object[] token = fileTokens.get(String.valueOf(form(exchange.getRequestURI().getRawQuery()).get("token")));
            boolean valid = product != null && token != null && token[0].equals(product.sku)
                    && System.currentTimeMillis() - (Long) token[1] < SECURE_URL_LIFETIME;
            sendRange(exchange, valid ? catalogue.zip(product) : null, "application/zip");
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private Map<String, Object> api(String endpoint, Map<String, String> params) throws IOException {
        if (endpoint.equals("createAnonymousUser")) {
            if (!appKeysMatch(params)) {
                return errors("AUT001", "Unknown app key");
            }
            User user = new User("u-" + UUID.randomUUID(), params.get("platform"));
            users.put(user.uid, user);
            return data("uid", user.uid);
        }
        User user = params.get("uid") == null ? null : users.get(params.get("uid"));
        if (user == null) {
            return errors("AUT002", "Unknown uid");
        }
        String sku = params.get("sku");
        Catalogue.Product product = sku == null ? null : catalogue.product(sku);
        switch (endpoint) {
            case "getProductList":
                List<Object> list = new ArrayList<Object>();
                for (Catalogue.Product each : catalogue.products) {
                    list.add(productJson(each, false));
                }
                return data("product_list", list);
            case "getSubscriptionList":
                return data("subscription_list", catalogue.subscriptions);
            case "getPurchasedProductList":
                Map<String, Object> purchased = data("purchased_product_list", entitledProducts(user));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Map<String, Object> inner = inner(purchased);
                inner.put("active_subscriber", subscribed(user) ? 1 : 0);
                inner.put("subscription_end_date", user.subscriptionEnd == null ? null : format.format(user.subscriptionEnd));
                inner.put("server_datetime", format.format(new Date()));
                return purchased;
            case "getFreeProduct":
                if (product == null || !"free".equals(product.sale)) {
                    return errors("PRD001", "Not a free product: " + sku);
                }
                user.entitled.add(sku);
                return data(productJson(product, true));
            case "getEntitledProduct":
                if (product == null || !entitled(user, product)) {
                    return errors("PRD002", "Not entitled to " + sku);
                }
                return data(productJson(product, true));
            case "getPurchasedProduct":
            case "validatePurchasedSubscription":
                boolean subscription = endpoint.equals("validatePurchasedSubscription");
                Map<String, Object> receipt = receipt(params.get("receipt"));
                boolean known = subscription ? catalogue.subscription(sku) != null : product != null && "paid".equals(product.sale);
                if (!known || !sku.equals(receipt.get("productId"))) {
                    return errors("RCP001", "Receipt does not match " + sku);
                }
                Ticket ticket = new Ticket(user.uid);
                if (subscription) {
                    ticket.subscription = sku;
                } else {
                    ticket.grants = List.of(sku);
                }
                return ticket(ticket);
            case "validateVoucherCode":
                List<String> skus = catalogue.vouchers.get(params.get("voucher"));
                if (skus == null) {
                    return errors("VOUCHER", "Unknown code");
                }
                Ticket voucher = new Ticket(user.uid);
                voucher.grants = skus.isEmpty() ? null : skus;
                return ticket(voucher);
            case "login":
                Map<String, Object> credentials = receipt(params.get("api_params"));
                Ticket login = new Ticket(user.uid);
                Object password = catalogue.logins.get(String.valueOf(credentials.get("identifier")));
                if (password == null || !password.equals(credentials.get("password"))) {
                    login.failure = failure("TPAUSR001", "Invalid credentials");
                }
                return ticket(login);
            case "getDownloadUrl":
                return pollTicket(user, tickets.get(String.valueOf(params.get("ticket"))));
            case "saveDeviceToken":
                if (!appKeysMatch(params)) {
                    return failure("AUT001", "Unknown app key");
                }
                user.deviceToken = params.get("deviceToken");
                return data("status", 1);
            case "logEvent":
                List<Object> events = gson.fromJson(params.get("events"), new TypeToken<List<Object>>() { }.getType());
                user.events.addAll(events);
                return data("status", 1);
            default:
                return failure("API001", "Unknown endpoint " + endpoint);
        }
    }

    private Map<String, Object> pollTicket(User user, Ticket ticket) throws IOException {
        if (ticket == null || !ticket.uid.equals(user.uid)) {
            return failure("TCK001", "Unknown ticket");
        }
        if (ticket.pending) {
            ticket.pending = false;
            return data("status", -1);
        }
        if (ticket.failure != null) {
            return ticket.failure;
        }
        Map<String, Object> answer = data("status", 1);
        if (ticket.subscription != null) {
            Calendar end = Calendar.getInstance();
            Catalogue.Sub sub = catalogue.subscription(ticket.subscription);
            end.add("year".equalsIgnoreCase(sub.duration_type) ? Calendar.YEAR : "day".equalsIgnoreCase(sub.duration_type) ? Calendar.DATE : Calendar.MONTH,
                    Integer.parseInt(sub.duration_length));
            user.subscriptionEnd = end.getTime();
            inner(answer).put("products", entitledProducts(user));
        } else if (ticket.grants != null) {
            List<Object> products = new ArrayList<Object>();
            for (String sku : ticket.grants) {
                user.entitled.add(sku);
                products.add(productJson(catalogue.product(sku), true));
            }
            inner(answer).put("products", products);
        }
        return answer;
    }

    private Map<String, Object> ticket(Ticket ticket) {
        String number = "T-" + UUID.randomUUID();
        tickets.put(number, ticket);
        return data("download_ticket_no", number);
    }

    private boolean appKeysMatch(Map<String, String> params) {
        return catalogue.appKey.equals(params.get("appKey")) && catalogue.secretKey.equals(params.get("secretKey"));
    }

    public boolean subscribed(User user) {
        return user.subscriptionEnd != null && user.subscriptionEnd.after(new Date());
    }

    boolean entitled(User user, Catalogue.Product product) {
        return "purchased".equals(product.sale) || user.entitled.contains(product.sku) || subscribed(user);
    }

    private List<Object> entitledProducts(User user) throws IOException {
        List<Object> list = new ArrayList<Object>();
        for (Catalogue.Product product : catalogue.products) {
            if (entitled(user, product)) {
                list.add(productJson(product, true));
            }
        }
        return list;
    }

    /** The product as the client reads it; an entitled answer carries a fresh secure url. */
    private Map<String, Object> productJson(Catalogue.Product product, boolean secure) throws IOException {
        byte[] zip = catalogue.zip(product);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("product_title", product.title);
        json.put("sku", product.sku);
        json.put("free_download", "free".equals(product.sale) ? 1 : 0);
        json.put("description", product.description);
        json.put("publish_on", product.publishOn);
        json.put("rendition_version", product.renditionVersion);
        json.put("file_name", product.fileName());
        json.put("file_size", zip.length);
        json.put("file_checksum", Catalogue.md5(zip));
        json.put("download_url", base + "api/" + ("paid".equals(product.sale) ? "getPurchasedProduct/" : "getEntitledProduct/"));
        if (secure) {
            String token = UUID.randomUUID().toString();
            fileTokens.put(token, new Object[] {product.sku, System.currentTimeMillis()});
            json.put("secure_download_url", base + "files/" + product.fileName() + "?token=" + token);
        }
        Map<String, Object> images = new LinkedHashMap<String, Object>();
        images.put("cover", imageUrls(List.of(product.cover)));
        images.put("hero", imageUrls(List.of(product.hero)));
        images.put("preview", imageUrls(product.previews));
        json.put("images", images);
        return json;
    }

    private List<String> imageUrls(List<String> names) {
        List<String> urls = new ArrayList<String>();
        for (String name : names) {
            urls.add(base + "cdn/img/" + name);
        }
        return urls;
    }

    private String storefrontConfig() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<storefront><library>\n");
        for (Catalogue.Product product : catalogue.products) {
            xml.append("  <issue id=\"").append(escape(product.sku)).append("\" number=\"").append(product.number)
                    .append("\" displayDate=\"").append(escape(product.displayDate)).append("\">")
                    .append("<heroimg src=\"").append(escape(imageUrls(List.of(product.hero)).get(0))).append("\"/>")
                    .append("<title>").append(escape(product.title)).append("</title>")
                    .append("<description>").append(escape(product.description)).append("</description></issue>\n");
        }
        return xml.append("</library></storefront>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Map<String, Object> receipt(String json) {
        try {
            Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
            return map == null ? new HashMap<String, Object>() : map;
        } catch (RuntimeException e) {
            return new HashMap<String, Object>();
        }
    }

    private static Map<String, Object> data(String key, Object value) {
        Map<String, Object> inner = new LinkedHashMap<String, Object>();
        inner.put(key, value);
        return data(inner);
    }

    private static Map<String, Object> data(Map<String, Object> inner) {
        Map<String, Object> root = new LinkedHashMap<String, Object>();
        root.put("data", inner);
        return root;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> inner(Map<String, Object> root) {
        return (Map<String, Object>) root.get("data");
    }

    /** An error with no data: the client's failure and auth-check branches. */
    private static Map<String, Object> errors(String code, String message) {
        Map<String, Object> errors = new LinkedHashMap<String, Object>();
        errors.put(code, message);
        Map<String, Object> root = new LinkedHashMap<String, Object>();
        root.put("errors", errors);
        return root;
    }

    /** A failed status, with the errors both in the data and at the root. */
    private static Map<String, Object> failure(String code, String message) {
        Map<String, Object> root = errors(code, message);
        Map<String, Object> inner = data("status", 0);
        inner(inner).put("errors", root.get("errors"));
        root.put("data", inner.get("data"));
        return root;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<String, String>();
        if (body != null && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /** Sends the bytes, or 404 when there are none; "Range: bytes=N-" gets the rest from N (206). */
    private static void sendRange(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), bytes.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            byte[] rest = new byte[bytes.length - from];
            System.arraycopy(bytes, from, rest, 0, rest.length);
            send(exchange, 206, type, rest);
        } else {
            send(exchange, 200, type, bytes);
        }
    }

    /** One exchange a connection: the app's clients never reuse a connection the server let go. */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
