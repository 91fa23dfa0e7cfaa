/*
 * Pairs two language choices with their short codes; getLanguage returns "" in place of null.
 */
package com.qualevia.gf.global.utils;

public enum LanguageType {

    //中文
    CHINESE("ch"),
    //繁体
    TAIWANG("cht");

    private String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }
}
