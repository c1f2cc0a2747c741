// Stand-in for QuickBlox's QBRestChatService: dialog and history requests answered by the in-memory QBServer.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBDialogRequestBuilder;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.Performer;

import java.util.ArrayList;

public class QBRestChatService {
    public static Performer<QBChatDialog> createChatDialog(QBChatDialog dialog) {
        return new Performer<>(p -> QBServer.createDialog(dialog), false);
    }

    /** Renames a group dialog (the name set on it) and adds or removes occupants. */
    public static Performer<QBChatDialog> updateGroupChatDialog(QBChatDialog dialog, QBDialogRequestBuilder builder) {
        return new Performer<>(p -> QBServer.updateDialog(dialog, builder.getAdded(), builder.getRemoved()), false);
    }

    public static Performer<QBChatDialog> getChatDialogById(String dialogId) {
        return new Performer<>(p -> QBServer.dialog(dialogId), false);
    }

    /** Dialogs of the signed-in user (type null = all). */
    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(QBDialogType type, QBRequestGetBuilder builder) {
        return new Performer<>(p -> QBServer.dialogs(type, builder, p), false);
    }

    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(QBChatDialog dialog, QBRequestGetBuilder builder) {
        return new Performer<>(p -> QBServer.messages(dialog.getDialogId(), builder), false);
    }

    /** messageIds null = every message of the dialog. */
    public static Performer<Void> markMessagesAsRead(String dialogId, StringifyArrayList<String> messageIds) {
        return new Performer<>(p -> QBServer.markRead(dialogId, messageIds), false);
    }

    public static Performer<Void> deleteDialog(String dialogId, boolean forceDelete) {
        return new Performer<>(p -> QBServer.deleteDialog(dialogId), false);
    }
}
