/*
 * getUserData loads the saved login list from SPUtil into the static arraySaveLogin. savePwd
 * rebuilds the list with the given account first and writes it back as JSON under one preference
 * key. getUserData should run before the first savePwd; otherwise the save starts from an empty
 * array and the stored history is replaced.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Login history (newest first) shown by the RN login page as "accountHistory".
 */
public class SaveLoginUtil {
    private static final String KEY = "login_history";
    public static volatile JSONArray arraySaveLogin = new JSONArray();

    public static void getUserData(Context context) {
        String saved = SPUtil.getInstance(context).getString(KEY);
        // A missing or empty stored value, or a parse that yields null, leaves an empty list.
        JSONArray array = TextUtils.isEmpty(saved) ? null : JSON.parseArray(saved);
        arraySaveLogin = array == null ? new JSONArray() : array;
    }

    /**
     * Adds the account, or moves it to the front with the new password.
     */
    public static synchronized void savePwd(Context context, String username, String password, String loginType) {
        // A null or empty username is not recorded.
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // A new array replaces the old one instead of editing it in place, so a reader holding the
        // previous volatile reference never sees it change mid-iteration.
        JSONArray array = new JSONArray();
        JSONObject entry = new JSONObject();
        entry.put("username", username);
        entry.put("password", password);
        entry.put("loginType", loginType);
        array.add(entry);
        for (Object o : arraySaveLogin) {
            // Older entries with the same username are dropped. For example, history [b, a] plus
            // saving a gives [a with the new password, b]. Entries that are not objects are kept.
            if (!(o instanceof JSONObject) || !username.equals(((JSONObject) o).getString("username"))) {
                array.add(o);
            }
        }
        arraySaveLogin = array;
        SPUtil.getInstance(context).putString(KEY, array.toJSONString());
    }
}
