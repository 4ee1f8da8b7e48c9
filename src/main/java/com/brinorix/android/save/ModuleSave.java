package com.brinorix.android.save;

import com.brinorix.android.save.database.DataType;
import com.brinorix.android.save.database.SaveDao;
import com.brinorix.android.save.database.SaveEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of one module, kept in the Save database. Until Save's database is open, reads
 * give their defaults and writes are dropped. A value that does not parse as the asked type reads
 * as the default.
 */
public class ModuleSave {
    private final String module;

    ModuleSave(String module) {
        this.module = module;
    }

    private SaveDao getDao() {
        return Save.getInstance().getDao();
    }

    private String get(String key) {
        SaveDao dao = getDao();
        if (dao == null || key == null) {
            return null;
        }
        SaveEntity entity = dao.queryByKey(module, key);
        return entity == null ? null : entity.getDataValue();
    }

    /**
     * A key written before keeps its row, so its createTime stays that of the first write.
     */
    private void put(String key, DataType type, String value) {
        SaveDao dao = getDao();
        if (dao == null || key == null) {
            return;
        }
        SaveEntity entity = dao.queryByKey(module, key);
        if (entity == null) {
            entity = new SaveEntity();
            entity.setModule(module);
            entity.setDataKey(key);
        }
        entity.setDataType(type);
        entity.setDataValue(value);
        dao.insert(entity);
    }

    /**
     * Every key of this module in the order first written; never null.
     */
    public List<SaveEntity> getAll() {
        SaveDao dao = getDao();
        return dao == null ? new ArrayList<>() : dao.queryByModule(module);
    }

    /**
     * Writes the entities back as they are (e.g. those from getAll after editing their values).
     */
    public void saveAll(List<SaveEntity> list) {
        SaveDao dao = getDao();
        if (dao != null) {
            dao.insert(list);
        }
    }

    public boolean has(String key) {
        SaveDao dao = getDao();
        return dao != null && key != null && dao.queryByKey(module, key) != null;
    }

    public void delete(String key) {
        SaveDao dao = getDao();
        if (dao != null && key != null) {
            SaveEntity entity = dao.queryByKey(module, key);
            if (entity != null) {
                dao.delete(entity);
            }
        }
    }

    /**
     * Deletes every key of this module.
     */
    public void clear() {
        SaveDao dao = getDao();
        if (dao != null) {
            for (SaveEntity entity : dao.queryByModule(module)) {
                dao.delete(entity);
            }
        }
    }

    public void set(String key, String value) {
        setString(key, value);
    }

    public void set(String key, int value) {
        setInt(key, value);
    }

    public void set(String key, boolean value) {
        setBool(key, value);
    }

    public void setString(String key, String value) {
        put(key, DataType.STRING, value);
    }

    public void setInt(String key, int value) {
        put(key, DataType.INT, String.valueOf(value));
    }

    public void setLong(String key, long value) {
        put(key, DataType.LONG, String.valueOf(value));
    }

    public void setFloat(String key, float value) {
        put(key, DataType.FLOAT, String.valueOf(value));
    }

    public void setDouble(String key, double value) {
        put(key, DataType.DOUBLE, String.valueOf(value));
    }

    public void setBool(String key, boolean value) {
        put(key, DataType.BOOLEAN, String.valueOf(value));
    }

    /**
     * "" when the key is not set.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * 0 when the key is not set.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        try {
            return Float.parseFloat(get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public double getDouble(String key, double defaultValue) {
        try {
            return Double.parseDouble(get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * false when the key is not set.
     */
    public boolean getBool(String key) {
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
