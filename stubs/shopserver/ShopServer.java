// Stands in for the shop's server: the "shopapi" the app posts to, the image upload and the web pages its
// screens open. A small working replacement on loopback, on the JDK's own com.sun.net.httpserver. It keeps
// in memory what the app posts and answers with it; what the buyers' side or the operator would make comes
// from a data file (shop-data.json). Settings: shop.host, shop.port, shop.data (system properties).
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mM4gQMwDC0JAJwulgEYko6kAAAAAElFTkSuQmCC");

    private static ShopServer running;

    /** One request handler: reads the request, answers {"code":..,"msg":..,"data":..}. */
    private interface Route {
        Map<String, Object> call(Req r);
    }

    /** A registered shop keeper: the account, the shop's own records (tables) and its single records. */
    private static final class Shop {
        final long id;
        final Map<String, Object> user;
        final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
        Map<String, Object> info, goShop, rank, qrcode;

        Shop(long id, Map<String, Object> user) {
            this.id = id;
            this.user = user;
        }

        List<Map<String, Object>> rows(String table) {
            return tables.computeIfAbsent(table, k -> new ArrayList<>());
        }
    }

    private HttpServer http;
    private final String base;
    private Map<String, Object> common;
    private String shopData;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> openPaths = new HashSet<>();
    private final Map<String, Shop> shops = new HashMap<>();
    private final Map<String, Shop> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    private ShopServer(String host, String port) {
        base = "http://" + host + ":" + port;
    }

    /** Starts the stand-in once per JVM (later calls return it) on shop.host:shop.port. */
    public static synchronized ShopServer start() {
        if (running != null) return running;
        String host = System.getProperty("shop.host", "127.0.0.1");
        String port = System.getProperty("shop.port", "18760");
        ShopServer s = new ShopServer(host, port);
        try {
            s.http = HttpServer.create(new InetSocketAddress(host, Integer.parseInt(port)), 0);
        } catch (BindException e) {
            // served already, from another class loader of this JVM or another process: use that one
            System.out.println("[shop server] " + s.base + " is in use already; the app talks to the server there");
            return running = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.load(System.getProperty("shop.data", "stubs/shopserver/shop-data.json"));
        s.routes();
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        System.out.println("[shop server] stand-in of the shop's server at " + s.base + "/");
        return running = s;
    }

    /** The SMS code last "sent" to this phone (registCaptcha, findPassCaptcha), or null. */
    public static String lastSmsCode(String phone) {
        return ask("sms?phone=" + enc(phone));
    }

    /** The push client id (channelId) this account sent at its last login, or null. */
    public static String channelId(String userName) {
        return ask("channel?user=" + enc(userName));
    }

    /** The code shown in the image captcha of this token (findImageCaptcha), or null. */
    public static String captchaCode(String token) {
        return ask("captcha?token=" + enc(token));
    }

    /** Lets this shop's go-shop service run out, as time would: its due date becomes yesterday. */
    public static void expireGoShop(String userName) {
        ask("expire?user=" + enc(userName));
    }

    // Asked over HTTP, so it also works when the server runs in another class loader or process.
    private static String ask(String query) {
        String url = "http://" + System.getProperty("shop.host", "127.0.0.1") + ":"
                + System.getProperty("shop.port", "18760") + "/stand-in/" + query;
        try (InputStream in = new URL(url).openStream()) {
            String v = new String(in.readAllBytes(), UTF_8);
            return v.isEmpty() ? null : v;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void load(String path) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), UTF_8).replace("{base}", base);
            Map<String, Object> data = map(Json.parse(text));
            common = map(data.get("common"));
            shopData = Json.write(data.get("shop"));
        } catch (IOException e) {
            throw new UncheckedIOException("the stand-in's data file " + path, e);
        }
    }

    // ---- the paths -------------------------------------------------------------------------------------

    private void open(String path, Route route) {
        openPaths.add(path);
        routes.put(path, route);
    }

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    private void routes() {
        // accounts (no login needed)
        open("ImageCaptca_findImageCaptcha", r -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            String code = String.valueOf(1000 + random.nextInt(9000));
            captchas.put(token, code);
            System.out.println("[shop server] image captcha " + token + ": " + code);
            return ok(obj("imageCaptchaToken", token, "imageCaptchaUrl", base + "/captcha/" + token + ".png"));
        });
        open("ShopLogin_registCaptcha", r -> sms(r, r.s("mobile")));
        open("ShopLogin_findPassCaptcha", r -> {
            Shop s = shops.get(r.s("userName"));
            return s == null ? fail("该用户不存在") : sms(r, str(s.user.get("mobile")));
        });
        open("ShopLogin_regist", r -> {
            String name = r.s("userName"), mobile = r.s("mobile");
            if (name.isEmpty() || r.s("passWord").isEmpty()) return fail("请输入用户名和密码");
            if (shops.containsKey(name)) return fail("该用户名已被注册");
            if (!smsOk(mobile, r.s("captcha"))) return fail("短信验证码错误");
            shops.put(name, newShop(name, r.s("passWord"), mobile));
            return ok(null);
        });
        open("ShopLogin_login", r -> {
            Shop s = shops.get(r.s("userName"));
            if (s == null || !s.user.get("passWord").equals(r.s("passWord"))) return fail("用户名或密码错误");
            sessions.values().removeIf(x -> x == s);
            s.user.put("channelId", r.s("channelId"));
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sessionId, s);
            return ok(obj("id", s.id, "userName", s.user.get("userName"), "sessionId", sessionId));
        });
        open("ShopLogin_loginOut", r -> {
            sessions.remove(r.s("sessionId"));
            return ok(null);
        });
        open("ShopLogin_findPassWord", r -> {
            Shop s = shops.get(r.s("userName"));
            if (s == null) return fail("该用户不存在");
            if (r.s("passWord").isEmpty()) return fail("请输入新密码");
            if (!smsOk(str(s.user.get("mobile")), r.s("captcha"))) return fail("短信验证码错误");
            s.user.put("passWord", r.s("passWord"));
            return ok(null);
        });
        on("Shop_modifyPassWord", r -> {
            if (!r.shop.user.get("passWord").equals(r.s("password"))) return fail("原密码错误");
            if (r.s("newPassword").isEmpty()) return fail("请输入新密码");
            r.shop.user.put("passWord", r.s("newPassword"));
            return ok(null);
        });

        // what the operator keeps (the first six are read before login)
        open("ShopTool_hostConfigs", r -> ok(obj("resHost", "", "shopHost", "", "webHost", "")));
        open("ShopTool_functionSwitch", r -> ok(common.get("functionSwitch")));
        open("ShopTool_staticCommonInfo", r -> ok(common.get("commonInfo")));
        open("ShopTool_checkVersion", r -> ok(common.get("versionInfo")));
        open("ShopTool_usePayConfig", r -> ok(common.get("payConfig")));
        open("ShopTool_appLinkList", r -> r.page(list("appLinks")));
        on("ShopTool_shareInfo", r -> {
            Map<String, Object> share = find(list("shareInfos"), "shareTypeId", r.s("shareTypeId"));
            return ok(share != null ? share : list("shareInfos").get(0));
        });
        on("ShopTool_adList", r -> r.page(list("ads"), "type"));
        on("ShopTool_shopBannerList", r -> r.page(list("banners")));
        on("ShopTool_deliveryCorpList", r -> r.page(list("deliveryCorps")));
        on("ShopTran_bankInfoList", r -> r.page(list("banks")));
        on("ShopGoService_getGoshopTypeList", r -> r.page(list("goShopTypes")));
        on("GoGoods_bestProductTypeList", r -> r.page(list("bestProductTypes"), "bestCategoryType"));
        on("PersonApp_appPersonManageList", r -> r.page(list("apps")));

        // the shop and its keeper
        on("Shop_shopInfo", r -> ok(shopInfo(r.shop)));
        on("Shop_userInfo", r -> ok(userInfo(r.shop)));
        on("Shop_modifyShopInfo", r -> {
            r.put(r.shop.info, "name,addr,image,phone,introduce,weixin,qq").put("modifyDate", now());
            return ok(shopInfo(r.shop));
        });
        on("Shop_modifyShopImages", r -> {
            r.put(r.shop.info, "images").put("modifyDate", now());
            return ok(null);
        });
        on("ShopGoService_getGoShopQrCode", r -> ok(r.shop.qrcode != null ? r.shop.qrcode
                : obj("id", 0L, "name", "", "qrcode", "", "shopId", r.shop.id, "createTime", "", "modifyTime", "")));
        on("ShopGoService_uppdateGoShopQrCode", r -> {
            if (r.shop.qrcode == null) r.shop.qrcode = obj("id", nextId++, "shopId", r.shop.id, "createTime", now());
            r.put(r.shop.qrcode, "name,qrCode>qrcode").put("modifyTime", now());
            return ok(null);
        });
        on("ShopTool_shopRankInfo", r -> ok(r.shop.rank));
        on("ShopTool_publishShopRank", r -> {
            if (r.s("realName").isEmpty() || r.s("identityNum").isEmpty()) return fail("请填写真实姓名和身份证号");
            if (r.shop.rank == null) r.shop.rank = obj("id", nextId++, "shopId", r.shop.id, "createDate", now());
            r.put(r.shop.rank, "shopName,isPersonal:i,realName,identityNum,company,licenseNum,personalImage,"
                    + "licenseImage,identityFrontImage,identityBackImage").put("modifyDate", now());
            r.shop.rank.putAll(map(common.get("rankCheck")));
            return ok(null);
        });

        // the go-shop service, its messages
        on("ShopGoService_applyGoShop", r -> {
            Map<String, Object> type = find(list("goShopTypes"), "id", r.s("goShopTypeId"));
            if (type == null) return fail("请选择服务类型");
            String what = r.shop.goShop == null ? "开通云购功能" : "续费云购功能";
            return tranOrder(tran(r.shop, what, what + "（" + type.get("name") + "）", dbl(type.get("price")),
                    "goShop", num(type.get("id"))));
        });
        on("ShopGoService_getGoshop", r -> r.shop.goShop == null ? none() : ok(goShop(r.shop.goShop)));
        on("ShopGoService_goMsgList", r -> r.page(r.rows("goMsgs")));
        on("ShopGoService_unReadGoMsgNum", r -> ok(count(r.rows("goMsgs"), "isRead", 0)));
        on("ShopGoService_readGoMsg", r -> set(r.row("goMsgs", "msgId"), "isRead", 1L));
        on("ShopGoService_readAllGoMsg", r -> {
            for (Map<String, Object> m : r.rows("goMsgs")) m.put("isRead", 1L);
            return ok(null);
        });
        on("ShopGoService_deleteGoMsg", r -> delete(r.rows("goMsgs"), r.row("goMsgs", "msgId")));

        // goods
        String goods = "name,image,pics,description,pubPrice:d,qishu:i,goMoney:i,joinShare:i";
        on("GoGoods_goGoodsList", r -> r.page(r.rows("goods"), "status"));
        on("GoGoods_getGoGoods", r -> one(r.row("goods", "goodsId")));
        on("GoGoods_addGoGoods", r -> {
            if (r.s("name").isEmpty()) return fail("请输入商品名称");
            r.put(add(r, "goods", "status", 0L, "nowqishu", 1L, "isRecommend", 0L, "orderNum", 0L, "createTime", now(),
                    "joinShare", 0L, "checkTime", "", "isDelete", 0L, "isOver", 0L, "appShow", 0L, "remark", ""), goods);
            return ok(null);
        });
        on("GoGoods_updateGoGoods", r -> {
            Map<String, Object> g = r.row("goods", "goodsId");
            if (g == null) return fail("商品不存在");
            r.put(g, goods).put("status", 0L);
            g.put("remark", "");
            return ok(null);
        });
        on("GoGoods_deleteGoGoods", r -> delete(r.rows("goods"), r.row("goods", "goodsId")));
        on("GoGoods_xiajiaGoGoods", r -> delete(r.rows("goods"), r.row("goods", "goodsId")));
        on("GoGoods_canXiajia", r -> {
            Map<String, Object> g = r.row("goods", "goodsId");
            if (g == null) return fail("商品不存在");
            return ok(num(g.get("status")) == 1 && num(g.get("isOver")) != 1 ? 1L : 0L);
        });
        on("GoGoods_updateGoGoodsQishu", r -> {
            Map<String, Object> g = r.row("goods", "goodsId");
            if (g == null) return fail("商品不存在");
            if (r.l("qishu") < num(g.get("nowqishu"))) return fail("期数不能小于当前期数");
            return set(g, "qishu", r.l("qishu"));
        });

        // issues (batches) and their buyers, winners' orders
        on("GoOrder_goBatchList", r -> r.page(batches(r.shop, b -> true), "goodsId"));
        on("GoOrder_goBatchListOnLine", r -> r.page(batches(r.shop, b -> num(b.get("isOver")) == 0)));
        on("GoOrder_batchHistoryRecordList", r -> r.page(r.rows("batchHistory"), "batchId"));
        on("GoOrder_orderList", r -> r.page(r.rows("orders"), "status", "number", "qishuStr"));
        on("GoOrder_singleOrder", r -> one(r.row("orders", "orderId")));
        on("GoOrder_orderCount", r -> {
            List<Map<String, Object>> o = r.rows("orders");
            return ok(obj("winNum", count(o, "status", 10), "needSendNum", count(o, "status", 1),
                    "needReciveNum", count(o, "status", 2), "finishNum", count(o, "status", 3)));
        });
        on("GoOrder_alertSetOrderAddrss", r -> {
            Map<String, Object> o = r.row("orders", "orderId");
            if (o == null) return fail("订单不存在");
            return num(o.get("status")) == 10 ? ok(null) : fail("该订单已填写收货地址");
        });
        on("GoOrder_orderDelivery", r -> {
            Map<String, Object> o = r.row("orders", "orderId");
            if (o == null) return fail("订单不存在");
            if (num(o.get("status")) != 1) return fail("该订单不是待发货订单");
            r.put(o, "deliveryCode,deliveryName,deliveryNum").put("sendTime", now());
            return set(o, "status", 2L);
        });
        on("GoOrder_orderHasDelayed", r -> {
            Map<String, Object> o = r.row("orders", "recordId");
            return o != null && num(o.get("hasDelayed")) == 1 ? ok(null) : none();
        });

        // coupons
        on("CashCoupon_publishCashCoupon", r -> {
            if (r.l("totalCount") <= 0 || r.d("price") <= 0) return fail("请填写代金券面额和数量");
            Map<String, Object> c = r.put(add(r, "coupons", "createTime", now(), "orderStatus", 1L),
                    "expireDay:i,totalCount:i,price:d,minUsePrice:d");
            c.put("cashCouponBatchOrderId", c.get("id"));
            return ok(coupon(r.shop, c));
        });
        on("CashCoupon_cashCouponBatchList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : r.rows("coupons")) rows.add(coupon(r.shop, c));
            return r.page(rows, "orderStatus");
        });
        on("CashCoupon_cashCouponList", r -> r.page(r.rows("userCoupons"), "cashCouponBatchOrderId", "usedStatus"));
        on("CashCoupon_payCashCouponBatchOrder", r -> {
            Map<String, Object> c = r.row("coupons", "cashCouponBatchOrderId");
            if (c == null) return fail("代金券不存在");
            if (num(c.get("orderStatus")) != 1) return fail("该代金券已支付");
            return tranOrder(tran(r.shop, "发布代金券", "发布代金券 " + c.get("price") + "元 × " + c.get("totalCount"),
                    dbl(c.get("price")) * num(c.get("totalCount")), "coupon", num(c.get("id"))));
        });
        on("CashCoupon_deleteCashCouponBatchOrder", r ->
                delete(r.rows("coupons"), r.row("coupons", "cashCouponBatchOrderId")));

        // recommendations
        on("GoGoods_publishBestProduct", r -> {
            Map<String, Object> g = r.row("goods", "goodsId");
            Map<String, Object> type = find(list("bestProductTypes"), "id", r.s("typeId"));
            if (g == null) return fail("请选择需要参加活动的商品");
            if (type == null) return fail("请选择开通资费类型");
            Map<String, Object> b = r.put(add(r, "recommends", "goodsId", g.get("id"), "goodsName", g.get("name"),
                    "goodsImage", g.get("image"), "price", g.get("pubPrice"), "qishu", g.get("qishu"),
                    "nowqishu", g.get("nowqishu"), "typeId", type.get("id"), "dayCount", type.get("dayCount"),
                    "money", type.get("price"), "orderStatus", 1L, "createTime", now(),
                    "endTime", LocalDate.now().plusDays(num(type.get("dayCount"))) + " 23:59:59", "remark", ""),
                    "bestCategoryType:i");
            b.put("goBestProductOrderId", b.get("id"));
            return ok(b);
        });
        on("GoGoods_payBestProductOrder", r -> {
            Map<String, Object> b = r.row("recommends", "goBestProductOrderId");
            if (b == null) return fail("推广不存在");
            if (num(b.get("orderStatus")) != 1) return fail("该推广已支付");
            return tranOrder(tran(r.shop, "商品推广", "商品推广 " + b.get("goodsName") + "（" + b.get("dayCount") + "天）",
                    dbl(b.get("money")), "recommend", num(b.get("id"))));
        });
        on("GoGoods_bestProductOrderList", r -> r.page(r.rows("recommends"), "orderStatus", "bestCategoryType"));
        on("GoGoods_deleteBestProductOrder", r ->
                delete(r.rows("recommends"), r.row("recommends", "goBestProductOrderId")));

        // the shop's own app
        on("PersonApp_appPersonStatus", r -> r.page(r.rows("appStatus")));
        on("PersonApp_buildAppPayMoney", r -> {
            Map<String, Object> app = find(list("apps"), "id", r.s("appPersonShopManageId"));
            if (app == null) return fail("应用不存在");
            double price = dbl(app.get("price"));
            return ok(obj("payMoney", price, "needPay", price > 0 ? 1L : 0L));
        });
        on("PersonApp_buildApp", r -> {
            Map<String, Object> app = find(list("apps"), "id", r.s("appManageId"));
            if (app == null) return fail("应用不存在");
            Map<String, Object> st = find(r.rows("appStatus"), "appManageId", r.s("appManageId"));
            if (st == null) st = add(r, "appStatus", "appManageId", app.get("id"), "joinDate", LocalDate.now().toString(),
                    "joinTime", now(), "isEnable", 1L, "downUrl", "");
            boolean pay = dbl(app.get("price")) > 0;
            r.put(st, "appName,appLogo").put("type", app.get("type"));
            st.put("versionName", app.get("versionName"));
            st.put("genStatus", pay ? -1L : 0L);
            return ok(obj("needPay", pay ? 1L : 0L, "genStatus", st.get("genStatus"), "appQueueId", st.get("id")));
        });
        on("PersonApp_payBuildApp", r -> {
            Map<String, Object> st = r.row("appStatus", "appQueueId");
            Map<String, Object> app = st == null ? null : find(list("apps"), "id", str(st.get("appManageId")));
            if (app == null) return fail("应用不存在");
            return tranOrder(tran(r.shop, "生成APP", "生成APP " + st.get("appName"), dbl(app.get("price")), "app",
                    num(st.get("id"))));
        });

        // feedback chat with the operator
        on("ReportMessage_sendMessage", r -> {
            if (r.s("stanza").isEmpty() && r.s("resLink").isEmpty()) return fail("反馈内容不能为空");
            List<Map<String, Object>> msgs = r.rows("reports");
            long report = msgs.isEmpty() ? nextId++ : num(msgs.get(0).get("reportOrderId"));
            r.put(add(r, "reports", "reportOrderId", report, "userId", r.shop.id, "isFromUser", 1L,
                    "msgType", r.s("resLink").isEmpty() ? 1L : 2L, "createTime", now(), "isRead", 1L), "stanza,resLink");
            return ok(null);
        });
        on("ReportMessage_messageList", r -> {
            List<Map<String, Object>> newer = new ArrayList<>();
            for (Map<String, Object> m : r.rows("reports")) if (num(m.get("id")) > r.l("reportMessageId")) newer.add(m);
            return r.page(newer);
        });
        on("ReportMessage_closeReport", r -> r.rows("reports").removeIf(m -> str(m.get("reportOrderId")).equals(r.s("reportOrderId")))
                ? ok(null) : fail("反馈不存在"));

        // statistics
        on("ShopTool_shopVisitor", r -> r.page(stats(r, "visitDate", "visitCount")));
        on("ShopTool_shopOrderCount", r -> r.page(stats(r, "orderDate", "orderCount")));
        on("ShopTool_shopOrderMoneyCount", r -> r.page(stats(r, "orderDate", "orderMoneyCount")));
        on("ShopTool_shopDataCount", r -> {
            Map<String, Object> d = obj("id", r.shop.id);
            for (String[] k : new String[][] {{"shopVisitor", "visitCount"}, {"shopOrder", "orderCount"},
                    {"shopOrderMoney", "orderMoneyCount"}}) {
                double today = 0, total = 0;
                for (Map<String, Object> s : r.rows("stats")) {
                    total += dbl(s.get(k[1]));
                    if (num(s.get("daysAgo")) == 0) today += dbl(s.get(k[1]));
                }
                boolean money = k[0].endsWith("Money");
                d.put(k[0] + "ToDay", money ? (Object) round(today) : (Object) (long) today);
                d.put(k[0] + "Total", money ? (Object) round(total) : (Object) (long) total);
            }
            return ok(d);
        });

        // wallet, bank cards, withdrawals
        on("ShopTran_tranRecords", r -> r.page(r.rows("trans"), "tranType"));
        on("ShopTran_tranSingleRecord", r -> one(find(r.rows("trans"), "tranOrderId", r.s("tranOrderId"))));
        on("ShopTran_resendTran", r -> {
            Map<String, Object> t = unpaid(r);
            return t == null ? fail("该交易无需支付") : tranOrder(t);
        });
        on("ShopTran_bindBankCard", r -> {
            Map<String, Object> bank = find(list("banks"), "id", r.s("bankId"));
            if (bank == null) return fail("请选择银行");
            if (r.s("accountNo").isEmpty()) return fail("请输入账号");
            r.put(add(r, "bankCards", "userId", r.shop.id, "bankId", bank.get("id"), "bankName", bank.get("bankName")),
                    "accountNo,openAccountLocation,accountPerson");
            return ok(null);
        });
        on("ShopTran_myBankCards", r -> r.page(r.rows("bankCards")));
        on("ShopTran_removeBankCard", r -> delete(r.rows("bankCards"), r.row("bankCards", "bankAccountId")));
        on("ShopTran_canChangeCash", r -> ok(obj("canChangeCash", cashedToday(r.shop) ? 0L : 1L)));
        on("ShopTran_changeCash", r -> {
            Map<String, Object> card = r.row("bankCards", "bankAccountId");
            double money = round(r.d("money")), balance = dbl(r.shop.user.get("money"));
            if (card == null) return fail("请选择提现账户");
            if (r.shop.rank == null || num(r.shop.rank.get("isChecked")) != 1) return fail("您的店铺还未通过实名认证，暂时无法提现！");
            if (cashedToday(r.shop)) return fail("您今天已提现过，明天方可继续。");
            if (money < 10) return fail("提现金额不能小于10元");
            if (money > balance) return fail("您的钱包余额不足");
            r.shop.user.put("money", round(balance - money));
            Map<String, Object> t = tran(r.shop, "提现", "提现到" + card.get("bankName") + " " + card.get("accountNo"),
                    money, "cash", num(card.get("id")));
            t.put("tranType", 2L);
            t.put("statusType", 2L);
            return tranOrder(t);
        });

        // payments: the wallet pays for real; the other channels give what their SDKs take, unpaid
        on("ShopPay_walletPayTran", r -> {
            Map<String, Object> t = unpaid(r);
            if (t == null) return fail("该交易不存在或已支付");
            double money = dbl(t.get("totalMoney")), balance = dbl(r.shop.user.get("money"));
            if (money > balance) return fail("钱包余额不足，请选择其他支付方式");
            r.shop.user.put("money", round(balance - money));
            paid(r.shop, t);
            return ok(null);
        });
        Route wx = r -> {
            Map<String, Object> t = unpaid(r);
            return t == null ? fail("该交易不存在或已支付") : ok(obj("appid", "", "partnerid", "", "prepayid", t.get("tranOrderId"),
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "package", "Sign=WXPay",
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
        };
        on("ShopPay_wxpayAppPayTran", wx);
        on("ShopPay_cibWxpayAppPayTran", wx);
        on("ShopPay_alipayFastPayTran", r -> {
            Map<String, Object> t = unpaid(r);
            return t == null ? fail("该交易不存在或已支付") : ok(obj("payInfo", "out_trade_no=\"" + t.get("tranOrderId")
                    + "\"&subject=\"" + t.get("tranSimpleDesc") + "\"&total_fee=\"" + t.get("totalMoney") + "\""));
        });
        on("ShopPay_baifubaoPayTran", r -> {
            Map<String, Object> t = unpaid(r);
            return t == null ? fail("该交易不存在或已支付") : ok(obj("orderInfo", "order_no=" + t.get("tranOrderId")
                    + "&goods_name=" + t.get("tranSimpleDesc") + "&total_amount=" + Math.round(dbl(t.get("totalMoney")) * 100)));
        });
    }

    // ---- what the paths share ------------------------------------------------------------------------

    private Map<String, Object> sms(Req r, String phone) {
        String want = captchas.remove(r.s("imageCaptchaToken"));
        if (want == null || !want.equalsIgnoreCase(r.s("imageCaptchaCode"))) return fail("图形验证码错误");
        if (phone.isEmpty()) return fail("请输入手机号码");
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("[shop server] SMS to " + phone + ": 验证码 " + code);
        return ok(null);
    }

    private boolean smsOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** A new shop keeper: the account, the shop, and a copy of the data file's "shop" records. */
    private Shop newShop(String name, String password, String mobile) {
        long id = nextId++;
        Map<String, Object> records = map(Json.parse(shopData));
        Shop s = new Shop(id, obj("userName", name, "passWord", password, "mobile", mobile, "registTime", now(),
                "money", records.remove("money")));
        for (Map.Entry<String, Object> e : records.entrySet()) {
            for (Object row : (List<?>) e.getValue()) {
                map(row).put("shopId", id);
                s.rows(e.getKey()).add(map(row));
            }
        }
        s.info = obj("id", id, "shopId", id, "name", name, "image", base + "/img/shop.png", "images", "", "addr", "",
                "phone", mobile, "introduce", "", "qq", "", "weixin", "", "modifyDate", now());
        return s;
    }

    private static boolean verified(Shop s) {
        return s.rank != null && num(s.rank.get("isChecked")) == 1;
    }

    private static Map<String, Object> shopInfo(Shop s) {
        Map<String, Object> v = new LinkedHashMap<>(s.info);
        v.put("verify", verified(s) ? 1L : 0L);
        return v;
    }

    private static Map<String, Object> userInfo(Shop s) {
        return obj("id", s.id, "userId", s.id, "verifyRealName", verified(s) ? s.rank.get("realName") : "",
                "mobile", s.user.get("mobile"), "registTime", s.user.get("registTime"), "money", s.user.get("money"),
                "integral", 0L, "verify", verified(s) ? 1L : 0L, "userType", 1L, "nickName", s.user.get("userName"),
                "image", s.info.get("image"), "sex", 0L);
    }

    private static Map<String, Object> goShop(Map<String, Object> g) {
        Map<String, Object> v = new LinkedHashMap<>(g);
        v.put("isDue", str(g.get("dueDate")).substring(0, 10).compareTo(LocalDate.now().toString()) < 0 ? 1L : 0L);
        return v;
    }

    /** A coupon batch with its counts, from the coupons buyers pulled (userCoupons). */
    private static Map<String, Object> coupon(Shop s, Map<String, Object> c) {
        long pulled = 0, used = 0, unused = 0;
        for (Map<String, Object> u : s.rows("userCoupons")) {
            if (!str(u.get("cashCouponBatchOrderId")).equals(str(c.get("id")))) continue;
            pulled++;
            if (num(u.get("usedStatus")) == 2) used++;
            if (num(u.get("usedStatus")) == 1) unused++;
        }
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.putAll(obj("pullCount", pulled, "useCount", used, "unUseCount", unused, "overCount", num(c.get("totalCount")) - pulled));
        return v;
    }

    /** Issues with their goods nested under "goods". */
    private static List<Map<String, Object>> batches(Shop s, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : s.rows("batches")) {
            if (!which.test(b)) continue;
            Map<String, Object> g = find(s.rows("goods"), "id", str(b.get("goodsId")));
            Map<String, Object> v = new LinkedHashMap<>(b);
            v.put("goods", g != null ? g : obj());
            out.add(v);
        }
        return out;
    }

    /** Daily statistics of the month asked for; the data file dates them in days before today. */
    private static List<Map<String, Object>> stats(Req r, String dateKey, String countKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : r.rows("stats")) {
            String date = LocalDate.now().minusDays(num(s.get("daysAgo"))).toString();
            if (!date.startsWith(r.s("visitMonth"))) continue;
            out.add(obj("id", s.get("id"), "shopId", r.shop.id, "visitMonth", date.substring(0, 7), dateKey, date,
                    countKey, s.get(countKey)));
        }
        return out;
    }

    /** A transaction (statusType 10: to pay) for something the shop buys; an unpaid one for it is reused. */
    private Map<String, Object> tran(Shop s, String what, String desc, double money, String forKind, long forId) {
        for (Map<String, Object> t : s.rows("trans")) {
            if (num(t.get("statusType")) == 10 && forKind.equals(t.get("forKind")) && num(t.get("forId")) == forId) return t;
        }
        long id = nextId++;
        Map<String, Object> t = obj("id", id, "tranOrderId", "T" + id, "userId", s.id, "tranUserId", 0L, "image", "",
                "tranMoney", round(money), "totalMoney", round(money), "realMoney", round(money), "feeMoney", 0.0,
                "feeRates", "0", "useWay", what, "useType", 2L, "tranType", 3L, "statusType", 10L, "createTime", now(),
                "tranSimpleDesc", what, "tranDesc", desc, "forKind", forKind, "forId", forId);
        s.rows("trans").add(0, t);
        return t;
    }

    private Map<String, Object> tranOrder(Map<String, Object> t) {
        Map<String, Object> v = new LinkedHashMap<>(t);
        v.put("payWays", common.get("payWays"));
        return ok(v);
    }

    private static Map<String, Object> unpaid(Req r) {
        Map<String, Object> t = find(r.rows("trans"), "tranOrderId", r.s("tranOrderId"));
        return t != null && num(t.get("statusType")) == 10 ? t : null;
    }

    /** A paid transaction gives the shop what it bought. */
    private void paid(Shop s, Map<String, Object> t) {
        t.put("statusType", 1L);
        String id = str(t.get("forId"));
        switch (str(t.get("forKind"))) {
            case "goShop": {
                Map<String, Object> type = find(list("goShopTypes"), "id", id);
                LocalDate from = LocalDate.now();
                if (s.goShop == null) {
                    s.goShop = obj("id", nextId++, "shopId", s.id, "creacteDate", now(), "isShow", 1L);
                } else if (goShop(s.goShop).get("isDue").equals(0L)) {
                    from = LocalDate.parse(str(s.goShop.get("dueDate")).substring(0, 10));
                }
                s.goShop.put("dueDate", from.plusDays(num(type.get("dayCount"))) + " 23:59:59");
                break;
            }
            case "coupon": set(find(s.rows("coupons"), "id", id), "orderStatus", 2L); break;
            case "recommend": set(find(s.rows("recommends"), "id", id), "orderStatus", 2L); break;
            case "app": set(find(s.rows("appStatus"), "id", id), "genStatus", 0L); break;
            default:
        }
    }

    private static boolean cashedToday(Shop s) {
        for (Map<String, Object> t : s.rows("trans")) {
            if ("cash".equals(t.get("forKind")) && str(t.get("createTime")).startsWith(LocalDate.now().toString())) return true;
        }
        return false;
    }

    // ---- the generic store operations -----------------------------------------------------------------

    /** One request: its parameters and, once logged in, its shop. */
    private final class Req {
        final Map<String, String> p;
        Shop shop;

        Req(Map<String, String> p) {
            this.p = p;
        }

        /** The parameter, "" when missing; the app sends a null as the text "null". */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v;
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long l(String k) {
            return (long) d(k);
        }

        List<Map<String, Object>> rows(String table) {
            return shop.rows(table);
        }

        /** The shop's record of this table whose id the parameter names. */
        Map<String, Object> row(String table, String idParam) {
            return find(rows(table), "id", s(idParam));
        }

        /**
         * Copies parameters into a record: "param" as text, "param:i" as a whole number, "param:d" as a
         * number, "param>field" under another name.
         */
        Map<String, Object> put(Map<String, Object> row, String fields) {
            for (String f : fields.split(",")) {
                String[] nameType = f.split(":");
                String[] names = nameType[0].split(">");
                String type = nameType.length > 1 ? nameType[1] : "";
                String param = names[0];
                row.put(names[names.length - 1], type.equals("i") ? (Object) l(param) : type.equals("d") ? (Object) d(param) : s(param));
            }
            return row;
        }

        /**
         * The records whose fields equal the given parameters (those sent), a page of them when the app pages
         * (pageNo or pagerNo; pageSize or row, else 10); code -1 when there is none.
         */
        Map<String, Object> page(List<Map<String, Object>> rows, String... filters) {
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                boolean keep = true;
                for (String f : filters) keep &= s(f).isEmpty() || s(f).equals(str(row.get(f)));
                if (keep) hits.add(row);
            }
            if (!s("pageNo").isEmpty() || !s("pagerNo").isEmpty()) {
                int no = (int) Math.max(1, s("pageNo").isEmpty() ? l("pagerNo") : l("pageNo"));
                int size = (int) (!s("pageSize").isEmpty() ? l("pageSize") : !s("row").isEmpty() ? l("row") : 10);
                hits = hits.subList(Math.min(hits.size(), (no - 1) * size), Math.min(hits.size(), no * size));
            }
            return hits.isEmpty() ? none() : ok(hits);
        }
    }

    /** A new record of the shop's table, newest first. */
    private Map<String, Object> add(Req r, String table, Object... fields) {
        Map<String, Object> row = obj("id", nextId++, "shopId", r.shop.id);
        row.putAll(obj(fields));
        r.rows(table).add(0, row);
        return row;
    }

    private static Map<String, Object> set(Map<String, Object> row, String key, Object value) {
        if (row == null) return fail("记录不存在");
        row.put(key, value);
        return ok(null);
    }

    private static Map<String, Object> delete(List<Map<String, Object>> rows, Map<String, Object> row) {
        return row != null && rows.remove(row) ? ok(null) : fail("记录不存在");
    }

    private static Map<String, Object> one(Map<String, Object> row) {
        return row == null ? fail("记录不存在") : ok(row);
    }

    private static long count(List<Map<String, Object>> rows, String key, long value) {
        long n = 0;
        for (Map<String, Object> row : rows) if (num(row.get(key)) == value) n++;
        return n;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> row : rows) if (str(row.get(key)).equals(value)) return row;
        return null;
    }

    /** A list of the data file's "common" part (what the operator keeps). */
    private List<Map<String, Object>> list(String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<?>) common.get(name)) out.add(map(o));
        return out;
    }

    private static Map<String, Object> ok(Object data) {
        return obj("code", 1L, "msg", "", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return obj("code", 0L, "msg", msg, "data", null);
    }

    private static Map<String, Object> none() {
        return obj("code", -1L, "msg", "没有更多数据", "data", null);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long num(Object o) {
        return (long) dbl(o);
    }

    private static double dbl(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String enc(String s) {
        return URLEncoder.encode(String.valueOf(s), UTF_8);
    }

    // ---- HTTP ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] file = null;
            if (type.startsWith("multipart/")) file = multipart(body, type, p);
            else form(new String(body, UTF_8), p);

            if (path.startsWith("/shopapi/")) {
                send(ex, "application/json;charset=UTF-8", api(path.substring("/shopapi/".length()), p).getBytes(UTF_8));
            } else if (path.equals("/YmUpload_image")) {
                send(ex, "application/json;charset=UTF-8", upload(p.get("filename"), file).getBytes(UTF_8));
            } else if (path.equals("/stand-in/expire")) {
                synchronized (this) {
                    Shop s = shops.get(p.get("user"));
                    if (s != null && s.goShop != null) s.goShop.put("dueDate", LocalDate.now().minusDays(1) + " 23:59:59");
                }
                send(ex, "text/plain;charset=UTF-8", new byte[0]);
            } else if (path.startsWith("/stand-in/")) {
                String v;
                synchronized (this) {
                    v = path.endsWith("/sms") ? smsCodes.get(p.get("phone")) : captchas.get(p.get("token"));
                    if (path.endsWith("/channel")) v = shops.containsKey(p.get("user")) ? str(shops.get(p.get("user")).user.get("channelId")) : null;
                }
                send(ex, "text/plain;charset=UTF-8", (v == null ? "" : v).getBytes(UTF_8));
            } else {
                byte[] up;
                synchronized (this) {
                    up = uploads.get(path);
                }
                if (up != null) {
                    String mime = URLConnection.guessContentTypeFromName(path);
                    send(ex, mime != null ? mime : "application/octet-stream", up);
                } else if (path.matches("(?i).*\\.(png|jpe?g|gif)")) {
                    send(ex, "image/png", PNG);
                } else {
                    String title = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                    send(ex, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head><body><p>" + title + "</p></body></html>").getBytes(UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private synchronized String api(String path, Map<String, String> p) {
        Route route = routes.get(path);
        Req r = new Req(p);
        Map<String, Object> reply;
        if (route == null) {
            reply = fail("没有这个接口：" + path);
        } else if (!openPaths.contains(path) && (r.shop = sessions.get(p.get("sessionId"))) == null) {
            reply = obj("code", 2L, "msg", "请先登录", "data", null);
        } else {
            try {
                reply = route.call(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail("服务器错误");
            }
        }
        System.out.println("[shop server] " + path + " -> " + reply.get("code"));
        return Json.write(reply);
    }

    private synchronized String upload(String name, byte[] file) {
        if (file == null || file.length == 0) return Json.write(fail("没有收到图片"));
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "/upload/" + (nextId++) + ext;
        uploads.put(path, file);
        return Json.write(ok(obj("url", base + path)));
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Reads a multipart/form-data body: text fields into p, the file's name as "filename"; returns the file. */
    private static byte[] multipart(byte[] body, String type, Map<String, String> p) {
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            int n = headers.indexOf("name=\"") + "name=\"".length();
            String name = headers.substring(n, headers.indexOf('"', n));
            int f = headers.indexOf("filename=\"");
            if (f >= 0) {
                f += "filename=\"".length();
                p.put("filename", new String(headers.substring(f, headers.indexOf('"', f)).getBytes(ISO_8859_1), UTF_8));
                file = value.getBytes(ISO_8859_1);
            } else {
                p.put(name, new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }
        return file;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
