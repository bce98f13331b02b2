package com.alvania.base.model;

/**
 * One queued behaviour record: the page it happened on, the page that led there, the event name,
 * when it happened and its parameters as a JSON text.
 */
public class DrivevpnReportUserBehaviorModel {
    private String page;
    private String referrer;
    private String event;
    private long time;
    private String data;

    public DrivevpnReportUserBehaviorModel(String page, String referrer, String event, long time, String data) {
        this.page = page;
        this.referrer = referrer;
        this.event = event;
        this.time = time;
        this.data = data;
    }

    public String getPage() {
        return page;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getEvent() {
        return event;
    }

    public long getTime() {
        return time;
    }

    public String getData() {
        return data;
    }
}
