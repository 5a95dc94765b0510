/*
 * Plain holder for a named piece of text with its body, summary, extra, source, tag and a
 * timestamp, and it does not extend Item. It has no explicit constructor, so every String starts
 * null and the timestamp starts at 0 until the matching setter runs.
 */
package com.galrimex.ear.model;

public final class Info {

    private String body;

    private String extra;

    private String name;

    private String source;

    private String summary;

    /**
     * A long stored as given, with no unit or epoch fixed here, so 0 means either never set or set
     * to 0.
     */
    private long timestamp;

    private String tag;

    public final String getBody() {
        return this.body;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final String getName() {
        return this.name;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getTag() {
        return this.tag;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
