package com.zq.mmp.analytics;

public class ParseRunnable implements ParseManager.ParseCallback{
    public final ParseHandler handler;
    public ParseRunnable(ParseHandler handler) {
        this.handler = handler;
    }

    /**
     * Parsing uses the manager and context held by the handler, so this callback sees whatever the
     * handler was built with.
     */
    @Override
    public void parse() {
        handler.manager.parse(handler.context);
    }
}
