// Plain stand-in for the app's backend (not a library): accounts, user info, upload, certification, assets,
// invitees and messages of com.dalvofen.backend.Backend.
package com.dalvofen.backend;

import static com.dalvofen.backend.Backend.fail;
import static com.dalvofen.backend.Backend.list;
import static com.dalvofen.backend.Backend.map;
import static com.dalvofen.backend.Backend.newestFirst;
import static com.dalvofen.backend.Backend.ok;
import static com.dalvofen.backend.Backend.page;

import com.dalvofen.backend.Backend.Handler;
import com.dalvofen.backend.Backend.Req;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 账号、个人信息、图片上传、认证、资产、邀请、消息
 */
class UserApi {

    private final Store store;

    UserApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> routes) {
        routes.put("/token/login", this::login);
        routes.put("/api/Business/User/SendVerifiedCode", this::sendVerifiedCode);
        routes.put("/api/Business/User/RegisterUser", this::registerUser);
        routes.put("/api/Business/User/ResetPassword", this::resetPassword);
        routes.put("/api/Business/User/UserLoginOut", r -> {
            store.tokens.remove(r.token);
            return ok("退出成功");
        });
        routes.put("/api/Business/User/GetTwoNetUserInfo", this::userInfo);
        routes.put("/api/Business/User/UpdateAreadId", this::updateAreaId);
        routes.put("/api/Business/User/UpdateNickName", this::updateNickName);
        routes.put("/api/Business/User/UpdateHeadIcon", this::updateHeadIcon);
        routes.put("/common/image/upload", this::upload);
        routes.put("/api/Business/User/TwoNetUserVerified", this::personVerify);
        routes.put("/api/Business/User/ShopAuthenticate", this::shopAuthenticate);
        routes.put("/api/Business/User/GetAuthenticateInfo", this::authenticateInfo);
        routes.put("/api/Business/User/GetMyAssets", this::assets);
        routes.put("/api/Business/User/GetInviteRecording", this::invitees);
        routes.put("/api/System/Message/GetUserMessagePageList", this::messages);
        routes.put("/api/System/Message/ReadMessage", this::readMessage);
    }

    // ---------------------------------------------------------------- 账号

    private Object login(Req r) {
        Store.User u = store.userByPhone(r.get("username"));
        if (u == null || !u.pwd.equals(r.get("password"))) return fail("账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.id);
        boolean shopPassed = u.shopIsPass == 2;
        return ok("登录成功", "Token", token, "Data", map("F_Id", u.id, "F_Account", u.phone,
                "F_ShopName", u.shopName, "F_HeadIcon", u.headIcon, "F_NickName", u.nickName,
                "F_FullName", store.cityName(u.areaId), "F_AreaId", u.areaId, "F_InviteCode", u.inviter,
                "F_ShopAreaId", shopPassed ? u.shopAreaId : "", "F_ShopAreaName", shopPassed ? store.cityName(u.shopAreaId) : "",
                "F_ShopIsPass", u.shopIsPass));
    }

    /** template 3 注册, 4 找回密码 */
    private Object sendVerifiedCode(Req r) {
        String phone = r.get("account");
        String template = r.get("template");
        if (!store.isMobile(phone)) return fail("手机号格式错误");
        boolean registered = store.userByPhone(phone) != null;
        if (template.equals("3") && registered) return fail("该手机号已注册");
        if (template.equals("4") && !registered) return fail("该手机号未注册");
        String code = String.valueOf(100000 + store.random.nextInt(900000));
        store.codes.put(phone + "/" + template, code);
        store.lastSms.put(phone, code);
        return ok("验证码已发送");
    }

    /** 验证码正确则用掉它 */
    private boolean useCode(String phone, String template, String code) {
        return !code.isEmpty() && store.codes.remove(phone + "/" + template, code);
    }

    private Object registerUser(Req r) {
        String phone = r.get("account");
        String inviteCode = r.get("F_InviteCode");
        if (store.userByPhone(phone) != null) return fail("该手机号已注册");
        if (!inviteCode.isEmpty() && store.userByInviteCode(inviteCode) == null) return fail("邀请码不存在");
        if (!useCode(phone, "3", r.get("smsCode"))) return fail("验证码错误");
        Store.User u = store.addUser(phone, r.get("pwd"), inviteCode);
        return ok("注册成功", "F_Id", u.id, "F_Account", phone);
    }

    private Object resetPassword(Req r) {
        Store.User u = store.userByPhone(r.get("account"));
        if (u == null) return fail("该手机号未注册");
        if (!useCode(u.phone, "4", r.get("smsCode"))) return fail("验证码错误");
        u.pwd = r.get("password");
        return ok("密码重置成功");
    }

    // ---------------------------------------------------------------- 个人信息

    private Object userInfo(Req r) {
        Store.User u = store.users.get(r.get("F_Id"));
        if (u == null) return fail("用户不存在");
        return ok("", "F_ShopAreaId", u.shopAreaId, "F_ShopAreaName", store.cityName(u.shopAreaId), "F_ShopName", u.shopName,
                "F_HeadIcon", u.headIcon, "F_MobilePhone", u.phone, "F_NickName", u.nickName,
                "F_PersonIsPass", u.personIsPass, "F_ShopIsPass", u.shopIsPass);
    }

    private Object updateAreaId(Req r) {
        Store.User u = store.users.get(r.get("keyvalue"));
        if (u == null) return fail("用户不存在");
        if (store.area(r.get("F_AreaId")) == null) return fail("该地区未开通");
        u.areaId = r.get("F_AreaId");
        return ok("修改成功");
    }

    private Object updateNickName(Req r) {
        Store.User u = store.users.get(r.get("F_Id"));
        if (u == null) return fail("用户不存在");
        if (r.get("F_NickName").isEmpty()) return fail("昵称不可为空");
        u.nickName = r.get("F_NickName");
        return ok("修改成功");
    }

    private Object updateHeadIcon(Req r) {
        Store.User u = store.users.get(r.get("F_Id"));
        if (u == null) return fail("用户不存在");
        u.headIcon = r.get("F_HeadIcon");
        return ok("修改成功");
    }

    private Object upload(Req r) {
        if (r.file == null) return fail("请选择图片");
        int dot = r.fileName.lastIndexOf('.');
        String url = store.putFile(store.id("img") + (dot < 0 ? ".jpg" : r.fileName.substring(dot)), r.file);
        return ok("上传成功", "Data", url);
    }

    // ---------------------------------------------------------------- 认证

    private Object personVerify(Req r) {
        Store.User u = store.users.get(r.get("F_Id"));
        if (u == null) return fail("用户不存在");
        if (u.personIsPass == 1 || u.personIsPass == 2) return fail("实名认证已提交");
        if (r.get("F_RealName").isEmpty() || r.get("F_UserCardNo").isEmpty()) return fail("请先拍照上传完成实名认证");
        u.person = new HashMap<>(r.params);
        u.personIsPass = 1;
        return ok("提交成功，请等待审核");
    }

    private Object shopAuthenticate(Req r) {
        Store.User u = store.users.get(r.get("F_Id"));
        if (u == null) return fail("用户不存在");
        if (u.shopIsPass == 1 || u.shopIsPass == 2) return fail("门店认证已提交");
        if (r.get("F_ShopName").isEmpty() || r.get("F_ShopAddress").isEmpty()) return fail("请将信息补充完成后提交");
        if (r.get("F_ShopPic").isEmpty() || r.get("F_ShopLicense").isEmpty()) return fail("请上传照片后提交");
        if (store.area(r.get("F_ShopAreaId")) == null) return fail("请选择门店地区");
        if (store.userByInviteCode(r.get("F_InviteCode")) == null) return fail("邀请码不存在");
        u.shopName = r.get("F_ShopName");
        u.shopAddress = r.get("F_ShopAddress");
        u.shopPic = r.get("F_ShopPic");
        u.shopLicense = r.get("F_ShopLicense");
        u.shopAreaId = r.get("F_ShopAreaId");
        u.inviter = r.get("F_InviteCode");
        u.shopIsPass = 1;
        return ok("提交成功");
    }

    private Object authenticateInfo(Req r) {
        Store.User u = store.users.get(r.get("F_Id"));
        if (u == null) return fail("用户不存在");
        JsonArray[] area = store.area(u.shopAreaId);
        return ok("", "F_ShopName", u.shopName, "F_ShopNotPassReason", u.shopReason,
                "Province", area == null ? "" : area[0].get(1).getAsString(), "City", area == null ? "" : area[1].get(1).getAsString(),
                "F_ShopAreaId", u.shopAreaId, "F_ShopAddress", u.shopAddress, "F_ShopPic", u.shopPic,
                "F_ShopLicense", u.shopLicense, "F_InviteCode", u.inviter, "F_ShopIsPass", u.shopIsPass);
    }

    // ---------------------------------------------------------------- 资产、邀请

    /** 金额单位：分；time 为 yyyyMM */
    private Object assets(Req r) {
        Store.User u = store.users.get(r.get("F_Id"));
        if (u == null) return fail("用户不存在");
        long balance = 0, allIncome = 0, allWithdrawn = 0, income = 0, expenditure = 0;
        List<Object> log = new ArrayList<>();
        for (Store.Asset a : newestFirst(store.assets)) {
            if (!a.userId.equals(u.id)) continue;
            balance += a.cents;
            allIncome += Math.max(a.cents, 0);
            allWithdrawn += Math.max(-a.cents, 0);
            if (a.time.format(Store.MONTH).equals(r.get("time"))) {
                income += Math.max(a.cents, 0);
                expenditure += Math.max(-a.cents, 0);
                log.add(map("F_ChangeTime", a.time.format(Store.TIME), "F_Memo", a.memo, "F_ChangeMoney", a.cents));
            }
        }
        return ok("", "F_Money", balance, "F_AllMoney", allIncome, "F_AllGetMoney", allWithdrawn, "income", income,
                "expenditure", expenditure, "totalCount", log.size(), "moneyChangeLogList", page(log, r));
    }

    /** 用我的邀请码注册的人 */
    private Object invitees(Req r) {
        Store.User u = store.users.get(r.get("F_Id"));
        if (u == null) return fail("用户不存在");
        List<Object> invitees = new ArrayList<>();
        for (Store.User i : newestFirst(new ArrayList<>(store.users.values()))) {
            if (i.inviter.equals(u.inviteCode)) {
                invitees.add(map("F_HeadIcon", i.headIcon, "F_NickName", i.nickName, "F_MobilePhone", i.phone,
                        "F_CreatorTime", i.created.format(Store.TIME)));
            }
        }
        return ok("", "F_InviteCode", u.inviteCode, "totalCount", invitees.size(), "List", page(invitees, r));
    }

    // ---------------------------------------------------------------- 消息

    private Object messages(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Message m : newestFirst(store.messages)) {
            if (m.userId.equals(r.get("userid"))) {
                list.add(map("F_Id", m.id, "F_CreatorTime", m.created.format(Store.TIME), "F_MsgTitle", m.title,
                        "F_Msg", m.msg, "F_IsRead", m.read, "F_MsgType", m.type, "F_OrderId", m.orderId));
            }
        }
        return list(page(list, r));
    }

    /** msgid 为 "" 时全部已读 */
    private Object readMessage(Req r) {
        boolean found = false;
        for (Store.Message m : store.messages) {
            if (m.userId.equals(r.get("userid")) && (r.get("msgid").isEmpty() || m.id.equals(r.get("msgid")))) {
                m.read = true;
                found = true;
            }
        }
        return found || r.get("msgid").isEmpty() ? ok("操作成功") : fail("消息不存在");
    }
}
