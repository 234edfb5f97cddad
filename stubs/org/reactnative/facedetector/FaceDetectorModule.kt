// Stand-in for react-native-camera 2.x's face detector (org.reactnative.facedetector), which needs
// play-services-vision, which isn't served: the "RNFaceDetector" module, by name only.
package org.reactnative.facedetector

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class FaceDetectorModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNFaceDetector"
}
