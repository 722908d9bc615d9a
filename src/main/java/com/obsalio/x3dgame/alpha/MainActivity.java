/*
 * The game activity for the plain binding. After the base onCreate, it gives PlatformHelper a new
 * GamePlatformSdk built on itself, along with itself.
 */
package com.obsalio.x3dgame.alpha;

import android.content.Context;
import android.os.Bundle;

import com.xzg.x3dgame.X3DGameActivity;
import com.xzg.x3dgame.lib.PlatformHelper;

public class MainActivity extends X3DGameActivity {
    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlatformHelper.init(new GamePlatformSdk(this), this);
    }
}
