// Stand-in for QuickBlox's QBDialogType.
package com.quickblox.chat.model;

public enum QBDialogType { PRIVATE, GROUP, PUBLIC_GROUP }
