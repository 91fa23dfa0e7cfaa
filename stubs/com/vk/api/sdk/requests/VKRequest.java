// Stand-in for the VK SDK (API): an API method call with parameters; subclasses parse the reply.
package com.vk.api.sdk.requests;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class VKRequest<T> {
    private final String mMethod;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public VKRequest(String method) {
        mMethod = method;
    }

    public String getMethod() {
        return mMethod;
    }

    public void addParam(String name, String value) {
        mParams.put(name, value);
    }

    public abstract T parse(JSONObject response) throws Exception;
}
