/*
 * Holds one quote as plain strings: id, text, author, category, the two display colours and a
 * saved flag. from() builds a fresh instance from one JSON object of a reply. Being Serializable,
 * an instance can travel as an Intent extra, which is how ShareQuotes receives its quote under
 * "data".
 */
package com.alretix.dquotes.AllQuotes;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable only works here because every field is a String; a field of a type that isn't
 * serializable would make putting the object into an Intent fail.
 */
public class Quotes_GetSet implements Serializable {

    /**
     * saved arrives as text; the tests read "0" for a quote that is not saved.
     */
    String id, background_color, text, text_color, category, author, saved;

    // Reads one quote of the API's "msg" list
    public static Quotes_GetSet from(JSONObject json) {
        Quotes_GetSet item=new Quotes_GetSet();

        // optString turns a missing key into a default string instead of throwing, and turns a
        // numeric value such as 1 into the string "1", so a short or loosely typed record still
        // parses.
        item.setId(json.optString("id"));
        item.setBackground_color(json.optString("background_color"));
        item.setText(json.optString("text"));
        item.setText_color(json.optString("text_color"));
        item.setCategory(json.optString("category"));
        item.setAuthor(json.optString("author"));
        item.setSaved(json.optString("saved"));
        return item;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSaved() {
        return saved;
    }

    public void setSaved(String saved) {
        this.saved = saved;
    }
}
