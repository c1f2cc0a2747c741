/*
 * Thin wrappers that start the chat SDK's user sign-up, sign-in and sign-out requests
 * asynchronously and return at once.
 */
package com.veltevio.xchangemall.xchangemall.other;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

/** Runs the chat users' requests. */
public class QBResRequestExecutor {

    public void signUpNewUser(QBUser newQbUser, QBEntityCallback<QBUser> callback) {
        // The result or error arrives later through the callback, not as a return value.
        QBUsers.signUp(newQbUser).performAsync(callback);
    }

    public void signInUser(QBUser currentQbUser, QBEntityCallback<QBUser> callback) {
        QBUsers.signIn(currentQbUser).performAsync(callback);
    }

    public void signOut(QBEntityCallback<Void> callback) {
        QBUsers.signOut().performAsync(callback);
    }
}
