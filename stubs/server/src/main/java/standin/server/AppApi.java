/*
 * Answers the app's content API by name: handle first lets the base class's begin set up the call,
 * and returns true without answering further when begin refuses. Otherwise a switch picks the
 * path, reads rows from the shared Store, shapes them through view and kind, and answers with ok
 * or fail; an unknown name gives false so that another handler can take it. Lists are cut into
 * pages from idx() and size(), and the merged feeds sort their references by a date string, newest
 * first. Several paths change the stored rows in place: they raise view, pv and heart counts, and
 * add or remove praise marks and chats. handleOther serves the map file built from the sections,
 * and the short-video service after checking a signature over every field except the signature
 * itself.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.server.Store.obj;

/**
 * The content half of the app API of com.elnenix.yangfan.http.HttpRequestManager
 * ({@code /yf/api/<path>}, see {@link ApiBase} for the protocol): the app's config, sections and
 * columns, column and module lists, articles, photo sets, channels, programs, videos, audios,
 * albums, special topics, links, ads, search, recommendations. Everything is read from the seeded
 * catalogue: sections (with their modules; a module's "_contents" lists the references
 * "kind:id" it shows, "_focus" its focus pictures, "_menus" its menu entries), channels,
 * programs, videos, audios, albums, articles, atlases, specials, links, goods, ads and the rest.
 * Also the app map file ({@code AppMap.conf}, built from the sections) and the short-video service
 * ({@code /wxapp.php}).
 */
public class AppApi extends ApiBase {

    public static final String ROOT = "/yf/api/";
    /** The states the detail screens take for content that is gone (they close on them). */
    static final int ARTICLE_GONE = 4003, ATLAS_GONE = 4004, LINK_GONE = 2064, PROGRAM_GONE = 2016,
            MEDIA_GONE = 2056, SPECIAL_GONE = 2063;

    public AppApi(Store store) {
        super(store);
    }

    /** Answers a content path; false when the path is not one of them. */
    public boolean handle(Call call, String name) throws IOException {
        if (!begin(call, name)) {
            return true;
        }
        switch (name) {
            // ------------------------------------------------ config, sections, columns
            case "getConfig": {
                JSONObject params = store.config.getJSONObject("params");
                JSONArray rows = new JSONArray();
                for (String key : c.param("keys", "").split(",")) {
                    if (params.containsKey(key.trim())) {
                        Object value = params.get(key.trim());
                        rows.add(obj("name", key.trim(), "value", value instanceof String ? value : JSON.toJSONString(value)));
                    }
                }
                ok(obj("totalCount", rows.size(), "rows", rows,
                        "paasParams", obj("fileUploadUrl", "{host}", "fileProcessUrl", "{host}")));
                return true;
            }
            case "getAppConfig": {
                String sectionId = c.param("sectionId", "");
                JSONArray parts = new JSONArray();
                for (JSONObject section : store.table("sections")) {
                    if (sectionId.isEmpty() || sectionId.equals(section.getString("id"))) {
                        parts.add(section(section));
                    }
                }
                // "mainparts": the name the app compares its cached copy under (fastjson also
                // fills AppConfDataBean.mainParts from it)
                ok(obj("mainparts", parts));
                return true;
            }
            case "getChannelModuleConfig":
            case "getChannelSetConfig": {
                String id = c.param("channelSetId", c.param("channelId", c.param("sectionId", "")));
                // a function block of a channel or channel set asks for its own section (sectionId)
                JSONObject set = c.param("sectionId") == null ? store.find("channelSets", id) : null;
                if (set != null) {
                    JSONArray channels = new JSONArray();
                    for (String channelId : strings(set.getJSONArray("_channels"))) {
                        JSONObject channel = store.find("channels", channelId);
                        if (channel != null) channels.add(view(kind("channel"), channel));
                    }
                    JSONObject out = Store.pub(set);
                    out.put("mainparts", new JSONArray());
                    out.put("rows", channels);
                    ok(out);
                    return true;
                }
                JSONObject section = store.find("sections", c.param("sectionId", id));
                JSONObject channel = store.find("channels", id);
                if (section == null && channel != null) {
                    section = store.findBy("sections", "channelId", id);
                }
                if (section == null && channel == null) {
                    fail(NOT_FOUND, "栏目不存在");
                    return true;
                }
                JSONArray parts = new JSONArray();
                if (section != null) parts.add(section(section));
                ok(obj("mainparts", parts));
                return true;
            }
            case "getListModuleData": {
                JSONObject module = module(c.param("moduleId"));
                if (module == null) {
                    fail(NOT_FOUND, "模块不存在");
                    return true;
                }
                ok(columnPage(contents(module), styleOf(module)));
                return true;
            }
            case "getColumnContentList": {
                JSONObject module = module(c.param("columnId"));
                if (module == null) {
                    fail(NOT_FOUND, "栏目不存在");
                    return true;
                }
                ok(columnPage(contents(module), styleOf(module)));
                return true;
            }
            case "getColumnFocusPicList": {
                JSONObject module = module(c.param("moduleId", c.param("columnId")));
                JSONArray out = new JSONArray();
                if (module != null) {
                    for (Object o : Store.list(module, "_focus")) {
                        JSONObject pic = (JSONObject) o;
                        JSONObject target = pic.getString("_ref") == null ? null : ref(pic.getString("_ref"));
                        JSONObject item = Store.pub(pic);
                        if (target != null) {
                            item.putIfAbsent("contentId", target.getString("id"));
                            item.putIfAbsent("channelId", target.getString("channelId"));
                        }
                        out.add(item);
                    }
                    // a photo-set module shows its photo sets instead
                    if (out.isEmpty()) {
                        for (String ref : contents(module)) {
                            if (ref.startsWith("atlas:") && ref(ref) != null) out.add(view(kind("atlas"), ref(ref)));
                        }
                    }
                }
                ok(out);
                return true;
            }
            case "getLandscapeMenuList": {
                JSONObject module = module(c.param("moduleId"));
                JSONArray rows = new JSONArray();
                if (module != null) rows.addAll(pubAll(jsonObjects(Store.list(module, "_menus"))));
                ok(obj("rows", rows));
                return true;
            }
            case "getBraceAdsList":
                ok(obj("rows", pubAll(store.table("braceAds"))));
                return true;
            case "getAdvertisementList":
                ok(ads(c.param("channelId", "")));
                return true;
            case "getLocalColumnInfo": {
                String address = c.param("address", "") + c.param("county", "");
                JSONObject local = null;
                for (JSONObject column : store.table("localColumns")) {
                    if (address.contains(column.getString("_city"))) local = column;
                }
                if (local == null) {
                    fail(NOT_FOUND, "当地暂无栏目");
                    return true;
                }
                JSONArray modules = new JSONArray();
                for (JSONObject m : allModules()) {
                    if (local.getString("columnId").equals(m.getString("parentId"))) modules.add(Store.pub(m));
                }
                ok(obj("columnId", local.getString("columnId"), "columnName", local.getString("columnName"), "modules", modules));
                return true;
            }
            case "getCityUnionData": {
                JSONArray rows = pubAll(store.table("cities"));
                ok(obj("totalCount", rows.size(), "rows", rows, "showDesc", 1, "descriptionUrl", "{base}/static/html/city.html"));
                return true;
            }
            case "getRecommendList":
            case "getColumnHistoryContentList": {
                // the newest content of every kind that is shown in lists, newest first
                List<String> refs = recommendable();
                List<String> page = Store.page(refs, idx(), size());
                JSONArray rows = new JSONArray();
                for (String ref : page) {
                    JSONObject row = columnRow(ref);
                    // the content is the app's own column content (as in column lists), not a search index entry
                    rows.add(obj("type", kind(ref.substring(0, ref.indexOf(':')))[5], "contentId", row.getString("contentId"),
                            "content", row.getString("content"), "topFlag", row.getIntValue("topFlag"), "fromResCenter", false));
                }
                if ("getColumnHistoryContentList".equals(name)) {
                    ok(obj("totalCount", refs.size(), "more", idx() + page.size() < refs.size(), "style", 1, "rows", columnRows(page)));
                } else {
                    // one batch keeps its mark: a client that sends the mark of its batch pages on in it
                    long mark = c.param("computerMark", "").matches("[1-9][0-9]*") ? Long.parseLong(c.param("computerMark")) : System.currentTimeMillis();
                    String timeNo = c.param("timeNo", "0").matches("[1-9][0-9]*") ? c.param("timeNo") : Store.stamp();
                    ok(obj("rows", rows, "topDataCount", 0, "timeNo", timeNo, "computerMark", mark, "totalCount", refs.size()));
                }
                return true;
            }
            // ------------------------------------------------ articles, photo sets, interactions
            case "getArticleDetail":
                detail("article", c.param("articleId"));
                return true;
            case "getAtlasDetail":
                detail("atlas", c.param("atlasId"));
                return true;
            case "getLinkDetail":
                detail("link", c.param("linkId"));
                return true;
            case "getArticleContentTxt": {
                JSONObject article = store.find("articles", c.param("articleId"));
                if (article == null) {
                    fail(NOT_FOUND, "文章不存在");
                    return true;
                }
                String text = article.getString("title") + "。" + article.getString("content").replaceAll("<[^>]*>", "").trim();
                ok(obj("content", text));
                return true;
            }
            case "getInteractivieIds": {
                JSONArray ids = new JSONArray();
                for (JSONObject packet : store.table("redPackets")) {
                    if (c.param("contentId", "").equals(packet.getString("contentId"))) ids.add(packet.getIntValue("id"));
                }
                ok(obj("interactiveIds", ids));
                return true;
            }
            case "praise":
            case "hiss": {
                if (!need()) return true;
                String table = "praise".equals(name) ? "praises" : "hisses";
                int type = c.intParam("type", 0);
                String id = c.param("typeId", c.param("contentId", ""));
                String[] kind = kindByPraiseType(type);
                if (kind == null || store.find(kind[1], id) == null) {
                    fail(PARAM_ERROR, "内容不存在");
                    return true;
                }
                JSONObject mark = findMark(table, me, type, id);
                if (c.intParam("operate", 1) == 1 && mark == null) {
                    store.add(table, obj("uid", me, "type", type, "contentId", id, "time", Store.now()));
                } else if (c.intParam("operate", 1) == 2 && mark != null) {
                    store.table(table).remove(mark);
                }
                ok(obj("count", count(table, type, id)));
                return true;
            }
            case "browse": {
                String[] kind = c.intParam("type", 1) == 2 ? kind("program") : kind("video");
                JSONObject row = store.find(kind[1], c.param("contentid"));
                if (row != null) row.put("viewCount", row.getLongValue("viewCount") + 1);
                ok(null);
                return true;
            }
            // ------------------------------------------------ channels and programs
            case "getChannelDetail": {
                JSONObject channel = store.find("channels", c.param("channelId"));
                if (channel == null) {
                    fail(NOT_FOUND, "频道不存在");
                    return true;
                }
                if (c.param("addView") != null) channel.put("viewCount", channel.getLongValue("viewCount") + 1);
                JSONObject out = view(kind("channel"), channel);
                JSONObject live = liveProgram(channel.getString("id"));
                out.put("playUrl", live == null ? channel.getString("playUrl") : live.getString("playUrl"));
                out.putIfAbsent("modules", new JSONArray());
                ok(out);
                return true;
            }
            case "getChannelMainModuleData": {
                JSONObject channel = store.find("channels", c.param("channelId"));
                if (channel == null) {
                    fail(NOT_FOUND, "频道不存在");
                    return true;
                }
                JSONArray wanted = JSON.parseArray(c.param("modules", "[]"));
                JSONArray rows = new JSONArray();
                for (Object w : wanted) {
                    String moduleId = ((JSONObject) w).getString("moduleId");
                    for (Object m : Store.list(channel, "modules")) {
                        JSONObject module = (JSONObject) m;
                        if (moduleId.equals(module.getString("id"))) {
                            for (String ref : strings(module.getJSONArray("_contents"))) {
                                JSONObject row = columnRow(ref);
                                if (row != null) rows.add(obj("moduleId", moduleId, "moduleData", row.toJSONString()));
                            }
                        }
                    }
                }
                ok(obj("rows", rows));
                return true;
            }
            case "getChannelContentList": {
                String channelId = c.param("channelId", "");
                if (store.find("channels", channelId) == null) {
                    fail(NOT_FOUND, "频道不存在");
                    return true;
                }
                ok(columnPage(channelContents(channelId, c.param("menuId")), 1));
                return true;
            }
            case "getAlbumList": {
                List<JSONObject> albums = store.where("albums", "channelId", c.param("channelId", ""));
                String label = c.param("labelId", "");
                if (!label.isEmpty()) albums.removeIf(a -> !label.equals(a.getString("labelId")));
                ok(pageOf("album", albums));
                return true;
            }
            case "getAlbumLabelList": {
                JSONArray rows = new JSONArray();
                for (JSONObject label : store.where("albumLabels", "channelId", c.param("channelId", ""))) {
                    rows.add(Store.pub(label));
                }
                ok(obj("totalCount", rows.size(), "rows", rows));
                return true;
            }
            case "getAlbumContentList": {
                JSONObject album = store.find("albums", c.param("albumId"));
                if (album == null) {
                    fail(NOT_FOUND, "专辑不存在");
                    return true;
                }
                List<JSONObject> items = albumItems(album.getString("id"));
                // sortOrder 0 oldest first, 1 newest first (AlbumContentDataListFragment); without it the album's own order
                boolean newestFirst = c.param("sortOrder") != null ? "1".equals(c.param("sortOrder")) : !album.getBooleanValue("sortByASC");
                if (newestFirst) items = Store.reversed(items);
                JSONArray rows = new JSONArray();
                for (JSONObject item : Store.page(items, idx(), size())) {
                    rows.add(JSON.toJSONString(view(kind(store.table("audios").contains(item) ? "audio" : "video"), item)));
                }
                if ("2".equals(c.param("addView"))) album.put("totalViewCount", album.getLongValue("totalViewCount") + 1);
                // the album's detail comes with every page: AlbumContentDataListFragment reads it from each answer
                ok(obj("totalCount", items.size(), "rows", rows, "albumDetail", view(kind("album"), album)));
                return true;
            }
            case "getOtherAlbumContents": {
                // the album's episodes, the one being played among them (AlbumItemView marks it
                // and takes the next one from this list)
                JSONArray rows = new JSONArray();
                for (JSONObject item : albumItems(c.param("albumId", ""))) {
                    rows.add(obj("id", item.getString("id"), "name", item.getString("name")));
                }
                ok(obj("totalCount", rows.size(), "rows", rows));
                return true;
            }
            case "getChannelRealtimeMsgList": {
                JSONArray list = new JSONArray();
                long now = System.currentTimeMillis();
                for (JSONObject msg : store.where("channelMessages", "channelId", c.param("channelId", ""))) {
                    list.add(Store.pub(msg));
                }
                ok(obj("currentTime", now, "beanlist", list));
                return true;
            }
            case "getProgramRealtimeOnlineCount": {
                JSONObject program = store.find("programs", c.param("programId"));
                ok(obj("onlineCount", program == null ? 0 : program.getIntValue("onlineCount")));
                return true;
            }
            case "getCurrGood": {
                JSONArray out = new JSONArray();
                for (JSONObject good : store.where("programGoods", "programId", c.param("fromId", ""))) {
                    out.add(Store.pub(good));
                }
                ok(out);
                return true;
            }
            case "getProgramDetail":
            case "getProgramViewCount": {
                JSONObject program = store.find("programs", c.param("programId"));
                if (program == null) {
                    fail(PROGRAM_GONE, "节目不存在");
                    return true;
                }
                if (c.param("addView") != null) program.put("viewCount", program.getLongValue("viewCount") + 1);
                JSONObject out = view(kind("program"), program);
                out.put("currTime", Store.stamp());
                ok(out);
                return true;
            }
            case "getAssociatedProgram":
            case "getRelatedProgramList": {
                JSONObject program = store.find("programs", c.param("programId"));
                List<JSONObject> related = new ArrayList<>();
                if (program != null) {
                    for (JSONObject p : store.where("programs", "channelId", program.getString("channelId"))) {
                        if (!p.getString("id").equals(program.getString("id"))) related.add(p);
                    }
                }
                ok(pageOf("program", related));
                return true;
            }
            case "getKeyFrames": {
                JSONObject video = store.find("videos", c.param("contentId"));
                JSONObject program = store.find("programs", c.param("contentId"));
                JSONObject source = video != null ? video : program;
                ok(obj("playUrl", source == null ? "" : source.getString("playUrl"), "timeShiftDomain", "",
                        "rows", source == null ? new JSONArray() : Store.list(source, "_keyFrames")));
                return true;
            }
            case "programAddHeart": {
                JSONObject program = store.find("programs", c.param("programId"));
                if (program == null) {
                    fail(NOT_FOUND, "节目不存在");
                    return true;
                }
                program.put("heartCount", program.getLongValue("heartCount") + c.intParam("count", 1));
                ok(obj("heartCount", program.getLongValue("heartCount")));
                return true;
            }
            // ------------------------------------------------ videos and audios
            case "getVideoDetail": {
                String id = c.param("videoId", "");
                JSONObject video = store.find("videos", id);
                JSONObject audio = store.find("audios", id);
                if (video == null && audio == null) {
                    fail(MEDIA_GONE, "内容不存在");
                    return true;
                }
                JSONObject row = video != null ? video : audio;
                row.put("viewCount", row.getLongValue("viewCount") + 1);
                JSONObject out = view(kind(video != null ? "video" : "audio"), row);
                out.put("detailPageUrl", "{base}/static/html/content.html?id=" + id);
                out.put("menus", new JSONArray());
                out.put("isShowGood", store.where("goods", "_contentId", id).isEmpty() ? 0 : 1);
                // the ads the player shows around a video come with its detail (VideoDetailBean.adList)
                if (video != null) out.put("adList", ads(video.getString("channelId")));
                ok(out);
                return true;
            }
            case "getAssociatedContent": {
                // the detail page sends "<parentCategoryId>_<id>" (BizInforNative.getAssociatedContentId)
                String id = c.param("id", "");
                JSONObject article = store.find("articles", id.substring(id.lastIndexOf('_') + 1));
                if (article == null) article = store.find("atlases", id.substring(id.lastIndexOf('_') + 1));
                List<String> refs = new ArrayList<>();
                if (article != null) {
                    for (JSONObject other : store.where("articles", "channelId", article.getString("channelId"))) {
                        if (!other.getString("id").equals(article.getString("id"))) refs.add("article:" + other.getString("id"));
                    }
                }
                JSONArray rows = new JSONArray();
                for (String ref : Store.page(refs, idx(), c.intParam("size", 6))) {
                    JSONObject row = columnRow(ref);
                    rows.add(obj("type", "article", "contentId", row.getString("contentId"), "content", row.getString("content")));
                }
                ok(obj("rows", rows, "totalCount", refs.size(), "topDataCount", 0));
                return true;
            }
            case "getRelatedVideoList": {
                String id = c.param("videoId", "");
                boolean audio = "2".equals(c.param("resourceType"));
                String albumId = c.param("albumId", "");
                JSONObject self = store.find(audio ? "audios" : "videos", id);
                List<JSONObject> related = new ArrayList<>();
                for (JSONObject v : store.table(audio ? "audios" : "videos")) {
                    boolean sameAlbum = !albumId.isEmpty() && albumId.equals(v.getString("albumId"));
                    boolean sameChannel = self != null && self.getString("channelId").equals(v.getString("channelId"));
                    if (!v.getString("id").equals(id) && (sameAlbum || sameChannel)) related.add(v);
                }
                ok(pageOf(audio ? "audio" : "video", related));
                return true;
            }
            case "getRelatedGoodsList": {
                String expected = "".equals(c.param("tag", "")) ? null : "tag";
                List<String[]> pairs = new ArrayList<>();
                pairs.add(new String[]{"channelId", c.param("channelId", "")});
                pairs.add(new String[]{"contentId", c.param("contentId", "")});
                pairs.add(new String[]{"contentType", c.param("contentType", "")});
                pairs.add(new String[]{"nonceStr", c.param("nonceStr", "")});
                if (expected != null) pairs.add(new String[]{"tag", c.param("tag", "")});
                if (!sign(pairs, store.config.getString("appSecret")).equals(c.param("sign"))) {
                    fail(SIGN_ERROR, "签名错误");
                    return true;
                }
                JSONArray out = new JSONArray();
                for (JSONObject goods : store.where("goods", "_contentId", c.param("contentId", ""))) {
                    out.add(Store.pub(goods));
                }
                ok(out);
                return true;
            }
            case "getPlayUrl": {
                String id = c.param("contentId", "");
                JSONObject row = store.find("videos", id);
                if (row == null) row = store.find("audios", id);
                if (row == null) {
                    fail(NOT_FOUND, "内容不存在");
                    return true;
                }
                boolean charged = row.getIntValue("isCharge") == 1;
                // paid content is never bought here: no address, not purchased
                ok(obj("playUrl", charged ? "" : row.getString("playUrl"), "purchaseState", charged ? 0 : 1));
                return true;
            }
            case "getGratuityRealtimeList": {
                JSONArray rows = new JSONArray();
                for (JSONObject tip : store.where("tips", "contentId", c.param("contentId", ""))) {
                    JSONObject user = store.user(tip.getString("uid"));
                    rows.add(obj("uid", tip.getString("uid"), "userPhoto", user == null ? "" : user.getString("avatarAuto")));
                }
                ok(obj("totalCount", rows.size(), "totalUser", rows.size(), "rows", rows));
                return true;
            }
            // ------------------------------------------------ special topics
            case "getSpecialContentList": {
                JSONObject special = store.find("specials", c.param("specialId"));
                if (special == null) {
                    fail(SPECIAL_GONE, "专题不存在");
                    return true;
                }
                special.put("totalViewCount", special.getLongValue("totalViewCount") + 1);
                int contentSize = c.intParam("contentSize", 8);
                JSONArray labels = new JSONArray();
                JSONArray rows = new JSONArray();
                int position = 0;
                for (Object o : Store.list(special, "_columns")) {
                    JSONObject column = (JSONObject) o;
                    labels.add(obj("id", column.getString("id"), "name", column.getString("name"), "position", position++));
                    List<String> refs = strings(column.getJSONArray("_contents"));
                    rows.add(obj("columnId", column.getString("id"), "columnName", column.getString("name"),
                            "columnStyle", column.getIntValue("style"), "totalCount", refs.size(),
                            "contentList", specialRows(Store.page(refs, 0, contentSize))));
                }
                ok(obj("specialDetail", JSON.toJSONString(view(kind("special"), special)), "totalCount", rows.size(),
                        "labels", labels.toJSONString(), "rows", rows.toJSONString()));
                return true;
            }
            case "getSpecialColumnContentList": {
                JSONObject special = store.find("specials", c.param("specialId"));
                JSONObject column = null;
                for (Object o : special == null ? new JSONArray() : Store.list(special, "_columns")) {
                    if (c.param("columnId", "").equals(((JSONObject) o).getString("id"))) column = (JSONObject) o;
                }
                if (column == null) {
                    fail(NOT_FOUND, "专题栏目不存在");
                    return true;
                }
                List<String> refs = strings(column.getJSONArray("_contents"));
                ok(obj("specialDetail", null, "totalCount", refs.size(), "labels", "[]",
                        "rows", specialRows(Store.page(refs, idx(), size())).toJSONString()));
                return true;
            }
            case "getSpecialChatList": {
                List<JSONObject> chats = store.where("specialChats", "specialId", c.param("specialId", ""));
                String pre = c.param("preChatId", "");
                if (!pre.isEmpty()) {
                    List<JSONObject> older = new ArrayList<>();
                    for (JSONObject chat : chats) {
                        if (chat.getLongValue("_seq") < seqOf(pre)) older.add(chat);
                    }
                    chats = older;
                }
                List<JSONObject> page = Store.page(Store.reversed(chats), 0, 20);
                JSONArray list = new JSONArray();
                for (JSONObject chat : page) list.add(Store.pub(chat));
                ok(obj("totalCount", chats.size(), "commentList", list));
                return true;
            }
            case "sendSpecialChat": {
                if (!need()) return true;
                JSONObject special = store.find("specials", c.param("specialId"));
                String body = c.param("msgbody", "").trim();
                if (special == null || body.isEmpty()) {
                    fail(PARAM_ERROR, special == null ? "专题不存在" : "内容不能为空");
                    return true;
                }
                JSONObject user = store.user(me);
                String chatId = store.newId("chat");
                store.add("specialChats", obj("chatId", chatId, "_seq", seqOf(chatId), "specialId", special.getString("id"),
                        "uid", me, "nickName", user.getString("userNickname"), "userPic", user.getString("avatarAuto"),
                        "clearContent", body, "sendTime", Store.now()));
                ok(obj("chatId", chatId));
                return true;
            }
            // ------------------------------------------------ search, channel lists, categories
            case "searchContentList": {
                String keyword = c.param("keyword", "");
                String type = c.param("contentType", "");
                List<String> refs = new ArrayList<>();
                for (String[] kind : KINDS) {
                    if (!type.isEmpty() && !type.equals(kind[5]) && !type.contains(kind[5])) continue;
                    for (JSONObject row : store.table(kind[1])) {
                        if (Store.matches(title(kind, row), keyword)) refs.add(kind[0] + ":" + row.getString("id"));
                    }
                }
                JSONArray rows = new JSONArray();
                for (String ref : Store.page(refs, idx(), size())) {
                    String[] kind = kind(ref.substring(0, ref.indexOf(':')));
                    JSONObject row = ref(ref);
                    rows.add(obj("type", kind[5], "contentId", row.getString("id"), "content", JSON.toJSONString(searchEntry(kind, row))));
                }
                ok(obj("totalCount", refs.size(), "analyzeWord", keyword, "rows", rows));
                return true;
            }
            case "searchChannel": {
                String key = c.param("keyName", "");
                int status = c.intParam("status", 0);
                List<JSONObject> channels = new ArrayList<>();
                for (JSONObject channel : store.table("channels")) {
                    JSONObject live = liveProgram(channel.getString("id"));
                    boolean living = live != null && live.getIntValue("status") == 2;
                    if (Store.matches(channel.getString("name"), key) && (status == 0 || (status == 2) == living)) channels.add(channel);
                }
                ok(pageOf("channel", channels));
                return true;
            }
            case "getPopularSearchList": {
                JSONArray rows = new JSONArray();
                for (Object word : Store.page(store.config.getJSONArray("popularSearch"), idx(), size())) {
                    rows.add(obj("keyword", word));
                }
                ok(obj("rows", rows));
                return true;
            }
            case "getPickedChannelList": {
                List<JSONObject> picked = new ArrayList<>(store.table("channels"));
                picked.removeIf(ch -> ch.getIntValue("defaultSubscribeFlag") != 1);
                ok(pageOf("channel", picked));
                return true;
            }
            case "getCategoryList": {
                JSONArray rows = new JSONArray();
                for (JSONObject category : Store.page(store.table("channelCategories"), idx(), size())) {
                    rows.add(Store.pub(category));
                }
                ok(obj("rows", rows));
                return true;
            }
            case "getCategoryChannelList": {
                JSONObject category = store.find("channelCategories", c.param("categoryId"));
                List<JSONObject> channels = new ArrayList<>();
                for (String id : category == null ? new ArrayList<String>() : strings(category.getJSONArray("_channels"))) {
                    JSONObject channel = store.find("channels", id);
                    if (channel != null) channels.add(channel);
                }
                if (category == null) channels.addAll(store.table("channels"));
                ok(pageOf("channel", channels));
                return true;
            }
            // ------------------------------------------------ shop and services
            case "getLifeServiceList": {
                JSONArray rows = pubAll(store.table("lifeServices"));
                ok(obj("totalCount", rows.size(), "rows", rows));
                return true;
            }
            case "getNineGridSet": {
                JSONArray rows = pubAll(store.table("gridSet"));
                ok(obj("totalCount", rows.size(), "rows", rows));
                return true;
            }
            case "getLifeColumnList": {
                List<JSONObject> products = store.table("products");
                int page = Math.max(1, c.intParam("page", 1));
                JSONArray rows = pubAll(Store.pageNo(products, page, size()));
                ok(obj("totalCount", products.size(), "rows", rows, "columnName", store.config.getString("shopColumnName"),
                        "columnImg", store.config.getString("shopColumnImg")));
                return true;
            }
            // ------------------------------------------------ ads, notices, start
            case "getHomepageAds":
                ok(obj("rows", pubAll(store.table("homepageAds"))));
                return true;
            case "getStartAdsList":
                ok(obj("rows", pubAll(store.table("bootAds"))));
                return true;
            case "bootPic":
                ok(obj("rows", pubAll(store.table("bootPics"))));
                return true;
            case "getNoticeMessage": {
                // the newest notice after the last one the app has shown
                String last = c.param("id", "");
                JSONObject newest = null;
                for (JSONObject notice : store.table("notices")) {
                    newest = notice;
                }
                if (newest == null || newest.getString("id").equals(last)) {
                    ok(null);
                } else {
                    ok(Store.pub(newest));
                }
                return true;
            }
            case "getLatestAnnounction": {
                List<String> refs = new ArrayList<>();
                for (JSONObject a : Store.reversed(store.table("articles"))) {
                    if (a.getIntValue("_announcement") == 1) refs.add("article:" + a.getString("id"));
                }
                ok(columnPage(refs, 1));
                return true;
            }
            case "getUrcContentList": {
                JSONArray rows = new JSONArray();
                for (String pair : c.param("ids", "").split(",")) {
                    int under = pair.indexOf('_');
                    if (under < 0) continue;
                    String[] kind = kindBySearchType(pair.substring(0, under));
                    JSONObject row = kind == null ? null : store.find(kind[1], pair.substring(under + 1));
                    if (row != null) {
                        rows.add(obj("contentid", row.getString("id"), "parentCategoryId", row.getString("parentCategoryId"),
                                "categoryId", row.getString("categoryId"), "parentTagName", row.getString("parentTagName"),
                                "tagName", row.getString("tagName")));
                    }
                }
                ok(obj("rows", rows));
                return true;
            }
            case "getLongUrl": {
                JSONObject code = store.findBy("shortCodes", "code", c.param("code"));
                if (code == null) {
                    fail(NOT_FOUND, "二维码已失效");
                    return true;
                }
                ok(Store.pub(code));
                return true;
            }
            case "upgrade": {
                JSONObject upgrade = store.config.getJSONObject("upgrade");
                if (c.param("version", "").trim().isEmpty()) {
                    fail(PARAM_ERROR, "缺少版本号");
                    return true;
                }
                if (compareVersions(upgrade.getString("version"), c.param("version", "0")) <= 0) {
                    fail(3001, "已是最新版本");
                    return true;
                }
                // the package's SHA1 is worked out from the file this server hands out at the url
                JSONObject answer = (JSONObject) upgrade.clone();
                String url = upgrade.getString("url");
                if (answer.getString("sha1") == null || answer.getString("sha1").isEmpty()) {
                    File file = url.startsWith("{base}/static/") ? new File(store.dataDir, url.substring("{base}/".length())) : null;
                    answer.put("sha1", file != null && file.isFile() ? sha1(Files.readAllBytes(file.toPath())) : "");
                }
                ok(answer);
                return true;
            }
            case "redpacketRule":
                ok(store.config.getJSONObject("redPacketRule"));
                return true;
            case "getRecordNum": {
                JSONObject param = JSON.parseObject(c.param("businessParam", "{}"));
                int total = 0;
                if (param != null && param.getString("moduleId") != null) {
                    JSONObject module = module(param.getString("moduleId"));
                    total = module == null ? 0 : contents(module).size();
                } else {
                    total = recommendable().size();
                }
                ok(obj("timeNo", Store.stamp(), "computerMark", System.currentTimeMillis(), "totalCount", total,
                        "businessType", c.param("businessType", "1")));
                return true;
            }
            case "getUserActionUrl":
            case "uploadOptLogs": {
                String body = "getUserActionUrl".equals(name) ? c.bodyText() : c.param("logdatas", "");
                store.add("behaviourLogs", obj("path", name, "time", Store.now(), "uid", me, "body", body));
                ok(null);
                return true;
            }
            default:
                return false;
        }
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ other paths

    /** AppMap.conf (built from the sections and their modules) and the short-video service. */
    public void handleOther(Call call) throws IOException {
        c = call;
        me = null;
        if (c.path.endsWith("/AppMap.conf")) {
            JSONArray plates = new JSONArray();
            JSONArray menus = new JSONArray();
            for (JSONObject section : store.table("sections")) {
                JSONArray modules = new JSONArray();
                for (Object o : Store.list(section, "modules")) {
                    JSONObject module = (JSONObject) o;
                    if (module.getIntValue("type") == 9) {
                        modules.add(obj("id", module.getString("id"), "name", module.getString("name")));
                        JSONArray menu = new JSONArray();
                        for (Object sub : Store.list(section, "modules")) {
                            JSONObject m = (JSONObject) sub;
                            if (module.getString("id").equals(m.getString("parentId")) && m.getIntValue("type") == 2) {
                                menu.addAll(pubAll(jsonObjects(Store.list(m, "_menus"))));
                            }
                        }
                        if (!menu.isEmpty()) menus.add(obj("id", "menu-" + module.getString("id"), "parentId", module.getString("id"), "memu", menu));
                    }
                }
                // a plate is a section of the app (not a channel's) with columns; the app adds its
                // own "互动" and "我的" plates
                String channelId = section.getString("channelId");
                if (!modules.isEmpty() && (channelId == null || channelId.isEmpty())) {
                    plates.add(obj("id", section.getString("id"), "name", section.getString("name"), "appMapModules", modules));
                }
            }
            String text = JSON.toJSONString(obj("currTime", Store.stamp(), "data", obj("menus", menus, "plates", plates)));
            c.reply(200, "application/json; charset=utf-8", text.replace("{base}", c.base()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // wxapp.php: short videos (ping_lists) and the goods bound to one (ping_detail)
        List<String[]> pairs = new ArrayList<>();
        for (java.util.Map.Entry<String, List<String>> field : c.fields.entrySet()) {
            if (!"galnefenSign".equals(field.getKey())) pairs.add(new String[]{field.getKey(), field.getValue().get(0)});
        }
        if (!sign(pairs, store.config.getString("appSecret")).equals(c.param("galnefenSign"))) {
            c.json(obj("code", SIGN_ERROR, "msg", "签名错误", "data", new JSONArray()));
            return;
        }
        if ("yangfanping.ping_detail".equals(c.param("service"))) {
            // the cards of the goods bound to the video (ShortVideoGoodsBean; type "1" = goods)
            JSONArray cards = new JSONArray();
            for (JSONObject g : store.where("goods", "_contentId", c.param("contentId", ""))) {
                cards.add(obj("id", g.getString("id"), "type", "1", "title", g.getString("name"), "pic", g.getString("image"),
                        "price", g.getString("preferPrice"), "description", "", "url", g.getString("detailUrl"), "status", "1"));
            }
            c.json(obj("code", 0, "data", cards));
            return;
        }
        // the short videos: videos, and programs (live replays, content type 2) marked as one
        List<String> shorts = new ArrayList<>();
        for (String kindName : new String[]{"video", "program"}) {
            for (JSONObject row : store.table(kind(kindName)[1])) {
                if (row.getIntValue("isSmallVideo") == 1) shorts.add(kindName + ":" + row.getString("id"));
            }
        }
        int pageSize = c.intParam("pagesize", 0) <= 0 ? 10 : c.intParam("pagesize", 10);
        JSONArray data = new JSONArray();
        for (String ref : Store.pageNo(shorts, c.intParam("page", 1), pageSize)) {
            String[] kind = kind(ref.substring(0, ref.indexOf(':')));
            JSONObject v = view(kind, ref(ref));
            int contentType = Integer.parseInt(kind[2]);
            // the content as ProgramBean reads it: a program is one already, a video is made one
            JSONObject program = "program".equals(kind[0]) ? v : obj("id", v.getString("id"), "programName", v.getString("name"), "playUrl", v.getString("playUrl"),
                    "stills", v.getString("stills"), "channelId", v.getString("channelId"), "channelName", v.getString("channelName"),
                    "channelLogo", v.getString("channelLogo"), "viewCount", v.getLongValue("viewCount"), "topicid", v.getString("topicid"),
                    "praiseCount", v.getIntValue("praiseCount"), "praiseFlag", v.getIntValue("praiseFlag"), "shareUrl", v.getString("shareUrl"),
                    "shareTitle", v.getString("shareTitle"), "description", v.getString("description"));
            program.put("contentType", contentType);
            data.add(obj("contentId", v.getString("id"), "title", title(kind, v), "pulishTime", date(v),
                    "channelName", v.getString("channelName"), "showImg", v.getString("stills"), "isShop",
                    store.where("goods", "_contentId", v.getString("id")).isEmpty() ? 0 : 1, "isSmallVideo", v.getIntValue("isSmallVideo"),
                    "hsvsFlag", v.getIntValue("hsvsFlag"), "status", contentType == 2 ? v.getIntValue("status") : 1,
                    "content", program, "viewCount", v.getLongValue("viewCount"), "contentType", contentType, "isScreen", c.intParam("mode_flag", 0)));
        }
        c.json(obj("code", 0, "data", data));
    }

    // ================================================================ helpers

    /** The ads of a channel (and those of every channel) by their slot, as AdBeanNew. */
    private JSONObject ads(String channelId) {
        JSONObject out = obj("roundVideoAdList", new JSONArray(), "beforeVideoAdList", new JSONArray(),
                "afterVideoAdList", new JSONArray(), "programmeAdList", new JSONArray(), "articleAdList", new JSONArray());
        for (JSONObject ad : store.table("ads")) {
            String onlyChannel = ad.getString("_channelId");
            if (onlyChannel == null || onlyChannel.equals(channelId)) {
                out.getJSONArray(ad.getString("_slot")).add(Store.pub(ad));
            }
        }
        return out;
    }

    /** A section as SectionDataBean: its modules without the server's own keys. */
    private JSONObject section(JSONObject section) {
        JSONObject out = Store.pub(section);
        JSONArray modules = new JSONArray();
        for (Object m : Store.list(section, "modules")) {
            modules.add(Store.pub((JSONObject) m));
        }
        out.put("modules", modules);
        return out;
    }

    /**
     * A search hit as the Search*Bean of its kind reads it (SearchResultAdapter): the content with
     * its id as contentId, its name as title, its cover as pics, its text as summary and the
     * times those beans hold as numbers in milliseconds (a program's and a link's dates stay text).
     */
    private JSONObject searchEntry(String[] kind, JSONObject row) {
        JSONObject out = view(kind, row);
        out.put("contentId", row.getString("id"));
        out.put("title", title(kind, row));
        for (String key : new String[]{"stills", "albumCover", "specialCover", "thumb", "linkCover", "logo", "image"}) {
            if (!out.containsKey("pics") && row.getString(key) != null) out.put("pics", row.getString(key));
        }
        for (String key : new String[]{"summary", "description", "albumDesc", "specialDesc", "linkDesc"}) {
            if (!out.containsKey("summary") && row.getString(key) != null) out.put("summary", row.getString(key));
        }
        boolean textDates = "program".equals(kind[0]) || "link".equals(kind[0]);
        for (String key : new String[]{"displayTime", "buildTime", "startTime", "endTime", "createDate", "updateDate"}) {
            long ms = Store.ms(out.getString(key));
            if (ms > 0 && !(textDates && key.endsWith("Date"))) out.put(key, ms);
        }
        return out;
    }

    private List<JSONObject> allModules() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject section : store.table("sections")) {
            for (Object m : Store.list(section, "modules")) out.add((JSONObject) m);
        }
        for (JSONObject channel : store.table("channels")) {
            for (Object m : Store.list(channel, "modules")) out.add((JSONObject) m);
        }
        for (JSONObject set : store.table("channelSets")) {
            for (Object m : Store.list(set, "modules")) out.add((JSONObject) m);
        }
        return out;
    }

    private JSONObject module(String id) {
        for (JSONObject m : allModules()) {
            if (m.getString("id").equals(id)) return m;
        }
        return null;
    }

    /**
     * What a module shows: its own "_contents", or, for a column whose list module is a sub-module,
     * the contents of that list module; a module with "_channelId" shows the channel's contents.
     */
    private List<String> contents(JSONObject module) {
        List<String> refs = strings(module.getJSONArray("_contents"));
        if (refs.isEmpty() && module.getString("_channelId") != null) {
            refs = channelContents(module.getString("_channelId"), null);
        }
        if (refs.isEmpty()) {
            for (JSONObject sub : allModules()) {
                if (module.getString("id").equals(sub.getString("parentId")) && sub.getIntValue("type") == 4) {
                    refs.addAll(contents(sub));
                }
            }
        }
        return refs;
    }

    private static int styleOf(JSONObject module) {
        try {
            return Integer.parseInt(module.getString("style"));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** The contents of a channel, newest first (a menu of the channel narrows it to the menu's kind). */
    private List<String> channelContents(String channelId, String menuId) {
        JSONObject channel = store.find("channels", channelId);
        String only = null;
        if (channel != null && menuId != null) {
            for (Object o : Store.list(channel, "menus")) {
                JSONObject menu = (JSONObject) o;
                if (menuId.equals(menu.getString("menuId"))) only = menu.getString("_kind");
            }
        }
        List<JSONObject[]> found = new ArrayList<>();
        for (String[] kind : KINDS) {
            if ("channel".equals(kind[0]) || "goods".equals(kind[0]) || (only != null && !only.equals(kind[0]))) continue;
            for (JSONObject row : store.where(kind[1], "channelId", channelId)) {
                found.add(new JSONObject[]{obj("ref", kind[0] + ":" + row.getString("id")), row});
            }
        }
        found.sort(Comparator.comparing((JSONObject[] f) -> String.valueOf(date(f[1]))).reversed());
        List<String> refs = new ArrayList<>();
        for (JSONObject[] f : found) refs.add(f[0].getString("ref"));
        return refs;
    }

    /** Everything shown in lists, newest first. */
    private List<String> recommendable() {
        List<JSONObject[]> found = new ArrayList<>();
        for (String kind : new String[]{"article", "atlas", "video", "audio", "album", "special", "program"}) {
            for (JSONObject row : store.table(kind(kind)[1])) {
                if (row.getIntValue("isSmallVideo") == 1) continue;
                found.add(new JSONObject[]{obj("ref", kind + ":" + row.getString("id")), row});
            }
        }
        found.sort(Comparator.comparing((JSONObject[] f) -> String.valueOf(date(f[1]))).reversed());
        List<String> refs = new ArrayList<>();
        for (JSONObject[] f : found) refs.add(f[0].getString("ref"));
        return refs;
    }

    private static String date(JSONObject row) {
        for (String key : new String[]{"publishDate", "buildTime", "createDate", "startTime", "updateDate"}) {
            if (row.getString(key) != null) return row.getString(key);
        }
        return "";
    }

    private List<JSONObject> albumItems(String albumId) {
        List<JSONObject> items = new ArrayList<>(store.where("videos", "albumId", albumId));
        items.addAll(store.where("audios", "albumId", albumId));
        return items;
    }

    private JSONArray specialRows(List<String> refs) {
        JSONArray out = new JSONArray();
        for (String ref : refs) {
            JSONObject row = columnRow(ref);
            if (row != null) {
                out.add(obj("id", row.getString("contentId"), "type", row.getIntValue("type"), "content", row.getString("content"), "isBigImg", 0));
            }
        }
        return out;
    }

    private void detail(String kindName, String id) throws IOException {
        String[] kind = kind(kindName);
        JSONObject row = store.find(kind[1], id);
        if (row == null) {
            fail("article".equals(kindName) ? ARTICLE_GONE : "atlas".equals(kindName) ? ATLAS_GONE : LINK_GONE, "内容不存在");
            return;
        }
        row.put("pv", row.getLongValue("pv") + 1);
        JSONObject out = view(kind, row);
        out.put("isShowAd", 0);
        out.put("isShowGood", store.where("goods", "_contentId", id).isEmpty() ? 0 : 1);
        ok(out);
    }

    private JSONObject pageOf(String kindName, List<JSONObject> rows) {
        String[] kind = kind(kindName);
        JSONArray out = new JSONArray();
        for (JSONObject row : Store.page(rows, idx(), size())) {
            out.add(view(kind, row));
        }
        return obj("totalCount", rows.size(), "rows", out);
    }

    static List<JSONObject> jsonObjects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : array) out.add((JSONObject) o);
        return out;
    }

    static JSONArray pubAll(List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) out.add(Store.pub(row));
        return out;
    }

    private static long seqOf(String id) {
        try {
            return Long.parseLong(id.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
