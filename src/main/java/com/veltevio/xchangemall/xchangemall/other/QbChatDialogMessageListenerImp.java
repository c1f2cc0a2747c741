/*
 * Implements QuickBlox's dialog message listener with empty bodies for both callbacks. An instance
 * registered on a dialog takes no action on incoming messages or errors, and a subclass can
 * override just the callback it needs.
 */
package com.veltevio.xchangemall.xchangemall.other;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;

public class QbChatDialogMessageListenerImp implements QBChatDialogMessageListener {

    @Override
    public void processMessage(final String dialogId, final QBChatMessage qbChatMessage,
                               Integer senderId) {
    }

    @Override
    public void processError(String dialogId, QBChatException e, QBChatMessage qbChatMessage,
                             Integer senderId) {

    }


}
