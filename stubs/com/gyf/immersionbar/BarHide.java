// Stand-in for ImmersionBar (status and navigation bar helper): which bars to hide.
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_HIDE_BAR
}
