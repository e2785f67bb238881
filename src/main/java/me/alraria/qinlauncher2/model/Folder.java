/*
 * Stores a named folder in Realm with an id key and folderName; AppDrawer records point to it
 * through their folder link, and the Builder fills a new instance via the setters.
 */
package me.alraria.qinlauncher2.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Folder extends RealmObject {
    /**
     * Primary key, so each stored Folder needs a distinct id.
     */
    @PrimaryKey
    private String id;
    private String folderName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public Folder() {
    }

    public static final class Builder {
        private String id;
        private String folderName;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder folderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        /**
         * Each call returns a new unmanaged Folder; an unset name stays null.
         */
        public Folder build() {
            Folder folder = new Folder();
            folder.setId(id);
            folder.setFolderName(folderName);
            return folder;
        }
    }
}
