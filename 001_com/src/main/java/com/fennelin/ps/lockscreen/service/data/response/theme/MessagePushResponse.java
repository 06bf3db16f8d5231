/*
 * Message list response that also reads pushCount after the list is parsed; pushCount is 0 when
 * the key is missing.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import org.json.JSONObject;

public class MessagePushResponse extends MessageListResponse {

    public int pushCount;

    @Override
    public synchronized void parseMessageList(JSONObject data) {
        super.parseMessageList(data);
        pushCount = data.optInt("pushCount");
    }
}
