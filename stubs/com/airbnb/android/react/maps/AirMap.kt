// Stand-in for react-native-maps 0.25 (com.airbnb.android.react.maps), whose Android code needs
// play-services-maps, which isn't served: the module and the view managers ReactModule registers,
// under their names, each view a plain View (no map can be drawn here).
package com.airbnb.android.react.maps

import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

/** Every map view manager here: its view name, and a plain View. */
abstract class PlainViewManager(private val viewName: String) : SimpleViewManager<View>() {
    override fun getName() = viewName
    override fun createViewInstance(context: ThemedReactContext) = View(context)
}

class AirMapModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "AirMapModule"
}

class AirMapManager(context: ReactApplicationContext) : PlainViewManager("AIRMap") {
    /** The marker manager registered next to this one. */
    var markerManager: AirMapMarkerManager? = null
}

class AirMapLiteManager(context: ReactApplicationContext) : PlainViewManager("AIRMapLite")

class AirMapMarkerManager : PlainViewManager("AIRMapMarker")

class AirMapCalloutManager : PlainViewManager("AIRMapCallout")

class AirMapPolylineManager(context: ReactApplicationContext) : PlainViewManager("AIRMapPolyline")

class AirMapPolygonManager(context: ReactApplicationContext) : PlainViewManager("AIRMapPolygon")

class AirMapCircleManager(context: ReactApplicationContext) : PlainViewManager("AIRMapCircle")

class AirMapUrlTileManager(context: ReactApplicationContext) : PlainViewManager("AIRMapUrlTile")

class AirMapWMSTileManager(context: ReactApplicationContext) : PlainViewManager("AIRMapWMSTile")

class AirMapLocalTileManager(context: ReactApplicationContext) : PlainViewManager("AIRMapLocalTile")

class AirMapOverlayManager(context: ReactApplicationContext) : PlainViewManager("AIRMapOverlay")
