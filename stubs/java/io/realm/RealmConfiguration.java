/*
 * Stand-in for Realm's RealmConfiguration: names the store, by default "default.realm" in the
 * files folder given to Realm.init(Context). Configurations with the same path share one
 * in-memory store.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final File path;

    private RealmConfiguration(File path) {
        this.path = path;
    }

    String getPath() {
        return path.getAbsolutePath();
    }

    public static class Builder {

        private final File directory;
        private final String fileName = "default.realm";

        public Builder() {
            directory = Realm.getDefaultDirectory();
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, fileName));
        }
    }
}
