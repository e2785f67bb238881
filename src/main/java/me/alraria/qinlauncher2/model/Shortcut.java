/*
 * Realm-persisted record for one shortcut entry, keyed by a unique id and holding the owning
 * package name, the sid, a short label and a sorting value. Instances are made either directly or
 * through the nested Builder, which collects values and copies them into a new object through the
 * setters.
 */
package me.alraria.qinlauncher2.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Shortcut extends RealmObject {
    /**
     * Realm treats id as the primary key, so it must be unique across all stored Shortcut objects.
     */
    @PrimaryKey
    private String id;

    private String packageName;

    private String sid;

    private String shortLabel;

    /**
     * Boxed so a Shortcut can be stored without a sorting value; callers that unbox it must handle
     * null.
     */
    private Integer sorting;

    /**
     * Realm requires a public no-argument constructor to create and proxy instances.
     */
    public Shortcut() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public void setShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
    }

    public Integer getSorting() {
        return sorting;
    }

    public void setSorting(Integer sorting) {
        this.sorting = sorting;
    }

    /**
     * Each setter stores its value and returns the same builder for chaining; any value never set
     * stays null in the built object.
     */
    public static final class Builder {
        private String id;
        private String packageName;
        private String sid;
        private String shortLabel;
        private Integer sorting;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder shortLabel(String shortLabel) {
            this.shortLabel = shortLabel;
            return this;
        }

        public Builder sorting(Integer sorting) {
            this.sorting = sorting;
            return this;
        }

        /**
         * Produces a fresh standalone object on every call, so one builder can build several
         * copies; the object is not added to any Realm here.
         */
        public Shortcut build() {
            Shortcut shortcut = new Shortcut();
            shortcut.setId(id);
            shortcut.setPackageName(packageName);
            shortcut.setSid(sid);
            shortcut.setShortLabel(shortLabel);
            shortcut.setSorting(sorting);
            return shortcut;
        }
    }
}
