/*
 * Serves both as an item of the country list reply and as a row of the country_node table, so a
 * fetched list can be stored as it is. ServerDao replaces the table with deleteAll then insert and
 * observes it through LiveData. Room reads and writes the private fields through the get and set
 * pairs below.
 */
package com.alvania.base.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "country_node")
public class DrivevpnCountryNodeModel {
    /**
     * The key: an insert with a webId already present replaces that row, and the value must not be
     * null.
     */
    @PrimaryKey
    @NonNull
    private String webId;
    /**
     * ServerDao.getServer looks nodes up by this column; it is an Integer, so a row with null here
     * never matches any id.
     */
    private Integer appNodeId;
    private Integer smartType;
    private Integer listType;
    private String title;
    private String subtitle;
    private String countryCode;
    private String groupname;
    /**
     * A primitive, so it reads false when the reply leaves it out.
     */
    private boolean groupShow;
    private Integer channelType;
    private String host;
    /**
     * The port is kept as text, not as a number.
     */
    private String port;
    private Integer timeOut;

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public Integer getAppNodeId() {
        return appNodeId;
    }

    public void setAppNodeId(Integer appNodeId) {
        this.appNodeId = appNodeId;
    }

    public Integer getSmartType() {
        return smartType;
    }

    public void setSmartType(Integer smartType) {
        this.smartType = smartType;
    }

    public Integer getListType() {
        return listType;
    }

    public void setListType(Integer listType) {
        this.listType = listType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public boolean getGroupShow() {
        return groupShow;
    }

    public void setGroupShow(boolean groupShow) {
        this.groupShow = groupShow;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }
}
