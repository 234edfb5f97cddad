/*
 * Exposes a React Native method that downloads a sticker pack description, saves its tray icon and
 * sticker images locally, stores the pack as JSON and asks WhatsApp to add it. Control runs as a
 * chain of AsyncTasks: DownloadStickerJsonTask fetches and parses the JSON, one LoadBitmapTask
 * fetches the tray icon, and only after that succeeds is one LoadBitmapTask started per sticker.
 * Their results arrive in callbacks on the main thread, which share the pack object and the bitmap
 * list through captured locals. The JS callback gets no argument on success, or an error message.
 */
package com.lorrevo.WhatsappStickers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.lorrevo.WhatsappStickers.activity.DownloadStickerJsonTask;
import com.lorrevo.WhatsappStickers.activity.LoadBitmapTask;
import com.lorrevo.WhatsappStickers.activity.WhatsappStickerDownloadCallback;
import com.lorrevo.WhatsappStickers.helper.BitmapUtils;
import com.lorrevo.WhatsappStickers.helper.CacheHelper;
import com.lorrevo.WhatsappStickers.helper.StorageStickersUtils;
import com.lorrevo.WhatsappStickers.model.Sticker;
import com.lorrevo.WhatsappStickers.model.StickerPack;
import com.lorrevo.WhatsappStickers.model.WhatsappStickerModel;

import java.util.ArrayList;
import java.util.List;

public class WhatsappStickers extends ReactContextBaseJavaModule {
    WhatsappStickers(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The name under which JavaScript finds this module among the native modules.
        return "WhatsappStickers";
    }

    /**
     * Returns at once; the JS callback is invoked later, on the main thread, from the task
     * callbacks below.
     */
    @ReactMethod
    public void fetchStickers(String url ,Callback callback) {
        DownloadStickerJsonTask downloadStickerJsonTask = new DownloadStickerJsonTask(new WhatsappStickerDownloadCallback() {
            @Override
            public void onDownloadSuccess(WhatsappStickerModel whatsappStickerModel) {
                try {
                    //Call caching
                    CacheHelper.setCacheData(whatsappStickerModel);
                    // Single-element arrays let the anonymous callbacks below update these values,
                    // since captured locals must be effectively final.
                    final WhatsappStickerModel.StickerPacksBean[] currentStickerPack = {null};
                    final StickerPack[] stickerPack = new StickerPack[1];
                    final int[] stickerFailures = {0};
                    List<Bitmap> stickerBitmaps = new ArrayList< Bitmap>();
                    // Only the last sticker pack is used
                    for (WhatsappStickerModel.StickerPacksBean bean : CacheHelper.getCacheData().getSticker_packs()) {
                        currentStickerPack[0] = bean;
                    }

                    // With no pack, finalStickerPack stays null, and completion is reported without
                    // loading or saving anything.
                    if(currentStickerPack[0] != null) {
                        //Create new sticker pack object
                        stickerPack[0] = new StickerPack();
                        stickerPack[0].identifier = currentStickerPack[0].getIdentifier();
                        stickerPack[0].name = currentStickerPack[0].getName();
                        stickerPack[0].publisher = currentStickerPack[0].getPublisher();

                    }

                    // Final copies so the bitmap callbacks can capture them; both are null when
                    // the model has no packs.
                    final StickerPack finalStickerPack = stickerPack[0];
                    final WhatsappStickerModel.StickerPacksBean finalCurrentStickerPack = currentStickerPack[0];
                    final LoadBitmapTask.OnLoadBitmapCallBack stickerCallBack = new LoadBitmapTask.OnLoadBitmapCallBack() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            stickerBitmaps.add(bitmap);
                            // Completion is detected by count alone. A failed sticker load adds
                            // nothing here, so the pack is then never saved or sent to WhatsApp;
                            // onFail reports the failure instead.
                            if(stickerBitmaps.size() == finalCurrentStickerPack.getStickers().size()) {
                                List<Sticker> stickerList = new ArrayList<>();
                                for(int i = 0; i < stickerBitmaps.size(); i++) {
                                    // Files are named by index, so a pack with three stickers gets
                                    // 0.webp, 1.webp and 2.webp.
                                    String imageName = i + ".webp";

                                    BitmapUtils.INSTANCE.savePicture(getReactApplicationContext() ,finalStickerPack.identifier, imageName, stickerBitmaps.get(i), BitmapUtils.INSTANCE.getTYPE_STICKER());
                                    // The bitmap is recycled right after saving, so nothing may
                                    // read it after this point.
                                    stickerBitmaps.get(i).recycle();

                                    Sticker sticker = new Sticker();
                                    sticker.imageFileName = imageName;
                                    stickerList.add(sticker);
                                }
                                finalStickerPack.stickers = stickerList;

                                //Store the sticker pack as JSON under its identifier
                                StorageStickersUtils storageStickersUtils = new StorageStickersUtils();
                                Gson gson = new Gson();
                                // Saved under the identifier before WhatsApp is asked, with the
                                // tray and sticker file names already set, so the stored pack does
                                // not depend on whether an activity takes the intent.
                                storageStickersUtils.set(finalStickerPack.identifier, gson.toJson(finalStickerPack));

                                Intent whatsAppIntent = new Intent();
                                whatsAppIntent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                                whatsAppIntent.putExtra("sticker_pack_id", finalStickerPack.identifier);
                                // StickerContentProvider.AUTHORITY tells WhatsApp which provider
                                // serves this pack's data.
                                whatsAppIntent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
                                whatsAppIntent.putExtra("sticker_pack_name", finalStickerPack.name);

                                try {
                                    // Request code 200 tags the result when it returns to the
                                    // activity; JS is told of success as soon as the intent
                                    // starts, not when the user confirms.
                                    getCurrentActivity().startActivityForResult(whatsAppIntent, 200);
                                    callback.invoke();
                                } catch (ActivityNotFoundException e) {
                                    // No WhatsApp on the device to take the pack.
                                    callback.invoke(e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            // Only the first failure is reported, as the callback may be invoked once.
                            if (stickerFailures[0]++ == 0) {
                                callback.invoke(errorMsg);
                            }
                        }
                    };
                    LoadBitmapTask.OnLoadBitmapCallBack trayCallback = new LoadBitmapTask.OnLoadBitmapCallBack() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if(finalStickerPack != null) {
                                BitmapUtils.INSTANCE.savePicture(getReactApplicationContext() ,finalStickerPack.identifier, "tray.png" , bitmap , BitmapUtils.INSTANCE.getTYPE_TRAY_ICON());

                                bitmap.recycle();

                                // Same object as finalStickerPack, set before any sticker loads,
                                // so the tray name is present when the pack is serialised.
                                stickerPack[0].trayImageFile = "tray.png";

                                //Get sticker bitmap
                                int i = 0;
                                for (WhatsappStickerModel.StickerPacksBean.StickersBean stickersBean : finalCurrentStickerPack.getStickers()) {
                                    // All sticker downloads are started here, and each result
                                    // arrives in stickerCallBack.
                                    new LoadBitmapTask(getReactApplicationContext(), stickerCallBack).execute(stickersBean.getImage_file());
                                    i++;
                                }
                                // The JS callback fires once the pack is handed to WhatsApp or a
                                // sticker load fails; an empty sticker list has nothing to wait for.
                                if (i == 0) {
                                    callback.invoke();
                                }
                            } else {
                                callback.invoke();
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            // A tray failure ends the chain, and no sticker is loaded.
                            callback.invoke(errorMsg);
                        }
                    };
                    if (finalStickerPack != null) {
                        // Starts the chain with the tray image; stickers load only from its
                        // success callback.
                        new LoadBitmapTask(getReactApplicationContext(), trayCallback).execute(currentStickerPack[0].getTray_image_file());
                    } else {
                        callback.invoke();
                    }
                } catch (Exception e) {
                    // Catches errors in the setup above, such as reading the cache or the pack
                    // fields; the bitmap callbacks run later, outside this block.
                    callback.invoke(e.getMessage());
                }
            }

            @Override
            public void onDownloadFail(String errorMsg) {
                callback.invoke(errorMsg);
            }
        });
        // The download runs off the main thread; the callback above runs once the task posts its
        // result.
        downloadStickerJsonTask.execute(url);
    }
}
