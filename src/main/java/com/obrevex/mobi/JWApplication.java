/*
 * Starts the app under Tinker with every patch type enabled, naming JWApplicationLike as the
 * delegate that receives the real lifecycle calls.
 */
package com.obrevex.mobi;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class JWApplication extends TinkerApplication {
    public JWApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.obrevex.mobi.JWApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
