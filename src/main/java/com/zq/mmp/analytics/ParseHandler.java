package com.zq.mmp.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 收到消息时开始解析的Handler
 */
public class ParseHandler extends Handler {
    public final ParseManager manager;
    public final boolean autoParse;
    public final Context context;

    public ParseHandler(ParseManager manager, boolean autoParse, Context context) {
        // The no-argument super binds to the Looper of the constructing thread, so the handler
        // must be built on a thread that has a Looper.
        super();
        this.manager = manager;
        this.autoParse = autoParse;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message content is ignored, and any message starts a parse. With autoParse off,
        // startParse gets a null callback.
        super.handleMessage(msg);
        ParseRunnable parseRunnable = null;
        if (autoParse) {
            parseRunnable = new ParseRunnable(this);
        }
        // 开始处理
        manager.startParse(context, parseRunnable);
    }
}
