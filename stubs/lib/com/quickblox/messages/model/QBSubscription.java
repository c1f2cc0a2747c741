// Stand-in for QuickBlox's QBSubscription: a push subscription record.
package com.quickblox.messages.model;

/**
 * Write-only holder of channel, device id and environment.
 */
public class QBSubscription {
    private QBNotificationChannel notificationChannel;
    private String deviceUdid;
    private QBEnvironment environment;

    public void setNotificationChannel(QBNotificationChannel notificationChannel) {
        this.notificationChannel = notificationChannel;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public void setEnvironment(QBEnvironment environment) {
        this.environment = environment;
    }
}
