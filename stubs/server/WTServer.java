// Stand-in for the app's own back-end server (accounts, clerks, team data, images, Qiniu upload, update JSON); not the real one.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One HTTP server on 127.0.0.1 that answers every server call of the app by path, whatever the
 * Host header. State lives in files under the data folder:
 * <pre>
 *   state/server.properties          id counters and the upload-token key pair
 *   state/managers/{manager_id}.properties, state/clerks/{clerk_id}.properties
 *   state/teamdata/{manager_id}.properties   the current team database version
 *   state/hdimages/{manager_id}.tsv          recorded photos
 *   mail.txt, statistics.txt                 mails "sent" and daily reports
 *   version.properties                       the published app version, if any (see updateInfo)
 *   anything else                            files served by path (uploads, archives/{manager_id}/...)
 * </pre>
 * Run alone: {@code java WTServer.java <port> <dataFolder>}.
 */
public final class WTServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final long CODE_VALID_MS = 10 * 60 * 1000L;     // e-mail code lifetime
    private static final long CLERK_TRIAL_S = 30 * 24 * 3600L;     // a new clerk's first period
    private static final long UPLOAD_TOKEN_S = 24 * 3600L;         // upload token lifetime
    private static final String BUCKET = "wt-team";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path root, state;
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final Properties server;
    private final Map<String, Properties> managers = new TreeMap<>();  // manager_id -> record
    private final Map<String, Properties> clerks = new TreeMap<>();    // clerk_id -> record

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java WTServer.java <port> <dataFolder>");
            System.exit(2);
        }
        WTServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("WTServer listening on http://127.0.0.1:" + s.port() + " data " + s.root);
        Thread.currentThread().join();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static WTServer start(int port, File folder) throws IOException {
        return new WTServer(port, folder);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private WTServer(int port, File folder) throws IOException {
        this.root = folder.getAbsoluteFile().toPath().normalize();
        this.state = root.resolve("state");
        for (String d : new String[]{"managers", "clerks", "teamdata", "hdimages"}) Files.createDirectories(state.resolve(d));
        server = load(state.resolve("server.properties"));
        if (server.getProperty("upload_ak") == null) {
            server.setProperty("upload_ak", "wt" + hex(8));
            server.setProperty("upload_sk", hex(20));
            save(server, state.resolve("server.properties"));
        }
        loadAll("managers", "manager_id", managers);
        loadAll("clerks", "clerk_id", clerks);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "wt-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    // ---------------------------------------------------------------- request plumbing

    record Part(String name, String filename, byte[] data) {}

    record Resp(int status, String type, byte[] body, Path file, Map<String, String> headers) {}

    private final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> q = new HashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getPath();
            path = p == null ? "" : p.replaceFirst("^/+", "");
            parseQuery(ex.getRequestURI().getRawQuery(), q);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = h("Content-Type").toLowerCase(Locale.ROOT);
            if (ct.startsWith("multipart/form-data")) {
                for (Part part : multipart(body, h("Content-Type"))) {
                    if (part.filename() == null) q.putIfAbsent(part.name(), new String(part.data(), StandardCharsets.UTF_8));
                    else files.putIfAbsent(part.name(), part);
                }
            } else if (ct.startsWith("application/x-www-form-urlencoded") && body.length > 0) {
                parseQuery(new String(body, StandardCharsets.ISO_8859_1), q);
            }
        }

        String p(String k) { return q.getOrDefault(k, ""); }

        String h(String k) {
            String v = ex.getRequestHeaders().getFirst(k);
            return v == null ? "" : v;
        }

        String host() { return h("Host").isEmpty() ? "127.0.0.1:" + port() : h("Host"); }
    }

    private void handle(HttpExchange ex) {
        int status = 500;
        try (ex) {
            Resp res;
            try {
                Req r = new Req(ex);
                boolean api = r.path.toLowerCase(Locale.ROOT).startsWith("php/") || r.path.isEmpty() || r.path.endsWith("/query");
                if (api) {
                    synchronized (lock) { res = route(r); }
                } else {
                    res = route(r);
                }
            } catch (Exception e) {
                res = json(500, env("500", "server error: " + e, List.of()));
                e.printStackTrace();
            }
            status = res.status();
            send(ex, res);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + status);
        }
    }

    private static void send(HttpExchange ex, Resp res) throws IOException {
        res.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", res.type());
        long len = res.file() != null ? Files.size(res.file()) : res.body().length;
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
        ex.sendResponseHeaders(res.status(), head || len == 0 ? -1 : len);
        if (head || len == 0) return;
        try (OutputStream out = ex.getResponseBody()) {
            if (res.file() != null) Files.copy(res.file(), out);
            else out.write(res.body());
        }
    }

    private Resp route(Req r) throws Exception {
        String low = r.path.toLowerCase(Locale.ROOT);
        if (low.startsWith("php/")) {
            switch (low.substring(4)) {
                case "userlogin": return json(userLogin(r));
                case "getuserinfo": return json(getUserInfo(r));
                case "checkdeviceaccount": return json(checkDeviceAccount(r));
                case "phpmailer/email": return json(sendMail(r));
                case "resetpsdbyemail": return json(resetPassword(r));
                case "createclerk": return json(createClerk(r));
                case "getclerklist": return json(clerkList(r));
                case "getclerkinfo": return json(clerkInfo(r));
                case "resetclerktoken": return json(resetClerkToken(r));
                case "uploadfilesdata": return json(uploadTeamFile(r, false));
                case "uploadfilesdatalist": return json(uploadTeamFile(r, true));
                case "uploadfilesimage": return json(uploadGoodsImage(r));
                case "checkckbdata": return json(checkCkbData(r));
                case "updateckbdbinfo": return json(updateCkbDbInfo(r));
                case "qiniuuploadtoken": return json(uploadToken(r));
                case "uploadhdimgdata": return json(recordPhoto(r));
                case "getmanagerallhdimages": return json(listPhotos(r));
                case "getarchivefileslist": return json(archiveList(r));
                case "ckbstatistics": return json(statistics(r));
                case "update_api.json": return json(updateInfo(load(root.resolve("version.properties"))));
                case "getreceiptlist": return json(paid(r, null, null));
                case "gethdimagetime": return json(paid(r, "hd_image_expire", "0"));
                case "getmanagerimagescount": return json(paid(r, "hd_image_count", "0"));
                case "getmanagerwhauth": return json(paid(r, "warehouse_auth", "5"));
                case "getmanagerservicetype": return json(paid(r, "service_type", "0"));
                default: break;
            }
        }
        if (r.path.isEmpty() && r.method.equals("POST")) return formUpload(r);
        if (low.matches("v[234]/query")) return zoneQuery(r, low.charAt(1));
        if (r.method.equals("GET") || r.method.equals("HEAD")) return staticFile(r.path);
        return json(404, env("404", "no such endpoint: /" + r.path, List.of()));
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> userLogin(Req r) throws IOException {
        String action = r.p("action"), name = r.p("userName"), password = r.p("password");
        if (action.equals("register")) return register(r, name, password);
        if (!action.equals("login") && !action.equals("check_device")) return env("-1", "未知操作: " + action, List.of());
        Properties m = managerByName(name);
        if (m == null || !m.getProperty("password", "").equals(password)) return env("-1", "账号或密码错误", List.of());
        String device = r.h("X-Device-Id"), bound = m.getProperty("user_device", "");
        if (action.equals("check_device")) {
            return bound.isEmpty() || bound.equals(device)
                    ? env("0", "设备验证通过", List.of())
                    : env("1", "当前设备不是账号绑定的设备", List.of());
        }
        if (!device.isEmpty() && !device.equals(bound)) {      // login switches the bound device
            m.setProperty("user_device", device);
            m.setProperty("reset_device_time", nowSec());
        }
        m.setProperty("last_loginTime", nowSec());
        saveManager(m);
        return env("0", "登录成功", List.of(userJson(m)));
    }

    private Map<String, Object> register(Req r, String name, String password) throws IOException {
        String email = r.p("email").trim();
        if (name.trim().isEmpty() || email.isEmpty()) return regErr("请完善账号信息");
        if (password.length() < 6) return regErr("密码至少6位");
        if (managerByName(name) != null) return regErr("该账号已注册,请直接登录");
        String id = nextId("next_manager_id", 100001), now = nowSec();
        Properties m = props("manager_id", id, "table_id", nextId("next_table_id", 1), "user_name", name, "password", password,
                "email", email, "security", r.p("security"), "register_device", r.h("X-Device-Id"), "user_device", r.h("X-Device-Id"),
                "user_token", hex(16), "shop_name", "我的店铺", "register_time", now, "last_loginTime", now, "reset_device_time", "0");
        managers.put(id, m);
        saveManager(m);
        return obj("error_code", "0", "error_msg", "注册成功", "user_token", m.getProperty("user_token"));
    }

    private Map<String, Object> getUserInfo(Req r) {
        Properties u = byToken(r.p("user_token"));
        return u == null ? env("-2", "no access token", List.of()) : env("0", "", List.of(userJson(u)));
    }

    private Map<String, Object> checkDeviceAccount(Req r) {
        String device = r.h("X-Device-Id");
        List<Object> names = new ArrayList<>();
        if (!device.isEmpty())
            for (Properties m : managers.values()) if (device.equals(m.getProperty("register_device"))) names.add(m.getProperty("user_name"));
        return env("0", "", names);
    }

    private Map<String, Object> sendMail(Req r) throws IOException {
        Properties m = managerByName(r.p("userName"));
        String email = r.p("email").trim();
        if (m == null) return regErr("账号不存在");
        if (!m.getProperty("email", "").equalsIgnoreCase(email)) return regErr("邮箱与账号绑定的邮箱不一致");
        String code = String.format("%06d", random.nextInt(1_000_000));
        String line = LocalDateTime.now().format(TIME) + "\t" + m.getProperty("user_name") + "\t" + email + "\t" + code + "\n";
        // Only appends the code to mail.txt and sends no e-mail, although the answer reports it as
        // sent to the mailbox.
        Files.writeString(root.resolve("mail.txt"), line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return obj("error_code", "0", "error_msg", "验证码已发送至邮箱", "user_token", "");
    }

    private Map<String, Object> resetPassword(Req r) throws IOException {
        Properties m = managerByName(r.p("userName"));
        String email = r.p("email").trim(), password = r.p("password");
        if (m == null) return regErr("账号不存在");
        if (!m.getProperty("email", "").equalsIgnoreCase(email)) return regErr("邮箱与账号绑定的邮箱不一致");
        if (password.length() < 6) return regErr("密码至少6位");
        String[] last = null;                         // latest mail to this account and address
        Path mail = root.resolve("mail.txt");
        if (Files.exists(mail)) for (String line : Files.readAllLines(mail, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f.length == 4 && f[1].equals(m.getProperty("user_name")) && f[2].equalsIgnoreCase(email)) last = f;
        }
        if (last == null || !last[3].equals(r.p("code").trim())) return regErr("验证码错误");
        long sent = LocalDateTime.parse(last[0], TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        if (System.currentTimeMillis() - sent > CODE_VALID_MS) return regErr("验证码已过期,请重新获取");
        if ((last[0] + " " + last[3]).equals(m.getProperty("used_code"))) return regErr("验证码已使用,请重新获取");
        m.setProperty("password", password);
        m.setProperty("used_code", last[0] + " " + last[3]);
        saveManager(m);
        return obj("error_code", "0", "error_msg", "密码重置成功", "user_token", "");
    }

    private static Map<String, Object> regErr(String msg) {
        return obj("error_code", "-1", "error_msg", msg, "user_token", "");
    }

    // ---------------------------------------------------------------- clerks

    private Map<String, Object> createClerk(Req r) throws IOException {
        String mid = r.p("manager_id"), name = r.p("userName").trim();
        Map<String, Object> denied = denied(r, mid, List.of());
        if (denied != null) return denied;
        if (isClerkToken(r.h("Authorization"))) return env("-1", "店员不能创建子账号", List.of());
        if (name.isEmpty()) return env("-1", "请输入子账号名", List.of());
        for (Properties c : clerksOf(mid)) if (c.getProperty("user_name").equals(name)) return env("-1", "子账号名已存在", List.of());
        long now = System.currentTimeMillis() / 1000;
        Properties c = props("clerk_id", nextId("next_clerk_id", 500001), "table_id", nextId("next_table_id", 1), "manager_id", mid,
                "user_name", name, "user_token", hex(16), "register_time", String.valueOf(now), "last_loginTime", String.valueOf(now),
                "expiration_time", String.valueOf(now + CLERK_TRIAL_S), "power_level", "I级", "warehouse_level", "1,2,3,4,5",
                "reset_device_time", "0");
        clerks.put(c.getProperty("clerk_id"), c);
        saveClerk(c);
        return env("0", "子账号创建成功", List.of());
    }

    private Map<String, Object> clerkList(Req r) {
        String mid = r.p("manager_id");
        Map<String, Object> denied = denied(r, mid, List.of());
        if (denied != null) return denied;
        List<Object> list = new ArrayList<>();
        for (Properties c : clerksOf(mid)) list.add(userJson(c));
        return env("0", "", list);
    }

    private Map<String, Object> clerkInfo(Req r) throws IOException {
        Properties c = byToken(r.p("user_token"));
        if (c == null) return env("-2", "access token expire!", List.of());
        if (c.getProperty("clerk_id") == null) return env("-1", "这不是店员的登录凭证", List.of());
        c.setProperty("last_loginTime", nowSec());
        if (!r.h("X-Device-Id").isEmpty()) c.setProperty("user_device", r.h("X-Device-Id"));
        saveClerk(c);
        return env("0", "", List.of(userJson(c)));
    }

    private Map<String, Object> resetClerkToken(Req r) throws IOException {
        String mid = r.p("manager_id");
        Map<String, Object> denied = denied(r, mid, null);
        if (denied != null) return obj("error_code", denied.get("error_code"), "error_msg", denied.get("error_msg"), "user_token", "");
        if (isClerkToken(r.h("Authorization"))) return regErr("店员不能重置登录凭证");
        Properties c = clerks.get(r.p("clerk_id"));
        if (c == null || !mid.equals(c.getProperty("manager_id"))) return regErr("子账号不存在");
        c.setProperty("user_token", hex(16));
        c.setProperty("reset_device_time", nowSec());
        saveClerk(c);
        return obj("error_code", "0", "error_msg", "重置成功", "user_token", c.getProperty("user_token"));
    }

    // ---------------------------------------------------------------- team data and files

    private Map<String, Object> uploadTeamFile(Req r, boolean dailyBackup) throws IOException {
        String mid = r.p("manager_id");
        Map<String, Object> denied = denied(r, mid, Map.of());
        if (denied != null) return denied;
        Part f = r.files.containsKey("upFile[]") ? r.files.get("upFile[]") : r.files.values().stream().findFirst().orElse(null);
        if (f == null || f.data().length == 0) return env("-1", "没有收到上传的文件", Map.of());
        if (dailyBackup) {
            writeAtomic(root.resolve("uploadFile/ckb_backup/" + mid + "/" + LocalDateTime.now().format(DAY) + "FMDB.zip"), f.data());
            return env("0", "备份成功", Map.of());
        }
        if (r.p("type").equals("icon")) {
            writeAtomic(root.resolve("uploadFile/ckb_files/" + mid + "/CKBImage.zip"), f.data());
            return env("0", "商品图标已上传", Map.of());
        }
        String rel = "uploadFile/ckb_files/" + mid + "/FMDB.zip";
        writeAtomic(root.resolve(rel), f.data());
        return env("0", "团队数据已上传", newVersion(mid, rel));
    }

    private Map<String, Object> uploadGoodsImage(Req r) throws IOException {
        String mid = r.p("manager_id");
        Map<String, Object> denied = denied(r, mid, Map.of());
        if (denied != null) return denied;
        Part f = r.files.containsKey("file") ? r.files.get("file") : r.files.values().stream().findFirst().orElse(null);
        if (f == null || f.data().length == 0) return env("-1", "没有收到上传的图片", Map.of());
        String ext = f.filename().matches(".*\\.[A-Za-z0-9]{1,5}") ? f.filename().substring(f.filename().lastIndexOf('.')) : ".png";
        long n = System.currentTimeMillis();
        while (Files.exists(root.resolve("uploadFile/ckb_images/" + mid + "/" + n + ext))) n++;
        String rel = "uploadFile/ckb_images/" + mid + "/" + n + ext;
        writeAtomic(root.resolve(rel), f.data());
        Map<String, Object> res = env("0", "图片上传成功", Map.of());
        res.put("path", "http://" + r.host() + "/" + rel);
        return res;
    }

    private Map<String, Object> checkCkbData(Req r) throws IOException {
        String mid = r.p("manager_id"), type = r.p("type");
        Map<String, Object> denied = denied(r, mid, List.of());
        if (denied != null) return denied;
        if (type.equals("icon")) {
            String rel = "uploadFile/ckb_files/" + mid + "/CKBImage.zip";
            Path f = root.resolve(rel);
            if (!Files.isRegularFile(f)) return env("0", "", List.of());
            long t = Files.getLastModifiedTime(f).toMillis();
            return env("0", "", List.of(obj("table_id", mid, "manager_id", mid, "version_token", t + "-" + Files.size(f),
                    "download_path", rel, "upload_time", fmt(t))));
        }
        if (!type.equals("data")) return env("-1", "未知的数据类型: " + type, List.of());
        Properties v = load(state.resolve("teamdata/" + mid + ".properties"));
        return env("0", "", v.isEmpty() ? List.of() : List.of(dbJson(v)));
    }

    private Map<String, Object> updateCkbDbInfo(Req r) throws IOException {
        String mid = r.p("manager_id"), rel = r.p("download_path").replaceFirst("^/+", "");
        Map<String, Object> denied = denied(r, mid, Map.of());
        if (denied != null) return denied;
        Path f = inRoot(rel);
        if (f == null || !Files.isRegularFile(f)) return env("-1", "文件不存在: " + rel, Map.of());
        return env("0", "团队数据已更新", newVersion(mid, rel));
    }

    private Map<String, Object> newVersion(String mid, String rel) throws IOException {
        Path file = state.resolve("teamdata/" + mid + ".properties");
        Properties v = load(file);
        long now = System.currentTimeMillis();
        long token = Math.max(now, Long.parseLong(v.getProperty("version_token", "0")) + 1);
        if (v.getProperty("table_id") == null) v.setProperty("table_id", nextId("next_table_id", 1));
        v.setProperty("manager_id", mid);
        v.setProperty("version_token", String.valueOf(token));
        v.setProperty("download_path", rel);
        v.setProperty("upload_time", fmt(now));
        save(v, file);
        return dbJson(v);
    }

    private Map<String, Object> archiveList(Req r) throws IOException {
        String mid = r.p("manager_id");
        Map<String, Object> denied = denied(r, mid, List.of());
        if (denied != null) return denied;
        List<Object> list = new ArrayList<>();
        Path dir = root.resolve("archives/" + mid);
        if (Files.isDirectory(dir)) {
            List<Path> all = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
                for (Path p : ds) if (Files.isRegularFile(p) && !p.getFileName().toString().startsWith(".")) all.add(p);
            }
            all.sort(null);
            for (Path p : all) {
                long t = Files.getLastModifiedTime(p).toMillis();
                list.add(obj("table_id", String.valueOf(list.size() + 1), "manager_id", mid, "version_index", String.valueOf(t),
                        "download_path", "archives/" + mid + "/" + p.getFileName(), "upload_time", fmt(t)));
            }
        }
        return env("0", "", list);
    }

    private Resp staticFile(String rel) throws IOException {
        Path f = inRoot(rel);
        if ((f == null || !Files.isRegularFile(f)) && rel.toLowerCase(Locale.ROOT).startsWith("php/")) f = inRoot(rel.substring(4));
        if (f != null && Files.isRegularFile(f)) return new Resp(200, contentType(f.toString()), null, f, Map.of());
        // Any missing .html path gets a generated placeholder page with status 200, rather than
        // the real page or a 404.
        if (rel.toLowerCase(Locale.ROOT).endsWith(".html")) {
            String p = ("/" + rel).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p + "</title></head>"
                    + "<body><h1>" + p + "</h1><p>Stand-in page for " + p + ".</p></body></html>";
            return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null, Map.of());
        }
        return json(404, env("404", "not found: /" + rel, List.of()));
    }

    // ---------------------------------------------------------------- photos, reports, paid state, update

    private Map<String, Object> recordPhoto(Req r) throws IOException {
        String mid = r.p("manager_id"), url = r.p("image_url").trim(), goods = r.p("goods_name");
        Map<String, Object> denied = denied(r, mid, List.of());
        if (denied != null) return obj("create_result", "", "error_code", denied.get("error_code"), "error_msg", denied.get("error_msg"));
        if (url.isEmpty()) return obj("create_result", "", "error_code", "-1", "error_msg", "缺少图片地址");
        String id = nextId("next_table_id", 1);
        String line = String.join("\t", id, nowSec(), clean(goods), clean(url)) + "\n";
        Files.writeString(state.resolve("hdimages/" + mid + ".tsv"), line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return obj("create_result", id, "error_code", "0", "error_msg", "图片已保存");
    }

    private Map<String, Object> listPhotos(Req r) throws IOException {
        String mid = r.p("manager_id");
        Map<String, Object> denied = denied(r, mid, List.of());
        if (denied != null) return denied;
        Path f = state.resolve("hdimages/" + mid + ".tsv");
        long expire = Long.parseLong(managers.get(mid).getProperty("hd_image_expire", "0"));
        String expired = expire * 1000 < System.currentTimeMillis() ? "1" : "0";
        List<Object> list = new ArrayList<>();
        int index = 0;
        if (Files.exists(f)) for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
            String[] p = line.split("\t", -1);
            if (p.length < 4) continue;
            list.add(obj("image_url", p[3], "manager_id", mid, "img_index", String.valueOf(index++), "goods_name", p[2],
                    "table_id", p[0], "is_forbidden", "0", "is_expire", expired, "create_time", p[1]));
        }
        return env("0", "", list);
    }

    private Map<String, Object> statistics(Req r) throws IOException {
        String line = LocalDateTime.now().format(TIME) + "\t" + String.join("\t", clean(r.p("manager_id")), clean(r.p("clerk_id")),
                clean(r.p("shop_name")), clean(r.p("user_name")), clean(r.p("power_level")), clean(r.p("normal_vip")), clean(r.p("super_vip"))) + "\n";
        Files.writeString(root.resolve("statistics.txt"), line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return env("0", "上报成功", List.of());
    }

    /** Entitlements: read from the manager's record, where nothing ever writes them, so they stay unpaid. */
    private Map<String, Object> paid(Req r, String key, String unpaid) {
        String mid = r.p("manager_id");
        Map<String, Object> denied = denied(r, mid, List.of());
        if (denied != null) return denied;
        if (key == null) return env("0", "", List.of());            // receipts: none recorded
        return env("0", "", List.of(managers.get(mid).getProperty(key, unpaid)));
    }

    /**
     * The version a publisher wrote to version.properties (VersionCode, VersionName, ModifyContent,
     * DownloadUrl, ApkSize in KB, optional ApkMd5, UploadTime), offered with UpdateStatus 1; with
     * no record, UpdateStatus 0.
     */
    private static Map<String, Object> updateInfo(Properties v) {
        String code = v.getProperty("VersionCode", "").trim();
        return obj("Code", 0, "Msg", "", "UpdateStatus", code.isEmpty() ? 0 : 1,
                "VersionCode", code.isEmpty() ? 0 : Integer.parseInt(code), "VersionName", v.getProperty("VersionName", ""),
                "UploadTime", v.getProperty("UploadTime", ""), "ModifyContent", v.getProperty("ModifyContent", ""),
                "DownloadUrl", v.getProperty("DownloadUrl", ""), "ApkSize", Long.parseLong(v.getProperty("ApkSize", "0").trim()),
                "ApkMd5", v.getProperty("ApkMd5", ""));
    }

    // ---------------------------------------------------------------- cloud upload (form upload, token, zone query)

    private Map<String, Object> uploadToken(Req r) {
        if (r.q.containsKey("manager_id") && !managers.containsKey(r.p("manager_id")))
            return obj("uploadToken", null, "error_msg", "管理员账号不存在");
        long deadline = System.currentTimeMillis() / 1000 + UPLOAD_TOKEN_S;
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + deadline
                + (r.q.containsKey("manager_id") ? ",\"endUser\":\"" + r.p("manager_id") + "\"" : "") + "}";
        String encoded = b64(policy.getBytes(StandardCharsets.UTF_8));
        return obj("uploadToken", server.getProperty("upload_ak") + ":" + sign(encoded) + ":" + encoded);
    }

    private Resp formUpload(Req r) throws Exception {
        String[] t = r.p("token").split(":");
        if (t.length != 3 || !t[0].equals(server.getProperty("upload_ak")) || !MessageDigest.isEqual(
                sign(t[2]).getBytes(StandardCharsets.UTF_8), t[1].getBytes(StandardCharsets.UTF_8)))
            return upErr(401, "bad token");
        String policy = new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8);
        // Only deadline and scope are read from the put policy; Qiniu also applies its other
        // fields, such as insertOnly, fsizeLimit or returnBody.
        Matcher dl = Pattern.compile("\"deadline\":(\\d+)").matcher(policy), sc = Pattern.compile("\"scope\":\"([^\"]*)\"").matcher(policy);
        if (!dl.find() || !sc.find()) return upErr(401, "bad token");
        if (Long.parseLong(dl.group(1)) < System.currentTimeMillis() / 1000) return upErr(401, "expired token");
        Part file = r.files.get("file");
        if (file == null) return upErr(400, "file is not specified in multipart");
        if (r.q.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(file.data());
            if (!String.valueOf(crc.getValue()).equals(r.p("crc32").trim())) return upErr(406, "crc32 not match");
        }
        String hash = qetag(file.data());
        String key = r.q.containsKey("key") ? r.p("key") : hash;
        String scope = sc.group(1);
        boolean overwrite = scope.contains(":");
        if (overwrite && !scope.substring(scope.indexOf(':') + 1).equals(key)) return upErr(403, "key doesn't match with scope");
        // The file is written under the data folder at its key, and the bucket named in the scope
        // is never checked, whereas Qiniu stores into that bucket and refuses one the key pair
        // does not own.
        Path target = inRoot(key);
        if (target == null || key.endsWith("/")) return upErr(400, "invalid key");
        if (Files.isRegularFile(target) && !overwrite && !Arrays.equals(Files.readAllBytes(target), file.data()))
            return upErr(614, "file exists");
        writeAtomic(target, file.data());
        return qiniuJson(200, obj("hash", hash, "key", key));
    }

    private Resp zoneQuery(Req r, char version) {
        if (r.q.containsKey("ak") && !r.p("ak").equals(server.getProperty("upload_ak"))) return upErr(401, "bad access key");
        // Every up and io domain is this server itself and the region is always z0, where Qiniu's
        // zone query names its own upload and download hosts for the bucket's region.
        List<Object> hosts = List.of("127.0.0.1:" + port());
        if (version != '2') {
            return qiniuJson(200, obj("hosts", List.of(obj("region", "z0", "ttl", 86400,
                    "up", obj("domains", hosts, "old", hosts), "io", obj("domains", hosts)))));
        }
        Map<String, Object> main = obj("main", hosts);
        return qiniuJson(200, obj("ttl", 86400, "up", obj("acc", main, "src", main, "old_acc", main, "old_src", main),
                "io", obj("src", main)));
    }

    private Resp upErr(int status, String msg) { return qiniuJson(status, obj("error", msg)); }

    private Resp qiniuJson(int status, Map<String, Object> body) {
        return new Resp(status, "application/json", js(body).getBytes(StandardCharsets.UTF_8), null, Map.of("X-Reqid", hex(8)));
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(server.getProperty("upload_sk").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cloud's content hash: 0x16 + SHA-1 for up to 4 MB, else 0x96 + SHA-1 of the 4 MB blocks' SHA-1s. */
    static String qetag(byte[] d) throws Exception {
        int block = 4 << 20;
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte prefix = 0x16;
        byte[] digest;
        if (d.length <= block) {
            digest = sha.digest(d);
        } else {
            MessageDigest outer = MessageDigest.getInstance("SHA-1");
            for (int off = 0; off < d.length; off += block) {
                sha.update(d, off, Math.min(block, d.length - off));
                outer.update(sha.digest());
            }
            digest = outer.digest();
            prefix = (byte) 0x96;
        }
        byte[] out = new byte[digest.length + 1];
        out[0] = prefix;
        System.arraycopy(digest, 0, out, 1, digest.length);
        return b64(out);
    }

    // ---------------------------------------------------------------- records

    /** A manager, or a clerk: both the Clerk list entry and the User a clerk logs in with (its manager's id, shop and entitlements). */
    private Map<String, Object> userJson(Properties u) {
        boolean clerk = u.getProperty("clerk_id") != null;
        String mid = u.getProperty("manager_id");
        Properties m = managers.get(mid);
        long expire = Long.parseLong(clerk ? u.getProperty("expiration_time") : m.getProperty("register_time")) + (clerk ? 0 : CLERK_TRIAL_S);
        if (!clerk) for (Properties c : clerksOf(mid)) expire = Math.max(expire, Long.parseLong(c.getProperty("expiration_time")));
        String allWarehouses = m.getProperty("warehouse_auth", "5").equals("10") ? "1,2,3,4,5,6,7,8,9,10" : "1,2,3,4,5";
        return obj("table_id", u.getProperty("table_id"), "manager_id", mid, "shop_name", m.getProperty("shop_name"),
                "user_name", u.getProperty("user_name"), "user_token", u.getProperty("user_token"),
                "register_time", u.getProperty("register_time"), "last_loginTime", u.getProperty("last_loginTime"),
                "normal_vip", "0", "super_vip", "0", "buyer_receipt", "0", "clerk_count", clerk ? "0" : String.valueOf(clerksOf(mid).size()),
                "is_forbidden", "0", "device_token", u.getProperty("user_device", ""), "email", u.getProperty("email", ""),
                "phone_num", clerk ? "" : u.getProperty("user_name"), "security_str", u.getProperty("security", ""),
                "expiration_time", String.valueOf(expire), "power_level", u.getProperty("power_level", "管理员"),
                "clerk_id", u.getProperty("clerk_id", "0"), "is_expire", expire * 1000 < System.currentTimeMillis() ? "1" : "0",
                "reset_device_time", u.getProperty("reset_device_time", "0"), "member_type", "0", "user_device", u.getProperty("user_device", ""),
                "warehouse_level", u.getProperty("warehouse_level", allWarehouses), "deregister_account", "0",
                "hdImageCount", m.getProperty("hd_image_count", "0"), "parameter1", m.getProperty("service_type", "0"),
                "parameter2", m.getProperty("hd_image_expire", "0"), "parameter3", "0");
    }

    private static Map<String, Object> dbJson(Properties v) {
        return obj("table_id", v.getProperty("table_id"), "manager_id", v.getProperty("manager_id"), "version_token", v.getProperty("version_token"),
                "download_path", v.getProperty("download_path"), "upload_time", v.getProperty("upload_time"));
    }

    /** Null when the request may act for managerId; else the error answer ("-2" = token no longer valid). */
    private Map<String, Object> denied(Req r, String managerId, Object emptyData) {
        if (!managers.containsKey(managerId)) return env("-1", "管理员账号不存在", emptyData);
        if (r.h("Authorization").isEmpty()) return null;
        Properties who = byToken(r.h("Authorization"));
        if (who == null) return env("-2", "access token expire!", emptyData);
        return who.getProperty("manager_id").equals(managerId) ? null : env("-1", "无权访问其他管理员的数据", emptyData);
    }

    /** The manager or clerk (of an existing manager) holding this token, or null. */
    private Properties byToken(String token) {
        if (token.isEmpty()) return null;
        for (Properties m : managers.values()) if (token.equals(m.getProperty("user_token"))) return m;
        for (Properties c : clerks.values())
            if (token.equals(c.getProperty("user_token")) && managers.containsKey(c.getProperty("manager_id"))) return c;
        return null;
    }

    private boolean isClerkToken(String token) {
        Properties who = byToken(token);
        return who != null && who.getProperty("clerk_id") != null;
    }

    private Properties managerByName(String name) {
        for (Properties m : managers.values()) if (m.getProperty("user_name").equals(name)) return m;
        return null;
    }

    private List<Properties> clerksOf(String managerId) {
        List<Properties> list = new ArrayList<>();
        for (Properties c : clerks.values()) if (managerId.equals(c.getProperty("manager_id"))) list.add(c);
        return list;
    }

    private String nextId(String counter, long first) throws IOException {
        long id = Long.parseLong(server.getProperty(counter, String.valueOf(first)));
        server.setProperty(counter, String.valueOf(id + 1));
        save(server, state.resolve("server.properties"));
        return String.valueOf(id);
    }

    private void saveManager(Properties m) throws IOException { save(m, state.resolve("managers/" + m.getProperty("manager_id") + ".properties")); }

    private void saveClerk(Properties c) throws IOException { save(c, state.resolve("clerks/" + c.getProperty("clerk_id") + ".properties")); }

    private void loadAll(String dir, String idKey, Map<String, Properties> into) throws IOException {
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(state.resolve(dir), "*.properties")) {
            for (Path p : ds) {
                Properties rec = load(p);
                if (rec.getProperty(idKey) != null) into.put(rec.getProperty(idKey), rec);
            }
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static Properties props(String... kv) {
        Properties p = new Properties();
        for (int i = 0; i + 1 < kv.length; i += 2) p.setProperty(kv[i], kv[i + 1]);
        return p;
    }

    private static Properties load(Path f) throws IOException {
        Properties p = new Properties();
        if (Files.exists(f)) try (Reader in = Files.newBufferedReader(f, StandardCharsets.UTF_8)) { p.load(in); }
        return p;
    }

    private static void save(Properties p, Path f) throws IOException {
        Path tmp = f.resolveSibling("." + f.getFileName() + ".tmp");
        try (Writer out = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) { p.store(out, null); }
        Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static void writeAtomic(Path target, byte[] data) throws IOException {
        Files.createDirectories(target.getParent());
        Path tmp = target.resolveSibling("." + target.getFileName() + ".part");
        Files.write(tmp, data);
        Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** A path under the data folder that may be served or written by clients; null for state files or escapes. */
    private Path inRoot(String rel) {
        if (rel.isEmpty()) return null;
        Path p = root.resolve(rel).normalize();
        if (!p.startsWith(root) || p.equals(root)) return null;
        String r = root.relativize(p).toString().replace('\\', '/');
        if (r.equals("state") || r.startsWith("state/") || r.equals("mail.txt") || r.equals("statistics.txt")) return null;
        return p;
    }

    private static String contentType(String name) {
        return switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "zip" -> "application/zip";
            case "json" -> "application/json; charset=utf-8";
            case "html" -> "text/html; charset=utf-8";
            default -> "application/octet-stream";
        };
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: split on the boundary; file parts keep their bytes exactly. */
    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher bm = Pattern.compile("boundary=(\"([^\"]+)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (!bm.find()) return parts;
        String boundary = bm.group(2) != null ? bm.group(2) : bm.group(1);
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + first.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            int headersStart = indexOf(body, new byte[]{'\n'}, start) + 1;
            int headersEnd = indexOf(body, blank, headersStart);
            if (headersStart <= 0 || headersEnd < 0) break;
            int end = indexOf(body, next, headersEnd + 4);
            if (end < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
            if (name.find())
                parts.add(new Part(name.group(1), file.find() ? file.group(1) : null, Arrays.copyOfRange(body, headersEnd + 4, end)));
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String b64(byte[] b) { return Base64.getUrlEncoder().encodeToString(b); }

    private static String nowSec() { return String.valueOf(System.currentTimeMillis() / 1000); }

    private static String fmt(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(TIME);
    }

    private static String clean(String s) { return s.replaceAll("[\\t\\r\\n]", " "); }

    // ---------------------------------------------------------------- tiny JSON writer

    private static Map<String, Object> env(String code, String msg, Object data) {
        Map<String, Object> m = obj("error_code", code, "error_msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    private static Resp json(Map<String, Object> body) { return json(200, body); }

    private static Resp json(int status, Map<String, Object> body) {
        return new Resp(status, "application/json; charset=utf-8", js(body).getBytes(StandardCharsets.UTF_8), null, Map.of());
    }

    static String js(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringJoiner j;
        if (o instanceof Map<?, ?> m) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : m.entrySet()) j.add(js(String.valueOf(e.getKey())) + ":" + js(e.getValue()));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            j = new StringJoiner(",", "[", "]");
            for (Object v : c) j.add(js(v));
            return j.toString();
        }
        StringBuilder s = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            switch (ch) {
                case '"' -> s.append("\\\"");
                case '\\' -> s.append("\\\\");
                case '\n' -> s.append("\\n");
                case '\r' -> s.append("\\r");
                case '\t' -> s.append("\\t");
                default -> s.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
            }
        }
        return s.append('"').toString();
    }
}
