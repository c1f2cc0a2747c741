// Stand-in for QuickBlox's QBSystemMessagesManager: system messages between users (sent to message.getRecipientId()).
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps system message listeners in a set; sending hands the message and this session to
 * QBServer.system.
 */
public class QBSystemMessagesManager {
    final Collection<QBSystemMessageListener> listeners = new CopyOnWriteArraySet<>();
    private final QBChatService chat;

    QBSystemMessagesManager(QBChatService chat) {
        this.chat = chat;
    }

    public void addSystemMessageListener(QBSystemMessageListener listener) {
        listeners.add(listener);
    }

    public void removeSystemMessageListener(QBSystemMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendSystemMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        QBServer.system(chat, message);
    }
}
