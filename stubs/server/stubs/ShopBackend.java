/*
 * The constructor marks each seeded user verified, with auth key "key-" plus its userId, and
 * indexes users by mobile and by key. answer() is synchronized, finds the user from the authkey
 * header and matches the path's ending. verifyOtp accepts the PIN in pins, or the caller number
 * that /verify/start made for that keymatch when its callee ends with the mobile, and only a
 * mobile verified this way can register. Update, refresh and account refuse without a known key.
 * Cart lines use discountPrice when above zero, else unitPrice: 2 at 45 add 90. /verify/start
 * hides the caller's last five digits, which lastCaller() exposes.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the shop's server (see README), on 127.0.0.1:8765 as the app's api_base_url
 * setting names it: PINs it issues and checks, users it registers, localities by distance, their stores,
 * the store's categories and banners, products, cart pricing with offers, loyalty points and the
 * user's account, answered from shop-backend.json and from what it is sent. Under /verify/ it
 * also stands in for the missed-call verification service.
 */
public class ShopBackend extends StubServer {
    public static final int PORT = 8765;
    private final JSONObject data;
    private final Random random = new Random();
    /** Mobile number to the PIN last sent to it. */
    public final Map<String, String> pins = new HashMap<String, String>();
    /** Mobile number to its user; auth key to the same user. */
    private final Map<String, JSONObject> usersByMobile = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> usersByKey = new HashMap<String, JSONObject>();
    /** Mobile numbers whose PIN or missed call the server has checked. */
    private final java.util.Set<String> verified = new java.util.HashSet<String>();
    /** Verification key to the number the missed call came from, and to the number it called. */
    private final Map<String, String> calls = new HashMap<String, String>();
    private final Map<String, String> callees = new HashMap<String, String>();
    private String lastCaller;

    public ShopBackend() throws Exception {
        data = new JSONObject(resource("shop-backend.json"));
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i).put("verified", true).put("authkey", "key-" + users.getJSONObject(i).getString("userId"));
            usersByMobile.put(user.getString("mobile"), user);
            usersByKey.put(user.getString("authkey"), user);
        }
    }

    /** Starts on the fixed port that the app's setting names. */
    public String start() throws IOException {
        return start(new InetSocketAddress("127.0.0.1", PORT));
    }

    private static String ok(JSONObject answer) throws Exception {
        return answer.put("status", true).toString();
    }

    private static String refuse(String message) throws Exception {
        return new JSONObject().put("status", false).put("message", message).toString();
    }

    @Override
    protected synchronized String answer(String path, Map<String, String> fields, Map<String, String> headers) throws Exception {
        JSONObject user = usersByKey.get(headers.get("authkey"));
        if (path.endsWith("/api/user/requestOtp")) {
            String mobile = fields.get("mobile");
            if (mobile == null || !mobile.matches("\\d{10}")) {
                return refuse("Invalid mobile number");
            }
            String pin = String.format("%04d", random.nextInt(10000));
            pins.put(mobile, pin);
            return ok(new JSONObject());
        }
        if (path.endsWith("/api/user/verifyOtp")) {
            String mobile = fields.get("mobile");
            String otp = fields.get("otp");
            String key = fields.get("keymatch");
            boolean byCall = otp != null && otp.equals(calls.get(key)) && callees.get(key).endsWith(mobile);
            if (otp == null || !(otp.equals(pins.get(mobile)) || byCall)) {
                return refuse("Wrong PIN");
            }
            verified.add(mobile);
            JSONObject known = usersByMobile.get(mobile);
            return ok(new JSONObject().put("user", known != null ? known : new JSONObject().put("verified", false).put("mobile", mobile)));
        }
        if (path.endsWith("/api/user/register")) {
            String mobile = fields.get("mobile");
            if (!verified.contains(mobile) || fields.get("name") == null) {
                return refuse("Verify a PIN first");
            }
            JSONObject created = new JSONObject().put("userId", "U" + (usersByMobile.size() + 1)).put("name", fields.get("name"))
                    .put("mobile", mobile).put("verified", true).put("points", 0).put("storeId", fields.get("storeId"))
                    .put("addresses", new JSONArray()).put("orders", new JSONArray()).put("acknowledgements", new JSONArray());
            created.put("authkey", "key-" + created.getString("userId"));
            usersByMobile.put(mobile, created);
            usersByKey.put(created.getString("authkey"), created);
            return ok(new JSONObject().put("user", created));
        }
        if (path.endsWith("/api/user/update") || path.endsWith("/api/session/refresh") || path.endsWith("/api/user/account")) {
            if (user == null) {
                return refuse("Please log in");
            }
            if (path.endsWith("update")) {
                String name = fields.get("name");
                if (name != null && !name.isEmpty()) {
                    user.put("name", name);
                }
                return ok(new JSONObject().put("user", user));
            }
            if (path.endsWith("refresh")) {
                return ok(new JSONObject().put("points", user.getInt("points")).put("acknowledgements", user.getJSONArray("acknowledgements").length()));
            }
            return ok(new JSONObject().put("addresses", user.getJSONArray("addresses")).put("orders", user.getJSONArray("orders"))
                    .put("acknowledgements", user.getJSONArray("acknowledgements")));
        }
        if (path.endsWith("/api/localities/nearby")) {
            double lat = Double.parseDouble(fields.get("latitude"));
            double lng = Double.parseDouble(fields.get("longitude"));
            JSONArray sorted = byDistance(lat, lng);
            JSONArray list = new JSONArray();
            // Only localities within about half a degree count as nearby; without coordinates
            // (0, 0) every locality is listed, for the user to pick by name.
            boolean located = lat != 0 || lng != 0;
            for (int i = 0; i < sorted.length() && (!located || distance(sorted.getJSONObject(i), lat, lng) <= 0.25); i++) {
                list.put(new JSONObject().put("id", sorted.getJSONObject(i).getString("id")).put("name", sorted.getJSONObject(i).getString("name")));
            }
            return ok(new JSONObject().put("localities", list));
        }
        if (path.endsWith("/api/localities/stores")) {
            JSONObject locality = find(data.getJSONArray("localities"), "id", fields.get("localityId"));
            if (locality == null) {
                locality = byDistance(Double.parseDouble(fields.get("latitude")), Double.parseDouble(fields.get("longitude"))).getJSONObject(0);
            }
            return ok(new JSONObject().put("localityId", locality.getString("id")).put("localityName", locality.getString("name"))
                    .put("stores", locality.getJSONArray("stores")));
        }
        if (path.endsWith("/api/store/categories")) {
            JSONObject store = findStore(fields.get("storeId"));
            if (store == null) {
                return refuse("Unknown store");
            }
            return ok(new JSONObject().put("storeName", store.getString("name")).put("categories", data.getJSONArray("categories"))
                    .put("banners", data.getJSONObject("banners")));
        }
        if (path.endsWith("/api/store/products")) {
            String subCategory = fields.get("subCategoryId");
            JSONArray products = new JSONArray();
            JSONArray all = data.getJSONArray("products");
            for (int i = 0; i < all.length(); i++) {
                JSONObject product = all.getJSONObject(i);
                boolean loyalty = product.getJSONArray("items").getJSONObject(0).getInt("coinCost") > 0;
                if ("loyalty".equals(subCategory) ? loyalty : product.getString("subCategoryId").equals(subCategory)) {
                    products.put(product);
                }
            }
            return ok(new JSONObject().put("products", products));
        }
        if (path.endsWith("/api/cart/update")) {
            String[] ids = fields.get("productIds").split(",");
            String[] quantities = fields.get("quantities").split(",");
            JSONArray lines = new JSONArray();
            double total = 0;
            for (int i = 0; i < ids.length; i++) {
                Object[] variant = findVariant(ids[i]);
                if (variant == null) {
                    return refuse("Unknown product " + ids[i]);
                }
                JSONObject item = (JSONObject) variant[1];
                double quantity = Double.parseDouble(quantities[i]);
                double price = item.getDouble("discountPrice") > 0 ? item.getDouble("discountPrice") : item.getDouble("unitPrice");
                total += price * quantity;
                lines.put(variant[0] + " " + item.getString("weight") + " x " + quantities[i].replace(".0", "") + " = ₹ " + Math.round(price * quantity));
            }
            return ok(new JSONObject().put("lines", lines).put("total", total).put("offers", data.getJSONArray("offers")));
        }
        if (path.endsWith("/verify/start")) {
            String mobile = fields.get("mobile");
            if (mobile == null || !mobile.matches("\\+\\d{11,13}")) {
                return refuse("Invalid number");
            }
            String key = "k" + random.nextInt(1000000);
            String caller = "+9180" + String.format("%08d", random.nextInt(100000000));
            calls.put(key, caller);
            callees.put(key, mobile);
            lastCaller = caller;
            return ok(new JSONObject().put("keymatch", key).put("otpStart", caller.substring(0, caller.length() - 5)));
        }
        if (path.endsWith("/verify/check")) {
            String caller = calls.get(fields.get("keymatch"));
            return caller != null && caller.equals(fields.get("otp")) ? ok(new JSONObject().put("message", "Verified")) : refuse("Wrong digits");
        }
        return null;
    }

    /** The number the verification service last called from. */
    public synchronized String lastCaller() {
        return lastCaller;
    }

    private JSONArray byDistance(final double lat, final double lng) throws Exception {
        JSONArray localities = data.getJSONArray("localities");
        java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        for (int i = 0; i < localities.length(); i++) {
            list.add(localities.getJSONObject(i));
        }
        java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
            }
        });
        return new JSONArray(list);
    }

    private static double distance(JSONObject locality, double lat, double lng) {
        double dLat = locality.optDouble("lat") - lat;
        double dLng = locality.optDouble("lng") - lng;
        return dLat * dLat + dLng * dLng;
    }

    private static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject findStore(String storeId) throws Exception {
        JSONArray localities = data.getJSONArray("localities");
        for (int i = 0; i < localities.length(); i++) {
            JSONObject store = find(localities.getJSONObject(i).getJSONArray("stores"), "storeId", storeId);
            if (store != null) {
                return store;
            }
        }
        return null;
    }

    /** The product's name and the variant with the given id. */
    private Object[] findVariant(String productId) throws Exception {
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject item = find(products.getJSONObject(i).getJSONArray("items"), "productId", productId);
            if (item != null) {
                return new Object[]{products.getJSONObject(i).getString("name"), item};
            }
        }
        return null;
    }
}
