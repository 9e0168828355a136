// Stand-in for the maker's web server (not reachable here): the Retrofit endpoints of network/ApiServer,
// DownloadServer and UploadServer on 127.0.0.1, keeping its data in a folder of its own; plus plain stand-ins for
// AirMap elevation, Baidu form OCR, AMap weather, map tiles and the UDP debug log.
package local.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * One user's server. {@link #start} binds it and sets the system property {@code telbetro.server} to its base URL,
 * which RetrofitUtil, the upload address, the tile download, OCR and the UDP log read. Sign-in answers with the user
 * record but without a roleInfo (only the maker can sign one), the licence refresh always refuses (403) and orders
 * stay unpaid. SMS codes are written to {@code codes} in {@code state.json} instead of being sent.
 */
public final class LocalServer {
    /**
     * Because this is one JVM-wide property, starting a second server points the app at whichever
     * server started last.
     */
    public static final String PROPERTY = "telbetro.server";
    /**
     * Shared by every instance: only the first successful listenLog call binds it, so debug.log
     * lands in the data folder of the first server started in this JVM, and stop never closes it.
     */
    private static DatagramSocket logSocket;

    private final HttpServer http;
    private final File dataDir;
    private final File stateFile;
    private final String base;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    /**
     * The whole persisted model, read or seeded into memory once; route mutates it in place and
     * handle rewrites state.json from it, all under handle's lock.
     */
    private JsonObject state;

    /** Binds 127.0.0.1:port (0 = a free port) over dataDir and points the app at it. */
    public static LocalServer start(int port, File dataDir) throws IOException {
        // The constructor is already serving when it returns; the property is only set afterwards,
        // so anything reading it must run after start returns.
        LocalServer server = new LocalServer(port, dataDir);
        System.setProperty(PROPERTY, server.base);
        return server;
    }

    private LocalServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        new File(dataDir, "files/user").mkdirs();
        new File(dataDir, "files/unit").mkdirs();
        new File(dataDir, "projects").mkdirs();
        stateFile = new File(dataDir, "state.json");
        // An existing state.json wins over seeding; if it does not hold a JSON object,
        // getAsJsonObject throws and construction fails. Seeded state stays only in memory until
        // the first routed request saves it.
        state = stateFile.exists() ? JsonParser.parseString(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject() : seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Taken from the bound address rather than the argument, so port 0 puts the real ephemeral
        // port into the URL.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // A single context for every path; all dispatch happens in handle and route by comparing
        // path strings.
        http.createContext("/", this::handle);
        http.start();
        listenLog(dataDir);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return base;
    }

    /**
     * Stops HTTP at once; the static UDP log listener keeps running.
     */
    public void stop() {
        http.stop(0);
    }

    /**
     * Builds the model route expects: every list key that route reads or appends to must exist
     * here, or state.getAsJsonArray returns null and that request fails with 400.
     */
    private JsonObject seed() {
        JsonObject s = new JsonObject();
        s.add("user", newUser());
        // Counter behind nextId, so the first generated id is "100".
        s.addProperty("nextId", 100);
        // Allowed device unbinds; each accepted user/equipment/logout spends one.
        s.addProperty("unbindTimes", 3);
        s.add("codes", new JsonObject());
        s.add("devices", new JsonArray());
        JsonObject invite = new JsonObject();
        // 100000 plus 0..899999 is always six digits, from LC100000 to LC999999.
        invite.addProperty("code", "LC" + (100000 + random.nextInt(900000)));
        invite.addProperty("point", 0);
        s.add("invite", invite);
        s.add("invitees", new JsonArray());
        s.add("banners", new JsonArray());
        // Gson turns each map into a JSON object; find later matches coupons by the text of their
        // numeric id.
        s.add("coupons", gson.toJsonTree(new Object[]{coupon(1, "300元优惠券", 1, 30000, 0), coupon(2, "8折优惠券", 2, 0, 0.8)}));
        s.add("userCoupons", new JsonArray());
        s.add("merchants", gson.toJsonTree(new Object[]{merchant(1, "月度会员", 6800, 6800, 1), merchant(2, "年度会员", 49800, 39800, 2)}));
        s.add("orders", new JsonArray());
        s.add("projects", new JsonArray());
        s.add("feedback", new JsonArray());
        s.add("useRecords", new JsonArray());
        s.add("reports", new JsonArray());
        s.add("scanLogins", new JsonArray());
        JsonArray areas = new JsonArray();
        // Columns are province, city, code, parent code; top-level rows have an empty city and
        // parent "0", and each child's parent equals its province row's code, which
        // user/territory/list filters on.
        String[][] list = {{"北京市", "", "110000", "0"}, {"北京市", "北京市", "110100", "110000"},
                {"上海市", "", "310000", "0"}, {"上海市", "上海市", "310100", "310000"},
                {"浙江省", "", "330000", "0"}, {"浙江省", "杭州市", "330100", "330000"}, {"浙江省", "宁波市", "330200", "330000"},
                {"广东省", "", "440000", "0"}, {"广东省", "广州市", "440100", "440000"}, {"广东省", "深圳市", "440300", "440000"},
                {"四川省", "", "510000", "0"}, {"四川省", "成都市", "510100", "510000"}, {"四川省", "绵阳市", "510700", "510000"}};
        for (String[] a : list) {
            JsonObject o = new JsonObject();
            o.addProperty("province", a[0]);
            o.addProperty("city", a[1]);
            // The code is stored as a number while pid stays text; find and the pid filter compare
            // by string, so both forms match.
            o.addProperty("code", Integer.parseInt(a[2]));
            o.addProperty("pid", a[3]);
            areas.add(o);
        }
        s.add("territories", areas);
        return s;
    }

    /**
     * Also used by account deletion, which gets a fresh token but the same id "1"; there is only
     * ever one user record.
     */
    private JsonObject newUser() {
        JsonObject u = new JsonObject();
        u.addProperty("id", "1");
        u.addProperty("userSig", "");
        u.addProperty("phone", "");
        u.addProperty("nickName", "");
        // Random hex of a long; checkToken never compares a request against it.
        u.addProperty("token", Long.toHexString(random.nextLong()));
        u.addProperty("roleId", 4);
        u.addProperty("avatar", "");
        u.addProperty("area", "");
        u.addProperty("unitName", "");
        u.add("androidAuthorities", new JsonArray());
        return u;
    }

    private static Map<String, Object> coupon(int id, String name, int type, int value, double discount) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("type", type);
        m.put("value", value);
        m.put("discount", discount);
        return m;
    }

    private static Map<String, Object> merchant(int id, String name, int original, int price, int couponId) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("originalPrice", original);
        m.put("activityPrice", price);
        // Serialized as a one-element JSON array.
        m.put("couponIds", new int[]{couponId});
        return m;
    }

    /** Receives the app's UDP debug log (port 8848, see com.torravex.Logger) into debug.log, once per JVM. */
    private static synchronized void listenLog(File dataDir) {
        if (logSocket != null) {
            return;
        }
        try {
            // If the port cannot be bound, logging is silently skipped; logSocket then stays null,
            // so a later server retries the bind.
            logSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8848));
        } catch (IOException e) {
            return;
        }
        Thread t = new Thread(() -> {
            // 65536 bytes hold any UDP payload, so a datagram is never cut; reusing the buffer
            // works because each packet is copied into a String before the next receive.
            byte[] buf = new byte[65536];
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    logSocket.receive(p);
                    // One line per datagram; the file is reopened in append mode each time, so it
                    // is recreated if deleted while running.
                    Files.write(new File(dataDir, "debug.log").toPath(), (new String(buf, 0, p.getLength(), StandardCharsets.UTF_8) + "\n").getBytes(StandardCharsets.UTF_8),
                            java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
                } catch (IOException e) {
                    // Any receive or write error ends the thread for good; logSocket stays set, so
                    // no later call restarts it.
                    return;
                }
            }
        });
        // Daemon, so the listener never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Checked exception used as an early answer: handle sends its code with a JSON body holding
     * only "message", and updateUserInfo catches it to try a fallback lookup.
     */
    private static final class Reply extends Exception {
        final int code;

        Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Synchronized so requests run one at a time: route's in-place edits to state and the
     * state.json rewrite never interleave.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // Leading slashes are stripped, so "/user/login" and "//user/login" both route as
            // "user/login".
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                // Form fields are merged after the query string, so a name in both takes the
                // body's value; JSON and multipart bodies are left to route.
                q.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            // Every tile, whatever its coordinates, gets the same generated image, with no token
            // check and no state save.
            if (path.startsWith("tile/")) {
                send(ex, 200, "image/png", plainPng());
                return;
            }
            if (path.equals("file/project/thumb")) {
                // E.g. id=105 becomes projects/105/thumb.jpg; a missing id becomes
                // projects/null/thumb.jpg and so answers 404.
                q.put("id", "projects/" + q.get("id") + "/thumb.jpg");
            } else if (path.equals("file/download") && !String.valueOf(q.get("id")).startsWith("avatar/")) {
                checkToken(ex);   // not for thumbnails and avatars: the app loads them with Glide, which sends no token
            }
            if (path.equals("file/download") || path.equals("file/project/thumb")) {
                // inside keeps the id within the data folder and refuses state.json, so downloads
                // cannot return the model itself.
                File f = inside(q.get("id"));
                if (!f.isFile()) {
                    throw new Reply(404, "文件不存在");
                }
                send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                return;
            }
            // Only routed requests save state. A Reply or runtime error skips the save, but edits
            // route made before throwing stay in memory and are saved by the next successful
            // request; e.g. a used unbind code stays spent after "解绑次数不足".
            Object out = route(ex, path, q, body, type);
            Files.write(stateFile.toPath(), gson.toJson(state).getBytes(StandardCharsets.UTF_8));
            // A null result means an empty 200 body; a plain Integer such as the unbind count is
            // sent as a bare JSON number.
            send(ex, 200, "application/json; charset=utf-8", out == null ? new byte[0] : gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Reply r) {
            JsonObject o = new JsonObject();
            o.addProperty("message", r.getMessage());
            send(ex, r.code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "请求有误：" + e);
            send(ex, 400, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The first switch holds the endpoints that need no token; any path it does not return from
     * reaches checkToken, so an unknown path without a bearer header answers 401 before the final
     * 404.
     */
    private Object route(HttpExchange ex, String path, Map<String, String> q, byte[] body, String type) throws Reply, IOException {
        JsonObject user = state.getAsJsonObject("user");
        switch (path) {
            case "login/code":
            case "register/code":
                // The key is the path's first segment plus the phone, e.g. "register/code" with
                // phone=123 gives "register:123" and no phone gives "register:null"; a new request
                // replaces the older code for that key.
                newCode(path.substring(0, path.indexOf('/')) + ":" + q.get("phone"));
                return null;
            case "user/login":
                JsonObject login = json(body).getAsJsonObject();
                // The code is checked and consumed before anything changes, so a wrong code leaves
                // user and devices untouched. Any account signs into the same single user record;
                // only its phone changes.
                useCode("login:" + str(login, "account"), str(login, "code"));
                user.addProperty("phone", str(login, "account"));
                bindDevice(str(login, "manufacturer"), str(login, "model"));
                return userRecord();
            case "user/register":
                useCode("register:" + q.get("phone"), q.get("code"));
                user.addProperty("phone", q.get("phone"));
                // A missing inviteCode is stored as JSON null.
                user.addProperty("inviteCode", q.get("inviteCode"));
                bindDevice(q.get("manufacturer"), q.get("model"));
                return userRecord();
            case "elevation/v1/ele":
            case "elevation/v1/ele/":
                // The elevation, OCR and weather answers are fixed and ignore the request.
                JsonObject ele = new JsonObject();
                ele.add("data", new JsonArray());
                return ele;
            case "rest/2.0/solution/v1/form_ocr/request":
                JsonObject ocr = new JsonObject();
                JsonObject result = new JsonObject();
                // result_data is a JSON string holding an empty forms list, not a nested object.
                result.addProperty("result_data", "{\"forms\":[]}");
                ocr.add("result", result);
                return ocr;
            case "v3/weather/weatherInfo":
                JsonObject weather = new JsonObject();
                weather.addProperty("status", "0");
                weather.addProperty("info", "无天气数据");
                return weather;
        }
        checkToken(ex);
        switch (path) {
            case "user/authority/refresh":
                // Refused whatever the request holds.
                throw new Reply(403, "授权刷新被拒绝");
            case "user/device/change":
                JsonObject change = json(body).getAsJsonObject();
                bindDevice(str(change, "manufacturer"), str(change, "model"));
                return userRecord();
            case "user/equipment/logout":
                // The code is consumed before the count check, so a refusal still uses it up.
                useCode("unbind", q.get("code"));
                int times = state.get("unbindTimes").getAsInt();
                JsonArray devices = state.getAsJsonArray("devices");
                if (times <= 0) {
                    throw new Reply(400, "解绑次数不足");
                }
                if (devices.size() > 0) {
                    // Always drops the last entry, the pair first bound most recently, not a
                    // chosen device: [A, B] becomes [A]. The count still falls when the list is
                    // already empty.
                    devices.remove(devices.size() - 1);
                }
                state.addProperty("unbindTimes", times - 1);
                return null;
            case "user/getUnbindTime":
                return state.get("unbindTimes").getAsInt();
            case "code/unbindDevice":
                newCode("unbind");
                return null;
            case "code/changePhone":
                // The new phone waits here for confirmation; useCode below only passes after this
                // ran, so newPhone is present when it is read.
                state.addProperty("newPhone", q.get("phone"));
                newCode("changePhone");
                return null;
            case "user/account/changePhone":
                useCode("changePhone", q.get("code"));
                user.addProperty("phone", state.get("newPhone").getAsString());
                return null;
            case "code/deleteAccount":
                newCode("delete");
                return null;
            case "user/account/delete":
                // Resets the user (new token, cleared phone and profile), devices and claimed
                // coupons; projects, orders, files, invite and records stay.
                useCode("delete", q.get("code"));
                state.add("user", newUser());
                state.add("devices", new JsonArray());
                state.add("userCoupons", new JsonArray());
                return null;
            case "user/complain":
                append("feedback", json(body));
                return null;
            case "user/device/list":
                return state.get("devices");
            case "user/lastAdcode/update":
                user.addProperty("lastAdcode", q.get("adcode"));
                return null;
            case "user/scanLogin":
                append("scanLogins", json(body));
                return null;
            case "user/invite/info":
                return state.get("invite");
            case "user/invite/success":
                user.addProperty("inviteDone", true);
                return null;
            case "user/activity/invitees":
                return state.get("invitees");
            case "user/activity/list":
                return state.get("banners");
            case "user/activity/coupon/list":
                return state.get("coupons");
            case "user/coupon/list":
                return state.get("userCoupons");
            case "user/activity/coupon/receive":
                // An unknown couponId answers 404 before the points are checked.
                JsonObject c = find("coupons", "id", q.get("couponId"));
                JsonObject invite = state.getAsJsonObject("invite");
                // Each coupon costs 5 points; with the seeded 0 points this answers 400.
                if (invite.get("point").getAsInt() < 5) {
                    throw new Reply(400, "积分不足");
                }
                invite.addProperty("point", invite.get("point").getAsInt() - 5);
                JsonObject uc = new JsonObject();
                uc.addProperty("id", nextId());
                // The catalogue object itself is shared into userCoupons; after a save and reload
                // the two become separate copies.
                uc.add("coupon", c);
                append("userCoupons", uc);
                return null;
            case "user/merchant/list":
                return state.get("merchants");
            case "user/order/create":
                JsonObject order = json(body).getAsJsonObject();
                // Only checks that merchantId names a merchant; an unknown or missing one gives
                // 404.
                find("merchants", "id", str(order, "merchantId"));
                String orderId = nextId();
                order.addProperty("orderId", orderId);
                order.addProperty("prepay_id", "local" + orderId);
                // The payment link points back at user/order/check, which below never reports
                // payment.
                order.addProperty("code_url", base + "user/order/check?orderId=" + orderId);
                order.addProperty("paid", false);
                return append("orders", order);
            case "user/order/check":
                // 404 for an unknown order, otherwise always unpaid.
                find("orders", "orderId", q.get("orderId"));
                throw new Reply(400, "订单未支付");
            case "manager/project/get":
                return find("projects", "id", q.get("id"));
            case "manager/project/list":
                JsonObject page = new JsonObject();
                // All projects are listed, whatever their userId, wrapped in a data field.
                page.add("data", state.get("projects"));
                return page;
            case "manager/project/create":
                JsonObject project = json(body).getAsJsonObject();
                // Server ids override any id the client sent, e.g. next id 100 gives project "100"
                // with folder projects/100.
                project.addProperty("id", nextId());
                project.addProperty("userId", user.get("id").getAsString());
                new File(dataDir, "projects/" + project.get("id").getAsString()).mkdirs();
                return append("projects", project);
            case "user/project/getFiles":
                // The id must name a stored project (404 otherwise) before it is used as a folder
                // path.
                JsonObject p = find("projects", "id", q.get("id"));
                JsonObject tree = tree(new File(dataDir, "projects/" + q.get("id")), "");
                // The root is renamed after the project, e.g. name "Survey" gives
                // "Survey.Project"; a project without a name gives "null.Project".
                tree.addProperty("name", str(p, "name") + ".Project");
                return tree;
            case "file/folder/structure":
                File folder = inside(q.get("id"));
                if (!folder.isDirectory()) {
                    throw new Reply(404, "文件夹不存在");
                }
                return tree(folder, "");
            case "file/getList":
                return fileList(q.get("parentId"));
            case "user/updateUserInfo":
                JsonObject info = json(body).getAsJsonObject();
                // Only these two fields are taken from the body; other keys are ignored.
                for (String key : new String[]{"nickName", "unitName"}) {
                    if (info.has(key)) {
                        user.add(key, info.get(key));
                    }
                }
                if (info.has("territory")) {
                    // A territory that is not an integer throws and answers 400.
                    int code = info.get("territory").getAsInt();
                    JsonObject t;
                    try {
                        t = find("territories", "code", String.valueOf(code));
                    } catch (Reply districtCode) {
                        // An unlisted code is retried with its last two digits zeroed, e.g. 330106
                        // becomes 330100, which the seeded list names 浙江省 杭州市; if that is missing
                        // too, this Reply escapes as 404.
                        t = find("territories", "code", String.valueOf(code / 100 * 100));
                    }
                    JsonObject territory = new JsonObject();
                    territory.add("province", t.get("province"));
                    territory.add("city", t.get("city"));
                    territory.add("code", t.get("code"));
                    user.add("territory", territory);
                    // For a top-level row the city is empty, so code 330000 gives area "浙江省".
                    user.addProperty("area", str(t, "province") + str(t, "city"));
                }
                return null;
            case "user/territory/list":
                // No or empty pid lists the top-level rows; pid=440000 lists 广州市 and 深圳市 in the
                // seeded list.
                String pid = q.get("pid") == null || q.get("pid").isEmpty() ? "0" : q.get("pid");
                JsonArray areas = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("territories")) {
                    if (pid.equals(str(e.getAsJsonObject(), "pid"))) {
                        areas.add(e);
                    }
                }
                return areas;
            case "user/lastOpenTime/update":
                user.addProperty("lastOpenTime", now());
                return null;
            case "user/avatar/upload":
                Map<String, Part> avatar = multipart(type, body);
                // Takes whichever part the HashMap yields first, so the form should carry exactly
                // one; a body with no parts throws and answers 400.
                Part a = avatar.values().iterator().next();
                saveFile("avatar", a);
                // The avatar URL goes through file/download, which serves avatar/ ids without a
                // token.
                user.addProperty("avatar", base + "file/download?id=avatar/" + a.fileName);
                Map<String, String> url = new HashMap<>();
                url.put("url", user.get("avatar").getAsString());
                return url;
            case "user/useRecord/add":
                // The body must be a JSON array; its items get no time stamp, unlike append.
                state.getAsJsonArray("useRecords").addAll(json(body).getAsJsonArray());
                return null;
            case "user/report/submit":
                append("reports", json(body));
                return null;
            case "file/upload":
                Map<String, Part> parts = multipart(type, body);
                // The path part's text is a folder below files/user, e.g. path "docs" with file
                // a.txt saves files/user/docs/a.txt; a missing path part throws and answers 400.
                saveFile("files/user/" + parts.get("path").text(), parts.get("file"));
                return null;
            case "file/project/upload":
                Map<String, Part> projectParts = multipart(type, body);
                // Rejects uploads for unknown project ids with 404 before writing.
                find("projects", "id", projectParts.get("projectId").text());
                saveFile("projects/" + projectParts.get("projectId").text() + "/" + projectParts.get("path").text(), projectParts.get("file"));
                return null;
        }
        throw new Reply(404, "接口不存在：" + path);
    }

    private void checkToken(HttpExchange ex) throws Reply {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Only the header's form is checked: any non-empty value after "Bearer " (7 characters,
        // hence the length test) passes except the literal "null"; the stored token is not
        // compared.
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7 || auth.equals("Bearer null")) {
            throw new Reply(401, "未登录");
        }
    }

    /** The user record as sign-in answers it: no roleInfo, so the app's RSA check refuses the login. */
    private JsonObject userRecord() {
        // Deep copy, so fileDatabaseAddress goes into the answer only and is never saved into
        // state.
        JsonObject u = state.getAsJsonObject("user").deepCopy();
        u.addProperty("fileDatabaseAddress", base);
        return u;
    }

    private void newCode(String key) {
        // Six-digit string from 100000 to 999999, replacing any earlier code for the key.
        state.getAsJsonObject("codes").addProperty(key, String.valueOf(100000 + random.nextInt(900000)));
    }

    private void useCode(String key, String code) throws Reply {
        JsonObject codes = state.getAsJsonObject("codes");
        // Codes are single use: a match removes it, while a wrong or null code leaves the stored
        // one for another try.
        if (code == null || !codes.has(key) || !codes.get(key).getAsString().equals(code)) {
            throw new Reply(400, "验证码错误");
        }
        codes.remove(key);
    }

    private void bindDevice(String manufacturer, String model) {
        // Devices are keyed by manufacturer and model: a known pair only gets a fresh updateTime
        // and keeps its place, a new pair is appended, so list order is order of first binding.
        JsonArray devices = state.getAsJsonArray("devices");
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            if (String.valueOf(manufacturer).equals(str(d, "manufacturer")) && String.valueOf(model).equals(str(d, "model"))) {
                d.addProperty("updateTime", now());
                return;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("manufacturer", manufacturer);
        d.addProperty("model", model);
        d.addProperty("updateTime", now());
        devices.add(d);
    }

    private JsonElement append(String list, JsonElement item) {
        // Stamps objects lacking a time with now(); arrays and primitives go in unchanged. Returns
        // the same element so routes can answer with what they stored.
        if (item.isJsonObject() && !item.getAsJsonObject().has("time")) {
            item.getAsJsonObject().addProperty("time", now());
        }
        state.getAsJsonArray(list).add(item);
        return item;
    }

    private JsonObject find(String list, String key, String value) throws Reply {
        for (JsonElement e : state.getAsJsonArray(list)) {
            // Compares the field's string form, so numeric fields match their text (code 110000
            // matches "110000"); returns the live object inside state, and a null value never
            // matches, giving 404.
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new Reply(404, "未找到：" + value);
    }

    private String nextId() {
        // One counter shared by projects, orders and claimed coupons, so ids never repeat across
        // them; e.g. "100", then "101".
        int id = state.get("nextId").getAsInt();
        state.addProperty("nextId", id + 1);
        return String.valueOf(id);
    }

    /** A cloud path ("files/user/…", "projects/…", "avatar/…") as a file inside the data folder. */
    private File inside(String id) throws Reply {
        try {
            // Canonical paths resolve ".." and links: "files/user/../../x" lands outside and gets
            // 403. A null or empty id resolves to the data folder itself, which lacks the trailing
            // separator and is refused too.
            File f = new File(dataDir, id == null ? "" : id).getCanonicalFile();
            String root = dataDir.getCanonicalPath() + File.separator;
            // A file named state.json is refused in every folder, not only at the root.
            if (!f.getPath().startsWith(root) || f.getName().equals("state.json")) {
                throw new Reply(403, "路径无效");
            }
            return f;
        } catch (IOException e) {
            throw new Reply(400, "路径无效");
        }
    }

    /** Root: the unit and user folders; below them the folder's entries (folder type "file", downloadable), names without their extension. */
    private JsonArray fileList(String parentId) throws Reply {
        JsonArray list = new JsonArray();
        // No parentId lists the two fixed roots.
        if (parentId == null) {
            list.add(entry("files/unit", "单位文件", "folder", "unit", "", 0));
            list.add(entry("files/user", "个人文件", "folder", "user", "", 0));
            return list;
        }
        File dir = inside(parentId);
        File[] files = dir.listFiles();
        // Only ids under files/ may be listed; e.g. projects/100 answers 404 even though inside
        // accepts it.
        if (!parentId.startsWith("files/") || files == null) {
            throw new Reply(404, "文件夹不存在");
        }
        for (File f : files) {
            String id = parentId + "/" + f.getName();
            // The part after the second slash: for "files/user/docs/a.txt" the search starts at
            // index 6, finds the slash at 10 and gives "docs/a.txt".
            String rel = id.substring(id.indexOf('/', 6) + 1);
            // Folders get type "folder" and size 0; files get their stem as name and their
            // extension as type.
            list.add(entry(id, f.isDirectory() ? f.getName() : stem(f), f.isDirectory() ? "folder" : ext(f), "file", rel, f.isDirectory() ? 0 : f.length()));
        }
        return list;
    }

    private JsonObject entry(String id, String name, String type, String folderType, String rel, long size) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.addProperty("folderType", folderType);
        o.addProperty("relativePath", rel);
        o.addProperty("size", size);
        // Every entry reports the single user's id.
        o.addProperty("userId", state.getAsJsonObject("user").get("id").getAsString());
        return o;
    }

    private JsonObject tree(File f, String rel) {
        // The path relative to the data folder without the trailing slash directory URIs carry,
        // e.g. "projects/100"; it has the form inside() accepts.
        String id = dataDir.toURI().relativize(f.toURI()).getPath().replaceAll("/$", "");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", f.isDirectory() ? f.getName() : stem(f));
        o.addProperty("type", f.isDirectory() ? "folder" : ext(f));
        o.addProperty("relativePath", rel);
        // A folder's size becomes the sum of everything below it, added up as the children are
        // built.
        long size = f.isDirectory() ? 0 : f.length();
        if (f.isDirectory()) {
            JsonArray children = new JsonArray();
            File[] files = f.listFiles();
            for (File c : files == null ? new File[0] : files) {
                // Child relative paths grow from the root's "", folders ending in "/", e.g.
                // "docs/" then "docs/a.txt".
                JsonObject child = tree(c, rel + c.getName() + (c.isDirectory() ? "/" : ""));
                size += child.get("size").getAsLong();
                children.add(child);
            }
            o.add("children", children);
        }
        o.addProperty("size", size);
        return o;
    }

    private static String stem(File f) {
        // Cuts at the last dot, but only past the first character: "a.tar.gz" gives stem "a.tar"
        // and ext "gz", while ".hidden" keeps its whole name with no extension.
        int dot = f.getName().lastIndexOf('.');
        return dot > 0 ? f.getName().substring(0, dot) : f.getName();
    }

    private static String ext(File f) {
        int dot = f.getName().lastIndexOf('.');
        return dot > 0 ? f.getName().substring(dot + 1) : "";
    }

    /**
     * One multipart part; fileName is null for plain fields, which saveFile rejects.
     */
    private static final class Part {
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private void saveFile(String dirId, Part part) throws Reply, IOException {
        if (part == null || part.fileName == null) {
            throw new Reply(400, "缺少文件");
        }
        // Only the last element of the uploaded name is kept, so "../x.jpg" saves as x.jpg; inside
        // still checks the folder part, and an existing file is overwritten.
        File target = inside(dirId + "/" + new File(part.fileName).getName());
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), part.data);
    }

    /** multipart/form-data by part name. */
    private static Map<String, Part> multipart(String type, byte[] body) throws Reply {
        if (type == null || !type.contains("boundary=")) {
            throw new Reply(400, "需要multipart请求");
        }
        // The delimiter is "--" plus the boundary with quotes removed; ISO-8859-1 maps each char
        // to one byte, so it can be searched in the raw body.
        byte[] delim = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            // Skips the delimiter and the CRLF after it to reach the part's headers.
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            // The closing delimiter has no delimiter after it, which ends the loop.
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            // Data runs from after the blank line to just before the CRLF that precedes the next
            // delimiter, e.g. "--B\r\n…name=\"path\"\r\n\r\ndocs\r\n--B--" yields part path =
            // "docs".
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            part.fileName = attribute(head, "filename");
            // A repeated part name keeps the last part.
            parts.put(name, part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        // The leading ';' or space keeps key "name" from matching inside "filename="; only quoted
        // values are read, otherwise null.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JsonElement json(byte[] body) {
        // A body of the wrong JSON shape makes the caller's getAsJsonObject or getAsJsonArray
        // throw, which handle answers with 400.
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        // Missing or JSON-null keys give null; numbers come back as their text.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without '=' maps to ""; URLDecoder turns '+' into a space, a repeated key
                // keeps its last value, and a bad %-escape throws and answers 400.
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String now() {
        // Local time zone, to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads until end of stream, when read returns -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] plainPng() throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 256; x++) {
            for (int y = 0; y < 256; y++) {
                // The first row and column are darker, so tiles laid side by side show a one-pixel
                // grid.
                image.setRGB(x, y, x == 0 || y == 0 ? 0xB0B0B0 : 0xE8E8E8);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer there is no body; otherwise the exact length is declared before
        // writing.
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
