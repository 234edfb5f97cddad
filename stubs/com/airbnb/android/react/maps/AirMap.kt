// Stand-in for react-native-maps 0.25 (com.airbnb.android.react.maps), whose Android code needs
// play-services-maps, which isn't served: the module and the view managers ReactModule registers,
// under their names, each view a plain View (no map can be drawn here).
package com.airbnb.android.react.maps

import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

class AirMapModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "AirMapModule"
}

class AirMapManager(context: ReactApplicationContext) : SimpleViewManager<View>() {
    /** The marker manager registered next to this one. */
    var markerManager: AirMapMarkerManager? = null

    override fun getName() = "AIRMap"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapLiteManager(context: ReactApplicationContext) : SimpleViewManager<View>() {
    override fun getName() = "AIRMapLite"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapMarkerManager : SimpleViewManager<View>() {
    override fun getName() = "AIRMapMarker"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapCalloutManager : SimpleViewManager<View>() {
    override fun getName() = "AIRMapCallout"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapPolylineManager(context: ReactApplicationContext) : SimpleViewManager<View>() {
    override fun getName() = "AIRMapPolyline"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapPolygonManager(context: ReactApplicationContext) : SimpleViewManager<View>() {
    override fun getName() = "AIRMapPolygon"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapCircleManager(context: ReactApplicationContext) : SimpleViewManager<View>() {
    override fun getName() = "AIRMapCircle"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapUrlTileManager(context: ReactApplicationContext) : SimpleViewManager<View>() {
    override fun getName() = "AIRMapUrlTile"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapWMSTileManager(context: ReactApplicationContext) : SimpleViewManager<View>() {
    override fun getName() = "AIRMapWMSTile"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapLocalTileManager(context: ReactApplicationContext) : SimpleViewManager<View>() {
    override fun getName() = "AIRMapLocalTile"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapOverlayManager(context: ReactApplicationContext) : SimpleViewManager<View>() {
    override fun getName() = "AIRMapOverlay"
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}
