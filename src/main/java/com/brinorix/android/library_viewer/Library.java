package com.brinorix.android.library_viewer;

/**
 * One library the app carries, as listed by LibraryViewer.
 */
public class Library {
    private final String group;
    private final String name;
    private final String version;

    public Library(String group, String name, String version) {
        this.group = group;
        this.name = name;
        this.version = version;
    }

    /**
     * @return the group, or null when the library was added without one.
     */
    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
