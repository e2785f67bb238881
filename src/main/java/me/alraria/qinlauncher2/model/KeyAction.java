/*
 * Binds a key, named by keyName and typed by an int keyType, to an int actionType and optional
 * links to an App record and an Action record, all stored in Realm under an id primary key. It has
 * the same shape as DockAction, with the key fields in place of the icon fields. The Builder
 * gathers the six values, and build() copies them through the setters into a new unmanaged
 * instance.
 */
package me.alraria.qinlauncher2.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class KeyAction extends RealmObject {
    @PrimaryKey
    private String id;
    private String keyName;
    /**
     * keyType and actionType are plain ints with no range check here; both stay 0 when their
     * builder methods are not called.
     */
    private int keyType;
    private int actionType;
    /**
     * Links to separate App and Action records; either, both or neither may be set.
     */
    private App app;
    private Action action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Public no-argument constructor required by Realm.
     */
    public KeyAction() {
    }

    public static final class Builder {
        private String id;
        private String keyName;
        private int keyType;
        private int actionType;
        private App app;
        private Action action;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder keyName(String keyName) {
            this.keyName = keyName;
            return this;
        }

        public Builder keyType(int keyType) {
            this.keyType = keyType;
            return this;
        }

        public Builder actionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder app(App app) {
            this.app = app;
            return this;
        }

        public Builder action(Action action) {
            this.action = action;
            return this;
        }

        /**
         * The App and Action are shared by reference; unset strings and links stay null.
         */
        public KeyAction build() {
            KeyAction keyAction = new KeyAction();
            keyAction.setId(id);
            keyAction.setKeyName(keyName);
            keyAction.setKeyType(keyType);
            keyAction.setActionType(actionType);
            keyAction.setApp(app);
            keyAction.setAction(action);
            return keyAction;
        }
    }
}
