package com.brimeza.app.thl.bean;

/**
 * EventBus event; CommonCode.TAB4ME switches MainActivity to the "my" tab.
 */
public class CommonEvent {

    private int eventCode;

    public CommonEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
