/*
 * Role block of a ConversationBean holding the game id and name, both set-only.
 */
package com.lorriria.sdk.bean;

public class GameUserRoleBean {
    private String gameId, gameName;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
