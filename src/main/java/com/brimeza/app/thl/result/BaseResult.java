package com.brimeza.app.thl.result;

/**
 * Gson model of the server's "state", the common field of every reply.
 */
public class BaseResult {

    private String state;

    /**
     * "" when the reply has no state.
     */
    public String getState() {
        return state == null ? "" : state;
    }
}
