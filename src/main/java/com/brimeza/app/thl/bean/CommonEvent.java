package com.brimeza.app.thl.bean;

/**
 * EventBus event; 1001 switches MainActivity to the "my" tab.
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
