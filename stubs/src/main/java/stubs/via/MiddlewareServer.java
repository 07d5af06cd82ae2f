/*
 * Answers the program's middleware requests on a loopback HTTP server from the JSON files under
 * stubs/via/. Answers are turned into the program's protobuf messages by reflection: each JSON key
 * is passed to the builder's set, add or put method of the same name, and a nested object is built
 * recursively as its own message. Media files, Analytics hits and the OAuth token route are
 * answered before any check. Every other route needs an appId query parameter naming an entry of
 * applications.json, or it gets a 400. Account requests go to MiddlewareAccounts unless their
 * token belongs to a users.json user, in which case they fall through to the user route. Failures
 * are sent in the JSON error form, and any exception becomes a 500. What log, event and collect
 * requests carry is kept in arrival order for getReceived.
 */
package stubs.via;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the middleware of the "via" program (the real one cannot be had): a loopback HTTP
 * server that answers the program's requests in its protobuf messages, from the data files under
 * stubs/via/: applications.json holds the configurations of each application key (appId), and
 * content.json the pages, containers and items. The message classes are the program's own
 * (tv.accedo.via.proto), found on the class path when the program runs, and filled from the JSON by
 * their builders' setters. Log events and start/quit events that the program sends are kept, and
 * so are the Google Analytics hits that the program's collect URL setting points here. The video
 * files of the catalogue's local sources (stubs/via/videos.json) are served from stubs/via/media/.
 * Related items share the item's type and genre; playback authorisation, offers, bookmarks and
 * favourites are answered by MiddlewareUsers; Google's sign-in and token endpoint by GoogleOAuth.
 */
public final class MiddlewareServer {
    private static final String PROTO = "tv.accedo.via.proto.";

    private final HttpServer mServer;
    private final JSONObject mApplications;
    private final Map<String, JSONObject> mPages = new LinkedHashMap<>();
    private final Map<String, JSONObject> mContainers = new LinkedHashMap<>();
    private final Map<String, JSONObject> mItems = new LinkedHashMap<>();
    private final List<String> mReceived = Collections.synchronizedList(new ArrayList<String>());
    private final GoogleOAuth mGoogle = new GoogleOAuth();
    private final MiddlewareAccounts mAccounts = new MiddlewareAccounts(read("accounts.json"), mGoogle);
    private final MiddlewareUsers mUsers;
    /** Search. */
    private final MiddlewareUserData mUserData;

    private MiddlewareServer(int port) throws IOException, JSONException {
        mApplications = new JSONObject(read("applications.json"));
        JSONObject content = new JSONObject(read("content.json"));
        index(content.getJSONArray("pages"), mPages);
        index(content.getJSONArray("containers"), mContainers);
        index(content.getJSONArray("items"), mItems);
        mUsers = new MiddlewareUsers(new JSONArray(read("users.json")));
        mUserData = new MiddlewareUserData(mItems);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Starts the server on 127.0.0.1 at the port of the program's middleware endpoint setting.
     */
    public static MiddlewareServer start(int port) throws IOException, JSONException {
        return new MiddlewareServer(port);
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The server auth code that Google's sign-in hands the program for this Google account (the
     * sign-in itself is not rebuilt); the token route exchanges it.
     */
    public String googleSignIn(String email, String displayName) throws JSONException {
        return mGoogle.signIn(email, displayName);
    }

    /**
     * The requests that sent something to the server, as "path body", e.g. the log events.
     */
    public List<String> getReceived() {
        return new ArrayList<>(mReceived);
    }

    private static String read(String name) throws IOException {
        try (InputStream in = MiddlewareServer.class.getResourceAsStream("/stubs/via/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void index(JSONArray array, Map<String, JSONObject> byId) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            byId.put(entry.getString("id"), entry);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            Map<String, String> query = query(uri.getRawQuery());
            String[] path = uri.getPath().substring(1).split("/");
            byte[] body = readAll(exchange.getRequestBody());
            if (path[0].equals("media")) {
                // the video files of the catalogue's local sources (stubs/via/media/)
                InputStream media = MiddlewareServer.class.getResourceAsStream("/stubs/via" + uri.getPath());
                if (media == null) {
                    error(exchange, 404, "No such media: " + uri.getPath());
                } else {
                    try (InputStream in = media) {
                        send(exchange, readAll(in));
                    }
                }
                return;
            }
            if (path[0].equals("collect")) {
                // a Google Analytics hit, its fields in the query
                mReceived.add(uri.getPath() + " " + uri.getRawQuery());
                // The hit is answered with an empty 200 here, whereas Google Analytics answers its
                // collect endpoint with a one-pixel GIF image.
                send(exchange, new byte[0]);
                return;
            }
            if (path[0].equals("oauth2")) {
                // Any method and any path under oauth2 reach the token exchange here, while
                // Google's endpoint accepts only a POST to its token path.
                mGoogle.token(exchange, body);
                return;
            }
            JSONObject configuration = mApplications.optJSONObject(String.valueOf(query.get("appId")));
            if (configuration == null) {
                error(exchange, 400, "Application Key is invalid");
                return;
            }
            switch (path[0]) {
                case "configurations":
                    send(exchange, build("Adapter$Configurations", configuration));
                    break;
                case "page":
                    JSONObject page = mPages.get(path[1]);
                    if (page == null) {
                        error(exchange, 404, "Page not found: " + path[1]);
                    } else {
                        send(exchange, content(page, page.getJSONArray("containerId")));
                    }
                    break;
                case "container":
                    if (!mContainers.containsKey(path[1])) {
                        error(exchange, 404, "Container not found: " + path[1]);
                    } else {
                        send(exchange, content(null, new JSONArray().put(path[1])));
                    }
                    break;
                case "item":
                    JSONObject item = mItems.get(path[1]);
                    if (item == null) {
                        error(exchange, 404, "Item not found: " + path[1]);
                    } else {
                        send(exchange, build("Adapter$Content$Item", item));
                    }
                    break;
                case "related":
                    send(exchange, related(path[1], Integer.parseInt(query.getOrDefault("pageSize", "12"))));
                    break;
                case "playback":
                    JSONObject asset = itemOfAsset(path[1]);
                    JSONObject viewer = viewer(exchange);
                    if (asset == null) {
                        error(exchange, 404, "Asset not found: " + path[1]);
                    } else if (!mUsers.mayPlay(viewer, asset)) {
                        error(exchange, 403, "Not entitled to play " + path[1]);
                    } else {
                        sendJson(exchange, new JSONObject().put("id", path[1]).put("type", asset.getString("typeId")));
                    }
                    break;
                case "account":
                    // the users of accounts.json log in, register and buy; those of users.json come with their session
                    if (mUsers.user(exchange.getRequestHeaders().getFirst("token")) == null) {
                        mAccounts.handle(exchange, path[1], body);
                        break;
                    }
                case "user":
                    JSONObject user = viewer(exchange);
                    if (user == null || (path[0].equals("user") && !user.getString("id").equals(path[1]))) {
                        error(exchange, 401, "Invalid customer token");
                    } else if (path[0].equals("account")) {
                        sendJson(exchange, mUsers.offers(user));
                    } else {
                        Object entries = mUsers.entries(path[2], path[1], path.length > 3 ? path[3] : null,
                                exchange.getRequestMethod(), new String(body, StandardCharsets.UTF_8));
                        if ("enriched".equals(exchange.getRequestHeaders().getFirst("x-format"))) {
                            send(exchange, itemsOf((JSONArray) entries));
                        } else {
                            sendJson(exchange, entries);
                        }
                    }
                    break;
                case "log":
                case "event":
                    mReceived.add(uri.getPath() + " " + new String(body, StandardCharsets.ISO_8859_1));
                    send(exchange, new byte[0]);
                    break;
                case "search":
                    send(exchange, build("Adapter$Content", mUserData.search(query, uri.getRawQuery(),
                            "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/")));
                    break;
                default:
                    error(exchange, 404, "No such endpoint: " + uri.getPath());
            }
        } catch (Exception e) {
            error(exchange, 500, String.valueOf(e));
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return query;
    }

    /**
     * A Content message with the page (if any), the given containers and every item they hold.
     */
    private byte[] content(JSONObject page, JSONArray containerIds) throws Exception {
        JSONObject content = new JSONObject();
        if (page != null) {
            content.put("page", page);
        }
        JSONArray containers = new JSONArray();
        Set<String> itemIds = new LinkedHashSet<>();
        for (int i = 0; i < containerIds.length(); i++) {
            JSONObject container = mContainers.get(containerIds.getString(i));
            if (container != null) {
                containers.put(container);
                JSONArray ids = container.getJSONArray("itemId");
                for (int j = 0; j < ids.length(); j++) {
                    itemIds.add(ids.getString(j));
                }
            }
        }
        JSONArray items = new JSONArray();
        for (String id : itemIds) {
            if (mItems.containsKey(id)) {
                items.put(mItems.get(id));
            }
        }
        content.put("container", containers);
        content.put("item", items);
        return build("Adapter$Content", content);
    }

    /**
     * The related items of an item: the other items of its type that share its genre, at most
     * pageSize of them, as a Content message.
     */
    private byte[] related(String itemId, int pageSize) throws Exception {
        JSONObject item = mItems.get(itemId);
        JSONArray items = new JSONArray();
        String genre = item == null ? "" : item.getJSONObject("attributes").optString("genre");
        for (JSONObject other : mItems.values()) {
            if (items.length() < pageSize && !genre.isEmpty() && other != item
                    && other.getString("typeId").equals(item.getString("typeId"))
                    && genre.equals(other.getJSONObject("attributes").optString("genre"))) {
                items.put(other);
            }
        }
        return build("Adapter$Content", new JSONObject().put("item", items));
    }

    /** The item whose asset the id names, or null. */
    private JSONObject itemOfAsset(String assetId) throws JSONException {
        for (JSONObject item : mItems.values()) {
            if (assetId.equals(item.getJSONObject("attributes").optString("assetId"))) {
                return item;
            }
        }
        return null;
    }

    /** A Content message with the items of the entries (bookmarks, favourites), in their order. */
    private byte[] itemsOf(JSONArray entries) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject item = mItems.get(entries.getJSONObject(i).getString("id"));
            if (item != null) {
                items.put(item);
            }
        }
        return build("Adapter$Content", new JSONObject().put("item", items));
    }

    /**
     * The viewer of the request's session token: a user of users.json, or one of accounts.json
     * who logged in, with their offers.
     */
    private JSONObject viewer(HttpExchange exchange) throws JSONException {
        String token = exchange.getRequestHeaders().getFirst("token");
        JSONObject user = mUsers.user(token);
        return user != null ? user : mAccounts.viewer(token);
    }

    static byte[] build(String message, JSONObject json) throws Exception {
        Object builder = builder(Class.forName(PROTO + message), json);
        Object built = builder.getClass().getMethod("build").invoke(builder);
        return (byte[]) built.getClass().getMethod("toByteArray").invoke(built);
    }

    /**
     * A builder of the message class with each JSON field set through the builder's setter of the
     * same name: set (values and messages), add (repeated fields) or put (maps).
     */
    private static Object builder(Class<?> messageClass, JSONObject json) throws Exception {
        Object builder = messageClass.getMethod("newBuilder").invoke(null);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String name = Character.toUpperCase(key.charAt(0)) + key.substring(1);
            Object value = json.get(key);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                Method add = method(builder, "add" + name, 1);
                for (int i = 0; i < array.length(); i++) {
                    add.invoke(builder, convert(add.getParameterTypes()[0], array.get(i)));
                }
            } else if (value instanceof JSONObject && method(builder, "put" + name, 2) != null) {
                Method put = method(builder, "put" + name, 2);
                JSONObject map = (JSONObject) value;
                for (Iterator<String> entries = map.keys(); entries.hasNext(); ) {
                    String entry = entries.next();
                    put.invoke(builder, entry, convert(put.getParameterTypes()[1], map.get(entry)));
                }
            } else {
                Method set = method(builder, "set" + name, 1);
                set.invoke(builder, convert(set.getParameterTypes()[0], value));
            }
        }
        return builder;
    }

    /**
     * The builder's method of that name and arity that takes neither a nested builder, nor bytes,
     * nor an index.
     */
    private static Method method(Object builder, String name, int arity) {
        for (Method method : builder.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == arity
                    && !types[arity - 1].getSimpleName().equals("Builder")
                    && !types[arity - 1].getSimpleName().equals("ByteString")
                    && !(arity == 2 && types[0] == int.class)) {
                return method;
            }
        }
        return null;
    }

    private static Object convert(Class<?> type, Object value) throws Exception {
        if (type == String.class) {
            return String.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return (Boolean) value;
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        Object nested = builder(type, (JSONObject) value);
        return nested.getClass().getMethod("build").invoke(nested);
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, Object json) throws IOException {
        sendJson(exchange, 200, json);
    }

    static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The middleware's error form: a JSON body whose "mw" object holds the status and message.
     */
    static void error(HttpExchange exchange, int status, String message) throws IOException {
        byte[] body;
        try {
            body = new JSONObject().put("mw", new JSONObject().put("status", status).put("message", message))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
