// Stand-in for QuickBlox's QBUsers: user requests answered by the in-memory QBServer.
package com.quickblox.users;

import com.quickblox.chat.QBServer;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Each method wraps one QBServer call in a Performer; getUser and getUserByExternalId share one
 * lookup, passing null for the key not used.
 */
public class QBUsers {
    public static Performer<QBUser> signUp(QBUser user) {
        return new Performer<>(p -> QBServer.signUp(user), false);
    }

    public static Performer<QBUser> signIn(QBUser user) {
        return new Performer<>(p -> QBServer.signIn(user), false);
    }

    public static Performer<Void> signOut() {
        return new Performer<>(p -> QBServer.signOut(), false);
    }

    public static Performer<ArrayList<QBUser>> getUsers(QBPagedRequestBuilder builder) {
        return new Performer<>(p -> QBServer.users(null, builder, p), false);
    }

    public static Performer<ArrayList<QBUser>> getUsersByIDs(Collection<Integer> ids, QBPagedRequestBuilder builder) {
        return new Performer<>(p -> QBServer.users(ids, builder, p), false);
    }

    public static Performer<QBUser> getUser(int id) {
        return new Performer<>(p -> QBServer.user(id, null), false);
    }

    public static Performer<QBUser> getUserByExternalId(String externalId) {
        return new Performer<>(p -> QBServer.user(null, externalId), false);
    }
}
