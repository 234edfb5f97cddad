/*
 * Lets another app read saved sticker packs through a read-only content provider. The UriMatcher
 * filled in onCreate routes every call. query builds MatrixCursor rows from packs loaded through
 * StorageStickersUtils for the metadata, single-pack and sticker-list URIs. openAssetFile opens
 * one sticker image under FolderHelper's directory. getType names the MIME type of each URI, and
 * insert, delete and update all throw.
 */
package com.lorrevo.WhatsappStickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.lorrevo.WhatsappStickers.helper.FolderHelper;
import com.lorrevo.WhatsappStickers.helper.StorageStickersUtils;
import com.lorrevo.WhatsappStickers.model.Sticker;
import com.lorrevo.WhatsappStickers.model.StickerPack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The sticker packs WhatsApp reads, as its sticker documentation describes: the packs stored by
 * StorageStickersUtils (metadata, metadata/<id>, stickers/<id>) and the files saved under
 * files/MBSticker/<id>/ (stickers_asset/<id>/<file>).
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Incoming URIs are matched against this authority, so a URI with any other authority reaches
     * the unknown-URI branches. getType also embeds it in the MIME types it returns.
     */
    public static final String AUTHORITY = "com.lorrevo.id.android.stickercontentprovider";

    /**
     * These are the match codes the UriMatcher returns. NO_MATCH (-1) differs from all four, so
     * unmatched URIs reach the default branches.
     */
    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;

    /**
     * addPack writes its values by position in this same order, so adding or moving a column means
     * changing addPack too.
     */
    private static final String[] PACK_COLUMNS = {
            "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon",
            "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    private static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    /**
     * It starts empty with NO_MATCH as the root code, and onCreate adds the routes.
     */
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "metadata", METADATA);
        matcher.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        matcher.addURI(AUTHORITY, "stickers/*", STICKERS);
        // The two wildcards are the pack id and the file name, which openAssetFile reads back as
        // path segments 1 and 2.
        matcher.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A new StorageStickersUtils is created for each query, and the provider keeps no pack
        // data of its own between calls.
        StorageStickersUtils store = new StorageStickersUtils();
        switch (matcher.match(uri)) {
            case METADATA: {
                MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
                // A key whose pack comes back null adds no row because addPack skips it, so the
                // cursor can hold fewer rows than there are keys.
                for (String id : store.getAllKey()) {
                    addPack(cursor, store.getStickerPack(id));
                }
                return cursor;
            }
            case METADATA_SINGLE_PACK: {
                MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
                // If the store returns null for the id, the result is an empty cursor rather than
                // an error.
                addPack(cursor, store.getStickerPack(uri.getLastPathSegment()));
                return cursor;
            }
            case STICKERS: {
                MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
                StickerPack pack = store.getStickerPack(uri.getLastPathSegment());
                // A missing pack, or a pack without a sticker list, gives an empty cursor with the
                // two sticker columns.
                if (pack != null && pack.stickers != null) {
                    for (Sticker sticker : pack.stickers) {
                        // The emoji column is always an empty string.
                        cursor.addRow(new Object[] {sticker.imageFileName, ""});
                    }
                }
                return cursor;
            }
            default:
                // Asset URIs also land here, because stickers_asset is served only by
                // openAssetFile.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private void addPack(MatrixCursor cursor, StickerPack pack) {
        if (pack != null) {
            // Values follow PACK_COLUMNS: identifier, name, publisher and tray file, then six
            // empty link columns, then "1" for image_data_version and 0 for each of the last two
            // columns.
            cursor.addRow(new Object[] {pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                    "", "", "", "", "", "", "1", 0, 0});
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (matcher.match(uri) != STICKERS_ASSET) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        // For stickers_asset/p1/a.webp the segments are [stickers_asset, p1, a.webp], which gives
        // <dir>/<DIRECTORY_NAME>/p1/a.webp.
        File file = new File(FolderHelper.getDir(getContext()),
                Constants.DIRECTORY_NAME + File.separator + segments.get(1) + File.separator + segments.get(2));
        // A missing file makes ParcelFileDescriptor.open throw FileNotFoundException to the
        // caller. Start 0 with UNKNOWN_LENGTH exposes the whole file.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Only the exact suffix decides the type: a name ending in .png is PNG, and
                // anything else, including .PNG in capitals, is reported as WebP.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: insert, delete and update all throw.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
