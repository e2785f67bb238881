package me.alraria.qinlauncher2.model;

/**
 * One row of a "choose an app or an action" list in the key and dock settings. Not a Realm model.
 * type 0 is no action and 2 an action, both with an Action id; type 1 is an app, with an App id.
 */
public class AppAndAction {
    private final String id;
    private final String label;
    private final int type;

    private AppAndAction(String id, String label, int type) {
        this.id = id;
        this.label = label;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public static final class Builder {
        private String id;
        private String label;
        private int type;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public AppAndAction build() {
            return new AppAndAction(id, label, type);
        }
    }
}
