/*
 * Wraps either an App or a Folder with two flags so one list can hold both kinds; unlike the other
 * model classes it does not extend RealmObject, so it is never stored on its own. The Builder sets
 * the references through setters and writes the flags by direct field access.
 */
package me.alraria.qinlauncher2.model;

public class AppAndFolder {

    private boolean isApp;
    private App app;

    private boolean isFolder;
    private Folder folder;

    public boolean isApp() {
        return isApp;
    }

    /**
     * Overloaded with setApp(App): a boolean argument sets only the flag, while an App or null
     * sets only the reference.
     */
    public void setApp(boolean app) {
        isApp = app;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public Folder getFolder() {
        return folder;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public AppAndFolder() {
    }

    public static final class Builder {
        private App app;
        private Folder folder;
        private boolean isApp;
        private boolean isFolder;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder isApp(boolean isApp) {
            this.isApp = isApp;
            return this;
        }

        public Builder isFolder(boolean isFolder) {
            this.isFolder = isFolder;
            return this;
        }

        public Builder app(App app) {
            this.app = app;
            return this;
        }

        public Builder folder(Folder folder) {
            this.folder = folder;
            return this;
        }

        /**
         * Flags are written straight to the private fields, which the nested builder may access;
         * nothing here ties isApp or isFolder to whether app or folder is non-null, so readers
         * must check both.
         */
        public AppAndFolder build() {
            AppAndFolder appAndFolder = new AppAndFolder();
            appAndFolder.setApp(app);
            appAndFolder.setFolder(folder);
            appAndFolder.isApp = this.isApp;
            appAndFolder.isFolder = this.isFolder;
            return appAndFolder;
        }
    }
}
