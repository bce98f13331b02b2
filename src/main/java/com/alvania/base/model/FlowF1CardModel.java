/*
 * Row of the flow_card table, read through ServerDao.getFlowData and replaced as a whole with
 * deleteFlow and then insertFlow. It pairs the sign, initflow and signflow values of the flow
 * replies with state, flownum and cardtime.
 */
package com.alvania.base.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "flow_card")
public class FlowF1CardModel {
    /**
     * A plain int key with no autoGenerate, so the caller must give each card its own id; two
     * cards with one id collapse into a single row on insert.
     */
    @PrimaryKey
    private int cardId;
    /**
     * A primitive, so a new card reads false until it is set.
     */
    private boolean state;
    private String flownum;
    private String cardtime;
    private Integer sign;
    private Integer initflow;
    private Integer signflow;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getFlownum() {
        return flownum;
    }

    public void setFlownum(String flownum) {
        this.flownum = flownum;
    }

    public String getCardtime() {
        return cardtime;
    }

    public void setCardtime(String cardtime) {
        this.cardtime = cardtime;
    }

    public Integer getSign() {
        return sign;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    public Integer getInitflow() {
        return initflow;
    }

    public void setInitflow(Integer initflow) {
        this.initflow = initflow;
    }

    public Integer getSignflow() {
        return signflow;
    }

    public void setSignflow(Integer signflow) {
        this.signflow = signflow;
    }
}
