/*
 * Wraps the QuickBlox chat requests of the signed-in user in one shared instance. Login signs in
 * through QBUsers first and only then logs in to the chat service. Calls that create, load or list
 * dialogs store the results in QbDialogHolder before passing them to the caller's callback, and a
 * successful delete removes the dialog from the holder. History is fetched in pages of 50, newest
 * first.
 */
package com.veltevio.xchangemall.xchangemall.qb.models;

import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import java.util.ArrayList;
import java.util.List;

/** Chat requests of the signed-in user; dialogs it makes or loads go into QbDialogHolder. */
public class ChatHelper {
    public static final int CHAT_HISTORY_ITEMS_PER_PAGE = 50;
    private static final String CHAT_HISTORY_ITEMS_SORT_FIELD = "date_sent";
    private static final ChatHelper instance = new ChatHelper();

    public static ChatHelper getInstance() {
        return instance;
    }

    /** The user logged in to chat. */
    public static QBUser getCurrentUser() {
        // Null until a chat login has succeeded, which ChatAdapter treats as no current user.
        return QBChatService.getInstance().getUser();
    }

    /** Signs the user in, then logs them in to chat. */
    public void login(final QBUser user, final QBEntityCallback<Void> callback) {
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser signedIn, Bundle bundle) {
                // The chat login uses the user object as passed in, not the signed-in result, so
                // it must already carry the login and password.
                QBChatService.getInstance().login(user, callback);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    public void addConnectionListener(ConnectionListener listener) {
        QBChatService.getInstance().addConnectionListener(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        QBChatService.getInstance().removeConnectionListener(listener);
    }

    /** users holds the current user too: one other user makes a private dialog, more a group named after them all. */
    public void createDialogWithSelectedUsers(List<QBUser> users, final QBEntityCallback<QBChatDialog> callback) {
        QBChatDialog dialog = new QBChatDialog();
        List<Integer> ids = new ArrayList<>();
        StringBuilder name = new StringBuilder();
        for (QBUser user : users) {
            ids.add(user.getId());
            // Names are joined with ", ". For example, users Ann, Bob and Cy give the name "Ann,
            // Bob, Cy".
            name.append(name.length() > 0 ? ", " : "").append(user.getFullName());
        }
        dialog.setOccupantsIds(ids);
        // Exactly two users, meaning the current user plus one other, make a private dialog; any
        // other count makes a group.
        dialog.setType(users.size() == 2 ? QBDialogType.PRIVATE : QBDialogType.GROUP);
        dialog.setName(name.toString());
        QBRestChatService.createChatDialog(dialog).performAsync(new Holding(callback));
    }

    public void getDialogById(String dialogId, QBEntityCallback<QBChatDialog> callback) {
        QBRestChatService.getChatDialogById(dialogId).performAsync(new Holding(callback));
    }

    /** Every dialog of the user; the holder is refilled with them. */
    public void getDialogs(final QBEntityCallback<ArrayList<QBChatDialog>> callback) {
        QBRestChatService.getChatDialogs(null, null).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle bundle) {
                // The holder is refilled with the full list before the caller's callback runs. On
                // error, the holder is left as it was.
                QbDialogHolder.getInstance().setDialogs(dialogs);
                callback.onSuccess(dialogs, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    public void join(QBChatDialog dialog, QBEntityCallback<Void> callback) {
        dialog.join(callback);
    }

    public void leaveChatDialog(QBChatDialog dialog) throws XMPPException, SmackException.NotConnectedException {
        dialog.leave();
    }

    /** One page of the dialog's history from skip, newest first. */
    public void loadChatHistory(QBChatDialog dialog, int skip, QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        QBRequestGetBuilder builder = new QBRequestGetBuilder();
        // For example, skip 50 with a limit of 50, sorted by date_sent descending, returns the
        // 51st to 100th newest messages.
        builder.setSkip(skip);
        builder.setLimit(CHAT_HISTORY_ITEMS_PER_PAGE);
        builder.sortDesc(CHAT_HISTORY_ITEMS_SORT_FIELD);
        QBRestChatService.getDialogMessages(dialog, builder).performAsync(callback);
    }

    public void deleteDialog(final QBChatDialog dialog, final QBEntityCallback<Void> callback) {
        QBRestChatService.deleteDialog(dialog.getDialogId(), false).performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                // The dialog leaves the holder only after the server reports success.
                QbDialogHolder.getInstance().deleteDialog(dialog.getDialogId());
                callback.onSuccess(result, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    /** Adds the dialog to the holder before the caller sees it. */
    private static class Holding implements QBEntityCallback<QBChatDialog> {
        private final QBEntityCallback<QBChatDialog> callback;

        Holding(QBEntityCallback<QBChatDialog> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(QBChatDialog dialog, Bundle bundle) {
            // The holder is updated first, so the caller's onSuccess, and listeners such as
            // DialogsManager's, already find the dialog there.
            QbDialogHolder.getInstance().addDialog(dialog);
            callback.onSuccess(dialog, bundle);
        }

        @Override
        public void onError(QBResponseException e) {
            callback.onError(e);
        }
    }
}
