/*
 * Immutable message record with id, message id, title, text and info strings, all set in the
 * constructor and read through getters. It implements Serializable, so instances can be written
 * with Java serialization.
 */
package com.mimetec.app.push;

import java.io.Serializable;

public class CwMessage implements Serializable {
    private String id;
    private String msgId;
    private String title;
    private String text;
    private String info;

    public CwMessage(String id, String msgId, String title, String text, String info) {
        this.id = id;
        this.msgId = msgId;
        this.title = title;
        this.text = text;
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getInfo() {
        return info;
    }
}
