package com.umeng.fb.model;

import java.util.Map;

/**
 * Stand-in for Umeng feedback's UserInfo (a feedback service served by no registry): the contact
 * details (such as phone, email, qq) the user leaves with the feedback.
 */
public class UserInfo {

    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
