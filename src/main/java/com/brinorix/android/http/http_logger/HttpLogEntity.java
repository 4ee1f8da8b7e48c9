package com.brinorix.android.http.http_logger;

import androidx.room.Entity;

import com.brinorix.android.room.RoomEntity;

/**
 * One logged request (table `HttpLog`): written when the request leaves, completed with the
 * response under the same requestId.
 */
@Entity(tableName = "HttpLog")
public class HttpLogEntity extends RoomEntity {
    private String requestId;
    private long startTime;
    private long endTime;
    private String request;
    private String response;
    private String tag;
    private String url;
    private int code;
    private long duration;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public static class Builder {
        private final HttpLogEntity entity = new HttpLogEntity();

        public Builder requestId(String requestId) {
            entity.requestId = requestId;
            return this;
        }

        public Builder startTime(long startTime) {
            entity.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            entity.endTime = endTime;
            return this;
        }

        public Builder request(String request) {
            entity.request = request;
            return this;
        }

        public Builder response(String response) {
            entity.response = response;
            return this;
        }

        public Builder tag(String tag) {
            entity.tag = tag;
            return this;
        }

        public Builder url(String url) {
            entity.url = url;
            return this;
        }

        public Builder code(int code) {
            entity.code = code;
            return this;
        }

        public Builder duration(long duration) {
            entity.duration = duration;
            return this;
        }

        public HttpLogEntity build() {
            return entity;
        }
    }
}
