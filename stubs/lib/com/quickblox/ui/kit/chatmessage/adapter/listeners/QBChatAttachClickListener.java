// Stand-in for QuickBlox UI kit's QBChatAttachClickListener: a tap on a message attachment.
package com.quickblox.ui.kit.chatmessage.adapter.listeners;

import com.quickblox.chat.model.QBAttachment;

public interface QBChatAttachClickListener {
    void onLinkClicked(QBAttachment attachment, int position);
}
