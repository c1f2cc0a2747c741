// Stand-in for QuickBlox's QBSettings: holds the push settings the app sets.
package com.quickblox.auth.session;

import com.quickblox.core.SubscribePushStrategy;

/**
 * Push settings only; the SDK's credential init is absent.
 */
public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();
    private SubscribePushStrategy subscribePushStrategy;
    private boolean enablePushNotification;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public void setSubscribePushStrategy(SubscribePushStrategy strategy) {
        subscribePushStrategy = strategy;
    }

    public void setEnablePushNotification(boolean enable) {
        enablePushNotification = enable;
    }
}
