// Stand-in for QuickBlox's SubscribeService: push subscription. Pushes here come from the backend stand-in, not from QuickBlox, so there is nothing to register.
package com.quickblox.messages.services;

import android.content.Context;

public class SubscribeService {
    public static void subscribeToPushes(Context context, boolean renew) {
    }
}
