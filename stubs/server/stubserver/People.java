// Stand-in backend, people side: accounts and profiles, media, social profiles and friend requests,
// groups and topics, contacts and near-by, web messages, pushes and call logs.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Store.*;

final class People {
    static final String USER_KEYS = "id user_type first_name last_name gender upload_profile_type profile_photo profile_video"
            + " user_name user_phone user_email user_country user_state user_city user_social_id contact_by status user_longitude"
            + " user_latitude user_address login_type education interest work_place social_link desc occupation dob user_device_id"
            + " user_device_type user_device_token email_hide_status phone_hide_status dob_hide_status quickblox_id user_status";
    static final String SOCIAL_KEYS = "user_id contact_by height smoke alcohol recreational_drug body_type ethnic_group ancestry"
            + " relationship looking education occupation age price social_link about profile_video";
    static final String[] LOOKING = {"", "A Woman interested in Men", "A Man interested in Women", "A Woman interested in Women",
            "A Man interested in Men", "A Bisexual interested in Men and Woman"};
    static final String TOPIC_KEYS = "id group_id dialog_id group_name image user_id occupants_ids last_message last_user last_update";

    static Object handle(String name, StubServer.Req r) {
        Map<String, Object> u = get("users", r.s("user_id"));
        switch (name) {
            // ---- accounts
            case "social_login": {
                u = find("users", "user_social_id", r.s("user_social_id"));
                if (u == null) u = find("users", "user_email", r.s("user_email"));
                if (u == null) u = add("users", put(m(), r, false, "first_name last_name user_email user_social_id user_type"));
                put(u, r, true, "user_social_id user_email user_device_token user_device_id user_device_type user_latitude user_longitude");
                if (s(u, "profile_photo").isEmpty() && !r.s("user_pic").isEmpty()) u.put("profile_photo", r.s("user_pic"));
                if (s(u, "user_name").isEmpty())
                    u.put("user_name", (s(u, "first_name") + s(u, "last_name")).toLowerCase().replaceAll("[^a-z0-9]", "") + s(u, "id"));
                return login(u, "Login successful");
            }
            case "login": {
                u = find("users", "user_email", r.s("user_email"));
                if (u == null) u = find("users", "user_name", r.s("user_email"));
                if (u == null || !s(u, "password").equals(r.s("user_pwd"))) return fail("Invalid email or password");
                put(u, r, true, "user_device_token user_device_id user_device_type user_latitude user_longitude");
                return login(u, "Login successful");
            }
            case "forget_password": {
                u = find("users", "user_name", r.s("user_name"));
                if (u == null) u = find("users", "user_email", r.s("user_name"));
                return u == null ? fail("No account found for " + r.s("user_name"))
                        : ok("A link to reset your password has been sent to " + s(u, "user_email"));
            }
            case "update_quickblox": case "update_information":
                if (u == null) return fail("User not found");
                put(u, r, true, "quickblox_id user_email");
                return ok("Information updated");
            case "get_profile":
                return u == null ? fail("User not found") : login(u, "Profile");
            case "update_profile":
                if (u == null) return fail("User not found");
                if (r.multipart) {
                    if (r.files.isEmpty()) return fail("No file");
                    u.put("profile_photo", r.files.get(0).get("url"));
                    return login(u, "Profile picture updated");
                }
                put(u, r, true, "gender dob occupation work_place interest education user_phone social_link email_hide_status phone_hide_status dob_hide_status");
                if (r.has("contact_by")) u.put("contact_by", r.s("contact_by"));
                if (!r.s("about_me").isEmpty()) u.put("desc", r.s("about_me"));
                if (!r.s("name").isEmpty()) {
                    String[] n = r.s("name").split("\\s+", 2);
                    u.put("first_name", n[0]);
                    u.put("last_name", n.length > 1 ? n[1] : "");
                }
                return login(u, "Profile updated");
            case "updateUserLocation":
                if (u == null) return fail("User not found");
                u.put("user_latitude", r.s("latitude"));
                u.put("user_longitude", r.s("longitude"));
                return ok("Location updated");
            case "logout":
                if (u == null) return fail("User not found");
                u.put("user_device_token", "");
                return ok("Logged out");
            case "updateDiviceToken":
                if (u == null) return fail("User not found");
                put(u, r, false, "user_device_token user_device_type");
                return ok("Device token updated");
            case "upload_media":
                if (u == null) return fail("User not found");
                if (r.files.isEmpty()) return fail("No file");
                for (Map<String, Object> f : r.files)
                    add("media", m("user_id", s(u, "id"), "profile_type", r.s("profile_type").equals("2") ? "2" : "1",
                            "request_type", isVideo(f) ? "videos" : "photos", "url", f.get("url")));
                return ok("Media uploaded");
            case "delete_media": {
                Map<String, Object> md = get("media", r.s("media_id"));
                if (md == null || !s(md, "user_id").equals(r.s("user_id"))) return fail("Media not found");
                remove("media", r.s("media_id"));
                return ok("Media deleted");
            }

            // ---- social profiles
            case "createSocialProfile": {
                String owner = r.s("social_user_id").isEmpty() ? r.s("user_id") : r.s("social_user_id");
                if (get("users", owner) == null) return fail("User not found");
                Map<String, Object> p = find("social", "user_id", owner);
                if (p == null) p = add("social", m("user_id", owner));
                put(p, r, false, SOCIAL_KEYS.substring(8));
                int look = (int) num(r.s("looking"));
                p.put("looking", look > 0 && look < LOOKING.length ? LOOKING[look] : "");
                return ok("Social profile saved", "social_user_id", Integer.parseInt(s(p, "id")));
            }
            case "getSocialUsersDetail": {
                Map<String, Object> p = find("social", "user_id", r.s("user_id"));
                return p == null ? fail("No social profile yet") : ok("Social profile", "result", social(p, r.s("user_id")));
            }
            case "getAllSocialUser": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> p : all("social")) {
                    if (s(p, "user_id").equals(r.s("user_id"))) continue;
                    boolean match = true;
                    for (String k : "ancestry age relationship ethnic_group".split(" "))
                        if (!r.s(k).isEmpty() && !r.s(k).equalsIgnoreCase(s(p, k))) match = false;
                    String look = r.s("looking");
                    int code = (int) num(look);
                    if (!look.isEmpty() && !look.equalsIgnoreCase(s(p, "looking")) && !(code > 0 && code < LOOKING.length && LOOKING[code].equals(s(p, "looking"))))
                        match = false;
                    Map<String, Object> o = get("users", s(p, "user_id"));
                    if (match && contains(s(o, "first_name") + " " + s(o, "last_name") + " " + s(p, "about"), r.s("search")))
                        out.add(social(p, r.s("user_id")));
                }
                return ok(out.isEmpty() ? "No social users found" : "Social users", "result", out);
            }
            case "getSocialUserRequest": {
                String from = owner(r.s("request_sender_id")), to = owner(r.s("request_receiver_id"));
                if (get("users", from) == null || get("users", to) == null) return fail("User not found");
                if (request(from, to) != null) return fail("A request between you already exists");
                Map<String, Object> q = add("requests", m("sender", from, "receiver", to, "state", "0"));
                return ok("Friend request sent", "freind_request_id", s(q, "id"));
            }
            case "requestFriendsUserid": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> q : where("requests", "receiver", r.s("user_id")))
                    if (s(q, "state").equals("0")) {
                        Map<String, Object> p = find("social", "user_id", s(q, "sender"));
                        out.add(social(p != null ? p : m("user_id", s(q, "sender")), r.s("user_id")));
                    }
                return ok(out.isEmpty() ? "No friend requests" : "Friend requests", "result", out);
            }
            case "friendRequestAcceptandReject": {
                Map<String, Object> q = get("requests", r.s("freind_request_id"));
                if (q == null) return fail("Request not found");
                if (r.s("request_status").equals("1")) {
                    q.put("state", "1");
                    return ok("Friend request accepted");
                }
                remove("requests", s(q, "id"));
                return ok(r.s("request_status").equals("4") ? "Unfollowed" : r.s("request_status").equals("3") ? "Request cancelled" : "Request rejected");
            }
            case "blockSocialUser": {
                String me = r.s("blocker_id"), other = owner(r.s("social_user_id"));
                switch (r.s("status")) {
                    case "2": mark("block", other, me, true); return ok("User blocked");
                    case "4": mark("report", other, me, true); return ok("User reported");
                    default: mark("block", other, me, false); return ok("User unblocked");
                }
            }

            // ---- groups, topics, people (create/edit/delete topic, join, exit and delete group are this stand-in's paths)
            case "createGroup": {
                Map<String, Object> g;
                if (!r.s("group_id").isEmpty()) {
                    g = get("groups", r.s("group_id"));
                    if (g == null || !s(g, "user_id").equals(r.s("user_id"))) return fail("Group not found");
                } else {
                    if (u == null) return fail("User not found");
                    g = add("groups", m("user_id", r.s("user_id"), "image", ""));
                }
                put(g, r, true, "group_name group_type");
                if (!r.files.isEmpty()) g.put("image", r.files.get(0).get("url"));
                return ok(r.s("group_id").isEmpty() ? "Group created" : "Group updated", "group_id", s(g, "id"));
            }
            case "getGroupList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> g : all("groups"))
                    if (member(g, r.s("user_id")) && contains(s(g, "group_name"), r.s("keyword"))) list.add(group(g));
                return paged(list, r.s("pageNo"), "No groups yet");
            }
            case "getGroupDetail": {
                Map<String, Object> g = get("groups", r.s("group_id"));
                return g == null ? fail("Group not found") : ok("Group", "result", group(g));
            }
            case "getSubGroupDetail": {
                Map<String, Object> t = find("topics", "dialog_id", r.s("dialog_id"));
                return t == null ? fail("Topic not found") : ok("Topic", "result", topic(t));
            }
            case "getSubGroupList": {
                Map<String, Object> g = get("groups", r.s("group_id"));
                if (g == null) return fail("Group not found", "result", List.of());
                String qb = qb(r.s("user_id"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> t : where("topics", "group_id", s(g, "id")))
                    if ((s(g, "group_type").equals("2") || s(g, "user_id").equals(r.s("user_id")) || s(t, "user_id").equals(r.s("user_id"))
                            || csv(s(t, "occupants_ids")).contains(qb)) && contains(s(t, "group_name"), r.s("keyword")))
                        list.add(topic(t));
                return paged(list, r.s("pageNo"), "No topics yet");
            }
            case "getPublicGroup": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : all("topics")) {
                    Map<String, Object> g = get("groups", s(t, "group_id"));
                    if (g != null && s(g, "group_type").equals("2") && contains(s(t, "group_name") + " " + s(g, "group_name"), r.s("keyword")))
                        out.add(m("id", s(t, "id"), "dialog_id", s(t, "dialog_id"), "group_name", s(t, "group_name"), "image", s(t, "image"),
                                "join_status", csv(s(t, "occupants_ids")).contains(r.s("quickblox_id")) ? "1" : "0"));
                }
                return ok(out.isEmpty() ? "No public topics found" : "Public topics", "result", out);
            }
            case "getTopicListByUser": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : all("topics"))
                    if (csv(s(t, "occupants_ids")).contains(r.s("quickblox_id"))) out.add(topic(t));
                return ok(out.isEmpty() ? "No topics yet" : "Topics", "result", out);
            }
            case "exit_db_subgroup_dialog": case "exit_group": {
                String qb = r.s("quickblox_id").isEmpty() ? qb(r.s("user_id")) : r.s("quickblox_id");
                List<Map<String, Object>> topics = name.equals("exit_group") ? where("topics", "group_id", r.s("group_id"))
                        : where("topics", "dialog_id", r.s("dialog_id"));
                if (topics.isEmpty() && get("groups", r.s("group_id")) == null) return fail("Topic not found");
                List<Object> left = new ArrayList<>();
                for (Map<String, Object> t : topics) {
                    List<String> occ = csv(s(t, "occupants_ids"));
                    if (occ.remove(qb)) left.add(topic(t));
                    t.put("occupants_ids", String.join(",", occ));
                }
                return name.equals("exit_group") ? ok("You left the group", "result", left) : ok("Removed from the topic");
            }
            case "create_sub_group": {
                Map<String, Object> g = get("groups", r.s("group_id"));
                if (g == null) return fail("Group not found");
                List<String> occ = csv(r.s("occupants_ids"));
                if (!qb(r.s("user_id")).isEmpty() && !occ.contains(qb(r.s("user_id")))) occ.add(0, qb(r.s("user_id")));
                Map<String, Object> t = add("topics", m("group_id", s(g, "id"), "user_id", r.s("user_id"), "dialog_id", r.s("dialog_id"),
                        "group_name", r.s("group_name"), "occupants_ids", String.join(",", occ),
                        "image", r.files.isEmpty() ? s(g, "image") : r.files.get(0).get("url")));
                return ok("Topic created", "topic", topic(t));
            }
            case "edit_sub_group": case "join_group": {
                Map<String, Object> t = get("topics", r.s("topic_id"));
                if (t == null) t = find("topics", "dialog_id", r.s("dialog_id"));
                if (t == null) return fail("Topic not found");
                String qb = name.equals("join_group") && r.s("quickblox_id").isEmpty() ? qb(r.s("user_id")) : r.s("quickblox_id");
                if (!r.s("group_name").isEmpty()) t.put("group_name", r.s("group_name"));
                if (!r.files.isEmpty()) t.put("image", r.files.get(0).get("url"));
                List<String> occ = csv(s(t, "occupants_ids"));
                for (String id : csv(r.s("add_users") + "," + qb)) if (!occ.contains(id)) occ.add(id);
                t.put("occupants_ids", String.join(",", occ));
                return ok(name.equals("join_group") ? "You joined the topic" : "Topic updated", "topic", topic(t));
            }
            case "deleteSubGroup": {
                Map<String, Object> t = find("topics", "dialog_id", r.s("dialog_id"));
                Map<String, Object> g = t == null ? null : get("groups", s(t, "group_id"));
                if (t == null || !(s(t, "user_id").equals(r.s("user_id")) || s(g, "user_id").equals(r.s("user_id")))) return fail("Topic not found");
                remove("topics", s(t, "id"));
                return ok("Topic deleted");
            }
            case "deleteGroup": {
                Map<String, Object> g = get("groups", r.s("group_id"));
                if (g == null || !s(g, "user_id").equals(r.s("user_id"))) return fail("Group not found");
                remove("groups", s(g, "id"));
                List<Object> gone = new ArrayList<>();
                for (Map<String, Object> t : where("topics", "group_id", s(g, "id"))) gone.add(topic(remove("topics", s(t, "id"))));
                return ok("Group deleted", "result", gone);
            }
            case "searchUsersByKeyword": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> o : all("users"))
                    if (!s(o, "id").equals(r.s("user_id")) && !s(o, "quickblox_id").isEmpty() && contains(s(o, "first_name") + " "
                            + s(o, "last_name") + " " + s(o, "user_name") + " " + s(o, "user_email"), r.s("keyword")))
                        list.add(person(o));
                return paged(list, r.s("pageNo"), "No users found");
            }
            case "getNearByUser": {
                if (u == null) return fail("User not found", "totalPages", 0, "result", List.of());
                double lat = num(s(u, "user_latitude")), lng = num(s(u, "user_longitude"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> o : all("users"))
                    if (o != u && !s(o, "quickblox_id").isEmpty() && !s(o, "user_latitude").isEmpty()) {
                        Map<String, Object> p = person(o);
                        p.put("km", km(lat, lng, num(s(o, "user_latitude")), num(s(o, "user_longitude"))));
                        list.add(p);
                    }
                list.sort(Comparator.comparingDouble(p -> (Double) p.get("km")));
                for (Map<String, Object> p : list) {
                    p.put("distance", String.format(java.util.Locale.US, "%.1f", (Double) p.remove("km")));
                    p.put("distaceUnit", " km");
                }
                return paged(list, r.s("pageNo"), "No users near you");
            }

            // ---- messages, pushes, call logs
            case "saveMessage":
                if (get("users", r.s("postUserID")) == null || get("users", r.s("UserID")) == null) return fail("User not found");
                add("messages", m("sender_id", r.s("UserID"), "receiver_id", r.s("postUserID"), "message", r.s("message")));
                return ok("Message sent");
            case "get_messages": {
                List<Object> out = new ArrayList<>();
                String key = r.s("request_type").equals("1") ? "sender_id" : "receiver_id";
                for (Map<String, Object> msg : where("messages", key, r.s("user_id"))) {
                    Map<String, Object> from = get("users", s(msg, "sender_id")), to = get("users", s(msg, "receiver_id"));
                    out.add(0, m("id", s(msg, "id"), "message", s(msg, "message"), "sender_id", s(msg, "sender_id"), "receiver_id", s(msg, "receiver_id"),
                            "sender", name(from), "receiver", name(to), "sender_image", photo(from), "created_at", s(msg, "created")));
                }
                return ok(out.isEmpty() ? "No messages" : "Messages", "result", out);
            }
            case "sendMessageNotification": {
                add("pushes", put(m("to", "app"), r, false, "user_id sender_user_id message type user_name dialog_id"));
                Map<String, Object> t = find("topics", "dialog_id", r.s("dialog_id"));
                if (t != null && r.s("type").equals("CUSTOME_CHAT_PUSH")) {
                    t.put("last_message", r.s("message"));
                    t.put("last_user", r.s("user_name"));
                    t.put("last_update", now());
                }
                return ok("Notification sent");
            }
            case "sendChatCallMessage":
                add("pushes", put(m("to", "web"), r, false, "user_id opponent_user_id dialog_id type"));
                if (r.s("type").equals("call"))
                    add("calls", m("caller_id", r.s("user_id"), "opponent_ids", r.s("opponent_user_id"), "dialog_id", r.s("dialog_id")));
                return ok("Notification sent");
            case "getCallLogs": {
                List<Object> out = new ArrayList<>();
                String qb = r.s("quickblox_id");
                for (Map<String, Object> c : all("calls")) {
                    boolean mine = s(c, "caller_id").equals(qb);
                    if (!mine && !csv(s(c, "opponent_ids")).contains(qb)) continue;
                    Map<String, Object> caller = find("users", "quickblox_id", s(c, "caller_id"));
                    List<String> names = new ArrayList<>();
                    for (String id : csv(s(c, "opponent_ids"))) names.add(name(find("users", "quickblox_id", id)));
                    out.add(0, m("id", s(c, "id"), "caller_id", s(c, "caller_id"), "opponent_ids", s(c, "opponent_ids"),
                            "dialog_id", s(c, "dialog_id"), "type", "call", "call_type", mine ? "outgoing" : "incoming",
                            "caller_name", name(caller), "caller_photo", photo(caller), "opponent_names", String.join(", ", names),
                            "created_at", s(c, "created")));
                }
                return ok(out.isEmpty() ? "No calls yet" : "Call logs", "result", out);
            }
        }
        return null;
    }

    static Map<String, Object> login(Map<String, Object> u, String message) {
        Map<String, Object> user = user(u);
        return ok(message, "result", user, "profile_photo", user.get("profile_photo"));
    }

    static Map<String, Object> user(Map<String, Object> u) {
        Map<String, Object> out = fill(u, USER_KEYS);
        out.remove("password");
        out.put("user_created", out.remove("created"));
        out.put("profile_photo", photo(u));
        out.put("latitude", s(u, "user_latitude"));
        out.put("longitude", s(u, "user_longitude"));
        out.put("s_user_id", s(find("social", "user_id", s(u, "id")), "id"));
        out.put("user_photos", media(s(u, "id"), "1", "photos"));
        out.put("user_videos", media(s(u, "id"), "1", "videos"));
        return out;
    }

    static String photo(Map<String, Object> u) { return s(u, "profile_photo").isEmpty() ? NO_PHOTO : s(u, "profile_photo"); }
    static String name(Map<String, Object> u) { return (s(u, "first_name") + " " + s(u, "last_name")).trim(); }
    static String qb(String userId) { return s(get("users", userId), "quickblox_id"); }

    static Map<String, Object> person(Map<String, Object> o) {
        return m("id", s(o, "id"), "quickblox_id", s(o, "quickblox_id"), "first_name", s(o, "first_name"), "last_name", s(o, "last_name"),
                "user_name", s(o, "user_name"), "profile_photo", photo(o));
    }

    static List<Object> media(String userId, String profileType, String kind) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> md : where("media", "user_id", userId))
            if (s(md, "profile_type").equals(profileType) && s(md, "request_type").equals(kind))
                out.add(m("mediaId", s(md, "id"), "mediaUrl", s(md, "url"), "mediaThumbnail", s(md, "url")));
        return out;
    }

    /** A social profile id (they start at 1001) names its owner; any other id is taken as a user id. */
    static String owner(String id) {
        Map<String, Object> p = get("social", id);
        return p != null ? s(p, "user_id") : id;
    }

    static Map<String, Object> request(String a, String b) {
        for (Map<String, Object> q : all("requests"))
            if (s(q, "sender").equals(a) && s(q, "receiver").equals(b) || s(q, "sender").equals(b) && s(q, "receiver").equals(a)) return q;
        return null;
    }

    static Map<String, Object> social(Map<String, Object> p, String viewer) {
        String owner = s(p, "user_id");
        Map<String, Object> u = get("users", owner);
        Map<String, Object> out = fill(m(), SOCIAL_KEYS);
        out.putAll(p);
        out.remove("id");
        out.put("social_user_id", s(p, "id"));
        out.put("inserted_date", out.remove("created"));
        out.put("status", "1");
        for (String k : "first_name last_name quickblox_id user_latitude user_longitude desc user_social_id".split(" ")) out.put(k, s(u, k));
        out.put("profile_photo", photo(u));
        out.put("upload_profile_type", 2);
        out.put("user_photos", media(owner, "2", "photos"));
        out.put("user_videos", media(owner, "2", "videos"));
        Map<String, Object> q = request(viewer, owner);
        out.put("request_status", q == null ? "0" : s(q, "state").equals("1") ? "1" : s(q, "sender").equals(viewer) ? "2" : "3");
        out.put("freind_request_id", s(q, "id"));
        out.put("block_status", has("block", owner, viewer) ? "2" : has("report", owner, viewer) ? "4" : has("block", viewer, owner) ? "3" : "1");
        return out;
    }

    static boolean member(Map<String, Object> g, String userId) {
        if (s(g, "user_id").equals(userId)) return true;
        String qb = qb(userId);
        for (Map<String, Object> t : where("topics", "group_id", s(g, "id")))
            if (!qb.isEmpty() && csv(s(t, "occupants_ids")).contains(qb)) return true;
        return false;
    }

    static Map<String, Object> group(Map<String, Object> g) {
        return m("id", s(g, "id"), "user_id", s(g, "user_id"), "group_name", s(g, "group_name"), "image", s(g, "image"),
                "group_type", s(g, "group_type").isEmpty() ? "1" : s(g, "group_type"), "created_date", s(g, "created"));
    }

    static Map<String, Object> topic(Map<String, Object> t) {
        Map<String, Object> out = fill(t, TOPIC_KEYS);
        out.put("created_date", out.remove("created"));
        if (s(t, "last_update").isEmpty()) out.put("last_update", s(t, "created"));
        return out;
    }

    static Map<String, Object> paged(List<Map<String, Object>> list, String pageNo, String none) {
        return ok(list.isEmpty() ? none : "", "totalPages", (list.size() + 9) / 10, "result", page(list, pageNo, 10));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
