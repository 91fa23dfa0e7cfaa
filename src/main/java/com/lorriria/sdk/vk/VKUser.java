package com.lorriria.sdk.vk;

import com.google.gson.annotations.SerializedName;

/**
 * A VK user as users.get returns it.
 */
public class VKUser {
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("photo_200")
    public String photo;
}
