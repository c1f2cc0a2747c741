/*
 * Applies incoming chat events to QbDialogHolder and reports them to registered
 * ManagingDialogsCallbacks. A message for a held dialog updates that dialog's last-message fields
 * and unread count directly. A message for an unknown dialog, or a system message, loads the
 * dialog through ChatHelper, which also adds it to the holder before the listeners are called.
 * Load errors are only logged, so no listener is told of them.
 */
package com.veltevio.xchangemall.xchangemall.qb.chat;

import android.os.Bundle;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.QbDialogHolder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Keeps QbDialogHolder up to date with incoming messages and tells its listeners. */
public class DialogsManager {
    /**
     * Copy-on-write lets listeners add or remove themselves while being notified. Adding the same
     * listener twice keeps one entry.
     */
    private final Set<ManagingDialogsCallbacks> callbacks = new CopyOnWriteArraySet<>();

    /** A message in a held dialog updates its last message and unread count; one in an unknown dialog loads it. */
    public void onGlobalMessageReceived(String dialogId, QBChatMessage message) {
        QBChatDialog dialog = QbDialogHolder.getInstance().getChatDialogById(dialogId);
        if (dialog != null) {
            dialog.setLastMessage(message.getBody());
            dialog.setLastMessageDateSent(message.getDateSent());
            dialog.setLastMessageUserId(message.getSenderId());
            Integer unread = dialog.getUnreadMessageCount();
            // A dialog with no unread count yet starts at 1; otherwise the count goes up by one
            // for each message.
            dialog.setUnreadMessageCount(unread == null ? 1 : unread + 1);
            for (ManagingDialogsCallbacks callback : callbacks) {
                callback.onDialogUpdated(dialogId);
            }
        } else {
            // The lookup adds the loaded dialog to QbDialogHolder before onNewDialogLoaded runs,
            // so listeners find it in the holder. No unread count is set here.
            ChatHelper.getInstance().getDialogById(dialogId, new QbEntityCallbackImpl<QBChatDialog>() {
                @Override
                public void onSuccess(QBChatDialog loaded, Bundle bundle) {
                    for (ManagingDialogsCallbacks callback : callbacks) {
                        callback.onNewDialogLoaded(loaded);
                    }
                }
            });
        }
    }

    /** A system message tells of a dialog made with this user: it is loaded and held. */
    public void onSystemMessageReceived(QBChatMessage message) {
        // The dialog is loaded by the id carried in the system message, and it is added to the
        // holder before onDialogCreated fires.
        ChatHelper.getInstance().getDialogById(message.getDialogId(), new QbEntityCallbackImpl<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog dialog, Bundle bundle) {
                for (ManagingDialogsCallbacks callback : callbacks) {
                    callback.onDialogCreated(dialog);
                }
            }
        });
    }

    public void addManagingDialogsCallbackListener(ManagingDialogsCallbacks listener) {
        callbacks.add(listener);
    }

    public void removeManagingDialogsCallbackListener(ManagingDialogsCallbacks listener) {
        callbacks.remove(listener);
    }

    public interface ManagingDialogsCallbacks {
        void onDialogCreated(QBChatDialog chatDialog);

        void onDialogUpdated(String dialogId);

        void onNewDialogLoaded(QBChatDialog chatDialog);
    }
}
