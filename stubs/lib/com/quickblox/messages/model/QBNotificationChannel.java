// Stand-in for QuickBlox's QBNotificationChannel.
package com.quickblox.messages.model;

public enum QBNotificationChannel { GCM }
