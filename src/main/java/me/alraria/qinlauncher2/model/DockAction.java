/*
 * Describes one dock slot stored in Realm: an id key, an icon name and number, an int actionType,
 * and optional links to an App record and an Action record. Nothing in this class picks between
 * the two links; both can be set or null at once. The Builder gathers all six values, and build()
 * copies them through the setters into a new unmanaged instance.
 */
package me.alraria.qinlauncher2.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DockAction extends RealmObject {
    @PrimaryKey
    private String id;
    private String iconName;
    /**
     * Plain ints; the builder leaves each at 0 when its method is not called, so 0 is what an
     * unset iconNumber or actionType stores.
     */
    private int iconNumber;
    private int actionType;
    /**
     * Realm links: the App and Action are separate records with their own primary keys, referenced
     * rather than embedded.
     */
    private App app;
    private Action action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getIconNumber() {
        return iconNumber;
    }

    public void setIconNumber(int iconNumber) {
        this.iconNumber = iconNumber;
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
    public DockAction() {
    }

    public static final class Builder {
        private String id;
        private String iconName;
        private int iconNumber;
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

        public Builder iconName(String iconName) {
            this.iconName = iconName;
            return this;
        }

        public Builder iconNumber(int iconNumber) {
            this.iconNumber = iconNumber;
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
         * Shares the passed App and Action instances by reference; unset links stay null.
         */
        public DockAction build() {
            DockAction dockAction = new DockAction();
            dockAction.setId(id);
            dockAction.setIconName(iconName);
            dockAction.setIconNumber(iconNumber);
            dockAction.setActionType(actionType);
            dockAction.setApp(app);
            dockAction.setAction(action);
            return dockAction;
        }
    }
}
