/*
 * Stand-in for the app's remote servers (the *.example hosts), which can't be had here: one small
 * JDK HTTP server, written from the app's own callers, that answers by path and query whatever
 * the host is. Runs and tests make it the app's HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT). Its pages are built from stubs/server/data.properties, or from the file
 * that -Dstandin.data names; users, stat events and feedbacks are kept in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BiConsumer;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;

public final class StandInServer {
    /** Where the pages that this server chooses live (list, detail, contents, play, booktxt). */
    static final String PAGES = "http://books.example/product/android/android-T/";
    /** The category, ranking, hot-keyword pages and the related books are served whole, as one page. */
    private static final int ALL = Integer.MAX_VALUE;
    /** A user's tags in page order: the detailuser block, then (from nickname) the moredetailuser block. */
    private static final String[] USER_TAGS = {"imei", "userid", "username", "passwd", "usertype", "identity",
        "nickname", "mobile", "sex", "favorite", "birth", "city", "qq"};

    private final Properties data = new Properties();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private int pageSize;
    private HttpServer server;
    private ExecutorService pool;

    /** A request that the data can't answer: the error page's errcode and errinfo. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("standin.data",
                "stubs/server/data.properties")), StandardCharsets.UTF_8)) {
            s.data.load(in);
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pageSize = Integer.parseInt(s.data.getProperty("pagesize", "10"));
        for (String key : s.data.stringPropertyNames()) {
            if (key.startsWith("user.")) {
                Map<String, String> u = newUser(key.substring(5));
                for (String pair : s.data.getProperty(key).split(";")) {
                    u.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                s.users.put(u.get("userid"), u);
            }
        }
        s.pool = Executors.newCachedThreadPool();
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in listening on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    /** The query parameters of each def/stat/event_add.jsp request, in arrival order. */
    public List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    /** The form fields of each accepted feedback/send.jsp post. */
    public List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Every request URI, as the client sent it (absolute when proxied). */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** A copy of the stored user with this id (tag name to value), or null. */
    public synchronized Map<String, String> user(String id) {
        Map<String, String> u = users.get(id);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        requests.add(uri.toString());
        String path = uri.getRawPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = form(uri.getRawQuery());
        try {
            if (q.containsKey("id")) {
                q.put("id", String.valueOf(Integer.parseInt(q.get("id"))));
            }
            if (path.startsWith("/audio/")) {
                audio(ex, path);
            } else if (path.startsWith("/cover/") || path.startsWith("/banner/")) {
                image(ex, path.startsWith("/banner/"), name.replace(".png", ""));
            } else if (path.startsWith("/apk/")) {
                byte[] apk = new byte[Integer.parseInt(need("apk." + name, 404, "没有该文件"))];
                send(ex, 200, apk, "application/vnd.android.package-archive");
            } else if (name.equals("play.jsp")) {
                String id = q.get("id");
                String[] first = chapters(id).get(0);
                ex.getResponseHeaders().set("Location", audioUrl(id, first));
                ex.sendResponseHeaders(302, -1);
            } else if (name.equals("event_add.jsp")) {
                events.add(q);
                reply(ex, "<result><errcode>0</errcode><errinfo>ok</errinfo></result>");
            } else if (name.equals("check_for_update.jsp")) {
                reply(ex, update(q.get("esv")));
            } else if (name.equals("send.jsp")) {
                reply(ex, feedback(ex));
            } else {
                reply(ex, page(ex, name, q));
            }
        } catch (Refusal | NumberFormatException | IndexOutOfBoundsException e) {
            int code = e instanceof Refusal ? ((Refusal) e).code : 400;
            String info = e instanceof Refusal ? e.getMessage() : "请求参数错误";
            if (name.endsWith(".jsp")) {
                reply(ex, head("page_609_error", "出错了").append(tag("errcode", code))
                        .append(tag("errinfo", info)).append("</page>\n").toString());
            } else {
                send(ex, code == 400 ? 400 : 404, info.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
            }
        } finally {
            if (!"cut".equals(uri.getRawQuery())) {
                ex.close();
            }
        }
    }

    private String page(HttpExchange ex, String name, Map<String, String> q) {
        String self = self(ex);
        int pageNo = q.containsKey("pageNo") ? Integer.parseInt(q.get("pageNo")) : 0;
        StringBuilder x;
        switch (name) {
        case "home.jsp":
            x = head("page_609_home", "首页").append(tag("elementurl", self)).append("<adver>\n");
            for (String key : list("banners")) {
                entry(x, "popmessage", key, true);
            }
            return listing(x.append("</adver>\n"), list("home"), pageNo, pageSize, (b, key) -> entry(b, "listitem", key, false));
        case "category_type.jsp":
            x = head("page_609_list", "分类").append(tag("elementurl", self));
            return listing(x, ids("category."), 0, ALL, (b, id) -> {
                List<String> books = category(id);
                item(b, "listitem", id, data.getProperty("category." + id), books.size() + "部", "category",
                        PAGES + "list.jsp?cat=" + id, books.isEmpty() ? null : image(false, books.get(0)), "download");
            });
        case "list_type.jsp":
            x = head("page_609_list", "排行").append(tag("elementurl", self));
            return listing(x, ids("ranking."), 0, ALL, (b, id) -> {
                String[] r = data.getProperty("ranking." + id).split("\\|");
                String top = r[1].split(",")[0];
                item(b, "listitem", id, r[0], "第一名：" + fields(top)[0], "ranking", PAGES + "list.jsp?rank=" + id,
                        image(false, top), "download");
            });
        case "list.jsp":
            List<String> books;
            if (q.containsKey("cat")) {
                String cat = String.valueOf(Integer.parseInt(q.get("cat")));
                x = head("page_609_list", need("category." + cat, 404, "没有该分类"));
                books = category(cat);
            } else {
                String[] r = need("ranking." + Integer.parseInt(q.getOrDefault("rank", "")), 404, "没有该排行").split("\\|");
                x = head("page_609_list", r[0]);
                books = Arrays.asList(r[1].split(","));
            }
            return listing(x.append(tag("elementurl", self)), books, pageNo, pageSize, (b, key) -> entry(b, "listitem", key, false));
        case "detail.jsp":
            return detail(self, q.get("id"));
        case "contents.jsp": {
            String id = q.get("id");
            String[] f = fields("book." + id);
            x = head("page_609_contents", f[0]).append(tag("elementname", f[0])).append(tag("elementid", id))
                    .append(tag("elementcoverurl", image(false, "book." + id))).append(tag("elementurl", self));
            return listing(x, chapters(id), pageNo, pageSize, (b, c) -> item(b, "listitem", c[0], c[1],
                    (Integer.parseInt(c[2]) / 1024) + "K", "chapter", audioUrl(id, c), null, null));
        }
        case "booktxt.jsp": {
            String key = "text." + q.get("id");
            String[] f = fields(key);
            return head("page_609_booktxt", f[0]).append(tag("elementurl", self)).append(tag("bookname", f[0]))
                    .append(tag("bookauthor", f[1])).append(tag("booktype", "电子书")).append(tag("bookdes", "作者：" + f[1]))
                    .append(tag("bookintro", f[4])).append(tag("picurl", image(false, key)))
                    .append(tag("softwareurl", "http://dl.example/apk/" + f[3])).append("</page>\n").toString();
        }
        case "search_hot.jsp":
            x = head("page_609_search", "热门搜索").append(tag("elementname", "搜索关键字"));
            List<String> hot = list("hot");
            return listing(x, hot, 0, ALL, (b, word) -> item(b, "listitem", String.valueOf(hot.indexOf(word) + 1), word, null,
                    "keyword", PAGES + "search.jsp?type=3&q=" + enc(word), null, "refresh"));
        case "search.jsp":
        case "search_text.jsp":
            return search(self, q.getOrDefault("q", "").trim(), pageNo);
        case "usercenter.jsp":
            return userPage(user(q.get("eid")));
        case "register.jsp":
            return userPage(register(q.getOrDefault("eei", "")));
        case "user_login.jsp":
            return userPage(login(q.get("username"), q.get("passwd")));
        case "userdetail_alter.jsp":
            return userPage(alter(q));
        default:
            throw new Refusal(404, "页面不存在");
        }
    }

    private String detail(String self, String id) {
        String key = "book." + id;
        String[] f = fields(key);
        StringBuilder x = head("page_609_detail", f[0]).append(tag("elementtype", "detail")).append(tag("elementid", id))
                .append(tag("elementurl", self)).append(tag("bookname", f[0])).append(tag("bookauthor", f[1]))
                .append(tag("booktype", data.getProperty("category." + f[2]))).append(tag("booktotal", chapters(id).size()))
                .append(tag("bookdes", f[5])).append(tag("bookintro", "作者：" + f[1])).append(tag("picurl", image(false, key)))
                .append(tag("url", PAGES + "play.jsp?id=" + id)).append(tag("chapterurl", PAGES + "contents.jsp?id=" + id))
                .append(tag("contenturl", PAGES + "contents.jsp?id=" + id)).append(tag("searchshow", data.getProperty(key + ".searchshow", "1")))
                .append(tag("searchkeyword", f[4])).append(tag("elementtype", "list"));
        List<String> related = category(f[2]);
        related.remove(key);
        return listing(x, related, 0, ALL, (b, other) -> entry(b, "listitem", other, false));
    }

    /** Results of books and text books whose name, author, description, keyword or category hold the word. */
    private String search(String self, String word, int pageNo) {
        if (word.isEmpty()) {
            throw new Refusal(400, "请输入搜索关键字");
        }
        List<String> found = new ArrayList<>();
        List<String> all = new ArrayList<>(category(null));
        ids("text.").forEach(id -> all.add("text." + id));
        for (String key : all) {
            String[] f = fields(key);
            String hay = f[0] + "|" + f[1] + "|" + f[f.length - 1]
                    + (key.startsWith("book.") ? "|" + f[4] + "|" + data.getProperty("category." + f[2]) : "");
            if (hay.toLowerCase().contains(word.toLowerCase())) {
                found.add(key);
            }
        }
        // An elementname other than 搜索结果 is the app's "nothing found" answer.
        StringBuilder x = head("page_609_search", "搜索：" + word)
                .append(tag("elementname", found.isEmpty() ? "没有搜索结果" : "搜索结果")).append(tag("elementurl", self));
        return listing(x, found, pageNo, pageSize, (b, key) -> entry(b, "listitem", key, false));
    }

    private String update(String version) {
        if (version == null || version.isEmpty()) {
            throw new Refusal(400, "缺少版本号");
        }
        String latest = data.getProperty("update.version");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>\n");
        if (compareVersions(version, latest) >= 0) {
            return x.append(tag("status", 1)).append(tag("version", latest)).append("</update>\n").toString();
        }
        return x.append(tag("status", 2)).append(tag("version", latest))
                .append(tag("download", "http://dl.example/apk/" + data.getProperty("update.apk")))
                .append(tag("info", data.getProperty("update.info"))).append("</update>\n").toString();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private String feedback(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            throw new Refusal(405, "请用POST提交");
        }
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String message = f.getOrDefault("message", "");
        String star = f.getOrDefault("star", "0");
        String error = null;
        if (message.isEmpty() || message.length() > 500) {
            error = "<errcode>1</errcode><errinfo>反馈内容应为1到500个字</errinfo>";
        } else if (!star.matches("[0-5]")) {
            error = "<errcode>2</errcode><errinfo>评分应为0到5</errinfo>";
        } else {
            feedbacks.add(f);
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>"
                + (error != null ? error : "<errcode>0</errcode><errinfo>感谢您的反馈！</errinfo>") + "</result>\n";
    }

    private static Map<String, String> newUser(String id) {
        Map<String, String> u = new LinkedHashMap<>();
        for (String t : USER_TAGS) {
            u.put(t, "");
        }
        u.put("userid", id);
        u.put("usertype", "1");
        u.put("sex", "1");
        return u;
    }

    /** A new device user: a new id, a name and a password of its own; its profile is not yet complete. */
    private synchronized Map<String, String> register(String imei) {
        int id = users.keySet().stream().mapToInt(Integer::parseInt).max().orElse(10000) + 1;
        Map<String, String> u = newUser(String.valueOf(id));
        u.put("imei", imei);
        u.put("username", "u" + id);
        u.put("passwd", String.format("%08d", ThreadLocalRandom.current().nextInt(100000000)));
        u.put("nickname", "听友" + id);
        users.put(u.get("userid"), u);
        return new LinkedHashMap<>(u);
    }

    private synchronized Map<String, String> login(String name, String passwd) {
        for (Map<String, String> u : users.values()) {
            if (u.get("username").equals(name) && u.get("passwd").equals(passwd) && !name.isEmpty()) {
                return new LinkedHashMap<>(u);
            }
        }
        throw new Refusal(1, "用户名或密码错误");
    }

    private synchronized Map<String, String> alter(Map<String, String> q) {
        Map<String, String> u = users.get(q.get("eid"));
        String name = q.getOrDefault("username", "");
        String passwd = q.getOrDefault("passwd", "");
        if (u == null) {
            throw new Refusal(404, "用户不存在");
        } else if (name.isEmpty() && !"0".equals(u.get("usertype")) || passwd.isEmpty()) {
            throw new Refusal(400, "请输入用户名、密码");
        }
        // A complete profile ("修改信息") keeps its user name: the app's dialog hides that row.
        name = name.isEmpty() ? u.get("username") : name;
        for (Map<String, String> other : users.values()) {
            if (other != u && other.get("username").equals(name)) {
                throw new Refusal(2, "用户名已被使用");
            }
        }
        u.put("username", name);
        u.put("passwd", passwd);
        u.put("nickname", q.getOrDefault("nickname", u.get("nickname")));
        u.put("usertype", "0");
        return new LinkedHashMap<>(u);
    }

    private static String userPage(Map<String, String> u) {
        if (u == null) {
            throw new Refusal(404, "用户不存在");
        }
        StringBuilder x = head("page_609_user", "用户中心").append(tag("elementtype", "detailuser"));
        for (String t : USER_TAGS) {
            x.append(t.equals("nickname") ? tag("elementtype", "moredetailuser") : "").append(tag(t, u.get(t)));
        }
        return x.append("</page>\n").toString();
    }

    /** Chapter audio: a WAV of silence, as long as the data says; a Range gets its part with 206. */
    private void audio(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        int length = Integer.parseInt(chapters(p[2]).get(Integer.parseInt(p[3].replace(".wav", "")) - 1)[2]);
        byte[] wav = new byte[length];
        ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes(StandardCharsets.US_ASCII))
                .putInt(length - 8).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(length - 44);
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.matches("bytes=\\d+-\\d*") || "0".equals(data.getProperty("audio.ranges"))) {
            sendAudio(ex, 200, wav);
            return;
        }
        String[] r = range.substring(6).split("-", -1);
        int from = Integer.parseInt(r[0]);
        int to = r[1].isEmpty() ? length - 1 : Math.min(length - 1, Integer.parseInt(r[1]));
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        sendAudio(ex, 206, Arrays.copyOfRange(wav, from, to + 1));
    }

    /**
     * Audio goes out in 5 KB pieces, one each audio.pause ms (200: about 25 KB/s, as over a phone's
     * network), so a download takes a while.
     */
    private void sendAudio(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(status, "0".equals(data.getProperty("audio.length")) ? 0 : body.length);
        for (int i = 0; i < body.length; i += 5120) {
            ex.getResponseBody().write(body, i, Math.min(5120, body.length - i));
            ex.getResponseBody().flush();
            try {
                Thread.sleep(Long.parseLong(data.getProperty("audio.pause")));
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    /** A cover (60x80) or banner (320x120) PNG in the item's colour from the data. */
    private void image(HttpExchange ex, boolean banner, String key) throws IOException {
        String[] f = fields(key);
        int w = banner ? 320 : 60, h = banner ? 120 : 80;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.decode("#" + f[key.startsWith("book.") ? 3 : 2]).getRGB());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        if ("cut".equals(ex.getRequestURI().getRawQuery())) {
            // The connection breaks halfway through the picture.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(png.toByteArray(), 0, png.size() / 2);
            ex.getResponseBody().flush();
            throw new IOException("cut");
        }
        send(ex, 200, png.toByteArray(), "image/png");
    }

    private String need(String key, int code, String info) {
        String v = data.getProperty(key);
        if (v == null) {
            throw new Refusal(code, info);
        }
        return v;
    }

    private String[] fields(String key) {
        return need(key, 404, "没有找到该书").split("\\|", -1);
    }

    private List<String> list(String key) {
        return new ArrayList<>(Arrays.asList(data.getProperty(key, "").split(",")));
    }

    /** The numeric ids under a prefix such as "book.", in order. */
    private List<String> ids(String prefix) {
        List<String> ids = new ArrayList<>();
        for (String key : data.stringPropertyNames()) {
            if (key.matches("\\Q" + prefix + "\\E\\d+")) {
                ids.add(key.substring(prefix.length()));
            }
        }
        ids.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        return ids;
    }

    /** The books of a category (all books when null), in id order. */
    private List<String> category(String cat) {
        List<String> books = new ArrayList<>();
        for (String id : ids("book.")) {
            if (cat == null || fields("book." + id)[2].equals(cat)) {
                books.add("book." + id);
            }
        }
        return books;
    }

    /** A book's chapters as {chapter id (1..), name, audio bytes}. */
    private List<String[]> chapters(String bookId) {
        String[] all = need("book." + Integer.parseInt(bookId) + ".chapters", 404, "没有找到该书").split(",");
        List<String[]> chapters = new ArrayList<>();
        for (String c : all) {
            int colon = c.lastIndexOf(':');
            chapters.add(new String[] {String.valueOf(chapters.size() + 1), c.substring(0, colon), c.substring(colon + 1)});
        }
        return chapters;
    }

    private static String audioUrl(String bookId, String[] chapter) {
        return "http://media.example/audio/" + bookId + "/" + chapter[0] + ".wav?chaptername=" + enc(chapter[1]);
    }

    private static String image(boolean banner, String key) {
        return "http://img.example/" + (banner ? "banner/" : "cover/") + key + ".png";
    }

    private static StringBuilder head(String type, String title) {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page>\n").append(tag("progpagetype", type))
                .append(tag("progpagetitle", title));
    }

    private static String tag(String name, Object value) {
        String v = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + v + "</" + name + ">\n";
    }

    private static void item(StringBuilder x, String wrap, String id, String title, String desc, String type,
            String url, String pic, String action) {
        x.append('<').append(wrap).append(">\n").append(tag("itemid", id)).append(tag("itemtitle", title));
        x.append(desc == null ? "" : tag("itemdesc", desc)).append(tag("itemtype", type)).append(tag("itemurl", url));
        x.append(pic == null ? "" : tag("picurl", pic)).append(action == null ? "" : tag("itemaction", action));
        x.append("</").append(wrap).append(">\n");
    }

    /** A book, text book or user as a list item (or banner) that opens its detail, text-book or user-centre page. */
    private void entry(StringBuilder x, String wrap, String key, boolean banner) {
        String id = key.substring(key.indexOf('.') + 1);
        if (key.startsWith("user.")) {
            item(x, wrap, id, "用户中心", user(id).get("nickname"), "user",
                    "http://usercenter.example/product/service/user/v1.2/usercenter.jsp?eid=" + id, null, "download");
            return;
        }
        String[] f = fields(key);
        boolean book = key.startsWith("book.");
        item(x, wrap, id, f[0], f[1], book ? "book" : "text", PAGES + (book ? "detail.jsp?id=" : "booktxt.jsp?id=") + id,
                image(banner, key), "download");
    }

    /** totalpage, then page pageNo (0 first, as the app's "more" asks) of size items, then the page's end. */
    private <T> String listing(StringBuilder x, List<T> all, int pageNo, int size, BiConsumer<StringBuilder, T> item) {
        int pages = all.isEmpty() ? 1 : (all.size() - 1) / size + 1;
        if (pageNo < 0 || pageNo >= pages) {
            throw new Refusal(400, "没有该页");
        }
        x.append(tag("totalpage", pages)).append("<listprog>\n");
        for (T t : all.subList(pageNo * size, (int) Math.min(all.size(), (pageNo + 1L) * size))) {
            item.accept(x, t);
        }
        return x.append("</listprog>\n</page>\n").toString();
    }

    /** The page's own URL as the app asked it, without pageNo (the app appends &pageNo=N to it). */
    private static String self(HttpExchange ex) {
        URI u = ex.getRequestURI();
        String host = u.getHost() != null ? u.getRawAuthority() : ex.getRequestHeaders().getFirst("Host");
        String query = u.getRawQuery() == null ? "" : u.getRawQuery().replaceAll("(^|&)pageNo=[^&]*", "").replaceAll("^&", "");
        return "http://" + host + u.getRawPath() + (query.isEmpty() ? "" : "?" + query);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** An XML answer, gzip-compressed when the client accepts gzip (XmlFetcher does; the others don't). */
    private static void reply(HttpExchange ex, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        send(ex, 200, body, "text/xml; charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
