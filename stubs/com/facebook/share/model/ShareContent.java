// Stand-in for the Facebook SDK (share): the base of what can be shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
