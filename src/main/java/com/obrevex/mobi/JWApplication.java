package com.obrevex.mobi;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker loads JWApplicationLike by the class name string below, so renaming that class breaks
 * startup without any compile error.
 */
public class JWApplication extends TinkerApplication {
    public JWApplication() {
        super(7, "com.obrevex.mobi.JWApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
