/*
 * Holds a mini app's manifest data. parse reads it from a JSON string or object and fills optional
 * keys with defaults, toJson writes it back under the same keys, and merge overlays one instance
 * onto another. Most fields are boxed so that null means "not set": merge copies only non-null
 * fields, and the getters turn null into false or, for the version code, into 1. The root path is
 * set on its own and is neither parsed, serialized nor merged.
 */
package com.brinorix.android.mini_app;

import android.graphics.Bitmap;

import com.brinorix.android.json.JsonObject;

import java.net.URL;

public class Info
{
    private String id;
    private String name;
    private String versionName;
    private Integer versionCode;
    private Bitmap icon;
    private Boolean needPresentation;
    private String iconName;
    private String indexFirst;
    private String indexSecond;
    private Orientation orientation;
    private Boolean showTitle;
    private Boolean back;
    /**
     * Explicit flag from the "url" key; isUrl also reports true when either index page is an http
     * or https URL.
     */
    private Boolean url;
    /**
     * Returns null for a null or empty string, or when the JSON constructor throws (the exception
     * is printed). Otherwise it defers to parse(JsonObject), which may itself return null.
     */
    public static Info parse (String string)
    {
        if (string != null && string.length() > 0)
        {
            try
            {
                JsonObject json = new JsonObject(string);
                return parse(json);
            }
            catch (Exception ignore)
            {
                ignore.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only app_id and app_version are read with getString; every other key uses an opt call with a
     * default. For example, a manifest with just those two keys yields version code 1, name
     * "MiniApp", icon "app_icon.png", all three flags false and landscape orientation. Any
     * exception, including the one from a null jsonObj, is printed and null is returned.
     */
    public static Info parse (JsonObject jsonObj)
    {
        try
        {
            String appId = jsonObj.getString("app_id");
            String appVersion = jsonObj.getString("app_version");
            int appVersionCode = jsonObj.optInt("app_version_code", 1);
            String appName = jsonObj.optString("app_name", "MiniApp");
            String appIcon = jsonObj.optString("app_icon", "app_icon.png");
            boolean needPresentation = jsonObj.optBoolean("presentation", false);
            String indexFirst = jsonObj.optString("index_first", "index_first.html");
            String indexSecond = jsonObj.optString("index_second", "index_second.html");
            String orientation = jsonObj.optString("orientation", "landscape");
            boolean showTitle = jsonObj.optBoolean("showTitle", false);
            boolean back = jsonObj.optBoolean("back", false);
            boolean url = jsonObj.optBoolean("url", false);
            Info info = new Info();
            info.setId(appId);
            info.setVersionName(appVersion);
            info.setVersionCode(appVersionCode);
            info.setName(appName);
            info.setIconName(appIcon);
            info.setNeedPresentation(needPresentation);
            info.setIndexFirst(indexFirst);
            info.setIndexSecond(indexSecond);
            info.setShowTitle(showTitle);
            info.setBack(back);
            info.setUrl(url);
            // Orientation matching is exact and case-sensitive. "portrait" gives Portrait, and
            // "landscape|portrait" in either order gives LandscapePortrait; anything else, such as
            // "Portrait" or "auto", falls back to Landscape.
            if (orientation.contentEquals("landscape") )
            {
                info.setOrientation(Orientation.Landscape);
            }
            else if (orientation.contentEquals("portrait"))
            {
                info.setOrientation(Orientation.Portrait);
            }
            else if (orientation.contentEquals("landscape|portrait"))
            {
                info.setOrientation(Orientation.LandscapePortrait);
            }
            else if (orientation.contentEquals("portrait|landscape"))
            {
                info.setOrientation(Orientation.LandscapePortrait);
            }
            else
            {
                info.setOrientation(Orientation.Landscape);
            }
            return info;
        }
        catch (Exception ignore)
        {
            ignore.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the same keys parse reads; the icon bitmap and root are not written. The url key gets
     * isUrl() rather than the raw flag, so an index page with an https protocol writes url as true
     * even when the flag was false. Orientation is put last, so if it is null the exception is
     * printed and the returned object still holds every earlier key.
     */
    public JsonObject toJson ()
    {
        JsonObject json = new JsonObject();
        try
        {
            json.put("app_id", getId());
            json.put("app_version", getVersionName());
            json.put("app_version_code", getVersionCode());
            json.put("app_name", getName());
            json.put("app_icon", getIconName());
            json.put("presentation", isNeedPresentation());
            json.put("index_first", getIndexFirst());
            json.put("index_second", getIndexSecond());
            json.put("showTitle", isShowTitle());
            json.put("back", isBack());
            json.put("url", isUrl());
            json.put("orientation", getOrientation().getValue());
        }
        catch (Exception ignore)
        {
            ignore.printStackTrace();
        }
        return json;
    }

    /**
     * The boolean getters treat an unset (null) field as false.
     */
    public boolean isBack ()
    {
        return back != null && back;
    }

    public void setBack (boolean back)
    {
        this.back = back;
    }

    public boolean isShowTitle ()
    {
        return showTitle != null && showTitle;
    }

    public void setShowTitle (boolean showTitle)
    {
        this.showTitle = showTitle;
    }

    public Orientation getOrientation ()
    {
        return orientation;
    }

    public void setOrientation (Orientation orientation)
    {
        this.orientation = orientation;
    }

    public String getIconName ()
    {
        return iconName;
    }

    public void setIconName (String iconName)
    {
        this.iconName = iconName;
    }

    public String getIndexFirst ()
    {
        return indexFirst;
    }

    public void setIndexFirst (String indexFirst)
    {
        this.indexFirst = indexFirst;
    }

    public String getIndexSecond ()
    {
        return indexSecond;
    }

    public void setIndexSecond (String indexSecond)
    {
        this.indexSecond = indexSecond;
    }

    public String getId () {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getVersionName ()
    {
        return versionName;
    }

    public void setVersionName (String versionName)
    {
        this.versionName = versionName;
    }

    /**
     * An unset version code reads as 1, the same default parse uses.
     */
    public int getVersionCode ()
    {
        return versionCode != null ? versionCode : 1;
    }

    public void setVersionCode (int versionCode)
    {
        this.versionCode = versionCode;
    }

    public Bitmap getIcon ()
    {
        return icon;
    }

    public void setIcon (Bitmap icon)
    {
        this.icon = icon;
    }

    public void setUrl (boolean url)
    {
        this.url = url;
    }

    /**
     * Kept only in memory: parse, toJson and merge all leave it untouched.
     */
    private String root;
    public String getRoot ()
    {
        return root;
    }

    public void setRoot (String root)
    {
        this.root = root;
    }

    public boolean isUrl ()
    {
        // True if the url flag is set, or if either index page parses as an absolute URL with an
        // http or https protocol.
        return (url != null && url) || isUrl(indexFirst) || isUrl(indexSecond);
    }

    /**
     * Relative names such as the default "index_first.html" make the URL constructor throw; the
     * exception is printed and false is returned. The protocol is lowercased first, so "HTTPS"
     * also counts.
     */
    private boolean isUrl (String url)
    {
        if (url != null && url.length() > 0)
        {
            try
            {
                String protocol = new URL(url).getProtocol();
                if (protocol != null)
                {
                    String lower = protocol.toLowerCase();
                    return lower.contentEquals("http") || lower.contentEquals("https");
                }
            }
            catch (Exception ignore)
            {
                ignore.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Exact match on id, version name and version code. contentEquals is called on the other's
     * values with this instance's values as the argument, so a null id or version name on either
     * side throws a NullPointerException instead of returning false.
     */
    public boolean compareIdAndVersion (Info other)
    {
        return other != null && other.getId().contentEquals(id) && other.getVersionName().contentEquals(versionName) && other.getVersionCode() == getVersionCode();
    }

    /**
     * Needs the same id, a non-negative VersionUtil.compare of this version name against the
     * other's, and a version code at least as large. Both version checks must pass, so version
     * code 5 against 6 gives false whatever the names say. The same null rule as
     * compareIdAndVersion holds for the ids.
     */
    public boolean greaterOrEqual (Info other)
    {
        return other != null && other.getId().contentEquals(id) && VersionUtil.compare(versionName, other.getVersionName()) >= 0 && getVersionCode() >= other.getVersionCode();
    }

    public boolean isNeedPresentation ()
    {
        return needPresentation != null && needPresentation;
    }

    public void setNeedPresentation (boolean needPresentation)
    {
        this.needPresentation = needPresentation;
    }

    /**
     * Each non-null field of that replaces the field here; null fields leave it unchanged, and a
     * null argument changes nothing. For example, a freshly parsed manifest merged over a cached
     * instance keeps the cached icon bitmap, which parse never sets. Returns this so calls can be
     * chained.
     */
    public Info merge (Info that)
    {
        if (that != null)
        {
            if (that.id != null)
            {
                this.id = that.id;
            }
            if (that.name != null)
            {
                this.name = that.name;
            }
            if (that.versionName != null)
            {
                this.versionName = that.versionName;
            }
            if (that.versionCode != null)
            {
                this.versionCode = that.versionCode;
            }
            if (that.icon != null)
            {
                this.icon = that.icon;
            }
            if (that.iconName != null)
            {
                this.iconName = that.iconName;
            }
            if (that.needPresentation != null)
            {
                this.needPresentation = that.needPresentation;
            }
            if (that.indexFirst != null)
            {
                this.indexFirst = that.indexFirst;
            }
            if (that.indexSecond != null)
            {
                this.indexSecond = that.indexSecond;
            }
            if (that.orientation != null)
            {
                this.orientation = that.orientation;
            }
            if (that.showTitle != null)
            {
                this.showTitle = that.showTitle;
            }
            if (that.back != null)
            {
                this.back = that.back;
            }
            if (that.url != null)
            {
                this.url = that.url;
            }
        }
        return this;
    }
}
