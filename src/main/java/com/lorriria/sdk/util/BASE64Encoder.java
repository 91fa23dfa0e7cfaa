/*
 * Encodes bytes as standard Base64 text on a single line, because NO_WRAP leaves out line breaks.
 */
package com.lorriria.sdk.util;

import android.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
