/*
 * Process-wide registry of QuickBlox chat dialogs keyed by dialog id, held in one shared instance.
 * The LinkedHashMap keeps insertion order, so getDialogs and the private-dialog search see dialogs
 * in the order they were first added. Re-adding an existing id replaces the dialog but keeps its
 * place. getDialogs hands out the live map, so a caller's changes go straight into the holder.
 */
package com.veltevio.xchangemall.xchangemall.qb.models;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.model.QBUser;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The dialogs the signed-in user has loaded or made, by id. */
public class QbDialogHolder {
    private static final QbDialogHolder instance = new QbDialogHolder();
    private final Map<String, QBChatDialog> dialogsMap = new LinkedHashMap<>();

    public static QbDialogHolder getInstance() {
        return instance;
    }

    public Map<String, QBChatDialog> getDialogs() {
        return dialogsMap;
    }

    public QBChatDialog getChatDialogById(String dialogId) {
        return dialogsMap.get(dialogId);
    }

    public void addDialog(QBChatDialog dialog) {
        // Null dialogs are dropped, so setDialogs skips null entries instead of storing them.
        if (dialog != null) {
            dialogsMap.put(dialog.getDialogId(), dialog);
        }
    }

    /** Replaces the held dialogs with the given ones. */
    public void setDialogs(Collection<QBChatDialog> dialogs) {
        dialogsMap.clear();
        for (QBChatDialog dialog : dialogs) {
            addDialog(dialog);
        }
    }

    public void deleteDialog(String dialogId) {
        dialogsMap.remove(dialogId);
    }

    public boolean hasPrivateDialogWithUser(QBUser user) {
        return getPrivateDialogWithUser(user) != null;
    }

    public QBChatDialog getPrivateDialogWithUser(QBUser user) {
        for (QBChatDialog dialog : dialogsMap.values()) {
            // Only PRIVATE dialogs match, and the first one in insertion order whose recipient id
            // equals the user's id is returned; a user whose getId() is null makes equals throw.
            if (QBDialogType.PRIVATE.equals(dialog.getType()) && user.getId().equals(dialog.getRecipientId())) {
                return dialog;
            }
        }
        return null;
    }
}
