package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Umeng feedback's FeedbackAgent (a feedback service served by no registry and not
 * rebuilt here): keeps the feedback conversation and the user's contact details on this device
 * (its own SQLite database and preferences). Nothing reaches a server, so updateUserInfo reports
 * that nothing was sent.
 */
public class FeedbackAgent {

    private static Conversation conversation;

    private final Context context;
    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("feedback_user_info", Context.MODE_PRIVATE);
    }

    /** One conversation per process, so every screen sees the same live reply list. */
    public Conversation getDefaultConversation() {
        synchronized (FeedbackAgent.class) {
            if (conversation == null) {
                conversation = new Conversation(context);
            }
            return conversation;
        }
    }

    /** The stored contact details, or null when none were set. */
    public UserInfo getUserInfo() {
        String stored = prefs.getString("contact", null);
        if (stored == null) {
            return null;
        }
        Map<String, String> contact = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(stored);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                contact.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setContact(contact);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        Map<String, String> contact = info.getContact();
        prefs.edit().putString("contact", new JSONObject(contact == null ? new HashMap<String, String>() : contact)
                .toString()).apply();
    }

    /** There is no server to send the contact details to: they stay stored here, and false says so. */
    public boolean updateUserInfo() {
        return false;
    }
}
