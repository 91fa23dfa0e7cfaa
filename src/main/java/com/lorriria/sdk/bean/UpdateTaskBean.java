package com.lorriria.sdk.bean;

/**
 * Update-task state from the RN page (EventBus what=48).
 */
public class UpdateTaskBean {
    public int redPoint;
}
