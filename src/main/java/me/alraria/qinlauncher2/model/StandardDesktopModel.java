/*
 * Realm-persisted record for one desktop page, keyed by a unique id and holding a numeric type,
 * its type name, a page number, an optional custom name and a hidden flag. The nested Builder
 * gathers values in any order and copies them into a new object through the setters.
 */
package me.alraria.qinlauncher2.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StandardDesktopModel extends RealmObject {
    /**
     * Realm uses id as the primary key, so it must be unique across all stored
     * StandardDesktopModel objects.
     */
    @PrimaryKey
    private String id;
    /**
     * Boxed, like pageNumber, so the stored value can be null and callers that unbox it must check
     * first.
     */
    private Integer type;
    private String typeName;
    private Integer pageNumber;
    private String customName;
    /**
     * A Boolean rather than a boolean, so it can be null as well as true or false; using it
     * directly as an if condition throws NullPointerException when it was never set.
     */
    private Boolean hidden;

    /**
     * Realm requires a public no-argument constructor to create and proxy instances.
     */
    public StandardDesktopModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Each setter stores its value and returns the same builder for chaining; fields never set are
     * copied as null.
     */
    public static final class Builder {
        private String id;
        private Integer type;
        private String typeName;
        private Integer pageNumber;
        private String customName;
        private Boolean hidden;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder typeName(String typeName) {
            this.typeName = typeName;
            return this;
        }

        public Builder pageNumber(Integer pageNumber) {
            this.pageNumber = pageNumber;
            return this;
        }

        public Builder customName(String customName) {
            this.customName = customName;
            return this;
        }

        public Builder hidden(Boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        /**
         * Creates a new standalone object on every call, not attached to any Realm, so one builder
         * can produce several identical copies.
         */
        public StandardDesktopModel build() {
            StandardDesktopModel standardDesktopModel = new StandardDesktopModel();
            standardDesktopModel.setId(id);
            standardDesktopModel.setType(type);
            standardDesktopModel.setTypeName(typeName);
            standardDesktopModel.setPageNumber(pageNumber);
            standardDesktopModel.setCustomName(customName);
            standardDesktopModel.setHidden(hidden);
            return standardDesktopModel;
        }
    }
}
