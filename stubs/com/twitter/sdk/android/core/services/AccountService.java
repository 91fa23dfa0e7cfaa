// Stand-in for Twitter Kit (sign-in): the account API; with no session every call fails.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        // The call never sends a request and always fails, unlike Twitter Kit, which asks the API
        // for the signed-in user.
        return new FailedCall();
    }

    private static class FailedCall implements Call<User> {
        private boolean mExecuted;
        private boolean mCanceled;

        @Override
        public Response<User> execute() throws IOException {
            mExecuted = true;
            throw new IOException("no Twitter session");
        }

        @Override
        public void enqueue(Callback<User> callback) {
            // A second execute or enqueue does not throw here, while a retrofit call throws
            // IllegalStateException once it has run.
            mExecuted = true;
            callback.onFailure(this, new IOException("no Twitter session"));
        }

        @Override
        public boolean isExecuted() {
            return mExecuted;
        }

        @Override
        public void cancel() {
            mCanceled = true;
        }

        @Override
        public boolean isCanceled() {
            return mCanceled;
        }

        @Override
        public Call<User> clone() {
            return new FailedCall();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.studio.example/1.1/account/verify_credentials.json").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
