// Plain stand-in for the app's backend (not a library): the in-memory state of com.dalvofen.backend.Backend
// and the reference data read from data.json beside it.
package com.dalvofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 内存中的数据：用户、验证码、令牌、询价、报价(预约)、线索、消息、资产、轮播图、文件，以及参考数据
 */
class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");

    static class User {
        /** inviteCode 我的邀请码；inviter 我注册(或认证门店)时填的邀请码 */
        String id, phone, pwd, inviteCode, inviter;
        String nickName = "", headIcon = "", areaId = "";
        LocalDateTime created = LocalDateTime.now();
        /** 0 无, 1 审核中, 2 已认证, 3 认证失败 */
        int personIsPass, shopIsPass;
        Map<String, String> person = new HashMap<>();
        String shopName = "", shopAddress = "", shopPic = "", shopLicense = "", shopAreaId = "", shopReason = "";
    }

    static class AskPrice {
        String id, userId, areaId, brandId, modelId, customerName, mobile, remark;
        /** "0" 进行中, "-1" 战败 */
        String state = "0";
        LocalDateTime created = LocalDateTime.now();
    }

    /** 4S店的报价；预约(UpdateConfirmTime)后即为预约记录 */
    static class Quote {
        String id, askPriceId, shopId, discountRemark, ticketImg = "", remark = "", adminBrandName = "", adminModelName = "";
        long minPrice, maxPrice, discountPrice, userOrderMoney, managerOrderMoney;
        /** -1 购车失败, 0 预约看车, 1 购车成功 */
        int state;
        LocalDateTime confirmTime;
    }

    static class Clue {
        String id, userId, areaId, customerName, mobile, remark;
        boolean loan;
        long minMoney, maxMoney;
        int state;
        LocalDateTime created = LocalDateTime.now();
        /** 跟进记录：{时间, 内容} */
        List<String[]> visits = new ArrayList<>();
    }

    static class Message {
        String id, userId, title, msg, orderId;
        int type;
        boolean read;
        LocalDateTime created = LocalDateTime.now();
    }

    static class Asset {
        String userId, memo;
        long cents;
        LocalDateTime time;
    }

    static class Picture {
        int type, showTime;
        String areaId, url, jumpUrl;
    }

    final String url;
    final JsonObject data;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final List<AskPrice> askPrices = new ArrayList<>();
    final List<Quote> quotes = new ArrayList<>();
    final List<Clue> clues = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Asset> assets = new ArrayList<>();
    final List<Picture> pictures = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    String version;
    private int seq;

    Store(String url) {
        this.url = url;
        data = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray v = data.getAsJsonArray("version");
        version = v.get(0).getAsInt() + "," + v.get(1).getAsString() + "," + v.get(2).getAsInt() + "," + url + "/files/connectedcar-" + v.get(0).getAsInt() + ".apk";
        for (Map.Entry<String, JsonElement> page : data.getAsJsonObject("pages").entrySet()) {
            files.put(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        // 品牌标志和车型图片：按 id 着色的图片
        for (JsonElement b : data.getAsJsonArray("brands")) {
            String brandId = b.getAsJsonArray().get(0).getAsString();
            files.put("logo_" + brandId + ".png", png(brandId.hashCode() * 31));
            for (JsonElement m : b.getAsJsonArray().get(3).getAsJsonArray()) {
                String modelId = m.getAsJsonArray().get(0).getAsString();
                files.put("car_" + modelId + ".png", png(modelId.hashCode() * 31));
            }
        }
    }

    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[120 * 80];
        Arrays.fill(pixels, rgb | 0x404040);
        image.setRGB(0, 0, 120, 80, pixels, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    boolean isMobile(String phone) {
        return phone.matches(data.getAsJsonObject("params").get("MobileCheck").getAsString());
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equals(code)) return u;
        }
        return null;
    }

    User addUser(String phone, String pwdMd5, String inviter) {
        User u = new User();
        u.id = id("u");
        u.phone = phone;
        u.pwd = pwdMd5;
        u.inviter = inviter;
        do {
            u.inviteCode = String.valueOf(100000 + random.nextInt(900000));
        } while (userByInviteCode(u.inviteCode) != null);
        users.put(u.id, u);
        return u;
    }

    /** 省份或城市；null 表示不存在。城市返回 {省份, 城市} */
    JsonArray[] area(String id) {
        for (JsonElement p : data.getAsJsonArray("areas")) {
            for (JsonElement c : p.getAsJsonArray().get(2).getAsJsonArray()) {
                if (c.getAsJsonArray().get(0).getAsString().equals(id)) {
                    return new JsonArray[]{p.getAsJsonArray(), c.getAsJsonArray()};
                }
            }
        }
        return null;
    }

    String cityName(String id) {
        JsonArray[] a = area(id);
        return a == null ? "" : a[1].get(1).getAsString();
    }

    /** 品牌 [id, 名称, 热门, [车型]] */
    JsonArray brand(String id) {
        for (JsonElement b : data.getAsJsonArray("brands")) {
            if (b.getAsJsonArray().get(0).getAsString().equals(id)) return b.getAsJsonArray();
        }
        return null;
    }

    /** 车型 [id, 名称, 最低价, 最高价] */
    JsonArray model(String brandId, String id) {
        JsonArray b = brand(brandId);
        if (b == null) return null;
        for (JsonElement m : b.get(3).getAsJsonArray()) {
            if (m.getAsJsonArray().get(0).getAsString().equals(id)) return m.getAsJsonArray();
        }
        return null;
    }

    /** 4S店 [id, 名称, 地址, 电话, 经度, 纬度] */
    JsonArray shop(String id) {
        for (JsonElement s : data.getAsJsonArray("shops")) {
            if (s.getAsJsonArray().get(0).getAsString().equals(id)) return s.getAsJsonArray();
        }
        return null;
    }

    AskPrice askPrice(String id) {
        for (AskPrice a : askPrices) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    Quote quote(String id) {
        for (Quote q : quotes) {
            if (q.id.equals(id)) return q;
        }
        return null;
    }

    Clue clue(String id) {
        for (Clue c : clues) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    List<Quote> quotesOf(String askPriceId) {
        List<Quote> list = new ArrayList<>();
        for (Quote q : quotes) {
            if (q.askPriceId.equals(askPriceId)) list.add(q);
        }
        return list;
    }

    void addMessage(String userId, int type, String title, String msg, String orderId) {
        Message m = new Message();
        m.id = id("n");
        m.userId = userId;
        m.type = type;
        m.title = title;
        m.msg = msg;
        m.orderId = orderId;
        messages.add(m);
    }

    String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return url + "/files/" + name;
    }
}
