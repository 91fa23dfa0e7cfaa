// Stand-in for Google Play Billing (billing): the obfuscated account id a purchase was launched with.
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String mObfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        mObfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return mObfuscatedAccountId;
    }
}
