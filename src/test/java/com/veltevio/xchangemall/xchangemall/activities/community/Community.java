package com.veltevio.xchangemall.xchangemall.activities.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.activities.main.QbUsersDbManager;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Test data of the group and people screens: accounts on the backend and in chat, groups and topics. */
final class Community {
    private static int seq;

    static final class Account {
        final String id, name;
        final QBUser qb;

        Account(String id, String name, QBUser qb) {
            this.id = id;
            this.name = name;
            this.qb = qb;
        }
    }

    /** A backend user (unique name) with a chat account whose id the backend knows, known to the local users cache. */
    static Account account(String first) throws Exception {
        String name = first + (++seq) + System.nanoTime() % 100000;
        String id = ApiBase.getClient().socialLogin(name, "Test", name + "@t.example", "", "s-" + name, "", "", "android", "1", 0, 0)
                .execute().body().getUser().getId();
        QBUser qb = new QBUser();
        qb.setId(10000 + Integer.parseInt(id));   // chat ids stay unique across QBServer resets
        qb.setLogin(name);
        qb.setPassword("12345678");
        qb.setFullName(name);
        qb.setExternalId(id);
        qb = QBServer.signUp(qb);
        qb.setPassword("12345678");
        ApiBase.getClient().sendQbIdToServer(id, qb.getId()).execute();
        QbUsersDbManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(qb);
        return new Account(id, name, qb);
    }

    /** The account is the one signed in on this device (web user, stored chat user, chat session). */
    static void signIn(Account a) throws Exception {
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "user_id", a.id);
        SharedPrefsHelper.getInstance().saveQbUser(a.qb);
        QBServer.signIn(a.qb);
        QBChatService.getInstance().login(a.qb, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void v, Bundle b) {
            }

            @Override
            public void onError(QBResponseException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts form fields to Webservice/method on the stub backend. */
    static JSONObject post(String method, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(ApiBase.BASE_URL_NEW + "Webservice/" + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A group of the owner (type 1 private, 2 public); its id. */
    static String group(Account owner, String name, int type) throws Exception {
        return post("createGroup", "user_id", owner.id, "group_name", name, "group_type", "" + type).getString("group_id");
    }

    /** A topic of the group made by the owner, with its chat: a group dialog of the owner and the members. */
    static QBChatDialog topic(Account owner, String groupId, String name, Account... members) throws Exception {
        QBServer.signIn(owner.qb);
        QBChatDialog d = new QBChatDialog();
        d.setType(QBDialogType.GROUP);
        d.setName(name);
        List<Integer> ids = new ArrayList<>();
        for (Account m : members) {
            ids.add(m.qb.getId());
        }
        d.setOccupantsIds(ids);
        d = QBRestChatService.createChatDialog(d).perform();
        post("create_sub_group", "user_id", owner.id, "group_id", groupId, "group_name", name, "dialog_id", d.getDialogId(),
                "occupants_ids", ids.toString().replaceAll("[\\[\\] ]", ""));
        return d;
    }

    /** Row position of a list, bound afresh (clicks on it reach the adapter's listeners). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The visible texts of a row, each followed by "|". */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The texts of all rows of a list. */
    static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i)));
        }
        return out;
    }

    /** A picture file on the device. */
    static File picture() throws Exception {
        File f = File.createTempFile("picture", ".png");
        Files.write(f.toPath(), new byte[]{1, 2});
        return f;
    }

    private Community() {
    }
}
