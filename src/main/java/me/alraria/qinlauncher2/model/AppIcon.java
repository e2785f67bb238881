/*
 * Stores an id-keyed record with a single componentName string in Realm, which App links to
 * through its appIcon field; the Builder fills a new instance via the setters.
 */
package me.alraria.qinlauncher2.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppIcon extends RealmObject {
    /**
     * Primary key, so ids must be unique among stored AppIcon records.
     */
    @PrimaryKey
    private String id;
    private String componentName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public AppIcon() {
    }

    public static final class Builder {
        private String id;
        private String componentName;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder componentName(String componentName) {
            this.componentName = componentName;
            return this;
        }

        /**
         * Returns a fresh unmanaged AppIcon on each call; a missing componentName stays null.
         */
        public AppIcon build() {
            AppIcon appIcon = new AppIcon();
            appIcon.setId(id);
            appIcon.setComponentName(componentName);
            return appIcon;
        }
    }
}
