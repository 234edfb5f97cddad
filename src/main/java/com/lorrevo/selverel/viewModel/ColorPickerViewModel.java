/*
 * Holds the color picker screen's current step and capture mode as LiveData kept in a ViewModel.
 * They start at STEP_INTRO and CAMERA_MODE.
 */
package com.lorrevo.selverel.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ColorPickerViewModel extends ViewModel {

    private final String TAG = ColorPickerViewModel.class.getSimpleName();
    public static final int CAMERA_MODE = 0;
    public static final int PHOTO_MODE = 1;
    public static final int STEP_INTRO = 0;
    public static final int STEP_TAKE_PHOTO = 1;
    public static final int STEP_LOADING = 2;
    public static final int STEP_PICK_COLOR = 3;


    /**
     * Holds one of the STEP_ constants; the field is public and mutable, so any holder of the view
     * model can set a new step.
     */
    public MutableLiveData<Integer> stepLiveData = new MutableLiveData<Integer>();
    public MutableLiveData<Integer> actionModeLiveData = new MutableLiveData<Integer>();


    public ColorPickerViewModel() {
        MutableLiveData<Integer> data = new MutableLiveData<>();
        // setValue is used here, so the view model has to be created on the main thread.
        data.setValue(STEP_INTRO);

        stepLiveData = data;


        MutableLiveData<Integer> modeData = new MutableLiveData<>();
        modeData.setValue(CAMERA_MODE);

        actionModeLiveData = modeData;
    }

}
