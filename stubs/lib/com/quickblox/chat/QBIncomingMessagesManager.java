// Stand-in for QuickBlox's QBIncomingMessagesManager: listeners for every message the session's user receives.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps dialog message listeners in a set, so a repeated add is ignored.
 */
public class QBIncomingMessagesManager {
    final Collection<QBChatDialogMessageListener> listeners = new CopyOnWriteArraySet<>();

    public void addDialogMessageListener(QBChatDialogMessageListener listener) {
        listeners.add(listener);
    }

    public void removeDialogMessageListrener(QBChatDialogMessageListener listener) {
        listeners.remove(listener);
    }
}
