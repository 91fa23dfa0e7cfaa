package com.lorriria.sdk.vk;

import com.vk.api.sdk.dto.common.id.UserId;
import com.vk.api.sdk.requests.VKRequest;

import org.json.JSONObject;

/**
 * users.get for one user, with the name and the photo; the whole reply is handed back.
 */
public class VKUserRequest extends VKRequest<JSONObject> {
    public VKUserRequest(UserId userId) {
        super("users.get");
        addParam("user_ids", userId.toString());
        addParam("fields", "photo_200");
    }

    @Override
    public JSONObject parse(JSONObject response) {
        return response;
    }
}
