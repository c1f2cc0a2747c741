/*
 * Maps users to their externalId values in list order; null ids stay as null entries, and an empty
 * list gives an empty list.
 */
package com.veltevio.xchangemall.xchangemall.qb.models;

import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

public class QbDialogUtils {

    /** The users' backend ids (externalId), in order. */
    public static List<String> getUserExternalIds(List<QBUser> users) {
        List<String> ids = new ArrayList<>();
        for (QBUser user : users) {
            ids.add(user.getExternalId());
        }
        return ids;
    }
}
