package com.lorriria.sdk.activity;

/**
 * Holds the policy callback that ModoReactPolicyActivity drives. Nothing starts it, so it is no activity.
 */
public class PolicyActivity {

    public interface PolicyCallBack {
        void comfirm(boolean isFirst);

        void look(boolean result);

        void cancel(boolean isFirst);
    }
}
