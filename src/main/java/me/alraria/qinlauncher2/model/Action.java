/*
 * Defines a Realm-stored record holding a primary-key id plus two string fields, actionName and
 * resLabel, together with a fluent Builder that collects those three values and copies them
 * through the setters into a fresh Action when build() is called.
 */
package me.alraria.qinlauncher2.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Action extends RealmObject {
    /**
     * Realm primary key, so two stored Action objects must not share an id.
     */
    @PrimaryKey
    private String id;
    private String actionName;
    private String resLabel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getResLabel() {
        return resLabel;
    }

    public void setResLabel(String resLabel) {
        this.resLabel = resLabel;
    }

    /**
     * Realm needs this public no-argument constructor to create instances when reading results.
     */
    public Action() {
    }

    public static final class Builder {
        private String id;
        private String actionName;
        private String resLabel;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder actionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder resLabel(String resLabel) {
            this.resLabel = resLabel;
            return this;
        }

        /**
         * Each call makes a new unmanaged Action; unset builder fields stay null.
         */
        public Action build() {
            Action action = new Action();
            action.setId(id);
            action.setActionName(actionName);
            action.setResLabel(resLabel);
            return action;
        }
    }
}
