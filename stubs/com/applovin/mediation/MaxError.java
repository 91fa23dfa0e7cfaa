// Stand-in for AppLovin MAX (ad mediation): the error of a failed load or show.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
