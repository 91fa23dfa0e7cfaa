package com.lorriria.sdk.bean;

/**
 * Reply of the token check / app login; data may carry a fresh token.
 */
public class TokenCheckModel extends ModoBaseJson<TokenCheckModel.Data> {
    public static class Data {
        public String userId, token;
    }
}
