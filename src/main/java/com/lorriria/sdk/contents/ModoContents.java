package com.lorriria.sdk.contents;

public class ModoContents {
    /**
     * SDK account server; not final, the RN page may switch it (successofficialUrl).
     */
    public static String BASE_URL = "https://sdk.studio.example/";
}
