/*
 * Stand-in for the app's backend server (the "builderapp.example/api/<name>" service), which cannot
 * be had. A small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on a free
 * port, keeping everything in memory (Store). Every request the app makes is a POST of a JSON
 * object (Volley JsonObjectRequest); each endpoint answers a JSON object with the keys and states
 * the app reads. Pictures (seed PNGs and Base64 uploads) are served back by GET under
 * "/builderapp.example/images/<file>". The estimation formulas are written at the top of
 * Estimations.java; the seed data (accounts, promo codes, drawings...) at the bottom of Store.java.
 * Point the app at it with link() (the app builds its URLs as link + "builderapp.example/api/...").
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendStandIn {

    private static final String API = "/builderapp.example/api/";
    private static final String IMAGES = "/builderapp.example/images/";
    private static final int PAGE_SIZE = 10;
    private static BackendStandIn running;

    private interface Api {
        JSONObject answer(JSONObject in, HttpExchange exchange) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Api> apis = new HashMap<>();
    private Store store;

    /** Starts the server once per class loader and returns the running instance on later calls. */
    public static synchronized BackendStandIn start() {
        if (running == null) {
            try {
                running = new BackendStandIn();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        routes();
        reset();
        server.start();
    }

    /** "http://127.0.0.1:PORT/" */
    public String link() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Empties all data back to the seed. */
    public synchronized void reset() {
        store = new Store(new Images(link() + IMAGES.substring(1)));
    }

    public void stop() {
        synchronized (BackendStandIn.class) {
            server.stop(0);
            running = null;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(IMAGES)) {
                String name = path.substring(IMAGES.length());
                byte[] data = store.images.get(name);
                if (data == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
                }
                return;
            }
            Api api = path.startsWith(API) ? apis.get(path.substring(API.length())) : null;
            if (api == null) {
                send(exchange, 404, "application/json; charset=utf-8", "{\"error\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer = api.answer(body(exchange), exchange);
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", JSONObject.quote(String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON object the app posts; a form-encoded body is read into one as well. */
    private static JSONObject body(HttpExchange exchange) throws Exception {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return new JSONObject(text);
        }
        JSONObject form = new JSONObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** A sent value as text; missing or JSON null is null. */
    private static String s(JSONObject in, String key) {
        Object value = in.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString().trim();
    }

    /** A sent value as text; missing or JSON null is "". */
    private static String t(JSONObject in, String key) {
        String value = s(in, key);
        return value == null ? "" : value;
    }

    private static JSONObject state(String state) throws Exception {
        return new JSONObject().put("state", state);
    }

    private static JSONObject message(boolean done) throws Exception {
        return new JSONObject().put("message", done ? "btngana done" : "user not found");
    }

    private void routes() {
        apis.put("login", this::login);
        apis.put("facebook", (in, x) -> social(in, "userFbId"));
        apis.put("twitter", (in, x) -> social(in, "userTwitterId"));
        apis.put("google", (in, x) -> social(in, "userGoogleId"));
        apis.put("linked", (in, x) -> social(in, "userLinkedinId"));
        apis.put("register", this::register);
        apis.put("loadUserData", this::loadUserData);
        apis.put("resetpassword", this::resetPassword);
        apis.put("passUp", this::passUp);
        apis.put("nameup", (in, x) -> update(in, "username"));
        apis.put("countryup", (in, x) -> update(in, "usercountry"));
        apis.put("cityup", (in, x) -> update(in, "usercity"));
        apis.put("typeup", (in, x) -> update(in, "usertype"));
        apis.put("expyearsup", (in, x) -> update(in, "userexpyear"));
        apis.put("mailup", (in, x) -> update(in, "useremail"));
        apis.put("mobup", (in, x) -> update(in, "userNewMobile"));
        apis.put("userabout", (in, x) -> update(in, "userAbout"));
        apis.put("pictureup", this::pictureUp);
        apis.put("loadfeeds", this::loadFeeds);
        apis.put("feeds", this::addFeed);
        apis.put("likes", this::like);
        apis.put("dislikes", this::like);
        apis.put("deleteFeed", this::deleteFeed);
        apis.put("loadComments", this::loadComments);
        apis.put("insertComment", this::insertComment);
        apis.put("deleteComment", this::deleteComment);
        apis.put("projectsNumber", this::projectsNumber);
        apis.put("loadProjects", this::loadProjects);
        apis.put("projects", this::addProject);
        apis.put("loadProjectsById", this::loadProject);
        apis.put("updateProject", this::updateProject);
        apis.put("deleteProject", this::deleteProject);
        apis.put("loadSuggestedPlaces", this::loadPlaces);
        apis.put("loadPlaceByID", this::loadPlace);
        apis.put("suggestedPlaces", this::addPlace);
        apis.put("deleteSuggestedPlaces", this::deletePlace);
        apis.put("myPlaces", this::myPlaces);
        apis.put("loadProducts", this::loadProducts);
        apis.put("suppliersProducts", this::addProduct);
        apis.put("loadinterests", this::loadInterests);
        apis.put("interests", this::toggleInterest);
        apis.put("usersCredit", this::credit);
        apis.put("insertPromoCode", this::promoCode);
        apis.put("costEstimation", (in, x) -> costEstimation(in, false));
        apis.put("engCostEstimation", (in, x) -> costEstimation(in, true));
        apis.put("newCostEstimationPrice", this::newPrice);
        apis.put("loadDrawings", this::loadDrawings);
        apis.put("finishings", this::finishings);
    }

    // ---------------------------------------------------------------- accounts

    /** The profile keys the app reads after login, register, social check and loadUserData. */
    private JSONObject profile(Store.User u) throws Exception {
        return state("1")
                .put("userId", String.valueOf(u.id))
                .put("userName", u.name)
                .put("userCountry", u.country)
                .put("userMobile", u.mobile)
                .put("userType", u.type)
                .put("userAbout", u.about)
                .put("userEmail", u.email)
                .put("userGender", u.gender)
                .put("userBirthdate", u.birthdate)
                .put("userCity", u.city)
                .put("userPicture", u.picture)
                .put("userExperience", u.experience)
                .put("userFacebookPicture", u.facebookPicture)
                .put("userLinkedInPicture", u.linkedInPicture)
                .put("userGooglePicture", u.googlePicture)
                .put("inviteCode", u.inviteCode)
                .put("havePlace", store.hasPlace(u) ? "1" : "0")
                .put("userRegistrationType", u.regType);
    }

    /** state 1 signed in, 2 mobile not registered, 3 wrong password. */
    private JSONObject login(JSONObject in, HttpExchange x) throws Exception {
        Store.User u = store.byPhone(t(in, "mobile"));
        if (u == null) {
            return state("2");
        }
        if (!u.password.equals(t(in, "password"))) {
            return state("3");
        }
        return profile(u).put("token", store.newToken(u))
                .put("adminEmail", Store.ADMIN_EMAIL).put("adminMobile", Store.ADMIN_MOBILE);
    }

    /** state 1 with the account of that provider id, 0 when no account has it. */
    private JSONObject social(JSONObject in, String key) throws Exception {
        String id = s(in, key);
        for (Store.User u : store.users.values()) {
            String known = key.equals("userFbId") ? u.facebookId : key.equals("userTwitterId") ? u.twitterId
                    : key.equals("userGoogleId") ? u.googleId : u.linkedInId;
            if (id != null && id.equals(known)) {
                return profile(u).put("token", store.newToken(u));
            }
        }
        return state("0");
    }

    /** state 4 registered, 0 phone already registered, 5 mail already registered. */
    private JSONObject register(JSONObject in, HttpExchange x) throws Exception {
        if (store.byPhone(t(in, "userMobile")) != null || store.byPhone(t(in, "userMobileWithCode")) != null) {
            return state("0");
        }
        String mail = t(in, "userEmail");
        for (Store.User other : store.users.values()) {
            if (!mail.isEmpty() && mail.equalsIgnoreCase(other.email)) {
                return state("5");
            }
        }
        Store.User u = store.newUser();
        u.name = t(in, "userName");
        u.email = mail;
        u.mobile = t(in, "userMobile");
        u.mobileWithCode = t(in, "userMobileWithCode");
        u.password = t(in, "userPassword");
        u.birthdate = t(in, "userDob");
        u.gender = t(in, "userGender");
        u.invitedBy = t(in, "userFriendInviteCode");
        u.regType = in.has("userRegType") ? t(in, "userRegType") : "0";
        u.country = t(in, "userCountry");
        u.type = t(in, "userType");
        u.timeZone = t(in, "timeZone");
        u.facebookId = s(in, "userFbId");
        u.facebookPicture = t(in, "userFbPic");
        u.twitterId = s(in, "userTwitterId");
        u.googleId = s(in, "userGoogleId");
        u.googlePicture = t(in, "userGooglePic");
        u.linkedInId = s(in, "userLinkedinId");
        u.linkedInPicture = t(in, "userLinkedinPic");
        String smsCode = String.format("%04d", store.random.nextInt(10000));
        return profile(u).put("state", "4").put("token", store.newToken(u)).put("smsCode", smsCode)
                .put("adminEmail", Store.ADMIN_EMAIL).put("adminMobile", Store.ADMIN_MOBILE);
    }

    private JSONObject loadUserData(JSONObject in, HttpExchange x) throws Exception {
        Store.User u = store.byId(t(in, "userID"));
        return u == null ? state("0") : profile(u);
    }

    /** state 1 with a 4-digit vCode the app compares on the device; 0 for an unknown number. */
    private JSONObject resetPassword(JSONObject in, HttpExchange x) throws Exception {
        if (store.byPhone(t(in, "userMobile")) == null) {
            return state("0");
        }
        return state("1").put("vCode", String.format("%04d", store.random.nextInt(10000)));
    }

    private JSONObject passUp(JSONObject in, HttpExchange x) throws Exception {
        Store.User u = store.byPhone(t(in, "uMobile"));
        if (u == null || t(in, "NewPass").isEmpty()) {
            return state("0");
        }
        u.password = t(in, "NewPass");
        return state("1");
    }

    /** The profile field updates find the user by token and answer message "btngana done". */
    private JSONObject update(JSONObject in, String key) throws Exception {
        Store.User u = store.byToken(s(in, "token"));
        if (u == null) {
            return message(false);
        }
        String value = t(in, key);
        switch (key) {
            case "username": u.name = value; break;
            case "usercountry": u.country = value; break;
            case "usercity": u.city = value; break;
            case "usertype": u.type = value; break;
            case "userexpyear": u.experience = value; break;
            case "useremail": u.email = value; break;
            case "userAbout": u.about = value; break;
            case "userNewMobile":
                u.mobile = value;
                u.mobileWithCode = t(in, "userMobileCode");
                break;
        }
        return message(true);
    }

    /** Stores the picture in the column of the sign-up way the app sends as registerType. */
    private JSONObject pictureUp(JSONObject in, HttpExchange x) throws Exception {
        Store.User u = store.byId(t(in, "userID"));
        String url = store.images.upload(t(in, "imageName"), s(in, "encodedImage"));
        if (u == null || url == null) {
            return message(false);
        }
        switch (t(in, "registerType")) {
            case "1": u.facebookPicture = url; break;
            case "3": u.googlePicture = url; break;
            case "4": u.linkedInPicture = url; break;
            default: u.picture = url;
        }
        return message(true);
    }

    // ---------------------------------------------------------------- news feed

    /** Laravel-style pages of PAGE_SIZE posts, newest first; next_page_url is absolute. */
    private JSONObject loadFeeds(JSONObject in, HttpExchange exchange) throws Exception {
        Store.User viewer = store.byId(t(in, "writerID"));
        int page = 1;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("page=")) {
                    page = Math.max(1, Integer.parseInt(pair.substring(5)));
                }
            }
        }
        int total = store.posts.size(), from = (page - 1) * PAGE_SIZE, to = Math.min(total, from + PAGE_SIZE);
        int lastPage = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        JSONArray data = new JSONArray();
        for (int i = from; i < to; i++) {
            Store.Post p = store.posts.get(i);
            Store.User writer = store.users.get(p.writerId);
            int comments = 0;
            for (Store.Comment c : store.comments) {
                if (c.postId == p.id) {
                    comments++;
                }
            }
            data.put(new JSONObject()
                    .put("post_id", String.valueOf(p.id))
                    .put("post_writer", writer.name)
                    .put("writer_id", String.valueOf(writer.id))
                    .put("picture", store.pictureOf(writer))
                    .put("date", Store.date(p.date))
                    .put("post_text", p.text)
                    .put("post_picture", p.picture)
                    .put("likesCount", String.valueOf(p.likers.size()))
                    .put("commentsCount", String.valueOf(comments))
                    .put("liked", viewer != null && p.likers.contains(viewer.id) ? "1" : "0"));
        }
        String pageUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + API + "loadfeeds?page=";
        JSONObject allFeeds = new JSONObject()
                .put("current_page", page)
                .put("data", data)
                .put("from", to > from ? from + 1 : JSONObject.NULL)
                .put("to", to > from ? to : JSONObject.NULL)
                .put("per_page", PAGE_SIZE)
                .put("last_page", lastPage)
                .put("total", total)
                .put("prev_page_url", page > 1 ? pageUrl + (page - 1) : JSONObject.NULL)
                .put("next_page_url", page < lastPage ? pageUrl + (page + 1) : JSONObject.NULL);
        return state("1").put("allFeeds", allFeeds);
    }

    /** A new post: writerID, postText (kept as sent), optional encodedImage. */
    private JSONObject addFeed(JSONObject in, HttpExchange x) throws Exception {
        Store.User writer = store.byId(t(in, "writerID"));
        if (writer == null) {
            return state("0");
        }
        Store.Post p = new Store.Post();
        p.id = store.nextId++;
        p.writerId = writer.id;
        p.text = t(in, "postText");
        p.date = new Date();
        String picture = store.images.upload("post", s(in, "encodedImage"));
        p.picture = picture == null ? "0" : picture;
        store.posts.add(0, p);
        return state("1").put("postID", String.valueOf(p.id));
    }

    private Store.Post post(String id) {
        for (Store.Post p : store.posts) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** /likes adds the writerID's like, /dislikes (no type key) removes it; both answer the count. */
    private JSONObject like(JSONObject in, HttpExchange exchange) throws Exception {
        Store.Post p = post(t(in, "newsfeedID"));
        Store.User u = store.byId(t(in, "writerID"));
        if (p == null || u == null) {
            return state("0");
        }
        if (exchange.getRequestURI().getPath().endsWith("/likes")) {
            p.likers.add(u.id);
        } else {
            p.likers.remove(u.id);
        }
        return state("1").put("likesNumber", String.valueOf(p.likers.size()));
    }

    private JSONObject deleteFeed(JSONObject in, HttpExchange x) throws Exception {
        Store.Post p = post(t(in, "feedID"));
        if (p == null) {
            return state("0");
        }
        store.posts.remove(p);
        store.comments.removeIf(c -> c.postId == p.id);
        return state("1");
    }

    /** Always state 1; newest comment first. */
    private JSONObject loadComments(JSONObject in, HttpExchange x) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = store.comments.get(i);
            if (String.valueOf(c.postId).equals(t(in, "postID"))) {
                list.put(new JSONObject()
                        .put("id", String.valueOf(c.id))
                        .put("writer_id", String.valueOf(c.writerId))
                        .put("writer_name", c.writerName)
                        .put("writer_image", c.writerImage)
                        .put("comment", c.text)
                        .put("created_at", Store.date(c.date)));
            }
        }
        return state("1").put("comments", list);
    }

    /** The comment is stored as sent (the app escapes it and unescapes it on load). */
    private JSONObject insertComment(JSONObject in, HttpExchange x) throws Exception {
        Store.Post p = post(t(in, "newsfeedID"));
        Store.User u = store.byId(t(in, "writerID"));
        if (p == null || u == null) {
            return state("0");
        }
        Store.Comment c = new Store.Comment();
        c.id = store.nextId++;
        c.postId = p.id;
        c.writerId = u.id;
        c.writerName = in.has("writerName") ? t(in, "writerName") : u.name;
        String image = t(in, "writerImage");
        c.writerImage = image.isEmpty() || image.equals("null") ? store.pictureOf(u) : image;
        c.text = t(in, "comment");
        c.date = new Date();
        store.comments.add(c);
        return state("1");
    }

    private JSONObject deleteComment(JSONObject in, HttpExchange x) throws Exception {
        return state(store.comments.removeIf(c -> String.valueOf(c.id).equals(t(in, "commentID"))) ? "1" : "0");
    }

    // ---------------------------------------------------------------- projects

    private JSONObject projectsNumber(JSONObject in, HttpExchange x) throws Exception {
        int count = 0;
        for (Store.Project p : store.projects) {
            if (String.valueOf(p.ownerId).equals(t(in, "userID"))) {
                count++;
            }
        }
        return state("1").put("projectsNumber", String.valueOf(count));
    }

    private JSONObject loadProjects(JSONObject in, HttpExchange x) throws Exception {
        JSONArray list = new JSONArray();
        for (Store.Project p : store.projects) {
            if (String.valueOf(p.ownerId).equals(t(in, "userID"))) {
                list.put(new JSONObject().put("projects_id", String.valueOf(p.id)).put("title", p.title).put("images", p.image));
            }
        }
        return state("1").put("userProjects", list);
    }

    /** A new project: userID, title, description, link, optional encodedImage. */
    private JSONObject addProject(JSONObject in, HttpExchange x) throws Exception {
        Store.User owner = store.byId(t(in, "userID"));
        if (owner == null) {
            return state("0");
        }
        Store.Project p = new Store.Project();
        p.id = store.nextId++;
        p.ownerId = owner.id;
        p.title = t(in, "title");
        p.description = t(in, "description");
        p.link = t(in, "link");
        String image = store.images.upload("project", s(in, "encodedImage"));
        p.image = image == null ? store.images.solid("project-" + p.id, 0xB0BEC5) : image;
        store.projects.add(p);
        return state("1").put("projectID", String.valueOf(p.id));
    }

    private Store.Project project(String id) {
        for (Store.Project p : store.projects) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** One project by projectID, under "project" with the keys of the list plus the details. */
    private JSONObject loadProject(JSONObject in, HttpExchange x) throws Exception {
        Store.Project p = project(t(in, "projectID"));
        if (p == null) {
            return state("0");
        }
        return state("1").put("project", new JSONObject()
                .put("projects_id", String.valueOf(p.id))
                .put("title", p.title)
                .put("description", p.description)
                .put("images", p.image)
                .put("link", p.link)
                .put("owner_id", String.valueOf(p.ownerId)));
    }

    /** type 1 title, 2 description, 3 link. */
    private JSONObject updateProject(JSONObject in, HttpExchange x) throws Exception {
        Store.Project p = project(t(in, "projectID"));
        String value = t(in, "newValue");
        if (p == null) {
            return state("0");
        }
        switch (t(in, "type")) {
            case "1": p.title = value; break;
            case "2": p.description = value; break;
            case "3": p.link = value; break;
            default: return state("0");
        }
        return state("1");
    }

    private JSONObject deleteProject(JSONObject in, HttpExchange x) throws Exception {
        return state(store.projects.removeIf(p -> String.valueOf(p.id).equals(t(in, "projectID"))) ? "1" : "0");
    }

    // ---------------------------------------------------------------- places and products

    private static JSONObject placeRow(Store.Place p) throws Exception {
        return new JSONObject()
                .put("id", String.valueOf(p.id))
                .put("name", p.name)
                .put("address", p.address)
                .put("logo", p.logo)
                .put("owner_id", String.valueOf(p.ownerId));
    }

    /** The places of one Type (1-7). */
    private JSONObject loadPlaces(JSONObject in, HttpExchange x) throws Exception {
        JSONArray list = new JSONArray();
        for (Store.Place p : store.places) {
            if (p.type.equals(t(in, "Type"))) {
                list.put(placeRow(p));
            }
        }
        return state("1").put("places", list);
    }

    private JSONObject myPlaces(JSONObject in, HttpExchange x) throws Exception {
        JSONArray list = new JSONArray();
        for (Store.Place p : store.places) {
            if (String.valueOf(p.ownerId).equals(t(in, "uID"))) {
                list.put(placeRow(p));
            }
        }
        return state("1").put("visitPlaces", list);
    }

    private Store.Place place(String id) {
        for (Store.Place p : store.places) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** One place by placeID, under "place" with the list keys plus the details. */
    private JSONObject loadPlace(JSONObject in, HttpExchange x) throws Exception {
        Store.Place p = place(t(in, "placeID"));
        if (p == null) {
            return state("0");
        }
        return state("1").put("place", placeRow(p)
                .put("type", p.type)
                .put("mobile", p.mobile)
                .put("description", p.description)
                .put("experience_years", p.experienceYears)
                .put("start_time", p.startTime)
                .put("end_time", p.endTime)
                .put("working_days", p.workingDays));
    }

    /** A supplier place (types 1-3) or a company place (types 4-7, with experience years). */
    private JSONObject addPlace(JSONObject in, HttpExchange x) throws Exception {
        Store.User owner = store.byId(t(in, "ownerID"));
        if (owner == null) {
            return state("0");
        }
        Store.Place p = new Store.Place();
        p.id = store.nextId++;
        p.ownerId = owner.id;
        p.type = t(in, "placeType");
        p.name = t(in, "placeName");
        p.mobile = t(in, "placeMobile");
        p.address = t(in, "placeAddress");
        p.description = t(in, "placeDescreption");
        p.startTime = t(in, "placeStartTime");
        p.endTime = t(in, "placeEndTime");
        p.experienceYears = t(in, "placeExperienceYears");
        p.workingDays = t(in, "placeWorkingDays");
        String logo = store.images.upload("place", s(in, "encodedImage"));
        p.logo = logo == null ? store.images.solid("place-" + p.id, 0x78909C) : logo;
        store.places.add(p);
        return state("1").put("placeID", String.valueOf(p.id));
    }

    private JSONObject deletePlace(JSONObject in, HttpExchange x) throws Exception {
        Store.Place p = place(t(in, "placeID"));
        if (p == null) {
            return state("0");
        }
        store.places.remove(p);
        store.products.removeIf(product -> product.placeId == p.id);
        return state("1");
    }

    private JSONObject loadProducts(JSONObject in, HttpExchange x) throws Exception {
        JSONArray list = new JSONArray();
        for (Store.Product p : store.products) {
            if (String.valueOf(p.placeId).equals(t(in, "placeID"))) {
                list.put(new JSONObject()
                        .put("product_id", String.valueOf(p.id))
                        .put("product_name", p.name)
                        .put("product_image", p.image)
                        .put("product_price", p.price)
                        .put("product_currency", p.currency));
            }
        }
        return state("1").put("products", list);
    }

    private JSONObject addProduct(JSONObject in, HttpExchange x) throws Exception {
        Store.Place place = place(t(in, "placeID"));
        if (place == null) {
            return state("0");
        }
        Store.Product p = new Store.Product();
        p.id = store.nextId++;
        p.placeId = place.id;
        p.name = t(in, "productName");
        p.price = t(in, "productPrice");
        p.currency = t(in, "currency");
        String image = store.images.upload("product", s(in, "encodedImage"));
        p.image = image == null ? store.images.solid("product-" + p.id, 0xCFD8DC) : image;
        store.products.add(p);
        return state("1");
    }

    // ---------------------------------------------------------------- interests

    private JSONObject loadInterests(JSONObject in, HttpExchange x) throws Exception {
        Store.User u = store.byId(t(in, "userID"));
        if (u == null) {
            return state("0");
        }
        return state("1").put("interest", new JSONArray().put(new JSONObject(u.interests)));
    }

    /** The same request selects and deselects: the flag is toggled. */
    private JSONObject toggleInterest(JSONObject in, HttpExchange x) throws Exception {
        Store.User u = store.byId(t(in, "userID"));
        String type = t(in, "type");
        if (u == null || !u.interests.containsKey(type)) {
            return state("0");
        }
        u.interests.put(type, u.interests.get(type).equals("1") ? "0" : "1");
        return state("1");
    }

    // ---------------------------------------------------------------- credit

    private JSONObject credit(JSONObject in, HttpExchange x) throws Exception {
        Store.User u = store.byId(t(in, "userID"));
        return u == null ? state("0") : state("1").put("credit", String.valueOf(u.credit));
    }

    /**
     * 0 no such code, 3 this user used it already, 2 past its date, 6 all its uses taken,
     * 4 the user used another code of the same kind, 1 credit added to an empty wallet,
     * 5 credit added to the credit the user had.
     */
    private JSONObject promoCode(JSONObject in, HttpExchange x) throws Exception {
        Store.User u = store.byId(t(in, "userID"));
        Store.Promo promo = store.promos.get(t(in, "promoCode").toUpperCase());
        if (u == null || promo == null) {
            return state("0");
        }
        if (promo.users.contains(u.id)) {
            return state("3");
        }
        if (promo.expires != null && LocalDate.now().isAfter(LocalDate.parse(promo.expires))) {
            return state("2");
        }
        if (promo.maxUses > 0 && promo.users.size() >= promo.maxUses) {
            return state("6");
        }
        for (Store.Promo other : store.promos.values()) {
            if (other.group.equals(promo.group) && other.users.contains(u.id)) {
                return state("4");
            }
        }
        String result = u.credit == 0 ? "1" : "5";
        promo.users.add(u.id);
        u.credit += promo.credit;
        return state(result).put("credit", String.valueOf(u.credit));
    }

    // ---------------------------------------------------------------- estimations

    private JSONObject costEstimation(JSONObject in, boolean engineer) throws Exception {
        Store.User u = store.byId(t(in, "userID"));
        int fee = engineer ? Estimations.FEE_ENGINEER : Estimations.FEE_ORDINARY;
        if (u == null || u.credit < fee) {
            return state("0");
        }
        JSONObject out = Estimations.concrete(in, engineer);
        u.credit -= fee;
        Store.Estimation e = new Store.Estimation();
        e.id = store.nextId++;
        e.userId = u.id;
        store.estimations.put(e.id, e);
        return out.put("HistoryCostEstimationID", String.valueOf(e.id));
    }

    /** Keeps the user's own unit price for one line of an earlier estimation. */
    private JSONObject newPrice(JSONObject in, HttpExchange x) throws Exception {
        Store.Estimation e = store.estimations.get((int) Estimations.num(in.opt("historyCostEstimationID")));
        if (e == null || !String.valueOf(e.userId).equals(t(in, "userID")) || !t(in, "type").startsWith("user_new_price_")) {
            return state("0");
        }
        e.newPrices.put(t(in, "type"), t(in, "newValue") + " " + t(in, "currency"));
        return state("1");
    }

    /** Drawings whose area range holds Area, in the Language sent ("-en"/"-ar"; none sent: all). */
    private JSONObject loadDrawings(JSONObject in, HttpExchange x) throws Exception {
        double area = Estimations.num(in.opt("Area"));
        String language = s(in, "Language");
        JSONArray list = new JSONArray();
        for (Store.Drawing d : store.drawings) {
            if (area >= d.minArea && area <= d.maxArea && (language == null || language.equals(d.language))) {
                list.put(new JSONObject().put("title", d.title).put("images", d.image));
            }
        }
        return state(list.length() > 0 ? "1" : "0").put("userProjects", list);
    }

    private JSONObject finishings(JSONObject in, HttpExchange x) throws Exception {
        JSONObject p = in.getJSONArray("parametersArray").getJSONObject(0);
        JSONArray lengths = in.optJSONArray("lengthArray"), widths = in.optJSONArray("widthArray");
        lengths = lengths == null ? new JSONArray() : lengths;
        widths = widths == null ? new JSONArray() : widths;
        if (t(p, "plastering").equals("1")) {
            return Estimations.plastering(p, lengths, widths);
        }
        return Estimations.building(p, lengths, widths);
    }
}
