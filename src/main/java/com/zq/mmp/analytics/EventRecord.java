package com.zq.mmp.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * 事件记录
 */
public class EventRecord implements Comparable<EventRecord> {
    /**
     * 事件ID
     */
    @SerializedName("event_id")
    public int eventId;
    /**
     * 事件发生时间
     */
    @SerializedName("whenElapseMillis")
    public long whenElapseMillis;

    /**
     * 补充信息json
     */
    @SerializedName("extendJson")
    public String extendJson;

    public int getId() {
        return eventId;
    }

    public long getWhenElapseMillis() {
        return whenElapseMillis;
    }

    public void setEventId(int id) {
        this.eventId = id;
    }

    public void setWhenElapseMillis(long whenElapseMillis) {
        this.whenElapseMillis = whenElapseMillis;
    }

    public String getExtendJson() {
        return extendJson;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    @Override
    public int compareTo(EventRecord other) {
        // Records are ordered by time only. Two records at the same time compare as 0 whatever
        // their eventId, so a TreeSet, for example, would keep only one of them.
        if (this.whenElapseMillis < other.whenElapseMillis) {
            return -1;
        }
        if (this.whenElapseMillis == other.whenElapseMillis) {
            return 0;
        }
        return 1;
    }

}
