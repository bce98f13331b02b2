/*
 * Row of the protocol table and item of the protocol list reply; ServerDao replaces the table and
 * observes it.
 */
package com.alvania.base.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "protocol")
public class DrivevpnProtocolModel {
    /**
     * A plain int key with no autoGenerate, so 0 is an ordinary id, and a later row with the same
     * id replaces the earlier one.
     */
    @PrimaryKey
    private int protocolId;
    private String protocolName;
    private int selectStatus;

    public int getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(int protocolId) {
        this.protocolId = protocolId;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
