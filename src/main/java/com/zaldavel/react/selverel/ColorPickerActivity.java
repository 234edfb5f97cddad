/*
 * Runs a makeup engine on the rear camera or on a photo, and lets the user pick a colour on the
 * image so a shade matcher can find the stored products that match it. Two view-model LiveData
 * values drive the screen. The step value moves through intro, take photo, loading and pick
 * colour; each step resets the overlays and the main button's action. The action-mode value
 * switches the engine between camera and photo. The bitmap field carries the captured or gallery
 * image into photo mode. Confirming returns the matching product codes as the activity result.
 */
package com.zaldavel.react.selverel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverel.mfemakeupkit.MFEMakeupEngine;
import com.selverel.mfemakeupkit.camera.MFEAndroidCameraParameters;
import com.selverel.mfemakeupkit.data.MFEMakeupRenderingParameters;
import com.selverel.mfemakeupkit.effects.MFEMakeupProduct;
import com.selverel.mfemakeupkit.shadematch.MFEMakeupShadeMatcher;
import com.selverel.mfemakeupkit.shadematch.MFEMakeupShadeMatchingCircleCursor;
import com.selverel.mfemakeupkit.shadematch.MFEMakeupShadeMatchingView;
import com.selverel.mfemakeupkit.widgets.MFEMakeupView;
import com.zaldavel.react.selverel.item.Product;
import com.zaldavel.react.selverel.utils.SelverelUtils;
import com.zaldavel.react.selverel.viewModel.ColorPickerViewModelFactory;
import com.lorrevo.selverel.viewModel.ColorPickerViewModel;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ColorPickerActivity extends AppCompatActivity implements MFEMakeupShadeMatcher.Delegate {

    /**
     * Holds the intro and loading timers so onDestroy can dispose them and stop a pending step
     * change.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private MFEMakeupEngine engine;
    private ImageView ivBtnClose, ivBtnBack;
    private TextView tvLeft, tvTitle, tvRight;
    private TextView tvBasketCount;
    private ConstraintLayout mConstraintLayout;

    private View loadingBackgroundView;
    private View introBackgroundView;

    private MFEMakeupView makeupView;
    private RelativeLayout rlBasket;

    private MFEMakeupShadeMatcher shadeMatcher;

    private MFEMakeupShadeMatchingView makeupShadeMatchingView;
    private TextView introTextView, hintTextView, loadingTextView;

    private AppCompatImageButton mainButton;
    private Group introGroup, loadingGroup;
    private int selectedColor;

    /**
     * Image the engine runs on in photo mode; set by a capture or a gallery load, then recycled
     * and nulled when camera mode returns.
     */
    private Bitmap bitmap;

    /**
     * Becomes true on entering STEP_TAKE_PHOTO; after that a repeated STEP_INTRO skips the timed
     * intro.
     */
    private boolean colorPickIntroShown = false;
    private ConstraintLayout constraintLayout;
    private ImageView loadingImageView;

    private ColorPickerViewModel viewModel;
    /**
     * Becomes true on entering STEP_PICK_COLOR; after that a repeated STEP_LOADING skips the timed
     * loading screen.
     */
    private boolean colorPickLoadingShown = false;
    /**
     * Shared by both auto-advance timers: 3000 ms keeps the intro or loading overlay up for three
     * seconds.
     */
    private Long INTRO_DELAY = 3000L;//in Millisecond

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);

        // Scoped to this activity, so the step and mode values outlive configuration changes,
        // while the two shown-flags do not.
        viewModel = ViewModelProviders.of(this, new ColorPickerViewModelFactory())
                .get(ColorPickerViewModel.class);
        // Must run before the lines below, which dereference the view fields it fills.
        findView();

        ivBtnBack.setVisibility(View.VISIBLE);
        ivBtnBack.setOnClickListener(view -> onBackPressed());
        tvTitle.setVisibility(View.VISIBLE);

        // Overlay texts and title come from this preferences file; a missing key shows as an empty
        // string.
        SharedPreferences preferences = getSharedPreferences("HotLookProductList", MODE_PRIVATE);
        introTextView.setText(preferences.getString("tut1", ""));
        loadingTextView.setText(preferences.getString("tut2", ""));
        hintTextView.setText(preferences.getString("tut3", ""));
        tvTitle.setText(preferences.getString("title", ""));

        // The close button is reused as the gallery button.
        ivBtnClose.setImageResource(R.drawable.ic_album_white);
        ivBtnClose.setOnClickListener(view -> galleryButtonClick());
        // Order matters: the engine must exist before initPicker builds the matcher on it, and
        // observers come last so their callbacks find both ready.
        initMakeupEngine(makeupView);
        initPicker();
        viewModelObserve();
    }

    private void viewModelObserve(){
        // Observers run on the main thread, so steps posted from timer threads also land in
        // onStepChanged here.
        viewModel.stepLiveData.observe(this, step -> onStepChanged(step));
        viewModel.actionModeLiveData.observe(this, actionMode -> onActionModeChanged(actionMode));
    }

    private void finishShadeMatching() {
        SharedPreferences preferences = getSharedPreferences("HotLookProductList", MODE_PRIVATE);
        // Products arrive as a JSON list stored under PASS_ARRAY.
        ArrayList<Product> products = new Gson().fromJson(preferences.getString("PASS_ARRAY", ""),
                new TypeToken<ArrayList<Product>>() {
                }.getType());
        // Converted in the same order, so an index into mfeProducts also indexes products.
        ArrayList<MFEMakeupProduct> mfeProducts = new ArrayList();
        for (Product product : products) {
            mfeProducts.add(SelverelUtils.convertToMFEMakeupProduct(product));
        }

        ArrayList<MFEMakeupShadeMatcher.Result> matches = shadeMatcher.finishShadeMatching(mfeProducts, -1);
        ArrayList<MFEMakeupProduct> winnerProduct = new ArrayList();
        ArrayList<String> matchedProducts = new ArrayList();
        for (MFEMakeupShadeMatcher.Result match : matches) {
            // Keeps only results scoring below 50: a DEScore of 32.5 is kept, while 50 or 71 is
            // dropped.
            if (match.DEScore < 50f) winnerProduct.add(match.product);
        }

        // Maps each winner back to its product code by comparing color, gloss, skinGlow and amount
        // with the converted list. The first equal entry wins, so a winner equal to mfeProducts[2]
        // yields products.get(2)'s code. A winner with no equal entry adds nothing.
        for (MFEMakeupProduct wProduct : winnerProduct) {
            int index = 0;
            for (MFEMakeupProduct product : mfeProducts) {
                if (wProduct.color == product.color && wProduct.gloss == product.gloss
                        && wProduct.skinGlow == product.skinGlow && wProduct.amount == product.amount) {
                    matchedProducts.add(products.get(index).getProductCode());
                    break;
                }
                index++;
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The list of codes goes back under selectedProductCode and may be empty.
        bundle.putSerializable("selectedProductCode", matchedProducts);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Each case sets every overlay and the main button itself, so the screen does not depend on
     * the step before.
     */
    private void onStepChanged(int step){
        switch (step) {
            case ColorPickerViewModel.STEP_INTRO: {
                if (colorPickIntroShown) {
                    // setValue re-enters this observer at once with STEP_TAKE_PHOTO.
                    viewModel.stepLiveData.setValue(ColorPickerViewModel.STEP_TAKE_PHOTO);
                } else {
                    ivBtnClose.setVisibility(View.VISIBLE);
                    loadingGroup.setVisibility(View.GONE);
                    introGroup.setVisibility(View.VISIBLE);

                    hintTextView.setVisibility(View.GONE);

                    mainButton.setImageResource(R.drawable.ic_take_photo);
                    // The button does nothing until the intro timer moves on.
                    mainButton.setOnClickListener(null);

                    makeupShadeMatchingView.setVisibility(View.GONE);

                    // Completable.timer fires on RxJava's computation scheduler, so postValue is
                    // used to reach the main thread.
                    compositeDisposable.add(Completable.timer(INTRO_DELAY, TimeUnit.MILLISECONDS)
                            .subscribe(() -> viewModel.stepLiveData.postValue(ColorPickerViewModel.STEP_TAKE_PHOTO))
                    );
                }
                break;
            }
            case ColorPickerViewModel.STEP_TAKE_PHOTO: {
                colorPickIntroShown = true;
                ivBtnClose.setVisibility(View.VISIBLE);
                introGroup.setVisibility(View.GONE);
                loadingGroup.setVisibility(View.GONE);
                hintTextView.setVisibility(View.GONE);
                mainButton.setImageResource(R.drawable.ic_take_photo);
                mainButton.setOnClickListener(view -> captureOutput());
                makeupShadeMatchingView.setVisibility(View.GONE);
                break;
            }
            case ColorPickerViewModel.STEP_LOADING: {
                if (colorPickLoadingShown) {
                    // Skips straight to colour picking if loading was already shown once.
                    viewModel.stepLiveData.setValue(ColorPickerViewModel.STEP_PICK_COLOR);
                } else {
                    ivBtnClose.setVisibility(View.GONE);
                    introGroup.setVisibility(View.GONE);
                    loadingGroup.setVisibility(View.VISIBLE);
                    hintTextView.setVisibility(View.GONE);
                    mainButton.setImageResource(R.drawable.ic_confirm_tick);
                    mainButton.setOnClickListener(null);
                    // The matching view becomes visible here, and STEP_PICK_COLOR leaves it
                    // visible.
                    makeupShadeMatchingView.setVisibility(View.VISIBLE);

                    compositeDisposable.add(Completable.timer(INTRO_DELAY, TimeUnit.MILLISECONDS)
                            .subscribe(() -> viewModel.stepLiveData.postValue(ColorPickerViewModel.STEP_PICK_COLOR))
                    );
                }
                break;
            }
            case ColorPickerViewModel.STEP_PICK_COLOR: {
                colorPickLoadingShown = true;
                ivBtnClose.setVisibility(View.GONE);
                introGroup.setVisibility(View.GONE);
                loadingGroup.setVisibility(View.GONE);
                hintTextView.setVisibility(View.VISIBLE);
                mainButton.setImageResource(R.drawable.ic_confirm_tick);
                // In the final step, confirming runs the product match and closes the activity.
                mainButton.setOnClickListener(view -> finishShadeMatching());
                break;
            }

        }
    }

    private void captureOutput() {
        // A null bitmap leaves the screen unchanged; postValue delivers the mode change on the
        // main thread wherever the callback runs.
        engine.captureOutputWithCompletionHandler((data, dataJPEG) -> {
            if (data != null) {
                this.bitmap = data;
                viewModel.actionModeLiveData.postValue(ColorPickerViewModel.PHOTO_MODE);
            }
        });
    }

    private void onActionModeChanged(int actionMode){
        if (actionMode == ColorPickerViewModel.CAMERA_MODE){
            // Recycles the previous photo before the camera restarts.
            clearSelectedImage();
            startMakeupEngineRunningWithCamera();
        }else if (actionMode == ColorPickerViewModel.PHOTO_MODE){
            Bitmap bitmap = this.bitmap;
            // A missing or recycled bitmap falls back to camera mode; setValue re-enters this
            // method with CAMERA_MODE.
            if (bitmap == null || bitmap.isRecycled()) {
                viewModel.actionModeLiveData.setValue(ColorPickerViewModel.CAMERA_MODE);
                return;
            }
            // Once the engine has processed the photo, the step moves to loading and the matching
            // view is attached to the makeup view.
            startMakeupEngineRunningWithPhoto(bitmap, isFace -> {
                viewModel.stepLiveData.postValue(ColorPickerViewModel.STEP_LOADING);
                shadeMatcher.addShadeMatchingViewToMakeupView(makeupShadeMatchingView, makeupView);
            });
        }
    }

    private void startMakeupEngineRunningWithCamera() {
        MFEAndroidCameraParameters cameraParameters = new MFEAndroidCameraParameters();
        // Uses the rear camera.
        cameraParameters.isFrontCamera = false;
        engine.setCameraParameters(this, cameraParameters);
        engine.startRunningWithCamera(makeupView.getContext());
    }

    private void clearSelectedImage() {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) return;

        // Frees the pixel memory; nulling the field makes the PHOTO_MODE check treat the image as
        // gone.
        bitmap.recycle();
        this.bitmap = null;
    }

    private void startMakeupEngineRunningWithPhoto(@NonNull Bitmap bitmap,
                                                   MFEMakeupEngine.MFEMakeupEngineImageProcessedCallback callback) {
        engine.startRunningWithPhoto(bitmap, true, null, callback);
    }

    private void galleryButtonClick() {
        pickImage();
    }

    /**
     * Without permission this only requests it (and only on API 23+), so the picker opens on a
     * later tap after permission is granted.
     */
    private void pickImage() {
        // Check for the external storage permission
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // If you do not have permission, request it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);

        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            SharedPreferences preferences = getSharedPreferences("HotLookProductList", MODE_PRIVATE);
            // The chooser title comes from the selectImage preference.
            startActivityForResult(
                    Intent.createChooser(intent, preferences.getString("selectImage", "")), 456);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // requestCode is not checked: any OK result carrying a data URI is treated as a picked
        // image.
        if (resultCode == RESULT_OK) {
            // Permission is checked again before the URI is read.
            if (imageReturnedIntent != null &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                Uri selectedImage = imageReturnedIntent.getData();
                if (selectedImage != null) {
                    handleSelectedPhoto(selectedImage);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    private void handleSelectedPhoto(Uri selectedImage) {
        // Skipping the memory and disk caches makes each pick decode a fresh bitmap. That bitmap
        // becomes owned by this activity and is later recycled.
        Glide.with(this)
                .asBitmap()
                .load(selectedImage)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ColorPickerActivity.this.bitmap = resource;
                        // Glide delivers onResourceReady on the main thread, so setValue is used.
                        viewModel.actionModeLiveData.setValue(ColorPickerViewModel.PHOTO_MODE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private void findView() {
        introGroup = findViewById(R.id.introGroup);
        loadingGroup = findViewById(R.id.loadingGroup);
        makeupView = findViewById(R.id.makeupView);
        makeupShadeMatchingView = findViewById(R.id.makeupShadeMatchingView);
        ivBtnBack = findViewById(R.id.ivBtnBack);
        tvLeft = findViewById(R.id.tvLeft);
        tvTitle = findViewById(R.id.tvTitle);
        tvRight = findViewById(R.id.tvRight);
        ivBtnClose = findViewById(R.id.ivBtnClose);
        tvBasketCount = findViewById(R.id.tvBasketCount);
        rlBasket = findViewById(R.id.rl_basket);
        hintTextView = findViewById(R.id.hintTextView);
        mainButton = findViewById(R.id.mainButton);
        introBackgroundView = findViewById(R.id.introBackgroundView);
        loadingBackgroundView = findViewById(R.id.loadingBackgroundView);
        introTextView = findViewById(R.id.introTextView);
        loadingImageView = findViewById(R.id.loadingImageView);
        loadingTextView = findViewById(R.id.loadingTextView);
        constraintLayout = findViewById(R.id.constraintLayout);
    }

    private void initPicker() {
        // The matcher works on the engine's output and reports colour changes to this activity
        // through its delegate.
        shadeMatcher = new MFEMakeupShadeMatcher(engine);
        shadeMatcher.setDelegate(this);
    }

    private void initMakeupEngine(MFEMakeupView makeupView) {
        engine = new MFEMakeupEngine(this, MFEMakeupEngine.Region.US);
        engine.loadResources(this, null);
        engine.setMakeupRenderingParameters(new MFEMakeupRenderingParameters(false));
        // Attaching the view makes the engine draw its output into makeupView.
        engine.attachMakeupView(makeupView);
    }

    @Override
    public void shadeMatcherDidChangeColor(int color) {
        selectedColor = color;
        // build a cursor drawable in the newly matched color
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 50 and 60 dp are converted to pixels for the normal and large cursor; at density 2.0
        // that gives 100 and 120 px, truncated by the cast.
        int cursorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
        int cursorLargeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);

        Drawable newImageDrawable = MFEMakeupShadeMatchingCircleCursor.getDrawable(
                cursorSize, color, Color.WHITE, 10,
                cursorLargeSize, color, Color.WHITE, 10);
        makeupShadeMatchingView.setCursorViewImageDrawable(newImageDrawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The engine follows the activity lifecycle through onResume and onPause.
        engine.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        engine.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending timer so it cannot post a step after the activity is
        // destroyed.
        compositeDisposable.dispose();
    }
}
