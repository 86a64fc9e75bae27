package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static standin.server.Store.obj;

/**
 * The upload service of com.elnenix.yangfan.upload.http: the upload host config
 * ({@code /webapi/config/getfileconfig}), sliced upload ({@code /filesliceupload} method create,
 * write with a byte range, close), direct upload ({@code /fileupload}) and the transcode request
 * ({@code /multimedia/vodconvert}). The bytes are really kept (in memory) and served back at the
 * URL the answer gives, {@code <base>/files/<id>/<file name>}. Every call needs a token: one from
 * the upload authorization ({@code /webapi/account/authorize} with the app id) or a login token.
 */
public class UploadApi {

    private final Store store;
    /** cid -> the file being written: its name and bytes so far */
    private final Map<String, Object[]> open = new HashMap<>();

    public UploadApi(Store store) {
        this.store = store;
    }

    public void handle(Call c) throws IOException {
        switch (c.path) {
            case "/webapi/config/getfileconfig":
                if (!tokenOk(c)) {
                    c.json(obj("state", obj("rc", -1, "msg", "token无效"), "result", null));
                    return;
                }
                c.json(obj("state", obj("rc", 0, "msg", "ok"), "result",
                        obj("fileuploadurl", "{host}", "fileprocessurl", "{host}")));
                return;
            case "/filesliceupload":
                slice(c);
                return;
            case "/fileupload": {
                Call.Part part = c.file(null);
                if (!tokenOk(c) || part == null) {
                    c.json(obj("filepath", null, "success", false));
                    return;
                }
                c.json(obj("filepath", save(part.fileName, part.bytes), "success", true));
                return;
            }
            case "/multimedia/vodconvert":
                // nothing to transcode here: the stored file is played as it is
                c.json(obj("success", tokenOk(c) && c.param("fileurl") != null));
                return;
            default:
                // not an upload path: answered 404 by the caller
        }
    }

    private void slice(Call c) throws IOException {
        if (!tokenOk(c)) {
            c.json(obj("success", false, "message", "token无效"));
            return;
        }
        String method = c.param("method", "");
        String cid = c.param("cid", "");
        switch (method) {
            case "create": {
                String name = c.param("filename", "file");
                cid = store.newId("cid");
                open.put(cid, new Object[]{name, new ByteArrayOutputStream()});
                c.json(obj("success", true, "host", "{host}", "cid", cid));
                return;
            }
            case "write": {
                Object[] file = open.get(cid);
                Call.Part part = c.file(null);
                long[] range = range(c.param("range", ""));
                ByteArrayOutputStream bytes = file == null ? null : (ByteArrayOutputStream) file[1];
                if (bytes == null || part == null || range == null || range[0] != bytes.size()) {
                    // unknown file, nothing sent, or not the next range of the file
                    c.json(obj("success", false));
                    return;
                }
                int length = (int) Math.min(part.bytes.length, range[1] - range[0] + 1);
                bytes.write(part.bytes, 0, length);
                c.json(obj("success", true));
                return;
            }
            case "close": {
                Object[] file = open.remove(cid);
                if (file == null) {
                    c.json(obj("success", false));
                    return;
                }
                byte[] bytes = ((ByteArrayOutputStream) file[1]).toByteArray();
                String url = save((String) file[0], bytes);
                contribution(c.param("context", ""), url, bytes.length);
                c.json(obj("success", true, "url", url));
                return;
            }
            default:
                c.json(obj("success", false, "message", "未知method"));
        }
    }

    /**
     * A file closed with a user's context (uid, name, channelid, ...) and not marked "ignore" is a
     * contribution of that user, waiting for review (status 1), as the contribution list shows it.
     */
    private void contribution(String contextText, String url, long size) {
        JSONObject context;
        try {
            context = JSON.parseObject(contextText);
        } catch (RuntimeException e) {
            return;
        }
        if (context == null || context.getBooleanValue("ignore") || store.user(context.getString("uid")) == null) {
            return;
        }
        JSONObject channel = store.find("channels", context.getString("channelid"));
        String id = store.newId("ct");
        store.add("contributions", obj("id", id, "_uid", context.getString("uid"), "name", context.getString("name"),
                "desp", context.getString("name"), "channelName", channel == null ? "" : channel.getString("name"),
                "contributeTime", Store.now(),
                // the upload record's timestamp: MyContributionActivity joins its records to these rows by it
                "contributeTimestamp", context.getString("timestamp") == null ? String.valueOf(System.currentTimeMillis()) : context.getString("timestamp"),
                "vSubType", context.getString("vSubType"), "vLength", "0", "vSize", size, "stills", "", "playUrl", url,
                "address", context.getString("address"), "oldUrl", url, "status", 1, "publishState", 0));
    }

    /** Keeps the bytes and returns the URL they are served at. */
    String save(String fileName, byte[] bytes) {
        return "{base}/files/" + store(store, fileName, bytes);
    }

    /** Keeps the bytes under a new id; returns the path under /files/. */
    static String store(Store store, String fileName, byte[] bytes) {
        String name = fileName == null || fileName.isEmpty() ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = store.newId("f") + "/" + name;
        store.files.put(path, bytes);
        Store.log("stored upload " + path + " (" + bytes.length + " bytes)");
        return path;
    }

    private static long[] range(String text) {
        String[] parts = text.split("-");
        try {
            return new long[]{Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private boolean tokenOk(Call c) {
        // also the PaaS app token the config hands out ("apptoken": UploadManager's KEY_PASS_TOKEN)
        String token = c.param("token");
        return store.uidOf(token) != null || (token != null && token.equals(store.config.getJSONObject("params").getString("apptoken")));
    }

}
