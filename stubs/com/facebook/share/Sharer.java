// Stand-in for the Facebook SDK (share): the share result type.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
