package com.cyratra.lesdk

import android.content.Context

/**
 * Holds the application context for the SDK (cache directory, memory and Wi-Fi services). The
 * application sets it when it starts; it stays null until then.
 */
object LeSDKProvider {
    @JvmStatic
    var context: Context? = null
}
