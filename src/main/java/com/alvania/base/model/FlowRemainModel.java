/*
 * Data of the flow remain endpoint: one nullable flow value.
 */
package com.alvania.base.model;

public class FlowRemainModel {
    private Integer flow;

    public Integer getFlow() {
        return flow;
    }
}
