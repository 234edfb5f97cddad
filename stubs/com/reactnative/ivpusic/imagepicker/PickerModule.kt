// Stand-in for react-native-image-crop-picker (com.reactnative.ivpusic.imagepicker), whose Android
// code needs uCrop (com.github.yalantis:ucrop), which isn't served: the "ImageCropPicker" module,
// by name only.
package com.reactnative.ivpusic.imagepicker

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class PickerModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "ImageCropPicker"
}
