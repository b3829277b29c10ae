// Plain stand-in for the app's backend (not a library), written from the app's calls:
// the paths the app calls, on the JDK's HTTP server at 127.0.0.1, doing the work on in-memory state.
// What other parties do in the real system (dealers' quotes, reviews, assets, the SMS) are the public Java calls below.
package com.dalvofen.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台替身：Backend.start(port) 启动，getUrl() 即 AppConfig 的 host
 */
public class Backend {

    /** 请求：参数(查询串、表单或 JSON 体合并)、令牌、上传的文件 */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        String token;
        byte[] file;
        String fileName;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    /** 不带(有效)令牌也可调用的路径：登录前的调用 */
    private static final Set<String> ANONYMOUS = Set.of("/token/login", "/api/Business/User/SendVerifiedCode",
            "/api/Business/User/RegisterUser", "/api/Business/User/ResetPassword",
            "/api/System/Sys/getParam", "/api/System/Sys/getRotatePictures");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    final Store store;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        new UserApi(store).register(routes);
        new CarApi(store).register(routes);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    /** 在 127.0.0.1 的 port 端口启动(0 = 任一空闲端口) */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 10092);
        System.out.println("backend at " + backend.getUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return store.url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = store.files.get(path.substring(7));
                }
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, contentType(path), file);
                }
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, r);
            } else if (body.length > 0 && body[0] == '{') {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                        .getAsJsonObject().entrySet()) {
                    r.params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            Object answer;
            synchronized (this) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                r.token = auth == null ? "" : auth.replaceFirst("^Bearer ", "");
                if (failing.remove(path)) {
                    send(ex, 503, "text/plain", new byte[0]);
                    return;
                }
                if (!store.tokens.containsKey(r.token) && !ANONYMOUS.contains(path)) {
                    send(ex, 401, "text/plain", new byte[0]);
                    return;
                }
                answer = handler.handle(r);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** a=1&b=2；没有 '=' 的键取 "" */
    private static void parseForm(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            r.params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data：文件部分 "image" 存入 r.file，其他部分作参数 */
    private static void parseMultipart(byte[] body, String type, Req r) {
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                if (name.equals("image")) {
                    r.file = content;
                    r.fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                }
            } else {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- answers

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** 平铺的结果(asClass)：Result 1 + 字段 */
    static Map<String, Object> ok(String desc, Object... keyValues) {
        Map<String, Object> m = map("Result", 1, "Desc", desc);
        m.putAll(map(keyValues));
        return m;
    }

    /** 业务错误：HTTP 200 + Result 1000 */
    static Map<String, Object> fail(String desc) {
        return map("Result", 1000, "Desc", desc);
    }

    /** 包装的列表(asResponseList) */
    static Map<String, Object> list(List<?> data) {
        return map("Result", 1, "Desc", "", "Data", data);
    }

    /** pageIndex 从 1 起，越界为空页 */
    static <T> List<T> page(List<T> all, Req r) {
        int size = Integer.parseInt(r.get("pageSize"));
        int from = (Integer.parseInt(r.get("pageIndex")) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** 最近 days 天内("0" 或 "" = 全部) */
    static boolean withinDays(LocalDateTime time, String days) {
        return days.isEmpty() || days.equals("0") || time.isAfter(LocalDateTime.now().minusDays(Integer.parseInt(days)));
    }

    /** time：0 全部, 1 本周, 2 本月 */
    static boolean withinPeriod(LocalDateTime time, String period) {
        LocalDateTime today = LocalDateTime.now().toLocalDate().atStartOfDay();
        if (period.equals("1")) return !time.isBefore(today.with(DayOfWeek.MONDAY));
        if (period.equals("2")) return !time.isBefore(today.withDayOfMonth(1));
        return true;
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    // ---------------------------------------------------------------- other parties

    /** 网络故障：该路径的下一个请求答 503 */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    /** 短信：发给该手机号的最后一个验证码 */
    public synchronized String lastSmsCode(String phone) {
        return store.lastSms.get(phone);
    }

    /** 后台开户：手机号 + 明文密码，返回用户 F_Id */
    public synchronized String addUser(String phone, String password) {
        return store.addUser(phone, Store.md5(password), "").id;
    }

    /** 运营后台看到的该用户的询价 F_Id，新的在前 */
    public synchronized List<String> askPriceIds(String phone) {
        List<String> ids = new ArrayList<>();
        String userId = store.userByPhone(phone).id;
        for (Store.AskPrice a : newestFirst(store.askPrices)) {
            if (a.userId.equals(userId)) ids.add(a.id);
        }
        return ids;
    }

    /** 运营后台看到的该用户的线索 F_Id，新的在前 */
    public synchronized List<String> clueIds(String phone) {
        List<String> ids = new ArrayList<>();
        String userId = store.userByPhone(phone).id;
        for (Store.Clue c : newestFirst(store.clues)) {
            if (c.userId.equals(userId)) ids.add(c.id);
        }
        return ids;
    }

    /** 4S店(data.json 的 shops)对询价报价：零售价取车型指导价，返回报价(预约) F_Id；询价人收到消息(类型 0) */
    public synchronized String addQuote(String askPriceId, String shopId, long discountPrice, String discountRemark) {
        Store.AskPrice a = store.askPrice(askPriceId);
        JsonArray model = store.model(a.brandId, a.modelId);
        JsonArray shop = store.shop(shopId);
        Store.Quote q = new Store.Quote();
        q.id = store.id("q");
        q.askPriceId = askPriceId;
        q.shopId = shopId;
        q.minPrice = model.get(2).getAsLong();
        q.maxPrice = model.get(3).getAsLong();
        q.discountPrice = discountPrice;
        q.discountRemark = discountRemark;
        store.quotes.add(q);
        store.addMessage(a.userId, 0, "询价回复", shop.get(1).getAsString() + "对您的" + model.get(1).getAsString()
                + "询价报价" + discountPrice + "元", askPriceId);
        return q.id;
    }

    /** 4S店登记预约结果：成交(状态 1，成交价，消息类型 2)或失败(状态 -1，原因，询价战败，消息类型 3) */
    public synchronized void setAppointmentOutcome(String appointmentId, boolean bought, long managerOrderMoney, String remark) {
        Store.Quote q = store.quote(appointmentId);
        Store.AskPrice a = store.askPrice(q.askPriceId);
        q.state = bought ? 1 : -1;
        q.remark = remark;
        if (bought) {
            q.managerOrderMoney = managerOrderMoney;
            q.adminBrandName = store.brand(a.brandId).get(1).getAsString();
            q.adminModelName = store.model(a.brandId, a.modelId).get(1).getAsString();
            store.addMessage(a.userId, 2, "购车成功", "客户" + a.customerName + "已在" + store.shop(q.shopId).get(1).getAsString()
                    + "购车成功", q.id);
        } else {
            a.state = "-1";
            store.addMessage(a.userId, 3, "购车失败", "客户" + a.customerName + "购车失败：" + remark, q.id);
        }
    }

    /** 审核实名认证：通过 2，失败 3 */
    public synchronized void reviewPersonVerification(String phone, boolean pass) {
        store.userByPhone(phone).personIsPass = pass ? 2 : 3;
    }

    /** 审核门店认证：通过 2，失败 3(附原因) */
    public synchronized void reviewShop(String phone, boolean pass, String reason) {
        Store.User u = store.userByPhone(phone);
        u.shopIsPass = pass ? 2 : 3;
        u.shopReason = pass ? "" : reason;
    }

    /** 资产变动(分，收入为正、提现为负)，time 为 yyyy-MM-dd HH:mm:ss */
    public synchronized void addAsset(String phone, long amountCents, String memo, String time) {
        Store.Asset a = new Store.Asset();
        a.userId = store.userByPhone(phone).id;
        a.cents = amountCents;
        a.memo = memo;
        a.time = LocalDateTime.parse(time, Store.TIME);
        store.assets.add(a);
    }

    /** 线索跟进：新状态(-2..3)和跟进内容 */
    public synchronized void addFollowUp(String clueId, int state, String content) {
        Store.Clue c = store.clue(clueId);
        c.state = state;
        c.visits.add(new String[]{Store.now(), content});
    }

    /** 发布新版本：apk 由 /files/connectedcar-<code>.apk 提供 */
    public synchronized void setVersion(int code, String name, boolean force, byte[] apk) {
        store.version = code + "," + name + "," + (force ? 1 : 0) + "," + store.putFile("connectedcar-" + code + ".apk", apk);
    }

    /** 启动页广告(image 为 null 则撤下)，返回图片 URL */
    public synchronized String setSplashAd(byte[] image, String jumpUrl, int showTime) {
        store.pictures.removeIf(p -> p.type == 1);
        return image == null ? null : addPicture(1, "", image, jumpUrl, showTime);
    }

    /** 首页轮播图，areaId 为 "" 则所有地区可见，返回图片 URL */
    public synchronized String addBanner(String areaId, byte[] image, String jumpUrl) {
        return addPicture(0, areaId, image, jumpUrl, 0);
    }

    private String addPicture(int type, String areaId, byte[] image, String jumpUrl, int showTime) {
        Store.Picture p = new Store.Picture();
        p.type = type;
        p.areaId = areaId;
        p.url = store.putFile(store.id("pic") + ".png", image);
        p.jumpUrl = jumpUrl;
        p.showTime = showTime;
        store.pictures.add(p);
        return p.url;
    }
}
