// Stand-in for AppLovin (ad mediation): country and consent state from the default locale (EEA/UK: consent applies).
package com.applovin.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppLovinSdkConfiguration {
    private static final List<String> CONSENT_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    public ConsentDialogState getConsentDialogState() {
        return CONSENT_COUNTRIES.contains(getCountryCode().toUpperCase(Locale.ROOT))
                ? ConsentDialogState.APPLIES : ConsentDialogState.DOES_NOT_APPLY;
    }

    /**
     * Read from the default locale here; the real SDK learns the country from its server.
     */
    public String getCountryCode() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }

    public enum ConsentDialogState {
        APPLIES, DOES_NOT_APPLY
    }
}
