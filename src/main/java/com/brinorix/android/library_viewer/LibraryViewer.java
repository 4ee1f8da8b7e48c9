package com.brinorix.android.library_viewer;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The libraries the app carries, each added by its observer with its version. Adding a name again
 * (every Activity or Service create does) replaces its entry and keeps its place.
 */
public class LibraryViewer extends InitializableObject {
    private static final LibraryViewer ourInstance = new LibraryViewer();

    private final Map<String, Library> libraries = new LinkedHashMap<>();

    public static LibraryViewer getInstance() {
        return ourInstance;
    }

    private LibraryViewer() {
    }

    public void add(String name, String version) {
        add(null, name, version);
    }

    public synchronized void add(String group, String name, String version) {
        libraries.put(group + ":" + name, new Library(group, name, version));
    }

    /**
     * @return a copy of the libraries, in the order they were first added.
     */
    public synchronized List<Library> getLibraries() {
        return new ArrayList<>(libraries.values());
    }

    @Override
    protected void doInitialWork(Context context) {
    }

    @Override
    protected void doDestroyWork(Context context) {
    }
}
