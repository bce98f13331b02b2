/*
 * Data of the flow receive endpoint: the same sign, initflow and signflow values
 * FlowDetailListModel carries.
 */
package com.alvania.base.model;

public class FlowDetailModel {
    private Integer sign;
    private Integer initflow;
    private Integer signflow;

    public Integer getSign() {
        return sign;
    }

    public Integer getInitflow() {
        return initflow;
    }

    public Integer getSignflow() {
        return signflow;
    }
}
