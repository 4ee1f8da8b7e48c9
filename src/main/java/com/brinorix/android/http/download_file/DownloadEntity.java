/*
 * Room row in table "HttpDownload" describing one file download: source url, target name and path,
 * a temporary path that defaults to path plus ".downloading", content and downloaded lengths,
 * completion time and status. Each new instance gets an id from makeId in its constructor.
 * fromJson and fromJsonObject build an entity from a JsonObject, and toJsonObject and toJson write
 * one, using the same field names plus createTime and modifyTime inherited from RoomEntity.
 */
package com.brinorix.android.http.download_file;

import androidx.room.Entity;

import com.brinorix.android.http.download_file.converter.entity.DownloadStatus;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.room.RoomEntity;

/**
 * 下载文件数据表
 */
@Entity(tableName = "HttpDownload")
public class DownloadEntity extends RoomEntity {

    private String url;
    private String name;
    private String path;
    private String tempPath;
    private long contentLength;
    private long downloadLength;
    private long completeTime;
    private DownloadStatus status;

    /**
     * Assigns a fresh id; all other fields stay null or 0 until set.
     */
    public DownloadEntity() {
        setId(makeId());
    }

    public DownloadEntity(String url, String name, String path, long createTime) {
        setId(makeId());
        this.url = url;
        this.name = name;
        this.path = path;
        // For path "/data/a.apk" the temporary path is "/data/a.apk.downloading"; a null path
        // yields "null.downloading" through string concatenation.
        this.tempPath = path + ".downloading";
        setCreateTime(createTime);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTempPath() {
        // Derived on first read when unset, for example after a row or JSON without a temporary
        // path.
        if (tempPath == null) {
            tempPath = path + ".downloading";
        }
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    private long makeId() {
        // Math.random() * 9 + 1 lies in [1, 10), times 10000 gives [10000, 100000), truncated to
        // int; with now = 1000 and random 0.5 the id is 1000 + 55000 = 56000.
        return System.currentTimeMillis() + (int) ((Math.random() * 9 + 1) * 10000);
    }

    public String getUrl() {
        // Returns "" instead of null and keeps it, so toJsonObject writes "" for a missing url.
        if (url == null) {
            url = "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DownloadEntity{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", tempPath='" + tempPath + '\'' +
                ", contentLength=" + contentLength +
                ", downloadLength=" + downloadLength +
                ", completeTime=" + completeTime +
                ", status=" + status +
                '}';
    }

    public static DownloadEntity fromJson(String json) {
        // A null or empty string gives null, and any exception from parsing or from fromJsonObject
        // is printed and also gives null.
        if (json != null && json.length() > 0) {
            try {
                return fromJsonObject(new JsonObject(json));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static DownloadEntity fromJsonObject(JsonObject json) {
        // A JSON object without a "url" key is rejected with null.
        if (json != null && json.has("url")) {
            // The id is neither read here nor written by toJsonObject, so a round trip through
            // JSON produces a new id.
            DownloadEntity de = new DownloadEntity();
            de.setUrl(json.optString("url"));
            de.setName(json.optString("name"));
            de.setPath(json.optString("path"));
            de.setTempPath(json.optString("tempPath"));
            de.setContentLength(json.optLong("contentLength"));
            de.setDownloadLength(json.optLong("downloadLength"));
            de.setCompleteTime(json.optLong("completeTime"));
            de.setCreateTime(json.optLong("createTime"));
            de.setModifyTime(json.optLong("modifyTime"));
            // The status string must be accepted by DownloadStatus.valueOf; through fromJson an
            // exception from it becomes null, while direct callers of fromJsonObject receive it.
            de.setStatus(DownloadStatus.valueOf(json.optString("status")));
            return de;
        }
        return null;
    }

    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        try {
            json.put("url", getUrl());
            json.put("name", getName());
            json.put("path", getPath());
            // Calling the getter rather than reading the field fills in a null temporary path
            // before it is written.
            json.put("tempPath", getTempPath());
            json.put("contentLength", getContentLength());
            json.put("downloadLength", getDownloadLength());
            json.put("completeTime", getCompleteTime());
            json.put("createTime", getCreateTime());
            json.put("modifyTime", getModifyTime());
            json.put("status", getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public String toJson() {
        JsonObject jsonObject = toJsonObject();
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "{}";
    }
}
