/*
 * In-memory CookieStore keyed by URI and mirrored to a persistent ModuleSave named "HttpCookie".
 * The constructor reloads every saved entry. add and remove rewrite that URI's whole list as a
 * JSON string, and removeAll clears both the map and the save. Only each cookie's name and value
 * are written, so other cookie attributes are not restored on reload.
 */
package com.brinorix.android.http;

import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.save.ModuleSave;
import com.brinorix.android.save.Save;
import com.brinorix.android.save.database.SaveEntity;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CookieStoreSave implements CookieStore {
    /**
     * get inserts empty lists for unknown URIs, so keys can exist with no cookies.
     */
    private final Map<URI, List<HttpCookie>> mapCookies = new HashMap<>();
    private final ModuleSave save;

    public CookieStoreSave() {
        this.save = Save.getInstance().create("HttpCookie");
        // 初始化配置的url和cookie
        List<SaveEntity> all = save.getAll();
        for (SaveEntity entity : all) {
            URI uri = null;
            // A saved key that fails to parse as a URI is printed and skipped.
            try {
                uri = new URI(entity.getDataKey());
            } catch (URISyntaxException exception) {
                exception.printStackTrace();
            }

            if (uri != null) {
                // Saved keys that parse to equal URIs end up merged into one list.
                List<HttpCookie> cookies = mapCookies.get(uri);
                if (cookies == null) {
                    cookies = new ArrayList<>();
                }
                List<HttpCookie> httpCookieList = fromJson(entity.getDataValue());
                cookies.addAll(httpCookieList);

                mapCookies.put(uri, cookies);
            }
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        List<HttpCookie> cookies = mapCookies.get(uri);
        if (cookies == null) {
            cookies = new ArrayList<>();
            mapCookies.put(uri, cookies);
        }
        // No check for an existing equal cookie, so adding the same cookie twice stores it twice.
        cookies.add(cookie);
        save.setString(uri.toString(), toString(cookies));
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        // Returns the internal list itself, so a caller changing it changes the store without
        // saving; an unknown URI is added to the map and shows up in getURIs.
        List<HttpCookie> cookies = mapCookies.get(uri);
        if (cookies == null) {
            cookies = new ArrayList<>();
            mapCookies.put(uri, cookies);
        }
        return cookies;
    }

    @Override
    public boolean removeAll() {
        mapCookies.clear();
        save.clear();

        return true;
    }

    @Override
    public List<HttpCookie> getCookies() {
        // A cookie stored under several URIs appears once per URI.
        Collection<List<HttpCookie>> cookieSet = mapCookies.values();
        List<HttpCookie> cookies = new ArrayList<>();
        for (List<HttpCookie> cookieList : cookieSet) {
            cookies.addAll(cookieList);
        }
        return cookies;
    }

    @Override
    public List<URI> getURIs() {
        Set<URI> uriSet = mapCookies.keySet();
        return new ArrayList<>(uriSet);
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        List<HttpCookie> cookies = mapCookies.get(uri);
        if (cookies == null) {
            return false;
        }

        // Matching uses HttpCookie.equals; the save is rewritten only when something was removed,
        // and an emptied list is saved as an empty string.
        boolean result = cookies.remove(cookie);
        if (result) {
            save.setString(uri.toString(), toString(cookies));
        }
        return result;
    }

    private String toString(List<HttpCookie> httpCookies) {
        // Null or empty input yields an empty string instead of "[]".
        if (httpCookies == null || httpCookies.size() <= 0) {
            return "";
        }

        JsonArray jsonArray = new JsonArray();
        for (HttpCookie httpCookie : httpCookies) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.put("name", httpCookie.getName());
            jsonObject.put("value", httpCookie.getValue());
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    private List<HttpCookie> fromJson(String jsonStr) {
        List<HttpCookie> httpCookies = new ArrayList<>();
        JsonArray jsonArray = new JsonArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i ++) {
            JsonObject jsonObject = jsonArray.getJSONObject(i);
            HttpCookie httpCookie = new HttpCookie(jsonObject.getString("name"), jsonObject.getString("value"));
            httpCookies.add(httpCookie);
        }
        return httpCookies;
    }
}
