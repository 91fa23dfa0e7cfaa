// Stand-in for Google UMP (consent): the error of a consent update or form.
package com.google.android.ump;

public class FormError {
    private final String mMessage;

    FormError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
