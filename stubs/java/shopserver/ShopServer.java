// Stands in for the shop's backend server (the app's "ecmobile" API and its image/video host):
// HTTP, routing, the JSON envelope, sessions and static files. Contract: ../shared/API.md.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ShopServer {
    /** A reply other than "ok": code and message go into the envelope. */
    static final class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    interface Route { Object run(Req r); }

    /** One API request: merged params, the caller's host, the signed-in user and what the reply adds. */
    static final class Req {
        final Map<String, String> p; final String host; Store.User user; String msg = "";
        final Map<String, Object> top = new LinkedHashMap<>();
        Req(Map<String, String> p, String host) { this.p = p; this.host = host; }
        String s(String k) { return p.getOrDefault(k, "").trim(); }
        /** ABS url for a host-relative path, on the host the phone called. */
        String abs(String rel) {
            return rel == null || rel.isEmpty() || rel.startsWith("http") ? (rel == null ? "" : rel) : "http://" + host + "/" + rel;
        }
        Store.User me() { return user; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();

    final Store store;
    private final Path staticRoot;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Character> auth = new HashMap<>();
    private final Map<String, byte[]> placeholders = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    /** Routes whose next request answers error "500" with no result (lets a test reach the app's error paths). */
    public final Set<String> failNext = ConcurrentHashMap.newKeySet();

    ShopServer(Path seed, Path staticRoot) throws IOException {
        this.store = new Store(seed);
        this.staticRoot = staticRoot.toAbsolutePath().normalize();
        new Account(this);
        new Catalog(this);
        new Reviews(this);
        new Orders(this);
    }

    /** Starts on {@code port} (0: a free one) with the seed and static root named by shop.seed / shop.static. */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(Paths.get(System.getProperty("shop.seed", "stubs/shopserver/seed.json")),
                    Paths.get(System.getProperty("shop.static", "stubs/shopserver/static")));
            s.http = HttpServer.create(new InetSocketAddress(port), 64);
            s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shop-server"); t.setDaemon(true); return t; });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("shop server: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The current SMS code for (phone, "register" | "reset"), or null. */
    public String smsCode(String phone, String purpose) {
        synchronized (store) {
            Store.Sms c = store.sms.get(phone + "|" + purpose);
            return c == null ? null : c.code;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server stand-in on http://127.0.0.1:" + s.port() + "/ (run the app with -Dshop.host=http://127.0.0.1:" + s.port() + "/)");
        Thread.currentThread().join();
    }

    void on(String route, char authMode, Route r) {
        routes.put(route, r);
        auth.put(route, authMode);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if ("/ecmobile".equals(path) || "/ecmobile/".equals(path)) api(ex);
            else serveStatic(ex, URLDecoder.decode(path, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) q = "";
        Map<String, String> p = new HashMap<>();
        String route = null;
        if (q.startsWith("url=")) {
            int amp = q.indexOf('&');
            route = decode(amp < 0 ? q.substring(4) : q.substring(4, amp));
            if (!route.startsWith("/")) route = "/" + route;
            if (route.length() > 1 && route.endsWith("/")) route = route.substring(0, route.length() - 1);
            if (amp >= 0) parse(q.substring(amp + 1), p);
        } else if (q.startsWith("/")) {
            int qm = q.indexOf('?');
            route = qm < 0 ? q : q.substring(0, qm);
            if (qm >= 0) parse(q.substring(qm + 1), p);
        }
        try (InputStream in = ex.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        Req r = new Req(p, host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
        Map<String, Object> env = new LinkedHashMap<>();
        Route h = route == null ? null : routes.get(route);
        try {
            if (h == null) throw new Fail("404", "未知接口");
            if (failNext.remove(route)) throw new Fail("500", "服务器内部错误");
            Object result;
            synchronized (store) {
                authorize(r, auth.get(route));
                result = h.run(r);
            }
            env.put("error", "ok");
            env.put("message", r.msg);
            env.put("result", result);
            env.putAll(r.top);
        } catch (Fail f) {
            env.put("error", f.code);
            env.put("message", f.getMessage());
        } catch (RuntimeException e) {
            System.err.println("[shop-server] " + route + ": " + e);
            e.printStackTrace();
            env.put("error", "500");
            env.put("message", "服务器内部错误");
        }
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private void authorize(Req r, char mode) {
        String uid = r.s("uid"), sid = r.s("sid");
        if (!sid.isEmpty() && uid.equals(store.sessions.get(sid))) r.user = store.user(uid);
        if (r.user == null && (mode == 'A' || mode == 'O' && !(uid.isEmpty() && sid.isEmpty())))
            throw new Fail("100", "请先登录");
    }

    private static void parse(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            into.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    // ---- static files ----

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        Path f = staticRoot.resolve(path.replaceFirst("^/+", "")).normalize();
        String name = f.getFileName() == null ? "" : f.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".html") ? "text/html;charset=UTF-8"
                : name.endsWith(".json") ? "application/json;charset=UTF-8" : "application/octet-stream";
        if (!f.startsWith(staticRoot)) { send(ex, 404, "text/plain", new byte[0]); return; }
        if (!Files.isRegularFile(f)) {
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                byte[] png;
                synchronized (placeholders) { png = placeholders.computeIfAbsent(path, ShopServer::placeholder); }
                send(ex, 200, "image/png", png);
            } else send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        long len = Files.size(f), from = 0, to = len - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=") && name.endsWith(".mp4");
        if (partial) {
            String[] se = range.substring(6).split(",")[0].trim().split("-", 2);
            try {
                if (se[0].isEmpty()) from = Math.max(0, len - Long.parseLong(se[1]));
                else { from = Long.parseLong(se[0]); if (se.length > 1 && !se[1].isEmpty()) to = Math.min(to, Long.parseLong(se[1])); }
            } catch (NumberFormatException e) { from = len; }
            if (from >= len || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long n = to - from + 1;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(partial ? 206 : 200, head || n == 0 ? -1 : n);
        if (head || n == 0) return;
        try (RandomAccessFile in = new RandomAccessFile(f.toFile(), "r"); OutputStream o = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[65536];
            while (n > 0) {
                int k = in.read(buf, 0, (int) Math.min(buf.length, n));
                if (k < 0) break;
                o.write(buf, 0, k);
                n -= k;
            }
        } catch (IOException e) {
            // the player dropped the connection while seeking
        }
    }

    // 3x5 pixel glyphs, one octal digit per row (4 = left pixel), so placeholders need no installed fonts.
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ.-_?";
    private static final String GLYPHS = "75557262277174771717557117471774757711227575775717257556565634443655567464774644"
            + "3455355755722271115255655444475775565555255526564425563656553421672222555575555255775552555522271247"
            + "00002007000000771302";

    /** A plain PNG for a missing image: one colour from the path's hash, the file name drawn on it. */
    static byte[] placeholder(String path) {
        int w = 320, h = 240;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int bg = java.awt.Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        String text = path.substring(path.lastIndexOf('/') + 1).toUpperCase();
        int scale = Math.max(2, Math.min(8, (w - 16) / (4 * Math.max(1, text.length()))));
        int per = (w - 16) / (4 * scale);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < text.length(); i += per) rows.add(text.substring(i, Math.min(text.length(), i + per)));
        int y0 = (h - rows.size() * 6 * scale) / 2;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, bg);
        for (int row = 0; row < rows.size(); row++) {
            String t = rows.get(row);
            int x0 = (w - t.length() * 4 * scale) / 2;
            for (int i = 0; i < t.length(); i++) {
                int g = CHARS.indexOf(t.charAt(i));
                if (g < 0) g = CHARS.length() - 1;
                for (int gy = 0; gy < 5; gy++) {
                    int bits = GLYPHS.charAt(g * 5 + gy) - '0';
                    for (int gx = 0; gx < 3; gx++) {
                        if ((bits & (4 >> gx)) == 0) continue;
                        for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++)
                            img.setRGB(x0 + (i * 4 + gx) * scale + dx, y0 + (row * 6 + gy) * scale + dy, 0x202020);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers for the route classes ----

    static Fail fail(String code, String msg) { return new Fail(code, msg); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** AMOUNT: "1999.00" (negative amounts keep their sign). */
    static String amt(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** PRICE: "¥1999.00元". */
    static String price(long cents) { return "¥" + amt(cents) + "元"; }

    /** N: a JSON number with 2 decimals. */
    static BigDecimal num(long cents) { return BigDecimal.valueOf(cents, 2); }

    static String time(LocalDateTime t) { return t.format(Store.TIME); }

    static String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", RND.nextInt(256)));
        return b.toString();
    }

    static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** {page, count} from the request: page ≥ 1, count 1..100 (default {@code def}). */
    static int[] paging(Req r, String pageKey, String countKey, int def) {
        int page = Math.max(1, intOr(r.s(pageKey), 1)), count = intOr(r.s(countKey), def);
        return new int[]{page, count < 1 ? def : Math.min(100, count)};
    }

    static <T> List<T> slice(List<T> all, int[] pg) {
        int from = (int) Math.min(all.size(), (long) (pg[0] - 1) * pg[1]);
        return all.subList(from, Math.min(all.size(), from + pg[1]));
    }

    static Map<String, Object> pager(int total, int[] pg, int shown) {
        return m("total", total, "count", shown, "more", (long) pg[0] * pg[1] < total ? 1 : 0);
    }

    /** One page of rows plus the trailing paging record that the dropping callers remove. */
    static <T> List<Object> pageWithTrailer(Req r, List<T> all, Function<T, Object> row, Map<String, Object> trailer) {
        List<Object> out = new ArrayList<>();
        for (T t : slice(all, paging(r, "page", "count", 10))) out.add(row.apply(t));
        out.add(trailer);
        return out;
    }
}
