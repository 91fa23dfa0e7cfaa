/*
 * User block of a ConversationBean: game id, language and SDK open id, set through setters and
 * null when not set.
 */
package com.lorriria.sdk.bean;

public class GameUserBean {
    private String gameId, language, sdkOpenId;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }
}
