package com.brinorix.android.mini_app_manager;

import com.brinorix.android.mini_app.MiniApp;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A process-wide registry of mini apps keyed by id. It keeps a concurrent map for lookup and a
 * copy-on-write list whose order records recency, with the last element being the current mini
 * app. put replaces any entry under the same id and appends the new app, so that app becomes
 * current. bringToFront moves an app to the end. A null id always reads as absent.
 */
final class MiniAppStore {

    private static final MiniAppStore instance = new MiniAppStore();
    private final Map<String, MiniApp> map = new ConcurrentHashMap<>();
    private final List<MiniApp> list = new CopyOnWriteArrayList<>();
    private MiniApp currentMiniApp;

    public static MiniAppStore getInstance() {
        return instance;
    }

    private MiniAppStore() {

    }

    public boolean contains(MiniApp miniApp) {
        if (miniApp != null) {
            return containsKey(miniApp.getId());
        }
        return false;
    }

    public boolean containsKey(String id) {
        if (id != null) {
            return map.containsKey(id);
        }
        return false;
    }

    public int getMiniAppSize() {
        return list.size();
    }

    public MiniApp get(String id) {
        return getMiniApp(id);
    }

    public MiniApp getMiniApp(String id) {
        if (id != null) {
            return map.get(id);
        }
        return null;
    }

    public Map<String, MiniApp> getMiniApps() {
        // Both getters return read-only views that reflect later changes instead of copies.
        return Collections.unmodifiableMap(map);
    }

    public List<MiniApp> getMiniAppList() {
        return Collections.unmodifiableList(list);
    }

    public void remove(String id) {
        // The app is taken out of the list only if it was found in the map under that id.
        MiniApp miniApp = map.remove(id);
        if (miniApp != null) {
            list.remove(miniApp);
        }
    }

    public void put(String id, MiniApp miniApp) {
        // The old entry is removed first, so a duplicate id leaves no stale app in the list.
        remove(id);

        list.add(miniApp);
        map.put(id, miniApp);
    }


    public MiniApp getCurrentMiniApp() {
        if (list.size() > 0) {
            // The current app is the one added or brought to front most recently, or null when the
            // store is empty.
            return list.get(list.size() - 1);
        } else {
            return null;
        }
    }

    public void bringToFront(MiniApp lastMiniApp) {
        if (lastMiniApp != null) {
            // Removes the app and re-adds it at the end of the list, making it current.
            list.remove(lastMiniApp);
            list.add(lastMiniApp);
        }
    }
}
