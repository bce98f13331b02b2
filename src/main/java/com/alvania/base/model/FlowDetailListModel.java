/*
 * Data of the flow detail endpoint: it holds the fields of FlowDetailModel and of FlowRemainModel,
 * plus cardnum, signFlowList and warningflow.
 */
package com.alvania.base.model;

import java.util.List;

public class FlowDetailListModel {
    private Integer cardnum;
    private Integer sign;
    /**
     * Both the list and each of its elements may be null.
     */
    private List<Integer> signFlowList;
    private Integer initflow;
    private Integer signflow;
    private Integer flow;
    private Integer warningflow;

    public Integer getCardnum() {
        return cardnum;
    }

    public Integer getSign() {
        return sign;
    }

    public List<Integer> getSignFlowList() {
        return signFlowList;
    }

    public Integer getInitflow() {
        return initflow;
    }

    public Integer getSignflow() {
        return signflow;
    }

    public Integer getFlow() {
        return flow;
    }

    public Integer getWarningflow() {
        return warningflow;
    }
}
