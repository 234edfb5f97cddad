// Stand-in for react-native-video 5.x (com.brentvatne.exoplayer), whose Android code needs
// ExoPlayer, which isn't served: the "RCTVideo" view manager and its config, the view a plain View.
package com.brentvatne.exoplayer

import android.content.Context
import android.view.View
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

interface ReactExoplayerConfig

class DefaultReactExoplayerConfig(context: Context) : ReactExoplayerConfig

class ReactExoplayerViewManager(config: ReactExoplayerConfig) : SimpleViewManager<View>() {
    override fun getName() = "RCTVideo"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}
