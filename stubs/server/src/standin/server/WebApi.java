// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The dashboard web page (server.md §6 "Web views and links": the app's dashboard tab and in-app
 * link views). GET /web/dashboard answers a small HTML page for the user its auth_token header
 * names (base64 of "userNo loginAccnt"): name, department, groups, unread notices, open polls
 * not yet answered and a download link to the user's photo. Without a token naming a user it
 * answers 40101.
 */
final class WebApi {
    private final State state;

    WebApi(State state) {
        this.state = state;
    }

    void register(Http http) {
        http.open("GET", "/web/dashboard", this::dashboard);
    }

    private State.User tokenUser(String token) {
        if (token == null) {
            return null;
        }
        String decoded;
        try {
            // the app's Base64.DEFAULT ends the value with a line break
            decoded = new String(Base64.getMimeDecoder().decode(token.trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return null;
        }
        int space = decoded.indexOf(' ');
        if (space < 0) {
            return null;
        }
        State.User u = state.userByAccount(decoded.substring(space + 1));
        return u != null && !u.deleted && decoded.substring(0, space).equals(u.userNo) ? u : null;
    }

    private JsonElement dashboard(Http.Req r) throws Http.ApiError {
        State.User u = tokenUser(r.header("auth_token"));
        if (u == null) {
            throw new Http.ApiError(40101, "the auth_token header names no user");
        }
        StringBuilder groups = new StringBuilder();
        for (State.Group g : state.groups) {
            if (g.hasActive(u.userId)) {
                groups.append("<li>").append(escape(g.grpName)).append("</li>");
            }
        }
        int notices = 0;
        for (State.Notice n : state.notices) {
            State.User sender = state.user(n.sendUserId);
            if (!n.deleted && !n.deletedBy.contains(u.userId) && sender != null && sender.custId.equals(u.custId)
                    && !n.readBy.contains(u.userId)) {
                notices++;
            }
        }
        int polls = 0;
        long now = System.currentTimeMillis();
        for (State.Poll p : state.polls) {
            if (!p.deleted && p.startDatetime <= now && now < p.endDatetime
                    && state.isPollTarget(p, u.userId) && !p.joined.contains(u.userId)) {
                polls++;
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Dashboard</title></head><body>"
                + "<h1>" + escape(u.userName) + "</h1><p>" + escape(u.deptName) + "</p>"
                + "<p id=\"notices\">Unread notices: " + notices + "</p>"
                + "<p id=\"polls\">Open polls: " + polls + "</p>"
                + "<h2>Groups</h2><ul>" + groups + "</ul>"
                + (u.imageUrl != null ? "<p><a id=\"photo\" href=\"" + escape(u.imageUrl) + "\" download>My photo</a></p>" : "")
                + "</body></html>";
        r.reply = html.getBytes(StandardCharsets.UTF_8);
        r.replyType = "text/html;charset=UTF-8";
        return null;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
