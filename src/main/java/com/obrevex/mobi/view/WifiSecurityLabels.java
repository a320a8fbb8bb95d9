/*
 * Maps an access point security constant, and for PSK networks its PSK variant, to a short
 * localized label from string resources.
 */
package com.obrevex.mobi.view;

import android.content.Context;

import com.obrevex.mobi.R;
import com.obrevex.mobi.impl.AccessPoint;

/**
 * Provides mappings from WiFi security types to human-readable labels.
 */
public class WifiSecurityLabels {
    public static String getSecurityLabel(Context context, int security,
                                          AccessPoint.PskType pskType) {
        String label;
        // Any security value other than WEP, PSK or EAP falls through to the "none" label.
        switch (security) {
            case AccessPoint.SECURITY_WEP:
                label = context.getString(R.string.wifi_security_short_wep);
                break;
            case AccessPoint.SECURITY_PSK:
                // pskType is read only for PSK. A type other than WPA, WPA2 or WPA_WPA2 gives the
                // generic PSK label. A null pskType here throws, because switching on an enum
                // dereferences it.
                switch (pskType) {
                    case WPA:
                        label = context.getString(R.string.wifi_security_short_wpa);
                        break;
                    case WPA2:
                        label = context.getString(R.string.wifi_security_short_wpa2);
                        break;
                    case WPA_WPA2:
                        label = context.getString(R.string.wifi_security_short_wpa_wpa2);
                        break;
                    default:
                        label = context.getString(R.string.wifi_security_short_psk_generic);
                }
                break;
            case AccessPoint.SECURITY_EAP:
                label = context.getString(R.string.wifi_security_short_eap);
                break;
            default:
                label = context.getString(R.string.wifi_security_none);
        }
        return label;
    }
}
