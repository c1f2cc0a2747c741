// Stand-in for QuickBlox's QBChatDialogTypingListener: another occupant starts or stops typing.
package com.quickblox.chat.listeners;

public interface QBChatDialogTypingListener {
    void processUserIsTyping(String dialogId, Integer userId);

    void processUserStopTyping(String dialogId, Integer userId);
}
