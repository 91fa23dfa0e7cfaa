package com.lorriria.sdk.bean;

/**
 * A message from an RN page: {"event": "...", "data": {...}}.
 */
public class RNBean<T> {
    public String event;
    public T data;
}
