// Plain stand-in for the app's backend (not a library): system data (params, version, areas, brands, models,
// pictures), ask-prices, appointments and leads of com.dalvofen.backend.Backend.
package com.dalvofen.backend;

import static com.dalvofen.backend.Backend.fail;
import static com.dalvofen.backend.Backend.list;
import static com.dalvofen.backend.Backend.map;
import static com.dalvofen.backend.Backend.newestFirst;
import static com.dalvofen.backend.Backend.ok;
import static com.dalvofen.backend.Backend.page;
import static com.dalvofen.backend.Backend.withinDays;
import static com.dalvofen.backend.Backend.withinPeriod;

import com.dalvofen.backend.Backend.Handler;
import com.dalvofen.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 系统数据、询价、预约、线索
 */
class CarApi {

    /** 线索状态 -2..3 的文字 */
    private static final String[] CLUE_STATES = {"无效客户", "战败", "尚未跟进", "继续跟进", "预约看车", "购车成功"};

    private final Store store;

    CarApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> routes) {
        routes.put("/api/System/Sys/getParam", this::params);
        routes.put("/api/System/Sys/getVersion", r -> ok("", "version", store.version));
        routes.put("/api/System/Sys/getProvinceAndCity", this::areas);
        routes.put("/api/System/Sys/getAllCarBrand", this::brands);
        routes.put("/api/System/Sys/getAllCarModel", this::models);
        routes.put("/api/System/Sys/getRotatePictures", this::pictures);
        routes.put("/api/Business/AskPrice/CreateAskPrice", this::createAskPrice);
        routes.put("/api/Business/AskPrice/GetAskPricePageList", this::askPrices);
        routes.put("/api/Business/AskPrice/GetAskPriceForm", this::askPriceForm);
        routes.put("/api/Business/Appointment/UpdateConfirmTime", this::confirm);
        routes.put("/api/Business/Appointment/GetAppointmentPageList", this::appointments);
        routes.put("/api/Business/Appointment/GetAppointmentForm", this::appointmentForm);
        routes.put("/api/Business/Appointment/UploadInvoice", this::uploadInvoice);
        routes.put("/api/Business/Clue/CreateClue", this::createClue);
        routes.put("/api/Business/Clue/GetClueList", this::clues);
        routes.put("/api/Business/Clue/GetClueForm", this::clueForm);
    }

    // ---------------------------------------------------------------- 系统数据

    /** paramEnum 不论取何值都答全部参数 */
    private Object params(Req r) {
        JsonObject p = store.data.getAsJsonObject("params");
        return ok("", "MobileCheck", p.get("MobileCheck").getAsString(),
                "CustomerServicePhone", p.get("CustomerServicePhone").getAsString(),
                "CarAgreement", store.url + "/files/agreement.html", "CarPrivacy", store.url + "/files/privacy.html");
    }

    private Object areas(Req r) {
        List<Object> provinces = new ArrayList<>();
        for (JsonElement p : store.data.getAsJsonArray("areas")) {
            List<Object> cities = new ArrayList<>();
            for (JsonElement c : p.getAsJsonArray().get(2).getAsJsonArray()) {
                cities.add(map("F_Id", c.getAsJsonArray().get(0).getAsString(), "F_FullName", c.getAsJsonArray().get(1).getAsString()));
            }
            provinces.add(map("F_Id", p.getAsJsonArray().get(0).getAsString(), "F_FullName", p.getAsJsonArray().get(1).getAsString(),
                    "children", cities));
        }
        return list(provinces);
    }

    private Object brands(Req r) {
        List<Object> brands = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("brands")) {
            JsonArray b = e.getAsJsonArray();
            brands.add(map("F_Id", b.get(0).getAsString(), "F_BrandName", b.get(1).getAsString(),
                    "F_logo", logo(b.get(0).getAsString()), "F_IsHot", b.get(2).getAsInt()));
        }
        return list(brands);
    }

    private String logo(String brandId) {
        return store.url + "/files/logo_" + brandId + ".png";
    }

    /** carModelPrice："" 全部，"min-max" 或 "min"(及以上)，单位元；指导价区间与之相交的车型 */
    private Object models(Req r) {
        JsonArray brand = store.brand(r.get("brandId"));
        String[] range = r.get("carModelPrice").split("-");
        long min = range[0].isEmpty() ? 0 : Long.parseLong(range[0]);
        long max = range.length > 1 ? Long.parseLong(range[1]) : Long.MAX_VALUE;
        List<Object> models = new ArrayList<>();
        for (JsonElement e : brand == null ? new JsonArray() : brand.get(3).getAsJsonArray()) {
            JsonArray m = e.getAsJsonArray();
            if (m.get(3).getAsLong() >= min && m.get(2).getAsLong() <= max) {
                models.add(map("F_Id", m.get(0).getAsString(), "F_ModelName", m.get(1).getAsString(),
                        "F_Price", String.format("%.2f-%.2f万", m.get(2).getAsLong() / 10000.0, m.get(3).getAsLong() / 10000.0),
                        "F_CarImg", store.url + "/files/car_" + m.get(0).getAsString() + ".png"));
            }
        }
        return list(page(models, r));
    }

    /** picType 1 启动页广告, 0 首页轮播；地区为 "" 的图各地区可见 */
    private Object pictures(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Picture p : newestFirst(store.pictures)) {
            if (String.valueOf(p.type).equals(r.get("picType")) && (p.areaId.isEmpty() || p.areaId.equals(r.get("F_AreaId")))) {
                list.add(map("F_PicUrl", p.url, "F_JumpUrl", p.jumpUrl, "F_ShowTime", p.showTime));
            }
        }
        return list(list);
    }

    // ---------------------------------------------------------------- 询价

    private Object createAskPrice(Req r) {
        if (store.area(r.get("f_AreaId")) == null) return fail("请选择购车城市");
        if (store.model(r.get("f_CarBrandId"), r.get("f_CarModelId")) == null) return fail("请选择汽车品牌和车型");
        if (r.get("f_CustomerName").isEmpty()) return fail("请输入联系人");
        if (!store.isMobile(r.get("f_Mobile"))) return fail("手机号格式错误");
        Store.AskPrice a = new Store.AskPrice();
        a.id = store.id("a");
        a.userId = r.get("f_CreatorUserId");
        a.areaId = r.get("f_AreaId");
        a.brandId = r.get("f_CarBrandId");
        a.modelId = r.get("f_CarModelId");
        a.customerName = r.get("f_CustomerName");
        a.mobile = r.get("f_Mobile");
        a.remark = r.get("f_Remark");
        store.askPrices.add(a);
        return ok("询价已提交");
    }

    /** state：0 全部, 1 已回复(有报价), 2 未回复 */
    private Object askPrices(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.AskPrice a : newestFirst(store.askPrices)) {
            boolean replied = !store.quotesOf(a.id).isEmpty();
            if (a.userId.equals(r.get("userId")) && withinDays(a.created, r.get("days"))
                    && !(r.get("state").equals("1") && !replied) && !(r.get("state").equals("2") && replied)) {
                list.add(map("F_Id", a.id, "F_BrandName", brandName(a), "F_ModelName", modelName(a),
                        "F_CreatorTime", a.created.format(Store.TIME), "IsReply", replied ? "已回复" : "未回复",
                        "F_Logo", logo(a.brandId)));
            }
        }
        return list(page(list, r));
    }

    private String brandName(Store.AskPrice a) {
        return store.brand(a.brandId).get(1).getAsString();
    }

    private String modelName(Store.AskPrice a) {
        return store.model(a.brandId, a.modelId).get(1).getAsString();
    }

    private Object askPriceForm(Req r) {
        Store.AskPrice a = store.askPrice(r.get("keyValue"));
        if (a == null) return fail("询价不存在");
        List<Object> quotes = new ArrayList<>();
        for (Store.Quote q : store.quotesOf(a.id)) {
            quotes.add(map("F_Id", q.id, "F_State", q.state, "F_ShopName", store.shop(q.shopId).get(1).getAsString(),
                    "F_MinPrice", q.minPrice, "F_MaxPrice", q.maxPrice, "F_DisCountPrice", q.discountPrice,
                    "F_DisCountRemark", q.discountRemark, "F_ConfirmTime", q.confirmTime == null ? "" : q.confirmTime.format(Store.TIME)));
        }
        return ok("", "F_State", a.state, "F_FullName", store.cityName(a.areaId), "F_CustomerName", a.customerName,
                "F_Mobile", a.mobile, "F_BrandName", brandName(a), "F_ModelName", modelName(a), "F_Remark", a.remark,
                "appointmentList", quotes);
    }

    // ---------------------------------------------------------------- 预约

    /** 预约报价的 4S 店，之后出现在预约记录里 */
    private Object confirm(Req r) {
        Store.Quote q = store.quote(r.get("keyValue"));
        if (q == null) return fail("报价不存在");
        if (store.askPrice(q.askPriceId).state.equals("-1")) return fail("此记录已战败，无法继续预约4S店");
        for (Store.Quote other : store.quotesOf(q.askPriceId)) {
            if (other.state == 1) return fail("此记录已购车成功，无法继续预约4S店");
        }
        if (q.confirmTime != null) return fail("已预约");
        q.confirmTime = LocalDateTime.now();
        return ok("预约成功");
    }

    /** time：0 全部, 1 本周, 2 本月；state：""、-1、0、1 */
    private Object appointments(Req r) {
        List<Store.Quote> booked = new ArrayList<>();
        for (Store.Quote q : store.quotes) {
            if (q.confirmTime != null && store.askPrice(q.askPriceId).userId.equals(r.get("userId"))
                    && withinPeriod(q.confirmTime, r.get("time"))
                    && (r.get("state").isEmpty() || r.get("state").equals(String.valueOf(q.state)))) {
                booked.add(q);
            }
        }
        booked.sort(Comparator.comparing((Store.Quote q) -> q.confirmTime).reversed());
        List<Object> list = new ArrayList<>();
        for (Store.Quote q : booked) {
            JsonArray shop = store.shop(q.shopId);
            list.add(map("F_Id", q.id, "F_ShopName", shop.get(1).getAsString(), "F_ShopAddress", shop.get(2).getAsString(),
                    "F_State", q.state, "F_UserTicketImg", q.ticketImg, "F_ShopPhone", shop.get(3).getAsString(),
                    "F_Longitude", shop.get(4).getAsDouble(), "F_Latitude", shop.get(5).getAsDouble()));
        }
        return list(page(list, r));
    }

    private Object appointmentForm(Req r) {
        Store.Quote q = store.quote(r.get("keyValue"));
        if (q == null) return fail("预约不存在");
        Store.AskPrice a = store.askPrice(q.askPriceId);
        JsonArray shop = store.shop(q.shopId);
        return ok("", "F_Id", q.id, "F_FullName", store.cityName(a.areaId), "F_CustomerName", a.customerName,
                "F_Mobile", a.mobile, "F_BrandName", brandName(a), "F_ModelName", modelName(a), "F_OlderRemark", a.remark,
                "F_ShopName", shop.get(1).getAsString(), "ShopPhone", shop.get(3).getAsString(),
                "F_MinPrice", q.minPrice, "F_MaxPrice", q.maxPrice, "F_DisCountPrice", q.discountPrice,
                "F_DisCountRemark", q.discountRemark, "F_Remark", q.remark, "F_UserTicketImg", q.ticketImg,
                "F_UserOrderMoney", q.userOrderMoney, "F_ManagerOrderMoney", q.managerOrderMoney,
                "F_AdminBrandName", q.adminBrandName, "F_AdminModelName", q.adminModelName);
    }

    /** 上报购车发票：金额(元)和发票图片 */
    private Object uploadInvoice(Req r) {
        Store.Quote q = store.quote(r.get("F_Id"));
        if (q == null || q.confirmTime == null) return fail("预约不存在");
        if (q.state != 0) return fail("该预约已处理");
        if (r.get("Files").isEmpty()) return fail("请先上传发票照片");
        if (!r.get("F_UserOrderMoney").matches("\\d+")) return fail("输入金额格式错误");
        q.userOrderMoney = Long.parseLong(r.get("F_UserOrderMoney"));
        q.ticketImg = r.get("Files");
        return ok("提交成功，请等待审核");
    }

    // ---------------------------------------------------------------- 线索

    /** 预算单位元，"" 表示不限 */
    private Object createClue(Req r) {
        if (store.area(r.get("f_AreaId")) == null) return fail("请选择地区");
        if (r.get("f_CustomerName").isEmpty()) return fail("请输入客户姓名");
        if (!store.isMobile(r.get("f_Mobile"))) return fail("手机号格式错误");
        Store.Clue c = new Store.Clue();
        c.id = store.id("c");
        c.userId = r.get("f_CreatorUserId");
        c.areaId = r.get("f_AreaId");
        c.customerName = r.get("f_CustomerName");
        c.mobile = r.get("f_Mobile");
        c.remark = r.get("f_Remark");
        c.loan = Boolean.parseBoolean(r.get("f_IsLoan"));
        c.state = r.get("f_State").isEmpty() ? 0 : Integer.parseInt(r.get("f_State"));
        c.minMoney = r.get("f_MinMoney").isEmpty() ? 0 : Long.parseLong(r.get("f_MinMoney"));
        c.maxMoney = r.get("f_MaxMoney").isEmpty() ? 0 : Long.parseLong(r.get("f_MaxMoney"));
        store.clues.add(c);
        return ok("线索已提交");
    }

    /** state："" 全部或 -2..3；keyword 匹配姓名或手机号 */
    private Object clues(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Clue c : newestFirst(store.clues)) {
            if (c.userId.equals(r.get("userId")) && withinDays(c.created, r.get("days"))
                    && (r.get("state").isEmpty() || r.get("state").equals(String.valueOf(c.state)))
                    && (c.customerName.contains(r.get("keyword")) || c.mobile.contains(r.get("keyword")))) {
                list.add(map("F_Id", c.id, "F_CustomerName", c.customerName, "F_CreatorTime", c.created.format(Store.TIME),
                        "F_State", CLUE_STATES[c.state + 2]));
            }
        }
        return list(page(list, r));
    }

    private Object clueForm(Req r) {
        Store.Clue c = store.clue(r.get("keyValue"));
        if (c == null) return fail("线索不存在");
        List<Object> visits = new ArrayList<>();
        for (String[] v : newestFirst(c.visits)) {
            visits.add(map("F_CreateTime", v[0], "F_State", v[1]));
        }
        return ok("", "F_FullName", store.cityName(c.areaId), "F_CustomerName", c.customerName, "F_Mobile", c.mobile,
                "F_MinMoney", c.minMoney, "F_MaxMoney", c.maxMoney, "F_IsLoan", c.loan, "F_Remark", c.remark,
                "clueReturnVisitList", visits);
    }
}
