// Stand-in backend for tests and the start example: bars (crowds) and their posts.
package stubserver;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * CREATE_BAR (the creator owns the bar and is its first member), GET_CROWDINFO, UPDATE_CROWD (owner only) and
 * POST_CREATE. A new post counts as unread for the bar's other members, each told the new count by the IM frame
 * buluo.broadcasted {uid, num}.
 */
final class BarApi extends Api {
    private final ImHub im;

    BarApi(State s, ImHub im) {
        super(s);
        this.im = im;
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "CREATE_BAR", this::create);
        add(r, "GET_CROWDINFO", this::info);
        add(r, "UPDATE_CROWD", this::update);
        add(r, "POST_CREATE", this::post);
    }

    /** name, intro, face, cover, agree: BarBean {crowd_id}. */
    private Reply create(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        String name = req.p("name");
        if (name.length() < 2 || req.p("intro").isEmpty() || req.p("face").isEmpty() || req.p("cover").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "请填写名称、简介并上传头像和封面");
        }
        if (!"1".equals(req.p("agree"))) {
            return Reply.err(Reply.BAD_PARAM, "请先同意贴吧规则");
        }
        for (JSONObject c : s.crowds.values()) {
            if (c.getString("name").equals(name)) {
                return Reply.err(Reply.ALREADY_DONE, "已有同名贴吧");
            }
        }
        String id = String.valueOf(1000 + s.crowds.size() + 1);
        JSONObject c = new JSONObject(true);
        c.put("crowd_id", id);
        c.put("owner", me.uid);
        c.put("name", name);
        c.put("intro", req.p("intro"));
        c.put("face", req.p("face"));
        c.put("cover", req.p("cover"));
        JSONArray members = new JSONArray();
        members.add(me.uid);
        c.put("members", members);
        c.put("posts", new JSONArray());
        s.crowds.put(id, c);
        JSONObject bean = new JSONObject(true);
        bean.put("crowd_id", id);
        return Reply.ok(bean);
    }

    /** crowd_id: BarInfoBean {name, intro, face, cover}. */
    private Reply info(Req req) {
        if (caller(req) == null) {
            return needLogin(req);
        }
        JSONObject c = s.crowds.get(req.p("crowd_id"));
        return c == null ? Reply.err(Reply.NOT_FOUND, "贴吧不存在") : Reply.ok(view(c));
    }

    /** crowd_id, intro, face, cover (empty keeps the old image): the bar's BarInfoBean. */
    private Reply update(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        JSONObject c = s.crowds.get(req.p("crowd_id"));
        if (c == null) {
            return Reply.err(Reply.NOT_FOUND, "贴吧不存在");
        }
        if (!me.uid.equals(c.getString("owner"))) {
            return Reply.err(Reply.BAD_PARAM, "只有吧主可以编辑");
        }
        if (req.p("intro").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "请填写简介");
        }
        c.put("intro", req.p("intro"));
        for (String key : new String[] {"face", "cover"}) {
            String v = req.p(key);
            if (!v.isEmpty() && !"null".equals(v)) {
                c.put(key, relative(v));
            }
        }
        return Reply.ok(view(c));
    }

    /** crowd_id, title, content, image ('|'-joined upload urls, may be empty). */
    private Reply post(Req req) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        JSONObject c = s.crowds.get(req.p("crowd_id"));
        if (c == null) {
            return Reply.err(Reply.NOT_FOUND, "贴吧不存在");
        }
        if (req.p("title").isEmpty() || req.p("content").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "请填写标题和内容");
        }
        JSONArray posts = c.getJSONArray("posts");
        JSONObject p = new JSONObject(true);
        p.put("post_id", c.getString("crowd_id") + "-" + (posts.size() + 1));
        p.put("uid", me.uid);
        p.put("title", req.p("title"));
        p.put("content", req.p("content"));
        p.put("image", req.p("image"));
        posts.add(p);
        JSONArray members = c.getJSONArray("members");
        if (!members.contains(me.uid)) {
            members.add(me.uid);
        }
        for (Object m : members) {
            String uid = String.valueOf(m);
            if (!uid.equals(me.uid)) {
                int num = s.barUnread.merge(uid, 1, Integer::sum);
                JSONObject frame = new JSONObject(true);
                frame.put("uid", uid);
                frame.put("num", num);
                im.push(uid, "buluo.broadcasted", frame);
            }
        }
        return Reply.ok("");
    }

    private JSONObject view(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("crowd_id", c.getString("crowd_id"));
        o.put("name", c.getString("name"));
        o.put("intro", c.getString("intro"));
        o.put("face", s.abs(c.getString("face")));
        o.put("cover", s.abs(c.getString("cover")));
        return o;
    }

    /** A url on this server back to its path, as uploads are stored. */
    private String relative(String url) {
        return url.startsWith(s.baseUrl()) ? url.substring(s.baseUrl().length()) : url;
    }
}
