// Stand-in backend, content side: marketplace posts, showcases (Streaming/*), payments, events, the
// App Mall / Travel / Shopping directories, categories, and the Google Custom Search and Places search stand-ins.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import static stubserver.People.photo;
import static stubserver.Store.*;

/**
 * Content endpoints answer requests by their names: handle covers posts, events, directories and
 * categories, streaming covers showcases, and payment, customSearch and places each answer a
 * single path. The stored rows are string-keyed maps kept through the statically imported Store
 * helpers. Favourites, likes, views, reports and event interest are per-user marks keyed by kind
 * and row id. A name that no switch case matches falls through to a null return. Before the rows
 * go back, post, show, event and site rename and derive their fields, and they fill in counts,
 * averages and the viewer's own marks.
 */
final class Content {
    static final String POST_FIELDS = "contact_by title size conditions cat_friendly dog_friendly bathrooms rooms_bedrooms currency_code"
            + " contact_person parent_category category lng latitude longitude description phone_no timezone address price video_count"
            + " post_option_1 post_option_2 post_option_3 post_option_4 business_name about_business social_media_link website_link"
            + " hours_of_operation job_responsibilities experience_skills job_type salary_as_per";
    static final String POST_KEYS = POST_FIELDS + " id user_id storage_type extensions featured_img featuredimg featured_image12 video_url"
            + " pay_type property_type redirect_url p";
    static final String SHOW_FIELDS = "act post_title post_description phone_number request_type extension contact_name language"
            + " start_date start_time end_date end_time showcase_categories latitude longitude post_city price currency";
    static final String EVENT_FIELDS = "eventName location hostedBy phoneNo startDate startTime endDate endTime latitude longitude"
            + " description type timezone fee_type eventAmount source_type currency";
    static final String SHARE = "https://www.app.example/";

    static Object handle(String name, StubServer.Req r) {
        String me = r.s("user_id");
        switch (name) {
            // ---- marketplace posts
            case "addpost": case "add_property": case "add_business_post": case "job_post": {
                if (get("users", me) == null) return fail("User not found");
                if (r.s(named(name)).isEmpty()) return fail("Please enter the " + named(name).replace('_', ' '));
                Map<String, Object> p = add("posts", put(m("user_id", me, "post_video", new ArrayList<Object>()), r, false, POST_FIELDS));
                addMedia(p, r);
                return ok("Post Added", "post_id", s(p, "id"));
            }
            case "editpost": case "edit_property": case "edit_business_post": case "edit_job_post": {
                Map<String, Object> p = get("posts", r.s("post_id"));
                if (p == null || !s(p, "user_id").equals(me)) return fail("Post not found");
                if (r.s(named(name)).isEmpty()) return fail("Please enter the " + named(name).replace('_', ' '));
                put(p, r, true, POST_FIELDS);
                addMedia(p, r);
                return ok("Post Updated");
            }
            case "search_post": {
                List<Map<String, Object>> list = new ArrayList<>();
                double min = num(r.s("price_min")), max = num(r.s("price_max"));
                for (Map<String, Object> p : all("posts")) {
                    double price = num(s(p, "price"));
                    if ((r.s("pcat_id").isEmpty() || r.s("pcat_id").equals(s(p, "parent_category"))) && anyOf(r.s("cat_id"), s(p, "category"))
                            && contains(s(p, "title") + " " + s(p, "business_name") + " " + s(p, "description"), r.s("val"))
                            && contains(s(p, "address"), r.s("city")) && contains(s(p, "address"), r.s("country"))
                            && (r.s("price_min").isEmpty() || price >= min) && (r.s("price_max").isEmpty() || max <= 0 || price <= max))
                        list.add(0, post(p, me));
                }
                double hi = 0, lo = list.isEmpty() ? 0 : Double.MAX_VALUE;
                for (Map<String, Object> p : list) { hi = Math.max(hi, num(s(p, "price"))); lo = Math.min(lo, num(s(p, "price"))); }
                return ok(list.isEmpty() ? "No posts found" : "Posts", "total_records", list.size(), "max_price", fmt(hi), "min_price", fmt(lo), "result", list);
            }
            case "get_post_details": {
                Map<String, Object> p = get("posts", r.s("post_id"));
                return p == null ? fail("Post not found") : ok("Post details", "result", post(p, me));
            }
            case "delete_post": {
                Map<String, Object> p = get("posts", r.s("post_id"));
                if (p == null || !s(p, "user_id").equals(me)) return fail("Post not found");
                remove("posts", r.s("post_id"));
                return ok("Post deleted");
            }
            case "post_ratings": {
                Map<String, Object> p = get("posts", r.s("post_id"));
                if (p == null) return fail("Post not found");
                ratings(p).put(me, (int) num(r.s("rate")));
                return ok("Thanks for rating");
            }
            case "add_favorite_post": {   // this stand-in's path: toggles a post favourite (read by get_favorite_post)
                if (get("posts", r.s("post_id")) == null) return fail("Post not found");
                boolean on = toggle("fav_post", r.s("post_id"), me);
                return ok(on ? "Added to favorites" : "Removed from favorites", "favorite_status", on ? "1" : "0");
            }
            case "get_favorite_post": {
                List<Object> out = new ArrayList<>();
                for (String id : markedBy("fav_post", me)) if (get("posts", id) != null) out.add(post(get("posts", id), me));
                return ok(out.isEmpty() ? "No favorites yet" : "Favorites", "result", out);
            }
            case "currency_change": {
                Map<String, Object> rate = get("rates", r.s("currency").replaceAll("[^A-Za-z]", "").toUpperCase());
                if (rate == null) return fail("Currency not supported: " + r.s("currency"));
                return ok("Converted to USD", "result", fmt(num(r.s("amount")) / num(s(rate, "per_usd"))));
            }

            // ---- events
            case "addEvent": {
                Map<String, Object> e;
                if (!r.s("event_id").isEmpty()) {
                    e = get("events", r.s("event_id"));
                    if (e == null || !s(e, "user_id").equals(me)) return fail("Event not found");
                    put(e, r, true, EVENT_FIELDS);
                } else {
                    if (get("users", me) == null) return fail("User not found");
                    e = add("events", put(m("user_id", me, "post_video", new ArrayList<Object>()), r, false, EVENT_FIELDS));
                }
                addMedia(e, r);
                return ok(r.s("event_id").isEmpty() ? "Event created" : "Event updated", "result", event(e, me));
            }
            case "publicEvents": case "userEvents": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> e : all("events"))
                    if ((name.equals("userEvents") ? s(e, "user_id").equals(me) : visible(e, me)) && contains(s(e, "location"), r.s("location"))
                            && contains(s(e, "eventName") + " " + s(e, "description") + " " + s(e, "hostedBy"), r.s("keyword")))
                        list.add(event(e, me));
                if (r.s("recent").isEmpty()) list.sort(Comparator.comparing(e -> s(e, "startTime")));
                else list.sort(Comparator.comparing((Map<String, Object> e) -> s(e, "created")).thenComparing(e -> (int) num(s(e, "eventID"))).reversed());
                return ok(list.isEmpty() ? "No events found" : "Events", "result", list);
            }
            case "eventLikeDislike": {
                if (get("events", r.s("eventID")) == null) return fail("Event not found");
                boolean on = toggle("interest", r.s("eventID"), me);
                return ok(on ? "Marked as interested" : "Removed from interested", "eventStatus", on ? "1" : "0");
            }
            case "getEvents": {
                Map<String, Object> e = get("events", r.s("event_id"));
                return e == null ? fail("Event not found") : ok("Event details", "result", event(e, me));
            }
            case "EventAttendance": {
                Map<String, Object> e = get("events", r.s("eventID"));
                if (e == null) return fail("Event not found");
                Map<String, Object> a = null;
                for (Map<String, Object> x : where("attendance", "event_id", s(e, "id"))) if (s(x, "user_id").equals(me)) a = x;
                if (a == null) a = add("attendance", m("event_id", s(e, "id"), "user_id", me));
                put(a, r, false, "type member users");
                return ok("Your response is saved");
            }
            case "delete_event": {
                Map<String, Object> e = get("events", r.s("event_id"));
                if (e == null || !s(e, "user_id").equals(me)) return fail("Event not found");
                remove("events", s(e, "id"));
                return ok("Event deleted");
            }

            // ---- directories and categories
            case "news_location": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> l : all("locations")) out.add(m("location_id", s(l, "id"), "location_name", s(l, "name")));
                return ok("Locations", "location", out);
            }
            case "get_sublocation": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : where("countries", "location_id", r.s("location_id")))
                    out.add(m("sub_loc_id", s(c, "id"), "country_name", s(c, "name")));
                return ok(out.isEmpty() ? "No countries" : "Countries", "sublocation", out);
            }
            case "languageList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> l : all("languages")) out.add(m("language_id", s(l, "id"), "language_name", s(l, "name")));
                return ok("Languages", "result", out);
            }
            case "get_categories": {   // this stand-in's path: the category tree (seeded, plus the user's own "Other" ones)
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : all("categories"))
                    if (s(c, "user_id").isEmpty() || s(c, "user_id").equals(me))
                        out.add(m("id", s(c, "id"), "title", s(c, "title"), "parent_id", s(c, "parent_id")));
                return ok("Categories", "result", out);
            }
            case "appMall_list": case "travel": case "Shopping": {
                String pcat = name.equals("appMall_list") ? "556" : name.equals("travel") ? "520" : "519";
                String lang = r.s("language_id"), loc = r.s("location_id"), sub = r.s("sub_loc_id");
                boolean favs = lang.equalsIgnoreCase("Favorites");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> x : all("sites")) {
                    if (!s(x, "pcat").equals(pcat) || !(s(x, "user_id").isEmpty() || s(x, "user_id").equals(me))) continue;
                    if (favs ? !has("fav_site", s(x, "id"), me) : !any(lang, s(x, "language_id"))) continue;
                    if (!anyOf(r.s("cat_id"), s(x, "cat_id")) || !any(loc.equals("1") ? "" : loc, s(x, "location_id")) || !any(sub, s(x, "sub_loc_id"))) continue;
                    if (contains(s(x, "title") + " " + s(x, "desc") + " " + s(x, "url"), r.s("search_val") + r.s("val"))) out.add(site(x, me));
                }
                return ok(out.isEmpty() ? "No sites found" : "Sites", "total_records", out.size(), "result", out);
            }
            case "add_user_fav_appMall": case "add_user_fav_travel": case "add_user_fav_shopping": {
                String pre = name.endsWith("appMall") ? "am" : name.endsWith("travel") ? "tr" : "sp";
                String pcat = pre.equals("am") ? "556" : pre.equals("tr") ? "520" : "519", url = r.s(pre + "_url"), cat = r.s(pre + "_cat_id");
                if (url.isEmpty()) return fail("Enter the link of the site");
                if (get("users", me) == null) return fail("User not found");
                if (r.s("cat_type").equals("2")) {
                    if (r.s("other_category").isEmpty()) return fail("Enter the category name");
                    cat = s(add("categories", m("title", r.s("other_category"), "parent_id", pcat, "user_id", me)), "id");
                }
                String host = url.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("^www\\.", "").split("[/?#]")[0];
                Map<String, Object> x = add("sites", m("pcat", pcat, "cat_id", cat, "title", host, "url", url, "desc", "", "image", "", "user_id", me));
                mark("fav_site", s(x, "id"), me, true);
                return ok("Site added to your list");
            }
            case "add_favorite_appMall": case "add_favorite_travel": case "add_favorite_shopping": {
                String key = name.endsWith("appMall") ? "am_id" : name.endsWith("travel") ? "tr_id" : "sp_id";
                Map<String, Object> x = get("sites", r.s(key));
                if (x == null) x = find("sites", "url", r.s(key));
                if (x == null) return fail("Site not found");
                boolean on = toggle("fav_site", s(x, "id"), me);
                return on ? ok("Site added to favorites") : fail("Site removed from favorites");
            }
        }
        return null;
    }

    // ---- showcases
    static Object streaming(String name, StubServer.Req r) {
        String me = r.s("user_id");
        Map<String, Object> sc = find("shows", "streamId", r.s("stream_id"));
        switch (name) {
            case "saveShowcase": {
                if (get("users", me) == null) return fail("User not found");
                Map<String, Object> x = add("shows", put(m("user_id", me, "source", "", "mediaUrl", "", "live", "0"), r, false, SHOW_FIELDS));
                x.put("streamId", "stream" + s(x, "id"));
                for (String k : new String[]{"start_time", "end_time"}) if (s(x, k).matches("\\d{1,2}:\\d{2}")) x.put(k, s(x, k) + ":00");
                if (!r.files.isEmpty()) x.put("mediaUrl", r.files.get(0).get("url"));
                return ok("Showcase saved", "post_id", s(x, "id"));
            }
            case "getLiveStreamingData": {
                String type = r.s("request_type");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> x : all("shows")) {
                    if (type.equals("favourites") ? !has("favourites", s(x, "streamId"), me) : !type.equals(s(x, "act"))) continue;
                    if (type.startsWith("live_") && !s(x, "live").equals("1")) continue;
                    if (has("report", s(x, "id"), me) || !anyOf(r.s("showcase_categories"), s(x, "showcase_categories"))) continue;
                    if (contains(s(x, "post_title") + " " + s(x, "post_description"), r.s("search_text")) && contains(s(x, "post_city"), r.s("post_city")))
                        list.add(0, show(x, me));
                }
                if (r.s("most_recent").equals("2"))
                    list.sort(Comparator.comparingDouble(x -> -num(s(x, "streamLikeCount")) - num(s(x, "streamViewCount"))));
                return ok(list.isEmpty() ? "No showcase found" : "Showcases", "result", list);
            }
            case "events": {
                if (sc == null) return fail("Showcase not found");
                String ev = r.s("event"), id = s(sc, "streamId");
                if (ev.equals("comments")) {
                    if (r.s("comments").isEmpty()) return fail("Write a comment");
                    add("comments", m("stream_id", id, "user_id", me, "comments", r.s("comments")));
                    return ok("Comment added");
                }
                if (!List.of("likes", "dislikes", "favourites", "views").contains(ev)) return fail("Unknown event: " + ev);
                boolean on = ev.equals("views") || !r.s("status").equals("1");
                mark(ev, id, me, on);
                if (on && ev.equals("likes")) mark("dislikes", id, me, false);
                if (on && ev.equals("dislikes")) mark("likes", id, me, false);
                return ok("Saved");
            }
            case "getStreamComments": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : where("comments", "stream_id", r.s("stream_id"))) {
                    Map<String, Object> u = get("users", s(c, "user_id"));
                    out.add(0, m("id", s(c, "id"), "user_id", s(c, "user_id"), "first_name", s(u, "first_name"), "last_name", s(u, "last_name"),
                            "profile_photo", photo(u), "comments", s(c, "comments"), "created_at", s(c, "created")));
                }
                return ok(out.isEmpty() ? "No comments yet" : "Comments", "result", out);
            }
            case "getStreamCounts":
                if (sc == null) return fail("Showcase not found");
                String id = s(sc, "streamId");
                return ok("Counts", "likes", "" + count("likes", id), "dislikes", "" + count("dislikes", id), "favourites", "" + count("favourites", id),
                        "views", "" + count("views", id), "comments", "" + where("comments", "stream_id", id).size());
            case "reportspam":
                if (get("shows", r.s("streamId")) == null) return fail("Showcase not found");
                mark("report", r.s("streamId"), me, true);
                return ok("Reported. Thanks for letting us know");
            case "deleteposts":
                if (sc == null || !s(sc, "user_id").equals(me)) return fail("Showcase not found");
                remove("shows", s(sc, "id"));
                return ok("Showcase deleted");
            case "createStreaming": {
                Map<String, Object> x = get("shows", r.s("post_id"));
                if (x == null || !s(x, "user_id").equals(me)) return fail("Showcase not found");
                if (!r.s("stream_name").isEmpty()) x.put("streamId", r.s("stream_name"));
                x.put("source", r.s("source"));
                x.put("mediaUrl", "https://app.example/live/" + s(x, "streamId") + ".m3u8");
                x.put("live", "1");
                return ok("Streaming started", "stream_id", s(x, "streamId"));
            }
            case "endStreaming":
                if (sc == null) return fail("Showcase not found");
                sc.put("live", "0");
                return ok("Streaming ended");
        }
        return null;
    }

    // ---- payments, at /paypal/paymentSuccess
    static Object payment(StubServer.Req r) {
        add("payments", put(m(), r, false, "postId userId requestType txnId currency paymentGross itemName itemNumber paymentDate paymentStatus"));
        return ok("Payment Successful");
    }

    // ---- Google Custom Search stand-in: searches what the server holds, 10 a page, CSE start indexes
    static Object customSearch(StubServer.Req r) {
        String q = r.s("q");
        int start = Math.max(1, (int) num(r.s("start")));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> x : all("sites")) if (x.get("user_id") == null) hit(hits, q, s(x, "title"), s(x, "url"), s(x, "desc"));
        for (Map<String, Object> p : all("posts"))
            hit(hits, q, s(p, "title").isEmpty() ? s(p, "business_name") : s(p, "title"), SHARE + "posts/postDetails/" + s(p, "id"), s(p, "description"));
        for (Map<String, Object> e : all("events"))
            if (s(e, "type").equals("0")) hit(hits, q, s(e, "eventName"), SHARE + "events/eventDetails/" + s(e, "id"), s(e, "description"));
        for (Map<String, Object> x : all("shows")) hit(hits, q, s(x, "post_title"), SHARE + "showcase/" + s(x, "id"), s(x, "post_description"));
        int total = hits.size();
        // There is no upper bound on start here, so any start reaches the hits if there are enough
        // of them. The real Custom Search API returns at most 100 results and rejects requests
        // where start plus the page size goes past 100.
        List<Map<String, Object>> items = hits.subList(Math.min(total, start - 1), Math.min(total, start + 9));
        Map<String, Object> queries = m("request", List.of(m("totalResults", "" + total, "searchTerms", q, "count", items.size(), "startIndex", start)));
        if (start + 10 <= total) queries.put("nextPage", List.of(m("totalResults", "" + total, "searchTerms", q, "count", 10, "startIndex", start + 10)));
        if (start > 1) queries.put("previousPage", List.of(m("totalResults", "" + total, "searchTerms", q, "count", 10, "startIndex", Math.max(1, start - 10))));
        // The items list is always put in the reply, even when nothing matched. The real Custom
        // Search JSON API leaves items out of a response that has no results.
        // formattedTotalResults here is the bare count, while the real API formats it with digit
        // grouping, such as "1,234" rather than "1234".
        return m("kind", "customsearch#search", "queries", queries,
                "searchInformation", m("totalResults", "" + total, "formattedTotalResults", "" + total), "items", items);
    }

    /** The Places text search stand-in: the seeded places whose name contains the query, with their coordinates. */
    static Object places(StubServer.Req r) {
        List<Object> results = new ArrayList<>();
        String q = r.s("query").toLowerCase();
        for (Map<String, Object> p : all("places"))
            if (!q.isEmpty() && s(p, "name").toLowerCase().contains(q))
                results.add(m("place_id", s(p, "id"), "name", s(p, "name"),
                        "geometry", m("location", m("lat", num(s(p, "lat")), "lng", num(s(p, "lng"))))));
        return m("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
    }

    private static void hit(List<Map<String, Object>> hits, String q, String title, String link, String snippet) {
        String text = (title + " " + snippet + " " + link).toLowerCase();
        for (String w : q.toLowerCase().split("\\s+")) if (!text.contains(w)) return;
        hits.add(m("kind", "customsearch#result", "title", title, "link", link, "displayLink", link.replaceFirst("^https?://", "").split("/")[0],
                "snippet", snippet, "formattedUrl", link));
    }

    // ---- rendering and helpers
    static final List<String> JOB_TYPES = List.of("Full Time", "Part Time", "Contract", "Internship");

    /** The field that names a post: a service's business name, else its title. */
    static String named(String endpoint) {
        return endpoint.contains("business") ? "business_name" : "title";
    }

    static void addMedia(Map<String, Object> row, StubServer.Req r) {
        @SuppressWarnings("unchecked") List<Object> media = (List<Object>) row.get("post_video");
        for (Map<String, Object> f : r.files)
            media.add(isVideo(f) ? m("type", "video", "video", f.get("url"), "image", "") : m("type", "image", "image", f.get("url"), "video", ""));
    }

    static String first(Map<String, Object> row, String type) {
        for (Object o : (List<?>) row.get("post_video")) {
            @SuppressWarnings("unchecked") Map<String, Object> md = (Map<String, Object>) o;
            if (s(md, "type").equals(type)) return s(md, type);
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    static Map<String, Integer> ratings(Map<String, Object> p) {
        return (Map<String, Integer>) p.computeIfAbsent("ratings", k -> new java.util.LinkedHashMap<String, Integer>());
    }

    static Map<String, Object> post(Map<String, Object> p, String viewer) {
        Map<String, Object> out = fill(p, POST_KEYS), u = get("users", s(p, "user_id"));
        out.remove("ratings");
        List<String> cats = csv(s(p, "category"));
        String cat = cats.isEmpty() ? "" : cats.get(0), img = first(p, "image"), price = s(p, "price"), cur = s(p, "currency_code");
        out.put("post_video", new ArrayList<>((List<?>) p.get("post_video")));
        out.put("sub_category", s(p, "category"));
        out.put("category", cat);
        out.put("cat_name", s(get("categories", cat), "title"));
        for (String k : "featured_img featuredimg featured_image12".split(" ")) out.put(k, img);
        out.put("video_url", first(p, "video"));
        out.put("postprice", price);
        out.put("paypal_price", price);
        out.put("currency", cur);
        String sym = cur;
        try { sym = Currency.getInstance(cur.replaceAll("[^A-Za-z]", "").toUpperCase()).getSymbol(java.util.Locale.US); } catch (Exception ignored) { }
        out.put("currency_symbol", sym);
        out.put("jobtype", s(p, "job_type").matches("\\d+") ? s(p, "job_type") : "" + Math.max(0, JOB_TYPES.indexOf(s(p, "job_type"))));
        if (s(p, "title").isEmpty()) out.put("title", s(p, "business_name"));
        out.put("property_description", s(p, "description"));
        out.put("post_created_datetime", out.remove("created"));
        for (String k : "quickblox_id user_name first_name user_type".split(" ")) out.put(k, s(u, k));
        out.put("profile_photo", photo(u));
        out.put("upload_profile_type", "1");
        out.put("user_photos", People.media(s(p, "user_id"), "1", "photos"));
        out.put("user_videos", People.media(s(p, "user_id"), "1", "videos"));
        Map<String, Integer> rt = ratings(p);
        int sum = 0;
        for (int v : rt.values()) sum += v;
        out.put("post_ratings", rt.isEmpty() ? 0 : Math.round((float) sum / rt.size()));
        out.put("review_count", rt.size());
        out.put("post_rating", rt.getOrDefault(viewer, 0));
        out.put("favorite_status", has("fav_post", s(p, "id"), viewer) ? "1" : "0");
        for (String k : "report_status rental_request property_request apply_status applied_status".split(" ")) out.put(k, "0");
        return out;
    }

    static Map<String, Object> show(Map<String, Object> x, String viewer) {
        Map<String, Object> u = get("users", s(x, "user_id"));
        String id = s(x, "streamId"), act = s(x, "act");
        List<String> titles = new ArrayList<>();
        for (String c : csv(s(x, "showcase_categories"))) if (get("categories", c) != null) titles.add(s(get("categories", c), "title"));
        boolean paid = false;
        for (Map<String, Object> pay : where("payments", "postId", s(x, "id"))) if (s(pay, "userId").equals(viewer)) paid = true;
        boolean upcoming = act.equals("upcoming");
        return m("id", s(x, "user_id"), "first_name", s(u, "first_name"), "last_name", s(u, "last_name"), "profile_photo", photo(u),
                "user_social_id", s(u, "user_social_id"), "username", s(u, "user_name"), "streamingId", s(x, "id"), "streamId", id,
                "source", s(x, "source").isEmpty() ? s(x, "mediaUrl") : s(x, "source"), "mediaUrl", s(x, "mediaUrl"), "mediaThumbnail", s(x, "mediaUrl"),
                "description", s(x, "post_description"), "shareable_link", SHARE + "showcase/" + s(x, "id"), "flag", s(x, "live"),
                "price", s(x, "price"), "postCity", s(x, "post_city"), "currency", s(x, "currency"), "requestType", act,
                "streamingType", s(x, "request_type"), "startDate", s(x, "start_date"), "startTime", s(x, "start_time"),
                "endDate", s(x, "end_date"), "endTime", s(x, "end_time"), "contactName", s(x, "contact_name"), "postTitle", s(x, "post_title"),
                "streamLikeCount", "" + count("likes", id), "streamDislikeCount", "" + count("dislikes", id), "streamViewCount", "" + count("views", id),
                "streamCommentCount", "" + where("comments", "stream_id", id).size(), "streamFavouriteCount", "" + count("favourites", id),
                "categories_title", String.join(", ", titles), "favouriteStatus", has("favourites", id, viewer) ? 1 : 0,
                "likeStatus", has("likes", id, viewer) ? 1 : 0, "dislikeStatus", has("dislikes", id, viewer) ? 1 : 0, "payment_status", paid,
                "published_from_to", upcoming ? (s(x, "start_date") + " " + s(x, "start_time") + " - " + s(x, "end_date") + " " + s(x, "end_time")).trim()
                        : s(x, "created"), "viewIcon", "", "likeIcon", "", "sourceType", act.startsWith("live_") ? 1 : 2);
    }

    static boolean visible(Map<String, Object> e, String viewer) {
        if (!s(e, "type").equals("1") || s(e, "user_id").equals(viewer)) return true;
        for (Map<String, Object> a : where("attendance", "event_id", s(e, "id")))
            if (s(a, "user_id").equals(viewer) || csv(s(a, "users")).contains(viewer)) return true;
        return false;
    }

    static Map<String, Object> event(Map<String, Object> e, String viewer) {
        String id = s(e, "id"), end = s(e, "endDate").isEmpty() ? s(e, "startDate") : s(e, "endDate");
        int going = 0, maybe = 0, not = 0;
        for (Map<String, Object> a : where("attendance", "event_id", id)) {
            String t = s(a, "type").toLowerCase();
            if (t.contains("not")) not++; else if (t.contains("may")) maybe++; else going++;
        }
        Map<String, Object> out = fill(e, EVENT_FIELDS);
        out.remove("post_video");
        out.put("eventID", id);
        out.put("user_id", s(e, "user_id"));
        out.put("profile_photo", photo(get("users", s(e, "user_id"))));
        out.put("image", first(e, "image"));
        out.put("startTime", (s(e, "startDate") + " " + s(e, "startTime")).trim());
        out.put("endTime", (end + " " + (s(e, "endTime").isEmpty() ? s(e, "startTime") : s(e, "endTime"))).trim());
        out.put("type", s(e, "type").isEmpty() ? "0" : s(e, "type"));
        out.put("fee_type", s(e, "fee_type").isEmpty() ? "1" : s(e, "fee_type"));
        out.put("eventAmount", s(e, "currency") + " " + (s(e, "eventAmount").isEmpty() ? "0" : s(e, "eventAmount")));
        out.put("file_type", s(e, "source_type"));
        out.put("like_counter", "" + count("interest", id));
        out.put("eventStatus", has("interest", id, viewer) ? "1" : "0");
        out.put("UserEventCounter", m("going", going, "maybe", maybe, "notgoing", not));
        out.put("video", new ArrayList<>((List<?>) e.get("post_video")));
        out.put("share_link", SHARE + "events/eventDetails/" + id);
        return out;
    }

    static Map<String, Object> site(Map<String, Object> x, String viewer) {
        String pcat = s(x, "pcat"), cat = s(x, "cat_id");
        int fav = has("fav_site", s(x, "id"), viewer) ? 1 : 0;
        if (pcat.equals("556"))
            return m("am_id", s(x, "id"), "am_language_id", s(x, "language_id"), "am_cat_id", cat, "am_title", s(x, "title"),
                    "am_thumbnail", s(x, "image"), "am_image", s(x, "image"), "am_desc", s(x, "desc"), "am_url", s(x, "url"), "am_status", "1",
                    "am_created_by", s(x, "user_id").isEmpty() ? "admin" : "user", "am_user_id", s(x, "user_id"), "am_created_date", s(x, "created"),
                    "notopen", "0", "language_name", s(get("languages", s(x, "language_id")), "name"),
                    "categoryName", s(get("categories", cat), "title"), "favorite_status", "" + fav);
        String pre = pcat.equals("520") ? "tr" : "sp";
        return m("id", s(x, "id"), "title", s(x, "title"), "featured_img", s(x, "image"), "featured_image12", s(x, "image"),
                pre + "_desc", s(x, "desc"), pre + "_url", s(x, "url"), "address", s(x, "address"), pre + "_location_id", s(x, "location_id"),
                "category", cat, "cat_name", s(get("categories", cat), "title"), "parent_category", pcat, "favorite_status", fav);
    }

    /** A filter of comma ids ("" or "0" = none) matches when it shares an id with the row's comma ids. */
    static boolean anyOf(String filter, String ids) {
        List<String> want = csv(filter);
        want.remove("0");
        if (want.isEmpty()) return true;
        for (String id : csv(ids)) if (want.contains(id)) return true;
        return false;
    }

    /** One-value filter: "" or "0" = none; a row without the value matches every filter. */
    static boolean any(String filter, String value) {
        return filter.isEmpty() || filter.equals("0") || value.isEmpty() || filter.equals(value);
    }

    static String fmt(double d) { return String.format(java.util.Locale.US, "%.2f", d); }
}
