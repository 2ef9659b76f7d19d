/*
 * Stand-in for the app vendor's HTTP server (the API of cn.net.zalvotia.httplib.app.APIService, base URL
 * HttpConfig.getServerApi()) and for the Alibaba OSS avatar bucket (HttpConfig.getOssEndpoint()), for runs
 * and tests. Accounts, users, families, devices, brushing records, points, remarks and mails live in memory
 * and every reply is computed from that state and the request. All parameters come in the query string
 * (@QueryMap), also for POST; replies are JSON with code (200 = ok) and msg, keys as the app's beans.
 * Files: PUT <path> stores the body (OSS upload, answers 200 with an ETag), GET <path> serves it back.
 * By hand: java -cp <test classes>:<gson jar> stubs.server.VendorServer [port]
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class VendorServer {
    public static final String APP_KEY = "aibrush-app-key";
    /** 找回密码验证码有效期 */
    public static final long CODE_TTL = 10 * 60 * 1000L;
    private static final String EMAIL = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
    private static final String[] USER_KEYS = {"nickname", "photo", "familyRelationship", "toothCleanliness"};
    private static final String[] DEVICE_INTS = {"brushTime", "brushMode", "modeId", "frenquency", "dutyCycle"};
    private static final String[] DEVICE_STRS = {"remarkName", "customModeName", "createTime"};
    private static final String[] HISTORY_INTS = {"score", "time", "range", "evenness", "brushTime"};

    /** Server catalogue (JSON keys as the app's beans); tests may add entries before the app asks. */
    public final List<JsonObject> goods = new ArrayList<>(), pushes = new ArrayList<>(), faqs = new ArrayList<>(),
            firmware = new ArrayList<>(), appInfo = new ArrayList<>();

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<Long, JsonObject> mAccounts = new LinkedHashMap<>();
    private final Map<Long, JsonObject> mUsers = new LinkedHashMap<>();
    private final Map<Long, JsonObject> mFamilies = new LinkedHashMap<>();
    private final Map<String, JsonObject> mDevices = new LinkedHashMap<>();
    private final List<JsonObject> mHistory = new ArrayList<>(), mLogs = new ArrayList<>(), mRemarks = new ArrayList<>();
    private final Map<String, Long> mTokens = new HashMap<>();
    private final Set<String> mExpired = new HashSet<>();
    private final Map<String, Code> mCodes = new HashMap<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom mRandom = new SecureRandom();
    private long mNextId = 1000;
    private long mClockOffset;
    private String mLastMail;

    private record Code(String code, long time) {
    }

    private interface Route {
        JsonObject on(Map<String, String> p, JsonObject account);
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    public VendorServer() throws IOException {
        this(0);
    }

    public VendorServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        routes();
        seed();
    }

    public VendorServer start() {
        mServer.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        VendorServer server = new VendorServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("VendorServer listening at " + server.url());
    }

    // ---- test surface ----

    /** Live account record (internal keys start with "_": _password, _token, _familyId, _mainUserId, _binds). */
    public synchronized JsonObject account(String accountName) {
        return byName(accountName);
    }

    public synchronized List<JsonObject> users(long accountId) {
        return usersOf(accountId);
    }

    public synchronized List<JsonObject> devices() {
        return new ArrayList<>(mDevices.values());
    }

    public synchronized List<JsonObject> history() {
        return new ArrayList<>(mHistory);
    }

    /** The last mail "sent" (also printed to System.out); the reset code is its 6-digit number. */
    public synchronized String lastMail() {
        return mLastMail;
    }

    /** "METHOD /path?query" of every request received, in order. */
    public List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    /** The token answers 20999 from now on. */
    public synchronized void expireToken(String token) {
        mExpired.add(token);
    }

    /** Moves the server clock on (ages the mail codes and the times it stamps). */
    public synchronized void advanceClock(long millis) {
        mClockOffset += millis;
    }

    /** Books points for a user: sourceType 1 brushing, 2 shop, 3 activity earn them, 4 a redemption spends them. */
    public synchronized JsonObject addPoints(long appUserId, int sourceType, int points, String goodsName) {
        JsonObject u = mUsers.get(appUserId), a = mAccounts.get(lng(u, "parentId"));
        int before = a.get("integralTotal").getAsInt() - a.get("integralUsed").getAsInt();
        if (sourceType == 4) {
            a.addProperty("integralUsed", a.get("integralUsed").getAsInt() + points);
        } else {
            a.addProperty("integralTotal", a.get("integralTotal").getAsInt() + points);
            u.addProperty("integralTotal", String.valueOf(Integer.parseInt(str(u, "integralTotal")) + points));
        }
        JsonObject g = goods.stream().filter(x -> String.valueOf(goodsName).equals(str(x, "goodsName"))).findFirst().orElse(new JsonObject());
        JsonObject log = json("_accountId", id(a), "_appUserId", appUserId, "sourceType", sourceType,
                "goodsName", goodsName == null ? "" : goodsName, "goodsPhoto", g.has("goodsPhoto") ? str(g, "goodsPhoto") : "",
                "appUserNickname", str(u, "nickname"), "integralVal", String.valueOf(points), "createTime", clock(),
                "cuurIntegral", String.valueOf(before));
        mLogs.add(log);
        return log;
    }

    /** A dentist's remark on a report: remarkType 1 week / 2 month, remarkTime = last day "yyyy-MM-dd". */
    public synchronized JsonObject addRemark(long appUserId, int remarkType, String remarkTime, String content) {
        JsonObject r = json("appUserId", appUserId, "remarkType", remarkType, "remarkTime", remarkTime,
                "remarkContent", content, "createTime", now());
        mRemarks.add(r);
        return r;
    }

    public byte[] file(String path) {
        return mFiles.get(path.replaceFirst("^/", ""));
    }

    public void putFile(String path, byte[] data) {
        mFiles.put(path.replaceFirst("^/", ""), data);
    }

    public static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    // ---- endpoints ----

    private void routes() {
        on("api/account/register", false, (p, a) -> {
            key(p);
            String name = need(p, "username"), pwd = need(p, "password");
            if (!name.matches(EMAIL)) throw new Fail(20102);
            if (byName(name) != null) throw new Fail(20103);
            newAccount(name, pwd, null);
            return ok();
        });
        on("api/account/login", false, (p, a) -> {
            key(p);
            JsonObject acc = byName(need(p, "accountName"));
            if (acc == null) throw new Fail(20104);
            if (!need(p, "accountPassword").equals(str(acc, "_password"))) throw new Fail(20105);
            return login(acc, p);
        });
        on("api/account/thirdLogin", false, (p, a) -> {
            key(p);
            String openId = need(p, "openId"), type = type(p);
            JsonObject acc = byThird(type, openId);
            if (acc == null) {
                acc = newAccount(null, null, p.getOrDefault("nickname", ""));
                binds(acc).addProperty(type, openId);
            }
            return login(acc, p);
        });
        on("api/account/refreshToken", true, (p, a) -> ok("token", new JsonPrimitive(newToken(a))));
        on("api/account/sendEmailByForgetPassword", false, (p, a) -> {
            key(p);
            String name = need(p, "username");
            if (!name.matches(EMAIL)) throw new Fail(20102);
            if (byName(name) == null) throw new Fail(20104);
            String code = String.format("%06d", mRandom.nextInt(1000000));
            mCodes.put(name, new Code(code, clock()));
            mLastMail = "To: " + name + "\nSubject: Password reset\n\nYour verification code is " + code
                    + ". It is valid for 10 minutes.\n";
            System.out.println(mLastMail);
            return ok();
        });
        on("api/account/resetPassword", false, (p, a) -> {
            key(p);
            String name = need(p, "username"), pwd = need(p, "password"), code = need(p, "code");
            JsonObject acc = byName(name);
            if (acc == null) throw new Fail(20103);
            Code c = mCodes.get(name);
            if (c == null || !c.code().equals(code)) throw new Fail(20113);
            if (clock() - c.time() > CODE_TTL) throw new Fail(20114);
            mCodes.remove(name);
            acc.addProperty("_password", pwd);
            return ok();
        });
        on("api/account/updatePassword", true, (p, a) -> {
            String pwd = need(p, "newPassword"), old = need(p, "oldPassword");
            if (!a.has("_password")) throw new Fail(20112);
            if (!old.equals(str(a, "_password"))) throw new Fail(20105);
            a.addProperty("_password", pwd);
            return ok();
        });
        on("api/account/bindEmail", true, (p, a) -> {
            String name = need(p, "accountName");
            if (!name.matches(EMAIL)) throw new Fail(20102);
            JsonObject other = byName(name);
            if (other != null && other != a) throw new Fail(20103);
            a.addProperty("accountName", name);
            return ok();
        });
        on("api/account/bindThird", true, (p, a) -> {
            String openId = need(p, "openId"), type = type(p);
            if (!a.has("accountName")) throw new Fail(20110);
            JsonObject owner = byThird(type, openId);
            if (owner != null && owner != a) throw new Fail(20106);
            if (binds(a).has(type)) throw new Fail(20107);
            binds(a).addProperty(type, openId);
            return ok();
        });
        on("api/account/unbindThird", true, (p, a) -> {
            String openId = need(p, "openId"), type = type(p);
            JsonObject owner = byThird(type, openId);
            if (owner == null) throw new Fail(20108);
            if (owner != a) throw new Fail(20109);
            if (!a.has("accountName")) throw new Fail(20111);
            if (!a.has("_password")) throw new Fail(20117);
            binds(a).remove(type);
            return ok();
        });
        on("api/account/updateAppAccount", true, (p, a) -> {
            for (String k : new String[]{"accountPhoto", "accountNickname"}) {
                if (p.containsKey(k)) a.addProperty(k, p.get(k));
            }
            return ok();
        });
        on("api/account/getAppUserList", true, (p, a) -> {
            JsonObject r = ok("data", pub(a));
            r.add("appUserData", arr(usersOf(id(a))));
            return r;
        });
        on("api/user/register", false, (p, a) -> {
            key(p);
            JsonObject parent = mAccounts.get(lng(p, "parentId"));
            if (parent == null) throw new Fail(20104);
            return ok("data", pub(newUser(id(parent), p.getOrDefault("nickname", ""), p.getOrDefault("photo", ""),
                    p.getOrDefault("familyRelationship", ""), p.getOrDefault("toothCleanliness", "1,1,1"))));
        });
        on("api/user/updateAppUser", true, (p, a) -> {
            JsonObject u = ownUser(a, p);
            for (String k : USER_KEYS) {
                if (p.containsKey(k)) u.addProperty(k, p.get(k));
            }
            return ok();
        });
        on("api/user/delAppUserAndBindDevice", true, (p, a) -> {
            JsonObject u = ownUser(a, p);
            long uid = lng(u, "appUserId");
            if (uid == lng(a, "_mainUserId")) throw new Fail(20101);
            mUsers.remove(uid);
            mDevices.values().removeIf(d -> lng(d, "appUserId") == uid);
            return ok();
        });
        on("api/user/getUserByFamily", true, (p, a) -> {
            long fid = p.containsKey("familyId") ? lng(p, "familyId") : 0;
            if (fid != 0 && fid != lng(a, "_familyId")) throw new Fail(20101);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject acc : mAccounts.values()) {
                if (fid == 0 ? acc == a : lng(acc, "_familyId") == fid) list.addAll(usersOf(id(acc)));
            }
            return ok("data", arr(list));
        });
        on("api/user/bindCompany", true, (p, a) -> {
            user(p).addProperty("_clientId", num(p, "clientId"));
            return ok();
        });
        on("api/user/bindDevice", true, (p, a) -> {
            long uid = lng(user(p), "appUserId");
            String mac = need(p, "macAddress");
            JsonObject d = mDevices.computeIfAbsent(mac, k -> new JsonObject());
            d.addProperty("appUserId", uid);
            d.addProperty("macAddress", mac);
            for (String k : DEVICE_INTS) {
                if (p.containsKey(k)) d.addProperty(k, num(p, k));
            }
            for (String k : DEVICE_STRS) {
                if (p.containsKey(k)) d.addProperty(k, p.get(k));
            }
            return ok("data", d.deepCopy());
        });
        on("api/user/unbindDevice", true, (p, a) -> {
            JsonObject d = mDevices.get(need(p, "macAddress"));
            if (d == null || lng(d, "appUserId") != lng(p, "appUserId")) throw new Fail(20116);
            mDevices.remove(str(d, "macAddress"));
            return ok();
        });
        on("api/account/getBindDevice", true, (p, a) -> {
            Set<Long> ids = usersOf(id(a)).stream().map(u -> lng(u, "appUserId")).collect(Collectors.toSet());
            return ok("data", arr(filter(mDevices.values(), d -> ids.contains(lng(d, "appUserId")))));
        });
        on("api/user/getBindDevice", true, (p, a) -> {
            long uid = lng(p, "appUserId");
            return ok("data", arr(filter(mDevices.values(), d -> lng(d, "appUserId") == uid)));
        });
        on("api/history/upload", true, (p, a) -> {
            long uid = lng(user(p), "appUserId");
            String mac = p.getOrDefault("macAddress", ""), time = need(p, "createTime");
            for (JsonObject h : mHistory) {
                if (lng(h, "appUserId") == uid && mac.equals(str(h, "macAddress")) && time.equals(str(h, "createTime"))) {
                    return ok("data", h.deepCopy());
                }
            }
            JsonObject h = json("hid", mHistory.size() + 1, "appUserId", uid, "macAddress", mac, "createTime", time);
            for (String k : HISTORY_INTS) {
                h.addProperty(k, num(p, k));
            }
            mHistory.add(h);
            return ok("data", h.deepCopy());
        });
        on("api/history/list", true, (p, a) -> {
            long uid = lng(p, "appUserId"), maxHid = lng(p, "maxHid");
            int size = num(p, "size");
            return ok("data", slice(filter(mHistory, h -> lng(h, "appUserId") == uid && lng(h, "hid") > maxHid),
                    num(p, "page") * size, size));
        });
        on("api/history/reportBrusHistoryList", true, (p, a) -> {
            long uid = lng(p, "appUserId");
            String from = need(p, "startTime"), to = need(p, "endTime");
            return ok("data", arr(filter(mHistory, h -> lng(h, "appUserId") == uid
                    && str(h, "createTime").compareTo(from) >= 0 && str(h, "createTime").compareTo(to) <= 0)));
        });
        on("api/family/save", true, (p, a) -> {
            JsonObject f = p.containsKey("familyId") ? mFamilies.get(lng(p, "familyId")) : null;
            if (f == null) {
                f = json("familyId", mNextId++, "familyName", need(p, "familyName"), "createTime", now(), "accountId", id(a));
                mFamilies.put(lng(f, "familyId"), f);
            } else if (lng(f, "accountId") != id(a)) {
                throw new Fail(20101);
            } else if (p.containsKey("familyName")) {
                f.addProperty("familyName", p.get("familyName"));
            }
            f.addProperty("createAppUserId", p.containsKey("createAppUserId") ? lng(p, "createAppUserId") : lng(a, "_mainUserId"));
            a.addProperty("_familyId", lng(f, "familyId"));
            return ok("data", f.deepCopy());
        });
        on("api/family/getFamily", true, (p, a) -> {
            JsonObject f = mFamilies.get(lng(p, "familyId"));
            return f == null ? ok() : ok("data", f.deepCopy());
        });
        on("api/family/addToFamily", true, (p, a) -> {
            JsonObject f = mFamilies.get(lng(p, "familyId"));
            if (f == null) throw new Fail(20101);
            a.addProperty("_familyId", lng(f, "familyId"));
            return ok("data", f.deepCopy());
        });
        on("api/family/delFamily", true, (p, a) -> {
            long fid = p.containsKey("familyId") ? lng(p, "familyId") : lng(a, "_familyId");
            JsonObject f = mFamilies.get(fid);
            if (f == null || lng(f, "accountId") != id(a)) throw new Fail(20101);
            mFamilies.remove(fid);
            mAccounts.values().stream().filter(acc -> lng(acc, "_familyId") == fid).forEach(acc -> acc.addProperty("_familyId", 0));
            return ok();
        });
        on("api/family/delToFamily", true, (p, a) -> {
            if (lng(a, "_familyId") == 0) throw new Fail(20101);
            a.addProperty("_familyId", 0);
            return ok();
        });
        on("api/integral/getLogsPage", true, (p, a) -> {
            List<JsonObject> list = filter(mLogs, l -> lng(l, "_accountId") == id(a)
                    && (!p.containsKey("appUserId") || lng(l, "_appUserId") == lng(p, "appUserId"))
                    && (!p.containsKey("sourceType") || lng(l, "sourceType") == lng(p, "sourceType")));
            return page(sort(list, p.get("sortColumns")), p);
        });
        on("api/integral/getGoodsPage", true, (p, a) -> page(sort(goods, p.get("sortColumns")), p));
        on("api/push/getPushListForFaq", false, (p, a) -> {
            long type = lng(p, "type");
            return ok("data", arr(filter(faqs, f -> lng(f, "type") == type)));
        });
        on("api/push/getPushList", true, (p, a) -> {
            List<String> types = p.containsKey("typeStr") ? Arrays.asList(p.get("typeStr").split("\\s*,\\s*")) : null;
            String client = p.getOrDefault("clientId", "0"), language = p.get("language");
            List<JsonObject> list = filter(pushes, m -> (types == null || types.contains(str(m, "type")))
                    && (!m.has("clientId") || "0".equals(str(m, "clientId")) || client.equals(str(m, "clientId")))
                    && (!m.has("language") || str(m, "language").equals(language)));
            list.sort(Comparator.comparing((JsonObject m) -> m.has("isTop") ? -lng(m, "isTop") : 0)
                    .thenComparing(m -> str(m, "createTime"), Comparator.nullsLast(Comparator.reverseOrder())));
            int size = num(p, "size");
            return ok("data", slice(list, num(p, "page") * size, size));
        });
        on("api/doctorRemark/list", true, (p, a) -> {
            Set<Long> own = usersOf(id(a)).stream().map(u -> lng(u, "appUserId")).collect(Collectors.toSet());
            List<JsonObject> list = filter(mRemarks, r -> (p.containsKey("appUserId") ? lng(r, "appUserId") == lng(p, "appUserId")
                    : own.contains(lng(r, "appUserId")))
                    && (!p.containsKey("remarkType") || lng(r, "remarkType") == lng(p, "remarkType"))
                    && (!p.containsKey("remarkTime") || p.get("remarkTime").equals(str(r, "remarkTime"))));
            list = sort(list, p.get("sortColumns"));
            if (!p.containsKey("pageNum")) return ok("data", arr(list));
            int size = num(p, "pageSize");
            return ok("data", slice(list, (num(p, "pageNum") - 1) * size, size));
        });
        on("api/did/getAppInfo", false, (p, a) -> {
            String did = need(p, "did");
            JsonObject info = appInfo.stream().filter(i -> did.equals(str(i, "clientId"))).findFirst().orElseThrow(() -> new Fail(20101));
            return ok("data", info.deepCopy());
        });
        on("getFirmware", false, (p, a) -> {
            List<JsonObject> list = filter(firmware, f -> (!p.containsKey("company") || p.get("company").equals(str(f, "company")))
                    && (!p.containsKey("device") || p.get("device").equals(str(f, "device"))));
            if (list.isEmpty()) throw new Fail(20101);
            list.sort(Comparator.comparing((JsonObject f) -> String.valueOf(str(f, "did_date"))));
            return ok("data", list.get(list.size() - 1).deepCopy());
        });
    }

    private void seed() {
        String[][] pages = {
                {"pages/points-help.html", "Points help", "Earn points by brushing and in our activities; spend them in the points mall."},
                {"pages/points-rules.html", "Points rules", "Points are booked to the family member who earned them and never expire."},
                {"pages/two-minutes.html", "Brush for two minutes", "Two minutes, twice a day, a quarter of the time for each part of the mouth."},
                {"pages/double-points.html", "Double points week", "This week every brushing earns double points."}};
        for (String[] pg : pages) {
            putFile(pg[0], ("<html><head><title>" + pg[1] + "</title></head><body><h1>" + pg[1] + "</h1><p>" + pg[2]
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        faqs.add(json("type", 3, "title", pages[0][1], "url", url() + pages[0][0]));
        faqs.add(json("type", 4, "title", pages[1][1], "url", url() + pages[1][0]));
        pushes.add(json("type", 1, "title", pages[2][1], "url", url() + pages[2][0], "showImage", "",
                "createTime", "2019-06-01 09:00:00", "isTop", 1));
        pushes.add(json("type", 2, "title", pages[3][1], "url", url() + pages[3][0], "showImage", "",
                "createTime", "2019-07-01 09:00:00", "isTop", 0));
        goods.add(json("goodsName", "Brush heads (2 pcs)", "goodsIntegral", 800, "goodsPhoto", url() + "goods/heads.png", "createTime", 1559350800000L));
        goods.add(json("goodsName", "Travel case", "goodsIntegral", 1500, "goodsPhoto", url() + "goods/case.png", "createTime", 1561942800000L));
        goods.add(json("goodsName", "Sonic toothbrush", "goodsIntegral", 12000, "goodsPhoto", url() + "goods/brush.png", "createTime", 1564621200000L));
    }

    // ---- state helpers ----

    private JsonObject newAccount(String name, String pwd, String nickname) {
        JsonObject a = json("accountId", mNextId++, "accountName", name, "accountNickname", nickname, "createTime", now(),
                "status", 1, "integralTotal", 0, "integralUsed", 0, "_password", pwd, "_familyId", 0, "_binds", new JsonObject());
        mAccounts.put(id(a), a);
        a.addProperty("_mainUserId", lng(newUser(id(a), nickname == null ? "" : nickname, "", "", "1,1,1"), "appUserId"));
        return a;
    }

    private JsonObject newUser(long parentId, String nickname, String photo, String relation, String tooth) {
        JsonObject u = json("appUserId", mNextId++, "nickname", nickname, "familyRelationship", relation, "photo", photo,
                "parentId", parentId, "toothCleanliness", tooth, "integralTotal", "0");
        mUsers.put(lng(u, "appUserId"), u);
        return u;
    }

    private JsonObject login(JsonObject acc, Map<String, String> p) {
        JsonObject r = ok("token", new JsonPrimitive(newToken(acc)));
        r.add("data", pub(acc));
        acc.addProperty("lastLogin", now());
        if (p.containsKey("language")) acc.addProperty("language", p.get("language"));
        JsonObject family = mFamilies.get(lng(acc, "_familyId"));
        if (family != null) r.add("familyData", family.deepCopy());
        r.add("appUserData", arr(usersOf(id(acc))));
        JsonArray bindInfo = new JsonArray();
        binds(acc).entrySet().forEach(e -> bindInfo.add(json("type", Integer.parseInt(e.getKey()), "openId", e.getValue())));
        r.add("bindInfo", bindInfo);
        return r;
    }

    /** A new token replaces the account's previous one, which then answers 20998. */
    private String newToken(JsonObject acc) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, id(acc));
        acc.addProperty("_token", token);
        return token;
    }

    private JsonObject auth(Map<String, String> p) {
        String token = p.get("token");
        Long id = token == null ? null : mTokens.get(token);
        if (id == null || mExpired.contains(token)) throw new Fail(20999);
        JsonObject a = mAccounts.get(id);
        if (!token.equals(str(a, "_token"))) throw new Fail(20998);
        return a;
    }

    private JsonObject byName(String name) {
        return mAccounts.values().stream().filter(a -> name != null && name.equalsIgnoreCase(str(a, "accountName"))).findFirst().orElse(null);
    }

    private JsonObject byThird(String type, String openId) {
        return mAccounts.values().stream().filter(a -> openId.equals(str(binds(a), type))).findFirst().orElse(null);
    }

    private static JsonObject binds(JsonObject a) {
        return a.getAsJsonObject("_binds");
    }

    private List<JsonObject> usersOf(long accountId) {
        return filter(mUsers.values(), u -> lng(u, "parentId") == accountId);
    }

    private JsonObject user(Map<String, String> p) {
        JsonObject u = mUsers.get(lng(p, "appUserId"));
        if (u == null) throw new Fail(20101);
        return u;
    }

    private JsonObject ownUser(JsonObject a, Map<String, String> p) {
        JsonObject u = user(p);
        if (lng(u, "parentId") != id(a)) throw new Fail(20101);
        return u;
    }

    // ---- JSON / param helpers ----

    private void on(String path, boolean auth, Route route) {
        mRoutes.put(path, (p, a) -> route.on(p, auth ? auth(p) : null));
    }

    private static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) throw new Fail(20101);
        return v;
    }

    private static long lng(Map<String, String> p, String k) {
        try {
            return Long.parseLong(need(p, k));
        } catch (NumberFormatException e) {
            throw new Fail(20101);
        }
    }

    private static int num(Map<String, String> p, String k) {
        return (int) lng(p, k);
    }

    private static void key(Map<String, String> p) {
        if (!APP_KEY.equals(p.get("key"))) throw new Fail(20101);
    }

    private static String type(Map<String, String> p) {
        int type = num(p, "type");
        if (type < 1 || type > 4) throw new Fail(20101);
        return String.valueOf(type);
    }

    private static long lng(JsonObject o, String k) {
        return o.get(k).getAsLong();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static long id(JsonObject account) {
        return lng(account, "accountId");
    }

    /** Copy without the server's internal "_" keys. */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = o.deepCopy();
        o.keySet().stream().filter(k -> k.startsWith("_")).forEach(c::remove);
        return c;
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(o -> a.add(pub(o)));
        return a;
    }

    private static List<JsonObject> filter(java.util.Collection<JsonObject> c, Predicate<JsonObject> f) {
        return c.stream().filter(f).collect(Collectors.toCollection(ArrayList::new));
    }

    private static JsonArray slice(List<JsonObject> list, int from, int size) {
        int start = Math.max(0, from);
        return arr(list.subList(Math.min(start, list.size()), Math.min(list.size(), start + Math.max(0, size))));
    }

    /** sortColumns "field [asc|desc]" on a copy; numbers compare as numbers. */
    private static List<JsonObject> sort(List<JsonObject> list, String columns) {
        List<JsonObject> l = new ArrayList<>(list);
        if (columns == null || columns.isBlank()) return l;
        String[] c = columns.trim().split("\\s+");
        Comparator<JsonObject> cmp = Comparator.comparing(o -> o.has(c[0]) ? o.get(c[0]).getAsString() : "",
                (x, y) -> x.matches("-?\\d+") && y.matches("-?\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y));
        boolean desc = c.length > 1 && c[1].equalsIgnoreCase("desc");
        if (desc) Collections.reverse(l); // ties: newest entry first
        l.sort(desc ? cmp.reversed() : cmp);
        return l;
    }

    /** pageNum (1-based) / pageSize into data.list. */
    private static JsonObject page(List<JsonObject> list, Map<String, String> p) {
        int size = num(p, "pageSize");
        JsonObject data = new JsonObject();
        data.add("list", slice(list, (num(p, "pageNum") - 1) * size, size));
        return ok("data", data);
    }

    private static JsonObject ok() {
        return json("code", 200, "msg", "ok");
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject r = ok();
        r.add(key, value);
        return r;
    }

    private long clock() {
        return System.currentTimeMillis() + mClockOffset;
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(clock()));
    }

    private static String msg(int code) {
        return switch (code) {
            case 20101 -> "bad parameters";
            case 20102 -> "bad e-mail address";
            case 20103 -> "e-mail already registered or not usable";
            case 20104 -> "unknown user";
            case 20105 -> "wrong password";
            case 20106 -> "third-party account bound to another account";
            case 20107 -> "already bound";
            case 20108 -> "third-party account not registered";
            case 20109 -> "third-party account belongs to another account";
            case 20110, 20111 -> "account has no e-mail";
            case 20112, 20117 -> "account has no password";
            case 20113 -> "wrong code";
            case 20114 -> "code expired";
            case 20116 -> "device not bound";
            case 20998 -> "logged in elsewhere";
            case 20999 -> "token expired";
            default -> "error";
        };
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            String method = ex.getRequestMethod();
            mRequests.add(method + " " + ex.getRequestURI());
            Route route = mRoutes.get(path);
            if (route != null) {
                Map<String, String> p = new HashMap<>();
                String q = ex.getRequestURI().getRawQuery();
                for (String kv : q == null ? new String[0] : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
                JsonObject reply;
                synchronized (this) {
                    try {
                        reply = route.on(p, null);
                    } catch (Fail f) {
                        reply = json("code", f.code, "msg", msg(f.code));
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                mFiles.put(path, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                ex.sendResponseHeaders(200, -1);
            } else if (mFiles.containsKey(path) && (method.equals("GET") || method.equals("HEAD"))) {
                // Ignores any Content-Type sent with the PUT and guesses one from the path's
                // extension, whereas OSS answers a GET with the Content-Type stored at upload; a
                // path without a known extension comes back as application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, mFiles.get(path));
            } else {
                // Answers with an empty body, whereas OSS sends an XML error document, NoSuchKey
                // for a missing object, with its 404.
                ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", json("code", 500, "msg", "server error").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
