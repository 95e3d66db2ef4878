/*
 * Stand-in for the backend's database: accounts, tokens, posts, likes, comments, places, products,
 * projects, interests, credit, promo codes, drawings and estimation history, kept in memory. A new
 * Store holds only the seed data written at the bottom of this file.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {

    static final String[] INTERESTS = {"construction", "contractor_issues", "steel_structures_engineering",
            "road_and_airport_engineering", "irrigation_and_drainage_engineering", "survey_engineering",
            "interior_design", "urban_planning", "finishes_and_landscape"};
    static final String ADMIN_EMAIL = "admin@builderapp.example";
    static final String ADMIN_MOBILE = "201000000420";

    static final class User {
        int id;
        String name, email, mobile, mobileWithCode, password, birthdate, gender, country, type;
        String city = "", about = "", experience = "", timeZone = "", invitedBy = "", inviteCode;
        String picture, facebookPicture = "", googlePicture = "", linkedInPicture = "";
        String regType = "0", facebookId, twitterId, googleId, linkedInId;
        int credit;
        final Map<String, String> interests = new LinkedHashMap<>();
    }

    static final class Post {
        int id, writerId;
        String text, picture; // picture is a URL, or "0" for none
        Date date;
        final Set<Integer> likers = new HashSet<>();
    }

    static final class Comment {
        int id, postId, writerId;
        String writerName, writerImage, text;
        Date date;
    }

    static final class Place {
        int id, ownerId;
        String type, name, mobile, address, description, startTime, endTime, experienceYears = "",
                workingDays = "", logo;
    }

    static final class Product {
        int id, placeId;
        String name, price, currency, image;
    }

    static final class Project {
        int id, ownerId;
        String title, description, link, image;
    }

    static final class Promo {
        String code, group, expires; // expires: "yyyy-MM-dd", or null for never
        int credit, maxUses;         // maxUses 0: no limit
        final Set<Integer> users = new HashSet<>();
    }

    static final class Drawing {
        String title, language, image;
        float minArea, maxArea;
    }

    static final class Estimation {
        int id, userId;
        final Map<String, String> newPrices = new HashMap<>(); // type -> "price currency"
    }

    final Images images;
    final Random random = new Random();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final List<Post> posts = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Place> places = new ArrayList<>();
    final List<Product> products = new ArrayList<>();
    final List<Project> projects = new ArrayList<>();
    final Map<String, Promo> promos = new HashMap<>();
    final List<Drawing> drawings = new ArrayList<>();
    final Map<Integer, Estimation> estimations = new HashMap<>();
    final String defaultAvatar;
    int nextUserId = 1, nextId = 1;

    Store(Images images) {
        this.images = images;
        defaultAvatar = images.solid("avatar", 0x90A4AE);
        seed();
    }

    static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    User newUser() {
        while (users.containsKey(nextUserId)) {
            nextUserId++;
        }
        User u = new User();
        u.id = nextUserId++;
        u.picture = defaultAvatar;
        u.inviteCode = "BA" + (1000 + u.id) + (char) ('A' + random.nextInt(26));
        for (String key : INTERESTS) {
            u.interests.put(key, "0");
        }
        users.put(u.id, u);
        return u;
    }

    String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.id);
        return token;
    }

    /** The phone is matched as typed (local) or with its country code. */
    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && !phone.isEmpty() && (phone.equals(u.mobile) || phone.equals(u.mobileWithCode))) {
                return u;
            }
        }
        return null;
    }

    User byId(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    User byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The picture the app shows for a user: the one of the way they signed up. */
    String pictureOf(User u) {
        String p = u.regType.equals("1") ? u.facebookPicture : u.regType.equals("3") ? u.googlePicture
                : u.regType.equals("4") ? u.linkedInPicture : u.picture;
        return p == null || p.isEmpty() || p.equals("null") ? defaultAvatar : p;
    }

    boolean hasPlace(User u) {
        for (Place p : places) {
            if (p.ownerId == u.id) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        User app = user(420, "Almohands", "01000000420", "almohands", "Company", "Cairo");
        app.about = "The application's own account.";
        User ahmed = user(1, "Ahmed Hassan", "01012345678", "123456", "Civil Engineer", "Cairo");
        ahmed.experience = "5 Years";
        ahmed.interests.put("construction", "1");
        User mona = user(2, "Mona Adel", "01098765432", "123456", "Architecture Engineer", "Giza");
        mona.gender = "Female";
        mona.birthdate = "12/8/1992";
        mona.experience = "3 Years";
        mona.interests.put("interior_design", "1");
        nextUserId = 1; // new accounts take the free ids, from 3 on

        promo("WELCOME100", "welcome", 100, null, 0);
        promo("WELCOME50", "welcome", 50, null, 0);
        promo("BUILD200", "build", 200, "2099-12-31", 100);
        promo("SUMMER2017", "summer", 150, "2017-09-30", 0);
        promo("FIRST10", "first", 75, null, 1);
        redeem(ahmed, "WELCOME100");
        redeem(mona, "FIRST10");

        long hour = 3600_000L, now = new Date().getTime(); // the real clock, as the app's Calendar reads it
        Post p1 = post(app, "Welcome to the builders' news feed. Share your site photos and questions here.", now - 2 * hour, 0x1565C0);
        post(ahmed, "Poured the second-floor slab today: 42 m3 of concrete.", now - 5 * hour, 0x9E9E9E);
        Post p3 = post(mona, "Looking for a ceramic tiles supplier in Giza. Any advice?", now - 9 * hour, -1);
        post(app, "Tip: cure fresh concrete with water for at least 7 days.", now - 20 * hour, -1);
        post(ahmed, "\\u0645\\u0648\\u0642\\u0639 \\u062C\\u062F\\u064A\\u062F \\u0641\\u064A \\u0627\\u0644\\u062A\\u062C\\u0645\\u0639 \\u0627\\u0644\\u062E\\u0627\\u0645\\u0633", now - 30 * hour, 0x6D4C41);
        post(mona, "Finished the interior design of a small shop in Zamalek.", now - 48 * hour, 0xAD1457);
        post(app, "New: finishes estimation for building and plastering.", now - 60 * hour, -1);
        post(ahmed, "Which is better for a villa roof, solid or hollow block slab?", now - 72 * hour, -1);
        post(mona, "Site visit photos from New Cairo.", now - 96 * hour, 0x558B2F);
        post(app, "Suppliers and companies can now add their places from the app.", now - 120 * hour, -1);
        post(ahmed, "Steel prices went up again this week.", now - 150 * hour, -1);
        post(mona, "Hello everyone!", now - 200 * hour, -1);
        p1.likers.add(1);
        p1.likers.add(2);
        p3.likers.add(1);
        comment(p1, ahmed, "Great idea, thanks!", now - hour);
        comment(p3, ahmed, "Try the Nile Finishes Store, it is in our places list.", now - 8 * hour);
        comment(p3, mona, "Thank you, I will.", now - 7 * hour);

        Place steel = place(mona, "1", "Delta Steel Depot", "Rebar and steel sections in all diameters.", 0x37474F);
        Place tiles = place(ahmed, "2", "Nile Finishes Store", "Ceramic, porcelain, paints and sanitary ware.", 0x00897B);
        Place garden = place(app, "3", "Green Yard Supplies", "Grass, plants, stones and garden lighting.", 0x43A047);
        place(mona, "4", "Cairo Build Co.", "Residential and commercial construction.", 0xEF6C00).experienceYears = "12";
        place(app, "5", "Arch and Co. Engineering Office", "Structural and architectural design.", 0x3949AB).experienceYears = "8";
        place(mona, "6", "Perfect Finish", "Full finishing works for flats and villas.", 0x8E24AA).experienceYears = "6";
        place(ahmed, "7", "Inside Design Studio", "Interior design and decoration.", 0xD81B60).experienceYears = "4";
        product(steel, "Rebar 12 mm (ton)", "9000", 0x546E7A);
        product(steel, "Rebar 16 mm (ton)", "8900", 0x607D8B);
        product(tiles, "Ceramic floor tile 60x60 (m2)", "120", 0xE0E0E0);
        product(tiles, "Wall paint 18 L", "650", 0xFFF176);
        product(garden, "Natural grass (m2)", "45", 0x66BB6A);

        project(ahmed, "Villa in New Cairo", "A two-floor villa on 400 m2, solid slabs and isolated footings.", "https://builderapp.example/projects/villa", 0xBCAAA4);
        project(ahmed, "Residential tower, Nasr City", "Ten floors, flat slabs and a raft foundation.", "https://builderapp.example/projects/tower", 0x90CAF9);
        project(mona, "Shop interior, Zamalek", "Interior design of a 60 m2 shop.", "https://builderapp.example/projects/shop", 0xF48FB1);

        drawing("Flat plan A - 2 rooms", "-en", 70, 80, 0xFFCC80);
        drawing("Flat plan B - corner flat", "-en", 75, 90, 0xA5D6A7);
        drawing("Flat plan C - 3 rooms", "-en", 85, 95, 0x81D4FA);
        drawing("\u0645\u062E\u0637\u0637 \u0634\u0642\u0629 \u0623 - \u063A\u0631\u0641\u062A\u0627\u0646", "-ar", 70, 80, 0xFFB74D);
        drawing("\u0645\u062E\u0637\u0637 \u0634\u0642\u0629 \u0628 - \u0634\u0642\u0629 \u0646\u0627\u0635\u064A\u0629", "-ar", 75, 90, 0x81C784);
        drawing("\u0645\u062E\u0637\u0637 \u0634\u0642\u0629 \u062C - \u062B\u0644\u0627\u062B \u063A\u0631\u0641", "-ar", 85, 95, 0x4FC3F7);
    }

    private User user(int id, String name, String mobile, String password, String type, String city) {
        nextUserId = id;
        User u = newUser();
        u.name = name;
        u.mobile = mobile;
        u.mobileWithCode = "2" + mobile;
        u.password = password;
        u.email = name.toLowerCase().replace(' ', '.') + "@builderapp.example";
        u.birthdate = "5/3/1990";
        u.gender = "Male";
        u.country = "Egypt";
        u.type = type;
        u.city = city;
        u.timeZone = "Africa/Cairo";
        return u;
    }

    private void promo(String code, String group, int credit, String expires, int maxUses) {
        Promo p = new Promo();
        p.code = code;
        p.group = group;
        p.credit = credit;
        p.expires = expires;
        p.maxUses = maxUses;
        promos.put(code, p);
    }

    private void redeem(User u, String code) {
        Promo p = promos.get(code);
        p.users.add(u.id);
        u.credit += p.credit;
    }

    private Post post(User writer, String text, long time, int colour) {
        Post p = new Post();
        p.id = nextId++;
        p.writerId = writer.id;
        p.text = text;
        p.date = new Date(time);
        p.picture = colour < 0 ? "0" : images.solid("post-" + p.id, colour);
        posts.add(p); // the seed lists the newest first
        return p;
    }

    private void comment(Post post, User writer, String text, long time) {
        Comment c = new Comment();
        c.id = nextId++;
        c.postId = post.id;
        c.writerId = writer.id;
        c.writerName = writer.name;
        c.writerImage = pictureOf(writer);
        c.text = text;
        c.date = new Date(time);
        comments.add(c);
    }

    private Place place(User owner, String type, String name, String description, int colour) {
        Place p = new Place();
        p.id = nextId++;
        p.ownerId = owner.id;
        p.type = type;
        p.name = name;
        p.mobile = "0122" + (1000000 + p.id);
        p.address = p.id + " Tahrir Street, Cairo";
        p.description = description;
        p.startTime = "9 : 0 AM";
        p.endTime = "6 : 0 PM";
        p.workingDays = "Saturday - Thursday";
        p.logo = images.solid("place-" + p.id, colour);
        places.add(p);
        return p;
    }

    private void product(Place place, String name, String price, int colour) {
        Product p = new Product();
        p.id = nextId++;
        p.placeId = place.id;
        p.name = name;
        p.price = price;
        p.currency = "EGP";
        p.image = images.solid("product-" + p.id, colour);
        products.add(p);
    }

    private void project(User owner, String title, String description, String link, int colour) {
        Project p = new Project();
        p.id = nextId++;
        p.ownerId = owner.id;
        p.title = title;
        p.description = description;
        p.link = link;
        p.image = images.solid("project-" + p.id, colour);
        projects.add(p);
    }

    private void drawing(String title, String language, float minArea, float maxArea, int colour) {
        Drawing d = new Drawing();
        d.title = title;
        d.language = language;
        d.minArea = minArea;
        d.maxArea = maxArea;
        d.image = images.solid("drawing-" + (drawings.size() + 1) + language, colour);
        drawings.add(d);
    }
}
