// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Uploads and downloads (server.md §2 "Files", §3.3, §3.4): multipart POST /rest/file/chat (chat
 * media) and POST /rest/file (feed, comment, group and profile attachments under a client fileKey),
 * kept in memory and served by unauthenticated GET /file/{area}/{blobId}/{name}. A photo without
 * an uploaded thumbnail gets one scaled from the image (or the image itself if it cannot be read).
 */
final class FileApi {
    private static final int THUMB_SIZE = 240;
    private static final Pattern DISPOSITION = Pattern.compile(";\\s*(name|filename)=\"([^\"]*)\"");
    private static final Pattern CHARSET = Pattern.compile(";\\s*charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern BOUNDARY = Pattern.compile(";\\s*boundary=\"?([^;\"]+)\"?", Pattern.CASE_INSENSITIVE);

    /** One file part of a multipart body. */
    static final class Part {
        String fileName;
        String contentType;
        byte[] data;
    }

    private final State state;

    FileApi(State state) {
        this.state = state;
        // thumbnails are drawn without a display
        System.setProperty("java.awt.headless", "true");
    }

    void register(Http http) {
        http.authed("POST", "/rest/file/chat", this::chatUpload);
        http.authed("POST", "/rest/file", this::attachment);
        http.open("GET", "/file/{area}/{blobId}/{name}", this::download);
    }

    // ---- multipart ------------------------------------------------------------------------------

    /** Parses a multipart/form-data body: text parts go into r.params, file parts are returned by name. */
    private static Map<String, Part> parts(Http.Req r) throws Http.ApiError {
        String type = String.valueOf(r.header("Content-Type"));
        Matcher bm = BOUNDARY.matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !bm.find()) {
            throw new Http.ApiError(40000, "multipart/form-data with a boundary expected, not " + type);
        }
        byte[] body = r.body;
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> files = new HashMap<>();
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new Http.ApiError(40000, "multipart body without its boundary");
        }
        pos += delimiter.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headStart = pos + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) {
                throw new Http.ApiError(40000, "truncated multipart body");
            }
            String name = null;
            String fileName = null;
            String contentType = null;
            for (String line : new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                String key = colon < 0 ? "" : line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                if (key.equals("content-disposition")) {
                    Matcher m = DISPOSITION.matcher(line);
                    while (m.find()) {
                        if (m.group(1).equals("name")) {
                            name = m.group(2);
                        } else {
                            fileName = m.group(2);
                        }
                    }
                } else if (key.equals("content-type")) {
                    contentType = line.substring(colon + 1).trim();
                }
            }
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            if (name != null && fileName != null) {
                Part p = new Part();
                p.fileName = fileName;
                p.contentType = contentType;
                p.data = data;
                files.put(name, p);
            } else if (name != null) {
                Matcher cm = CHARSET.matcher(contentType == null ? "" : contentType);
                Charset cs = StandardCharsets.UTF_8;
                if (cm.find() && Charset.isSupported(cm.group(1))) {
                    cs = Charset.forName(cm.group(1));
                }
                r.params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(data, cs));
            }
            pos = end + next.length;
        }
        return files;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- uploads --------------------------------------------------------------------------------

    private static int intParam(Http.Req r, String name, boolean required) throws Http.ApiError {
        String v = required ? r.require(name) : r.param(name);
        if (v == null || v.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, name + " must be a number: " + v);
        }
    }

    private static String requireSelf(Http.Req r) throws Http.ApiError {
        String userId = r.require("userId");
        if (!r.session.userId.equals(userId)) {
            throw new Http.ApiError(40300, "not allowed for user " + userId);
        }
        return userId;
    }

    private static Part requirePart(Map<String, Part> parts, String name) throws Http.ApiError {
        Part p = parts.get(name);
        if (p == null || p.data.length == 0) {
            throw new Http.ApiError(40000, name + " is required");
        }
        return p;
    }

    /** The upload's name: uploadFileName, else the file part's (local) name. */
    private static String fileName(Http.Req r, Part file) {
        String name = r.param("uploadFileName");
        if (name == null || name.isEmpty()) {
            name = file.fileName;
        }
        return name == null || name.isEmpty() ? "file" : name;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** Fills name, size and dimensions of the main file (dimensions from the image if not sent). */
    private static void describe(State.StoredFile f, Http.Req r, Part file, int contentType) throws Http.ApiError {
        f.contentType = contentType;
        f.fileName = fileName(r, file);
        f.fileExt = extension(f.fileName);
        f.fileSize = file.data.length;
        f.width = intParam(r, "width", false);
        f.height = intParam(r, "height", false);
        if (f.width == 0 && f.height == 0 && (contentType == 20 || contentType == 50)) {
            BufferedImage image = read(file.data);
            if (image != null) {
                f.width = image.getWidth();
                f.height = image.getHeight();
            }
        }
    }

    /** Keeps bytes for GET /file/{area}/{blobId}/{name}; returns that root-relative URL. */
    private String store(String area, String name, byte[] data, String partType) {
        State.Blob b = new State.Blob();
        b.bytes = data;
        b.contentType = URLConnection.guessContentTypeFromName(name);
        if (b.contentType == null) {
            b.contentType = partType != null && !partType.isEmpty() ? partType : "application/octet-stream";
        }
        String id = "B" + (state.blobs.size() + 1);
        state.blobs.put(area + "/" + id, b);
        return "/file/" + area + "/" + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static BufferedImage read(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A JPEG at most THUMB_SIZE on its longer side, or the image itself if it cannot be decoded. */
    private String thumbnail(String area, String name, Part image) {
        BufferedImage src = read(image.data);
        if (src == null) {
            return store(area, "thumb_" + name, image.data, image.contentType);
        }
        double scale = Math.min(1.0, THUMB_SIZE / (double) Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(dst, "jpg", out);
        } catch (IOException e) {
            return store(area, "thumb_" + name, image.data, image.contentType);
        }
        int dot = name.lastIndexOf('.');
        return store(area, "thumb_" + (dot < 0 ? name : name.substring(0, dot)) + ".jpg", out.toByteArray(), "image/jpeg");
    }

    private State.StoredFile newFile(String userId) {
        State.StoredFile f = new State.StoredFile();
        f.fileId = "F" + (state.files.size() + 1);
        f.userId = userId;
        f.regDatetime = System.currentTimeMillis();
        return f;
    }

    /**
     * Chat media: contentType 10 file, 20 photo (thumbnail made here), 30 video (thumbFile part
     * required). Reply as ChatUploadResponse reads it.
     */
    private JsonElement chatUpload(Http.Req r) throws Http.ApiError {
        Map<String, Part> parts = parts(r);
        String uid = requireSelf(r);
        int contentType = intParam(r, "contentType", true);
        if (contentType != 10 && contentType != 20 && contentType != 30) {
            throw new Http.ApiError(40000, "contentType must be 10, 20 or 30");
        }
        Part file = requirePart(parts, "file");
        Part thumb = contentType == 30 ? requirePart(parts, "thumbFile") : parts.get("thumbFile");
        State.StoredFile f = newFile(uid);
        describe(f, r, file, contentType);
        state.files.add(f);
        f.webUrl = store("chat", f.fileName, file.data, file.contentType);
        if (contentType != 10) {
            f.thumbUploaded = thumb != null;
            f.thumbUrl = thumb != null ? store("chat", "thumb_" + thumb.fileName, thumb.data, thumb.contentType)
                    : thumbnail("chat", f.fileName, file);
        }
        StubServer.log("chat upload " + f.fileId + " " + f.fileName + " (" + f.fileSize + " bytes) by " + uid);

        JsonObject o = new JsonObject();
        o.addProperty("contentType", contentType);
        o.addProperty("fileId", f.fileId);
        o.addProperty("fileName", f.fileName);
        o.addProperty("fileExt", f.fileExt);
        o.addProperty("fileSize", f.fileSize);
        o.addProperty("webUrl", r.abs(f.webUrl));
        if (f.thumbUrl != null) {
            JsonObject t = new JsonObject();
            t.addProperty("thumbUrl", r.abs(f.thumbUrl));
            o.add("addThumbFile", t);
        }
        return o;
    }

    /**
     * One attachment of an upload batch (fileKey, fileSeq); a repeated upload of the same pair
     * replaces it. thumbType 30 uploads the thumbnail of that pair, any other the file itself.
     * Reply as FeedAttachmentResponse reads it.
     */
    private JsonElement attachment(Http.Req r) throws Http.ApiError {
        Map<String, Part> parts = parts(r);
        String uid = requireSelf(r);
        String fileKey = r.require("fileKey");
        int fileSeq = intParam(r, "fileSeq", true);
        int contentType = intParam(r, "contentType", true);
        if (contentType != 10 && contentType != 20 && contentType != 30 && contentType != 50) {
            throw new Http.ApiError(40000, "contentType must be 10, 20, 30 or 50");
        }
        int thumbType = intParam(r, "thumbType", false);
        intParam(r, "width", false);
        intParam(r, "height", false);
        Part file = requirePart(parts, "file");
        Part thumb = parts.get("thumbFile");

        State.StoredFile f = null;
        for (State.StoredFile old : state.filesUnder(fileKey)) {
            if (old.fileSeq == fileSeq) {
                if (!old.userId.equals(uid)) {
                    throw new Http.ApiError(40300, "fileKey " + fileKey + " belongs to another user");
                }
                f = old;
            }
        }
        if (f == null) {
            f = newFile(uid);
            f.fileKey = fileKey;
            f.fileSeq = fileSeq;
            state.files.add(f);
        }
        if (thumbType == 30) {
            if (f.webUrl == null) {
                describe(f, r, file, contentType);
            }
            f.thumbUrl = store("att", "thumb_" + fileName(r, file), file.data, file.contentType);
            f.thumbUploaded = true;
        } else {
            describe(f, r, file, contentType);
            f.webUrl = store("att", f.fileName, file.data, file.contentType);
            if (thumb != null) {
                f.thumbUrl = store("att", "thumb_" + thumb.fileName, thumb.data, thumb.contentType);
                f.thumbUploaded = true;
            } else if (!f.thumbUploaded && (contentType == 20 || contentType == 50)) {
                f.thumbUrl = thumbnail("att", f.fileName, file);
            }
        }
        StubServer.log("upload " + f.fileId + " key " + fileKey + "/" + fileSeq + " thumbType " + thumbType
                + " " + f.fileName + " (" + file.data.length + " bytes) by " + uid);

        JsonObject o = new JsonObject();
        o.addProperty("fileKey", fileKey);
        o.addProperty("fileSeq", fileSeq);
        o.addProperty("fileId", f.fileId);
        o.addProperty("thumbUrl", r.abs(f.thumbUrl));
        o.addProperty("webUrl", r.abs(f.webUrl));
        return o;
    }

    // ---- downloads ------------------------------------------------------------------------------

    /** The stored bytes; open to anyone, as Glide and DownloadManager send no auth headers. */
    private JsonElement download(Http.Req r) throws Http.ApiError {
        State.Blob b = state.blobs.get(r.var("area") + "/" + r.var("blobId"));
        if (b == null) {
            throw new Http.ApiError(40400, "no file " + r.var("area") + "/" + r.var("blobId"));
        }
        r.reply = b.bytes;
        r.replyType = b.contentType;
        return null;
    }
}
