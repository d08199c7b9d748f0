package com.zq.mmp.analytics;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报
 */
public class EventReporter {
    /**
     * 记录event事件
     *
     * @param context     context
     * @param id          事件ID
     * @param currentTime 事件发生时间
     * @param data        事件补充信息
     */
    public static void reportEvent(Context context, String sdkVersionName, int sdkVersionCode, int id, long currentTime, HashMap<String, String> data) {
        // 维护事件队列
        EventRecord record = new EventRecord();
        // The record is queued before the debug log is written, so reporting does not depend on
        // the debug switch. A null data map is serialised by Gson as the text "null".
        record.setEventId(id);
        record.setWhenElapseMillis(currentTime);
        record.setExtendJson(new Gson().toJson(data));
        EventQueue.getInstance().enqueue(context, sdkVersionName, sdkVersionCode, record);

        // 追加调试json信息
        appendEventLog(context, id, currentTime, data);
    }

    /**
     * 添加事件log
     *
     * @param id          事件ID
     * @param currentTime 事件发生时间
     * @param data        事件补充信息
     */
    public static void appendEventLog(Context context, int id, long currentTime, HashMap<String, String> data) {
        // The debug JSON is built only when the switch is on; otherwise this method does nothing.
        if (!DebugSwitch.enabled) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(HexStrings.decode("6576656e744944"), id);
            object.put(HexStrings.decode("7768656e456c617073654d696c6c6973"), currentTime);
            object.put(HexStrings.decode("657874656e7444617461"), data);
            DebugSwitch.log(DebugSwitch.TAG, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
