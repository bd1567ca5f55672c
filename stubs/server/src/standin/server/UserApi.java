// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Profile, user search, password and options (server.md §3.8). A profile change reaches the
 * colleagues as push 50 and in their next sync; option changes show in the next login's option.
 */
final class UserApi {
    private final State state;
    private final Pushes pushes;

    UserApi(State state, Pushes pushes) {
        this.state = state;
        this.pushes = pushes;
    }

    void register(Http http) {
        http.authed("GET", "/rest/user", this::search);
        http.authed("PUT", "/rest/user", this::update);
        http.authed("PUT", "/rest/user/password", this::password);
        http.authed("PUT", "/rest/option", this::userOption);
        http.authed("PUT", "/rest/option/group/{grpId}", this::groupOption);
        http.open("GET", "/file/user/{name}", this::photo);
    }

    /**
     * The seeded profile photos (/file/user/..., a user's thumbUrl or imageUrl until they upload
     * one): a JPEG of the user's initials on a colour of their own, 240 px for the thumbnail and
     * 640 px for the photo.
     */
    private JsonElement photo(Http.Req r) throws Http.ApiError {
        String path = "/file/user/" + r.var("name");
        for (State.User u : state.users) {
            boolean thumb = path.equals(u.thumbUrl);
            if (thumb || path.equals(u.imageUrl)) {
                int size = thumb ? 240 : 640;
                BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setColor(Color.getHSBColor(Math.floorMod(u.userId.hashCode(), 360) / 360f, 0.45f, 0.85f));
                g.fillRect(0, 0, size, size);
                StringBuilder initials = new StringBuilder();
                for (String word : u.userName.trim().split("\\s+")) {
                    if (!word.isEmpty() && initials.length() < 2) {
                        initials.appendCodePoint(word.codePointAt(0));
                    }
                }
                g.setColor(Color.WHITE);
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size * 2 / 5));
                FontMetrics fm = g.getFontMetrics();
                g.drawString(initials.toString(), (size - fm.stringWidth(initials.toString())) / 2,
                        (size - fm.getHeight()) / 2 + fm.getAscent());
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "jpg", out);
                } catch (IOException e) {
                    throw new Http.ApiError(50000, "the photo could not be drawn: " + e);
                }
                r.reply = out.toByteArray();
                r.replyType = "image/jpeg";
                return null;
            }
        }
        throw new Http.ApiError(40400, "no photo " + path);
    }

    private static boolean contains(String text, String lowerNeedle) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerNeedle);
    }

    /** Live users of any customer whose name, department, e-mail or login id holds srchValue. */
    private JsonElement search(Http.Req r) throws Http.ApiError {
        String key = r.require("srchValue").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            throw new Http.ApiError(40000, "srchValue is required");
        }
        JsonArray list = new JsonArray();
        for (State.User u : state.users) {
            if (!u.deleted && (contains(u.userName, key) || contains(u.deptName, key) || contains(u.email, key)
                    || contains(u.loginAccnt, key))) {
                list.add(Json.user(u, r));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static int flag(Http.Req r, String name, int current) throws Http.ApiError {
        String v = r.param(name);
        if (v == null) {
            return current;
        }
        if (!"0".equals(v.trim()) && !"1".equals(v.trim())) {
            throw new Http.ApiError(40000, name + " must be 0 or 1");
        }
        return Integer.parseInt(v.trim());
    }

    /**
     * Form userId, userName, [telModifyYn=0: keep the phone number], [tel], [telOpenYn],
     * [chattingAllowYn], [fileKey of the uploaded photo; "0" when the user chose the default
     * image, which takes the photo away]. Reply User; push 50 to colleagues.
     */
    private JsonElement update(Http.Req r) throws Http.ApiError {
        if (!r.session.userId.equals(r.require("userId"))) {
            throw new Http.ApiError(40300, "userId must be the caller");
        }
        State.User u = state.user(r.session.userId);
        String name = r.require("userName").trim();
        if (name.isEmpty()) {
            throw new Http.ApiError(40000, "userName is required");
        }
        int telOpen = flag(r, "telOpenYn", u.telOpenYn);
        int chatAllow = flag(r, "chattingAllowYn", u.chattingAllowYn);
        String tel = r.param("tel");
        boolean telChange = tel != null && !"0".equals(r.param("telModifyYn"));
        if (telChange && !tel.trim().matches("[0-9+\\-() ]*")) {
            throw new Http.ApiError(40000, "tel holds characters a phone number does not");
        }
        State.StoredFile photo = null;
        String fileKey = r.param("fileKey");
        boolean noPhoto = "0".equals(fileKey);
        if (fileKey != null && !fileKey.isEmpty() && !noPhoto) {
            for (State.StoredFile f : state.filesUnder(fileKey)) {
                if (photo == null && f.userId.equals(u.userId) && f.webUrl != null) {
                    photo = f;
                }
            }
            if (photo == null) {
                throw new Http.ApiError(40000, "nothing was uploaded under fileKey " + fileKey);
            }
        }
        u.userName = name;
        u.telOpenYn = telOpen;
        u.chattingAllowYn = chatAllow;
        if (telChange) {
            u.tel = tel.trim();
        }
        if (photo != null || noPhoto) {
            u.imageUrl = noPhoto ? null : photo.webUrl;
            u.thumbUrl = noPhoto ? null : photo.thumbUrl != null ? photo.thumbUrl : photo.webUrl;
        }
        u.touch();
        JsonObject user = Json.user(u, r);
        for (State.User c : state.colleagues(u)) {
            if (!c.deleted) {
                pushes.send(c.userId, u.userId, 50, user);
            }
        }
        return user;
    }

    /**
     * Form oPasswd, nPasswd, cPasswd. 40109 wrong current password, 40045 new and confirmation
     * differ, 40046 not 8-20 characters without spaces mixing letters and digits (the app's own
     * rule in SettingsPasswordFragment), 40110 the new password is the current one.
     */
    private JsonElement password(Http.Req r) throws Http.ApiError {
        State.User u = state.user(r.session.userId);
        String old = r.require("oPasswd");
        String np = r.require("nPasswd");
        String cp = r.require("cPasswd");
        if (!u.passwd.equals(old)) {
            throw new Http.ApiError(40109, "the current password is wrong");
        }
        if (!np.equals(cp)) {
            throw new Http.ApiError(40045, "the new password and its confirmation differ");
        }
        boolean letters = false;
        boolean digits = false;
        boolean others = false;
        for (char c : np.toCharArray()) {
            letters |= Character.isLetter(c);
            digits |= Character.isDigit(c);
            others |= Character.isWhitespace(c);
        }
        if (np.length() < 8 || np.length() > 20 || others || !(letters && digits)) {
            throw new Http.ApiError(40046, "the new password does not fit the rules");
        }
        if (np.equals(u.passwd)) {
            throw new Http.ApiError(40110, "the new password is the current one");
        }
        u.passwd = np;
        return Json.status();
    }

    /**
     * The changed keys overlaid on the stored ones. Keys must be known settings (those in the
     * defaults); "0"/"1" strings for a numeric setting are stored as numbers.
     */
    private static JsonObject changes(JsonObject defaults, JsonElement body) throws Http.ApiError {
        if (body == null || !body.isJsonObject()) {
            throw new Http.ApiError(40000, "a JSON object body is required");
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
            JsonElement def = defaults.get(e.getKey());
            if (def == null) {
                throw new Http.ApiError(40000, "unknown option " + e.getKey());
            }
            JsonElement v = e.getValue();
            if (!v.isJsonPrimitive()) {
                throw new Http.ApiError(40000, "option " + e.getKey() + " must be a plain value");
            }
            if (def.isJsonPrimitive() && def.getAsJsonPrimitive().isNumber()) {
                try {
                    v = new JsonPrimitive(Long.parseLong(v.getAsString().trim()));
                } catch (NumberFormatException ex) {
                    throw new Http.ApiError(40000, "option " + e.getKey() + " must be a number");
                }
            }
            out.add(e.getKey(), v);
        }
        return out;
    }

    /** Body {"userOption":{changed keys}}. */
    private JsonElement userOption(Http.Req r) throws Http.ApiError {
        if (r.json == null || !r.json.isJsonObject() || !r.json.getAsJsonObject().has("userOption")) {
            throw new Http.ApiError(40000, "body must be {\"userOption\":{...}}");
        }
        State.User u = state.user(r.session.userId);
        JsonObject changed = changes(state.userOption, r.json.getAsJsonObject().get("userOption"));
        u.userOption = Json.merged(u.userOption, changed);
        return Json.status();
    }

    /** Body: the changed keys of the caller's alarm settings for one group. */
    private JsonElement groupOption(Http.Req r) throws Http.ApiError {
        State.Group g = state.group(r.var("grpId"));
        if (g == null) {
            throw new Http.ApiError(40400, "no group " + r.var("grpId"));
        }
        if (g.deleted) {
            throw new Http.ApiError(40038, "group " + g.grpId + " was closed");
        }
        if (!g.hasActive(r.session.userId)) {
            throw new Http.ApiError(40300, "not a member of " + g.grpId);
        }
        State.Member m = g.member(r.session.userId);
        m.option = Json.merged(m.option, changes(state.groupOption, r.json));
        return Json.status();
    }
}
