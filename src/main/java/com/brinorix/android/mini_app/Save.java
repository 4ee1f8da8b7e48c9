/*
 * Stores and reads key-value entries for a mini app by handing each call to a SaveDatabaseManager
 * created in the constructor, which opens its database asynchronously. Every setter and getter
 * first rejects null or empty keys, so those calls never reach the manager. Values written through
 * set, setJson and setJsonArray are tagged with a type, and getJson and getJsonArray return only
 * entries whose stored type matches. Until the database is ready, writes are dropped and reads
 * come back empty.
 */
package com.brinorix.android.mini_app;

import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.json.JsonParser;
import com.brinorix.android.save.database.DataType;
import com.brinorix.android.save.database.SaveEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 键值对存储
 */
public class Save {
    private final WeakReference<MiniApp> miniAppWeakReference;
    private final SaveDatabaseManager databaseManager;

    public Save(MiniApp miniApp, final String module) {
        miniAppWeakReference = new WeakReference<>(miniApp);
        // The module argument becomes the database name, not the module column; the manager writes
        // every entry under its own fixed module value.
        databaseManager = new SaveDatabaseManager(miniApp,module);
        // The callback is empty, so construction does not wait for the database; any call made
        // before it opens finds no DAO.
        databaseManager.createDatabase(new SaveDatabaseCreateCallback() {
            @Override
            public void onCreate() {

            }
        });
    }

    private MiniApp getMiniApp() {
        return miniAppWeakReference.get();
    }

    public void set(String key, String value) {
        if (key != null && key.length() > 0) {
            databaseManager.set(key, value);
        }
    }

    public void setJson(String key, JsonObject value) {
        if (key != null && key.length() > 0) {
            databaseManager.set(key,value);
        }
    }

    public void setJsonArray(String key, JsonArray value) {
        if (key != null && key.length() > 0) {
            databaseManager.set(key,value);
        }
    }

    public String get(String key) {
        // A missing key, an empty key and an unopened database all give "", so callers cannot tell
        // a stored empty string from an absent one.
        String value = "";
        if (key != null && key.length() > 0) {
            SaveEntity entity = databaseManager.get(key);
            if (entity != null) {
                value = entity.getDataValue();
            }
        }
        return value;
    }

    public JsonObject getJson(String key) {
        JsonObject result = null;
        if (key != null && key.length() > 0) {
            SaveEntity entity = databaseManager.get(key);
            // A key saved as plain text or as an array yields null here, even if its text would
            // parse as an object.
            if (entity != null
                    && entity.getDataType() == DataType.JSON) {
                try{
                    result = JsonParser.parseString(entity.getDataValue()).getAsJsonObject();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public JsonArray getJsonArray(String key) {
        JsonArray result = null;
        if (key != null && key.length() > 0) {
            SaveEntity entity = databaseManager.get(key);
            if (entity != null
                    && entity.getDataType() == DataType.JSON_ARRAY) {
                try{
                    result = JsonParser.parseString(entity.getDataValue()).getAsJsonArray();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public SaveEntity getObject(String key) {
        SaveEntity entity = null;
        if (key != null && key.length() > 0) {
            entity = databaseManager.get(key);
        }
        return entity;
    }

    public int clear() {
        return databaseManager.clear();
    }

    public int delete(String key) {
        return databaseManager.delete(key);
    }

    public List<String> getKeys(){
        return databaseManager.getKeys();
    }

    public List<SaveEntity> getObjectsWithOnlyKeyAndTime(){
        return databaseManager.getObjectsWithOnlyKeyAndTime();
    }
}
