// Stand-in for the app's server (not available), the community part: the community. Post authors,
// forum posts, comments, info articles (activity news, tutorials), post categories and member
// points from posts.json; artists and their products are read from partners.json. Posts are
// published (multipart), praised (once per member), commented and deleted, talents praised (once
// a day per member), talent applications kept (once per member), all in memory, so the next
// read shows what a call changed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class OvPosts {
    static final int COMMENT_TYPE_POST = 1;

    private final JsonObject users;
    private final List<JsonObject> posts = new ArrayList<>();      // newest first
    private final List<JsonObject> comments = new ArrayList<>();   // oldest first
    private final List<JsonObject> infos = new ArrayList<>();
    private final JsonArray categories;
    private final JsonObject points;
    private final JsonArray partners;
    private final JsonArray products;
    private final Set<String> praises = new HashSet<>();            // member + " " + post id
    private final Map<String, LocalDate> talentPraises = new HashMap<>(); // member -> day of the last praise
    private final Map<String, JsonObject> applications = new LinkedHashMap<>(); // member -> application
    private int nextId = 1000;

    OvPosts(JsonObject seed, JsonObject partnerSeed) {
        users = seed.getAsJsonObject("users");
        for (JsonElement p : seed.getAsJsonArray("posts")) {
            posts.add(0, p.getAsJsonObject());
        }
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            comments.add(c.getAsJsonObject());
        }
        for (JsonElement i : seed.getAsJsonArray("infos")) {
            infos.add(i.getAsJsonObject());
        }
        categories = seed.getAsJsonArray("categories");
        points = seed.getAsJsonObject("points");
        partners = partnerSeed.getAsJsonArray("partners");
        products = partnerSeed.getAsJsonArray("products");
    }

    /** Adds the community endpoints (forum, post detail and publish, show, talents, infos) to the server. */
    static void register(StubServer s) {
        OvPosts p = new OvPosts(StubServer.seed("posts"), StubServer.seed("partners"));
        s.ov("/ov/user/getForumPostList", c -> c.ok(p.page(p.posts(x -> true), c.intParam("pageIndex", 0), c.intParam("pageSize", 6))));
        s.ov("/ov/user/loadPosts", c -> c.ok(p.page(p.posts(x -> true), c.intParam("pageOffset", 0), c.intParam("pageSize", 6))));
        s.ov("/ov/user/getPosts", c -> {
            JsonObject d = new JsonObject();
            d.add("threads", p.page(p.posts(x -> true), c.intParam("currentPage", 0), c.intParam("pageSize", 6)));
            c.ok(d);
        });
        s.ov("/ov/user/getPostList", c -> c.ok(p.page(p.posts(x -> p.user(str(x, "userId")).get("isTalent").getAsInt() == 1),
                c.intParam("pageIndex", 0), c.intParam("pageSize", 6))));
        s.ov("/ov/user/getPostDetail", c -> {
            JsonObject post = p.find(p.posts, "postId", c.param("postId") != null ? c.param("postId") : c.param("docPostId"));
            JsonObject info = post == null ? p.find(p.infos, "id", c.param("docPostId")) : null;
            if (post == null && info == null) {
                c.fail("该话题已删除");
            } else {
                JsonObject o = post != null ? post : info;
                o.addProperty("viewCount", o.get("viewCount").getAsInt() + 1);
                c.ok(post != null ? p.postJson(post) : p.withImageHost(c, info));
            }
        });
        s.ov("/ov/user/praisePost", c -> p.praise(c, c.param("postId"), false));
        s.ov("/ov/user/praise", c -> p.praise(c, c.param("targetId"), false));
        s.ov("/ov/user/doPostAction", c -> p.praise(c, c.param("postId"), true));
        s.ov("/ov/user/deletePost", c -> {
            JsonObject me = c.member();
            JsonObject post = me == null ? null : p.find(p.posts, "postId", c.param("postId"));
            if (me == null) {
                return;
            } else if (post == null || !str(post, "userId").equals(uid(me))) {
                c.fail("只能删除自己的话题");
            } else {
                p.posts.remove(post);
                c.ok(null);
            }
        });
        s.ov("/ov/user/getComments", c -> {
            String target = c.param("postId");
            int type = c.intParam("commentType", COMMENT_TYPE_POST);
            JsonArray all = new JsonArray();
            for (JsonObject k : p.comments) {
                if (str(k, "postId").equals(target) && k.get("commentType").getAsInt() == type) {
                    all.add(p.commentJson(k));
                }
            }
            c.ok(p.page(all, c.intParam("currentPage", 0), c.intParam("pageSize", 5)));
        });
        s.ov("/ov/user/submitComment", c -> {
            JsonObject me = c.member();
            if (me == null) {
                return;
            }
            String text = new String(Base64.getDecoder().decode(c.param("content")), StandardCharsets.UTF_8);
            if (text.trim().length() < 2) {
                c.fail("评论内容太短");
                return;
            }
            JsonObject k = new JsonObject();
            k.addProperty("commentId", String.valueOf(p.nextId++));
            k.addProperty("postId", c.param("docPostId"));
            k.addProperty("commentType", c.intParam("typeDoc", COMMENT_TYPE_POST));
            k.addProperty("userId", uid(me));
            k.addProperty("content", text);
            k.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            String parent = c.param("replyCommentId");
            k.addProperty("parentId", parent == null || parent.equals("null") ? "" : parent);
            p.comments.add(k);
            c.ok(p.commentJson(k));
        });
        s.ov("/ov/user/deleteComment", c -> {
            JsonObject me = c.member();
            JsonObject k = me == null ? null : p.find(p.comments, "commentId", c.param("comId"));
            if (me == null) {
                return;
            } else if (k == null || !str(k, "userId").equals(uid(me))) {
                c.fail("只能删除自己的评论");
            } else {
                p.comments.remove(k);
                c.ok(null);
            }
        });
        s.ov("/post/savePost.do", c -> {
            JsonObject me = c.member();
            if (me != null) {
                c.ok(p.publish(me, Multipart.parse(c)));
            }
        });
        s.ov("/fashion/darenApply.do", c -> {
            JsonObject me = c.member();
            if (me == null) {
                return;
            }
            Multipart form = Multipart.parse(c);
            if (p.applications.containsKey(uid(me))) {
                c.fail("已经提交过申请");
            } else if (form.files.size() < 3) {
                c.fail("请上传三张照片");
            } else {
                JsonObject a = new JsonObject();
                a.addProperty("contactInfo", form.fields.get("contactInfo"));
                a.addProperty("photos", form.files.size());
                p.applications.put(uid(me), a);
                c.ok(a);
            }
        });
        s.ov("/ov/user/getUserInfo", c -> {
            JsonObject me = c.member();
            if (me != null) {
                JsonObject u = p.userJson(uid(me));
                u.addProperty("mymbpoints", p.points.has(uid(me)) ? p.points.get(uid(me)).getAsInt() : 0);
                u.addProperty("canApply", !p.applications.containsKey(uid(me)));
                c.ok(u);
            }
        });
        s.ov("/ov/user/queryUserInfo", c -> c.ok(p.userJson(c.param("userId"))));
        s.ov("/ov/user/getCategoryList", c -> c.ok(p.categories));
        s.ov("/ov/user/getPartners", c -> c.ok(p.artists(x -> true)));
        s.ov("/ov/user/searchPartners", c -> c.ok(p.artists(x -> str(x, "nickName").contains(c.param("content") == null ? "" : c.param("content")))));
        s.ov("/ov/product/searchProducts", c -> {
            String search = c.param("search") == null ? "" : c.param("search");
            c.ok(p.products(x -> str(x, "partnerId").equals(c.param("partnerId")) && str(x, "itemName").contains(search)));
        });
        s.ov("/ov/product/loadProducts", c -> c.ok(p.page(p.products(x -> str(x, "partnerId").equals(c.param("memberId"))),
                c.intParam("productPage", 0), c.intParam("productPageSize", 6))));
        s.ov("/ov/user/loadUserShows", c -> {
            String userId = c.param("userId");
            JsonObject d = new JsonObject();
            d.add("user", p.userJson(userId));
            JsonArray shows = new JsonArray();
            for (JsonElement e : p.page(p.posts(x -> str(x, "userId").equals(userId)), c.intParam("currentShowPage", 0), c.intParam("showPageSize", 6))) {
                JsonObject post = e.getAsJsonObject();
                JsonObject show = new JsonObject();
                show.addProperty("itemId", str(post, "postId"));
                show.addProperty("itemName", str(post, "title"));
                show.addProperty("img", str(post, "pageImg"));
                show.addProperty("nickName", str(post, "userName"));
                shows.add(show);
            }
            d.add("shows", shows);
            c.ok(d);
        });
        s.ov("/ov/user/loadTalentList", c -> {
            JsonArray talents = new JsonArray();
            for (String id : p.users.keySet()) {
                if (p.user(id).get("isTalent").getAsInt() == 1) {
                    JsonObject u = p.user(id);
                    JsonObject t = new JsonObject();
                    t.addProperty("userId", id);
                    t.addProperty("userName", str(u, "userName"));
                    t.addProperty("title", str(u, "userName"));
                    t.addProperty("pageImg", str(u, "userImg"));
                    t.addProperty("praiseCount", u.has("praiseCount") ? u.get("praiseCount").getAsInt() : 0);
                    talents.add(t);
                }
            }
            c.ok(p.page(talents, c.intParam("pageIndex", 0), c.intParam("pageSize", 6)));
        });
        s.ov("/ov/user/praiseUser", c -> {
            JsonObject me = c.member();
            if (me == null) {
                return;
            }
            JsonObject u = p.users.has(c.param("targetUserId")) ? p.user(c.param("targetUserId")) : null;
            if (u == null) {
                c.fail("该达人不存在");
            } else if (LocalDate.now().equals(p.talentPraises.get(uid(me)))) {
                c.fail("今天的赞已经用过了");
            } else {
                p.talentPraises.put(uid(me), LocalDate.now());
                u.addProperty("praiseCount", (u.has("praiseCount") ? u.get("praiseCount").getAsInt() : 0) + 1);
                JsonObject d = new JsonObject();
                d.addProperty("praiseCount", u.get("praiseCount").getAsInt());
                c.ok(d);
            }
        });
        s.ov("/ov/user/getInfos", c -> {
            JsonObject d = new JsonObject();
            d.add("infos", p.infos(c));
            c.ok(d);
        });
        s.ov("/ov/user/loadTutorials", c -> c.ok(p.infos(c)));
        s.ov("/ov/user/getInformation", c -> {
            JsonObject info = p.find(p.infos, "id", c.param("infoId"));
            if (info == null) {
                c.fail("资讯不存在");
            } else {
                info.addProperty("viewCount", info.get("viewCount").getAsInt() + 1);
                c.ok(p.withImageHost(c, info));
            }
        });
    }

    /** The article with the images of its HTML content under this server's address. */
    JsonObject withImageHost(OvCall c, JsonObject info) {
        JsonObject o = info.deepCopy();
        o.addProperty("content", str(info, "content").replace("src=\"", "src=\"" + c.server.baseUrl() + "/"));
        return o;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String uid(JsonObject member) {
        return member.has("uid") ? member.get("uid").getAsString() : member.get("user").getAsString();
    }

    JsonObject user(String id) {
        return users.has(id) ? users.getAsJsonObject(id) : new JsonObject();
    }

    JsonObject find(List<JsonObject> list, String key, String id) {
        for (JsonObject o : list) {
            if (str(o, key).equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The page (0-based) of the list, size items long. */
    JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size) && i >= 0; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    JsonArray posts(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonObject post : posts) {
            if (which.test(post)) {
                out.add(postJson(post));
            }
        }
        return out;
    }

    /** The post with its author, artist, product and counts, as Entity.PostEntity reads it. */
    JsonObject postJson(JsonObject post) {
        JsonObject o = post.deepCopy();
        JsonObject author = user(str(post, "userId"));
        o.addProperty("userName", str(author, "userName"));
        o.addProperty("userImg", str(author, "userImg"));
        o.addProperty("isTalent", author.has("isTalent") ? author.get("isTalent").getAsInt() : 0);
        JsonObject partner = byId(partners, "partnerId", str(post, "partnerId"));
        if (partner != null) {
            o.addProperty("partnerName", str(partner, "nickName"));
            o.addProperty("partnerState", 1);
        }
        JsonObject item = byId(products, "itemId", str(post, "itemId"));
        if (item != null) {
            o.addProperty("itemName", str(item, "itemName"));
            o.addProperty("price", str(item, "price"));
            o.addProperty("itemState", 1);
        }
        int count = 0;
        for (JsonObject k : comments) {
            if (str(k, "postId").equals(str(post, "postId")) && k.get("commentType").getAsInt() == COMMENT_TYPE_POST) {
                count++;
            }
        }
        o.addProperty("commentCount", count);
        o.addProperty("like_num", post.get("praiseCount").getAsInt());
        return o;
    }

    JsonObject commentJson(JsonObject k) {
        JsonObject o = k.deepCopy();
        JsonObject author = user(str(k, "userId"));
        o.addProperty("userName", str(author, "userName"));
        o.addProperty("userImg", str(author, "userImg"));
        JsonObject parent = find(comments, "commentId", str(k, "parentId"));
        if (parent != null) {
            o.addProperty("replyUserName", str(user(str(parent, "userId")), "userName"));
        }
        return o;
    }

    /** A user as Entity.UserEntity reads it, with the counts of posts and products. */
    JsonObject userJson(String id) {
        JsonObject u = user(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("nickName", str(u, "userName"));
        o.addProperty("img", str(u, "userImg"));
        o.addProperty("isTalent", u.has("isTalent") && u.get("isTalent").getAsInt() == 1);
        o.addProperty("levelName", str(u, "levelName"));
        o.addProperty("mood", str(u, "mood"));
        o.addProperty("partnerId", str(u, "partnerId"));
        o.addProperty("count", posts(x -> str(x, "userId").equals(id)).size());
        o.addProperty("itemCount", products(x -> str(x, "partnerId").equals(str(u, "partnerId"))).size());
        JsonObject partner = byId(partners, "partnerId", str(u, "partnerId"));
        if (partner != null) {
            o.addProperty("attentCount", partner.get("attentionCount").getAsInt());
        }
        return o;
    }

    static JsonObject byId(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray artists(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonElement e : partners) {
            if (e.getAsJsonObject().get("type").getAsInt() == 1 && which.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    JsonArray products(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonElement e : products) {
            if (which.test(e.getAsJsonObject())) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                JsonObject partner = byId(partners, "partnerId", str(o, "partnerId"));
                o.addProperty("nickName", partner == null ? "" : str(partner, "nickName"));
                out.add(o);
            }
        }
        return out;
    }

    JsonArray infos(OvCall c) {
        JsonArray all = new JsonArray();
        for (JsonObject i : infos) {
            if (i.get("infoType").getAsInt() == c.intParam("infoType", 0)) {
                all.add(i);
            }
        }
        return page(all, c.intParam("pageIndex", 0), c.intParam("pageSize", 6));
    }

    /** One praise per member and post; answers the post's new count (doPostAction: as data.thread.like_num). */
    void praise(OvCall c, String postId, boolean asThread) throws IOException {
        JsonObject me = c.member();
        if (me == null) {
            return;
        }
        JsonObject post = find(posts, "postId", postId);
        if (post == null) {
            c.fail("该话题已删除");
        } else if (!praises.add(uid(me) + " " + postId)) {
            c.fail("已经赞过了");
        } else {
            post.addProperty("praiseCount", post.get("praiseCount").getAsInt() + 1);
            JsonObject d = new JsonObject();
            d.addProperty("praiseCount", post.get("praiseCount").getAsInt());
            if (asThread) {
                JsonObject wrapper = new JsonObject();
                wrapper.add("thread", postJson(post));
                d = wrapper;
            }
            c.ok(d);
        }
    }

    /** A post from the publish form: text fields by PostEntity's keys, the cover as pageImg, the images as imgFiles. */
    JsonObject publish(JsonObject me, Multipart form) {
        JsonObject post = new JsonObject();
        String id = String.valueOf(nextId++);
        post.addProperty("postId", id);
        post.addProperty("userId", uid(me));
        if (!users.has(uid(me))) {
            JsonObject u = new JsonObject();
            u.addProperty("userName", me.has("real_name") ? me.get("real_name").getAsString() : uid(me));
            u.addProperty("isTalent", 0);
            users.add(uid(me), u);
        }
        for (String key : new String[] {"title", "descript", "partnerId", "itemId"}) {
            String v = form.fields.get(key);
            if (v != null && !v.equals("null")) {
                post.addProperty(key, v);
            }
        }
        post.addProperty("subDescript", str(post, "title"));
        for (int i = 1; i <= 4; i++) {
            post.addProperty("category" + i, Integer.parseInt(form.fields.getOrDefault("category" + i, "-1")));
        }
        post.addProperty("type", Integer.parseInt(form.fields.getOrDefault("type", "0")));
        List<String> imgs = new ArrayList<>();
        for (Multipart.Part f : form.files) {
            String path = "ov/upload/post" + id + "-" + (imgs.size() + 1) + ".jpg";
            if (f.name.equals("pageImg")) {
                post.addProperty("pageImg", path);
            } else {
                imgs.add(path);
            }
        }
        post.addProperty("imgs", String.join(";", imgs));
        post.addProperty("postDate", String.valueOf(System.currentTimeMillis() / 1000));
        post.addProperty("viewCount", 0);
        post.addProperty("praiseCount", 0);
        posts.add(0, post);
        return postJson(post);
    }

    /** The text fields and the non-empty file parts of a multipart/form-data body. */
    static final class Multipart {
        static final class Part {
            final String name;
            final int size;

            Part(String name, int size) {
                this.name = name;
                this.size = size;
            }
        }

        final Map<String, String> fields = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        static Multipart parse(OvCall c) {
            Multipart m = new Multipart();
            String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                return m;
            }
            String boundary = "--" + type.substring(at + 9);
            String body = new String(c.body(), StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (head.contains("filename=")) {
                    if (!content.isEmpty()) {
                        m.files.add(new Part(name.group(1), content.length()));
                    }
                } else {
                    m.fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return m;
        }
    }
}
