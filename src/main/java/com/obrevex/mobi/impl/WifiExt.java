package com.obrevex.mobi.impl;

public class WifiExt {
    public enum WifiState { Connected, Disconnected, Connecting }

    /** Result of the safe check: WifiConnectManager reports 0 ACCESS, 1 NOINTERNET, 2 NEEDLOGIN. */
    public enum SafeState { CHECKING, ACCESS, NOINTERNET, NEEDLOGIN }
}
