/*
 * Models a launcher entry stored in Realm: an id key, an integer type, a flag for a custom icon,
 * package and clazzName strings, a label, and links to an AppIcon and an AppDrawer record. The
 * Builder gathers the same eight values, and build() copies them through the setters into a new
 * instance, which stays unmanaged until it is added to a Realm. DockAction and KeyAction point at
 * App objects through their app links.
 */
package me.alraria.qinlauncher2.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class App extends RealmObject {
    @PrimaryKey
    private String id;
    /**
     * Plain int with no range check here; the builder leaves it 0 when appType() is never called.
     */
    private int appType;
    /**
     * Defaults to false and is stored apart from appIcon, so the appIcon link can be set or null
     * whatever this flag says.
     */
    private boolean useCustomAppIcon;

    private String packageName;
    private String clazzName;
    private String label;
    /**
     * Links to other Realm records rather than embedding them; a null link is allowed, and build()
     * stores null when the matching builder method is skipped.
     */
    private AppIcon appIcon;
    private AppDrawer appDrawer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public AppDrawer getAppDrawer() {
        return appDrawer;
    }

    public void setAppDrawer(AppDrawer appDrawer) {
        this.appDrawer = appDrawer;
    }

    public boolean isUseCustomAppIcon() {
        return useCustomAppIcon;
    }

    public void setUseCustomAppIcon(boolean useCustomAppIcon) {
        this.useCustomAppIcon = useCustomAppIcon;
    }

    public AppIcon getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(AppIcon appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * Public no-argument constructor that Realm requires for its model classes.
     */
    public App() {
    }

    public static final class Builder {
        private String id;
        private int appType;
        private String packageName;
        private String clazzName;
        private String label;
        private AppIcon appIcon;
        private AppDrawer appDrawer;
        private boolean useCustomAppIcon;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder appType(int appType) {
            this.appType = appType;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder clazzName(String clazzName) {
            this.clazzName = clazzName;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder appDrawer(AppDrawer appDrawer) {
            this.appDrawer = appDrawer;
            return this;
        }

        public Builder useCustomAppIcon(boolean useCustomAppIcon) {
            this.useCustomAppIcon = useCustomAppIcon;
            return this;
        }

        public Builder appIcon(AppIcon appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        /**
         * The linked AppIcon and AppDrawer are passed by reference, so the builder and the new App
         * share the same instances.
         */
        public App build() {
            App app = new App();
            app.setId(id);
            app.setAppType(appType);
            app.setPackageName(packageName);
            app.setClazzName(clazzName);
            app.setLabel(label);
            app.setAppDrawer(appDrawer);
            app.setUseCustomAppIcon(useCustomAppIcon);
            app.setAppIcon(appIcon);
            return app;
        }
    }
}
