// Stand-in for QuickBlox's SubscribePushStrategy.
package com.quickblox.core;

public enum SubscribePushStrategy { ALWAYS }
