// Stand-in for QuickBlox's QBUser: a chat user; equal by id.
package com.quickblox.users.model;

import com.quickblox.core.helper.StringifyArrayList;

import java.io.Serializable;
import java.util.Objects;

/**
 * User record whose equality uses only id: two users with null ids are equal only when they are
 * the same object, though hashCode puts every null-id user in one bucket.
 */
public class QBUser implements Serializable {
    private Integer id;
    private String login;
    private String password;
    private String fullName;
    private String externalId;
    private String customData;
    private StringifyArrayList<String> tags;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public StringifyArrayList<String> getTags() {
        return tags;
    }

    public void setTags(StringifyArrayList<String> tags) {
        this.tags = tags;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof QBUser && id != null && id.equals(((QBUser) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "QBUser{id=" + id + ", login=" + login + ", fullName=" + fullName + ", externalId=" + externalId + "}";
    }
}
