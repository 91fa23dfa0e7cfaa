package com.lorriria.driverlibrary.bean;

/**
 * Red dot count and push / update-task data from the game.
 */
public class PushRedDotBean {
    public int redPoint;
    public String pushMsgUrl;
    public Object pushMsgData;
    public String updateTaskUrl;
    public Object updateTaskData;
}
