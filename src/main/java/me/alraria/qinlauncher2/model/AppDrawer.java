/*
 * Holds the per-app drawer state kept in Realm: whether the entry is hidden, a firstWord string, a
 * position in sorting, and, when it sits in a folder, a link to that Folder and a second position
 * sortingInFolder. App links to one of these through its appDrawer field. The Builder collects all
 * seven values, and build() copies them through the setters into a new unmanaged instance.
 */
package me.alraria.qinlauncher2.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppDrawer extends RealmObject {
    @PrimaryKey
    private String id;
    private boolean hidden;
    private String firstWord;
    /**
     * sorting and sortingInFolder are stored separately, so moving an entry into a folder does not
     * change sorting unless the caller sets it.
     */
    private int sorting;
    /**
     * inFolder and the folder link are separate fields; nothing here keeps them in step, so code
     * reading them must check both.
     */
    private boolean inFolder;
    private Folder folder;
    private int sortingInFolder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public boolean isInFolder() {
        return inFolder;
    }

    public void setInFolder(boolean inFolder) {
        this.inFolder = inFolder;
    }

    public Folder getFolder() {
        return folder;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public int getSortingInFolder() {
        return sortingInFolder;
    }

    public void setSortingInFolder(int sortingInFolder) {
        this.sortingInFolder = sortingInFolder;
    }

    /**
     * Public no-argument constructor required by Realm.
     */
    public AppDrawer() {
    }

    public static final class Builder {
        private String id;
        private boolean hidden;
        private String firstWord;
        private int sorting;
        private boolean inFolder;
        private Folder folder;
        private int sortingInFolder;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder hidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public Builder firstWord(String firstWord) {
            this.firstWord = firstWord;
            return this;
        }

        public Builder sorting(int sorting) {
            this.sorting = sorting;
            return this;
        }

        public Builder inFolder(boolean inFolder) {
            this.inFolder = inFolder;
            return this;
        }

        public Builder folder(Folder folder) {
            this.folder = folder;
            return this;
        }

        public Builder sortingInFolder(int sortingInFolder) {
            this.sortingInFolder = sortingInFolder;
            return this;
        }

        /**
         * Unset ints are 0, booleans false, and strings and the folder link null; the Folder
         * passed in is shared by reference, not copied.
         */
        public AppDrawer build() {
            AppDrawer appDrawer = new AppDrawer();
            appDrawer.setId(id);
            appDrawer.setHidden(hidden);
            appDrawer.setFirstWord(firstWord);
            appDrawer.setSorting(sorting);
            appDrawer.setInFolder(inFolder);
            appDrawer.setFolder(folder);
            appDrawer.setSortingInFolder(sortingInFolder);
            return appDrawer;
        }
    }
}
