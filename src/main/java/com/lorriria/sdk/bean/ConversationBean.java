/*
 * Groups the user, role and device blocks of a customer-service request. The private fields are
 * set-only, so their content is read by reflection, such as Gson, and not by callers. isH5 is an
 * int flag.
 */
package com.lorriria.sdk.bean;

/**
 * Customer-service request, sent URL-encoded to the conversation page.
 */
public class ConversationBean {
    private GameUserBean gameUser;
    private GameUserRoleBean gameUserRole;
    private ExtraBean extra;
    private int isH5;

    public void setGameUser(GameUserBean gameUser) {
        this.gameUser = gameUser;
    }

    public void setGameUserRole(GameUserRoleBean gameUserRole) {
        this.gameUserRole = gameUserRole;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setIsH5(int isH5) {
        this.isH5 = isH5;
    }
}
