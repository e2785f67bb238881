package me.alraria.qinlauncher2.model;

/**
 * An installed icon pack offered in the icon pack chooser: its package name and application
 * label. Not a Realm model. The package name "system" stands for the built-in icons.
 */
public class IconSelect {
    private final String packageName;
    private final String label;

    private IconSelect(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public static final class Builder {
        private String packageName;
        private String label;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public IconSelect build() {
            return new IconSelect(packageName, label);
        }
    }
}
