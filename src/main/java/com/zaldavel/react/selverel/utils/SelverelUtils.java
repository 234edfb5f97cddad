/*
 * Static helpers for a React Native makeup try-on module. They turn product maps from the bridge
 * into Product and ShadeArray objects, convert those into the makeup SDK's product structs, and
 * pick SDK layer presets from lowercase effect strings. In the usual flow, reactProductToArray
 * parses the bridge array, then getBlushLayers, getEyeLinerLayers, getEyeShadowLayers or
 * getMascaraLayers build layers, each calling convertToMFEMakeupProduct for colour and finish
 * values. findMatchProduct works the other way: it groups products by makeup type, matches them
 * against colours from a live scan and returns at most one upc per category. The remaining helpers
 * manage storage directories, save and watermark bitmaps, watermark videos through Mp4Composer and
 * load a Uri into a bitmap with Glide, and every field is a string or int constant, so no state is
 * shared between calls.
 */
package com.zaldavel.react.selverel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.facebook.react.bridge.ReadableArray;
import com.selverel.mfelivescan.MFELiveScan;
import com.selverel.mfemakeupkit.effects.MFEMakeupBlushLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupEyeLinerLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupEyeshadowLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupMascaraLayer;
import com.selverel.mfemakeupkit.effects.MFEMakeupProduct;
import com.selverel.mfemakeupkit.effects.MFEMakeupProductCategory;
import com.selverel.mfemakeupkit.effects.MFEMakeupProductInfo;
import com.selverel.mfemakeupkit.effects.MFEMakeupShadeInfo;
import com.zaldavel.react.selverel.R;
import com.zaldavel.react.selverel.callback.UriToBitMapCallback;
import com.zaldavel.react.selverel.item.Product;
import com.zaldavel.react.selverel.item.SelectedEffect;
import com.zaldavel.react.selverel.item.ShadeArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and every field is final, so callers reach everything through the class
 * name and calls do not affect one another.
 */
public class SelverelUtils {


    /**
     * Media kind tags kept as plain strings, so comparisons against them are exact, case-sensitive
     * string equality.
     */
    public static final String SELVEREL_FILE_TYPE_IMAGE = "image";
    public static final String SELVEREL_FILE_TYPE_VIDEO = "video";


    /**
     * Makeup type
     */

    public static final String MAKEUP_TYPE_LIPLINER = "lipliner";//lipstick
    /**
     * These values are compared with Product.makeupType. findMatchProduct switches on them exactly
     * as given, while convertToMFEMakeupProductInfo lowercases and trims first. The lipliner value
     * declared just above is the one both methods use for the lipstick category and the live-scan
     * lipstick colour. Brow and foundation are matched by neither method, so products of those
     * types are skipped by findMatchProduct.
     */
    public static final String MAKEUP_TYPE_BROW = "brow";
    /**
     * The blush type string shares its value with BLUSH_EFFECT_BLUSH below. The two are never
     * compared with each other, so the overlap has no effect.
     */
    public static final String MAKEUP_TYPE_BLUSH = "blush";
    public static final String MAKEUP_TYPE_EYESHADOW = "eyeshadow";
    public static final String MAKEUP_TYPE_EYELINER = "eyeliner";
    public static final String MAKEUP_TYPE_FOUNDATION = "foundation";


    /**
     * Per-category colour key names. They are distinct from the makeup type strings, so a map
     * keyed by one set is not found by the other.
     */
    public static final String LIPSTICK_COLOR = "lipstickcolor";
    public static final String EYESHADOW_COLOR = "eyeshadowcolor";
    public static final String EYELINER_COLOR = "eyelinercolor";
    public static final String BLUSH_COLOR = "blushcolor";

    /**
     * blush const value
     */

    public static final int BLUSH_TYPE_BLUSH = 0;
    /**
     * Integer codes for the blush family, with BLUSH_TYPE_BLUSH as 0 on the unnumbered line above.
     * getBlushLayers chooses its preset from the effect string and not from these codes, so
     * changing a code alters no layer built here.
     */
    public static final int BLUSH_TYPE_CONTOUR = 1;
    public static final int BLUSH_TYPE_HIGHLIGHT = 2;


    /**
     * Each blush effect string has its own case in getBlushLayers. The match is exact and
     * case-sensitive, so Blush or APPLE with capitals falls to the default Blush preset. A new
     * effect needs both a constant here and a case there, or it silently renders as plain blush.
     */
    public static final String BLUSH_EFFECT_BLUSH = "blush";
    public static final String BLUSH_EFFECT_APPLE = "apple";
    public static final String BLUSH_EFFECT_APPLEINTENSE = "appleintense";
    public static final String BLUSH_EFFECT_APPLEBLENDED = "appleblended";
    public static final String BLUSH_EFFECT_APPLEBLENDEDINTENSE = "appleblendedintense";
    public static final String BLUSH_EFFECT_APPLE2 = "apple2";
    public static final String BLUSH_EFFECT_GLOW1CHERIE = "glow1cherie";
    public static final String BLUSH_EFFECT_GLOW2MONAMOUR = "glow2monamour";
    public static final String BLUSH_EFFECT_GLOW3LAVIEENGLOW = "glow3lavieenglow";
    public static final String BLUSH_EFFECT_GLOW4SORBET = "glow4sorbet";
    /**
     * highlightcontour and contourhighlight are separate strings with separate presets, so the
     * order of the words decides which preset is used.
     */
    public static final String BLUSH_EFFECT_HIGHLIGHTCONTOUR = "highlightcontour";
    public static final String BLUSH_EFFECT_CONTOURHIGHLIGHT = "contourhighlight";
    public static final String BLUSH_EFFECT_CHIN = "chin";
    public static final String BLUSH_EFFECT_FULLCHEEK = "fullcheek";
    public static final String BLUSH_EFFECT_FULLCHEEKINTENSE = "fullcheekintense";
    public static final String BLUSH_EFFECT_INNEREYEBROW = "innereyebrow";
    public static final String BLUSH_EFFECT_INNEREYEBROW2 = "innereyebrow2";
    public static final String BLUSH_EFFECT_UNDEREYE = "undereye";
    public static final String BLUSH_EFFECT_EYEBROW = "eyebrow";
    public static final String BLUSH_EFFECT_EYEBROW2 = "eyebrow2";
    public static final String BLUSH_EFFECT_CHEEKBONE = "cheekbone";
    public static final String BLUSH_EFFECT_CHEEKBONEINTENSE = "cheekboneintense";
    public static final String BLUSH_EFFECT_LOWERCHEEK = "lowercheek";
    public static final String BLUSH_EFFECT_LOWERCHEEKINTENSE = "lowercheekintense";
    public static final String BLUSH_EFFECT_UPPERCHEEKINTENSE = "uppercheekintense";
    public static final String BLUSH_EFFECT_NOSE1 = "nose1";
    public static final String BLUSH_EFFECT_NOSE3 = "nose3";
    /**
     * The value contour is also used by EYESHADOW_EFFECT_CONTOUR. Each builder has its own switch,
     * so the same string picks the blush Contour preset in one and the eyeshadow contour preset in
     * the other.
     */
    public static final String BLUSH_EFFECT_CONTOUR = "contour";
    public static final String BLUSH_EFFECT_HIGHLIGHT = "highlight";
    public static final String BLUSH_EFFECT_DEFAULTINTENSE = "defaultintense";
    public static final String BLUSH_EFFECT_HIGHLIGHTDEFAULT = "highlightdefault";
    public static final String BLUSH_EFFECT_CONTOURDEFAULT = "contourdefault";
    /**
     * blushdefault and blush are different strings with different presets. Only blush gives the
     * same layer as an unknown effect.
     */
    public static final String BLUSH_EFFECT_BLUSHDEFAULT = "blushdefault";
    /**
     * The value custom is shared with the eyeliner and eyeshadow custom constants. Each builder
     * maps it to its own Custom preset.
     */
    public static final String BLUSH_EFFECT_CUSTOM = "custom";
    public static final String BLUSH_EFFECT_CHEEK1 = "cheek1";
    public static final String BLUSH_EFFECT_CHEEK2 = "cheek2";
    public static final String BLUSH_EFFECT_CHEEK3 = "cheek3";
    public static final String BLUSH_EFFECT_CHEEK4 = "cheek4";
    public static final String BLUSH_EFFECT_CHEEK6 = "cheek6";
    public static final String BLUSH_EFFECT_DEFAULT2 = "default2";
    public static final String BLUSH_EFFECT_DEFAULT4 = "default4";
    public static final String BLUSH_EFFECT_DEFAULT3 = "default3";


    /**
     * eye liner effect
     */

    public static final String EYE_LINER_EFFECT_WINGED = "winged";
    /**
     * Eyeliner effect strings, each with its own case in getEyeLinerLayers. The full suffix
     * matters because getEyeLinerLayers appends full to any effect that lacks it when isFull is
     * set. For example, winged becomes wingedfull and keeps a specific preset, while wingedtop
     * becomes wingedtopfull, which has no constant, and falls back to Natural.
     */
    public static final String EYE_LINER_EFFECT_WINGEDBOTH = "wingedboth";
    /**
     * Reached either by passing wingedfull directly or by passing winged with isFull set. Both
     * give the WingedFull preset.
     */
    public static final String EYE_LINER_EFFECT_WINGEDFULL = "wingedfull";
    public static final String EYE_LINER_EFFECT_WINGEDTHIN = "wingedthin";
    public static final String EYE_LINER_EFFECT_WINGEDTHINTOP = "wingedthintop";
    public static final String EYE_LINER_EFFECT_WINGEDTHINBOTH = "wingedthinboth";
    public static final String EYE_LINER_EFFECT_WINGEDTHINFULL = "wingedthinfull";
    public static final String EYE_LINER_EFFECT_SMOKY = "smoky";
    public static final String EYE_LINER_EFFECT_SMUDGEDBOTTOMTOP = "smudgedbottomtop";
    public static final String EYE_LINER_EFFECT_SMOKYTOP = "smokytop";
    public static final String EYE_LINER_EFFECT_SMOKYBOTH = "smokyboth";
    public static final String EYE_LINER_EFFECT_SMOKYFULL = "smokyfull";
    public static final String EYE_LINER_EFFECT_SMOKYWINGED = "smokywinged";
    public static final String EYE_LINER_EFFECT_SMOKYWINGEDFULL = "smokywingedfull";
    public static final String EYE_LINER_EFFECT_PUPPY = "puppy";
    public static final String EYE_LINER_EFFECT_PUPPYEYETOP = "puppyeyetop";
    public static final String EYE_LINER_EFFECT_PUPPYEYEBOTH = "puppyeyeboth";
    public static final String EYE_LINER_EFFECT_PUPPYFULL = "puppyfull";
    public static final String EYE_LINER_EFFECT_NATURAL = "natural";
    public static final String EYE_LINER_EFFECT_NATURALTOP = "naturaltop";
    public static final String EYE_LINER_EFFECT_NATURALBOTH = "naturalboth";
    public static final String EYE_LINER_EFFECT_NATURALFULL = "naturalfull";
    public static final String EYE_LINER_EFFECT_NATURAL2 = "natural2";
    public static final String EYE_LINER_EFFECT_NATURAL2TOP = "natural2top";
    public static final String EYE_LINER_EFFECT_NATURAL2BOTH = "natural2both";
    public static final String EYE_LINER_EFFECT_NATURAL2FULL = "natural2full";
    public static final String EYE_LINER_EFFECT_CATEYE = "cateye";
    public static final String EYE_LINER_EFFECT_CATEYETOP = "cateyetop";
    public static final String EYE_LINER_EFFECT_CATEYEBOTH = "cateyeboth";
    public static final String EYE_LINER_EFFECT_CATEYEFULL = "cateyefull";
    public static final String EYE_LINER_EFFECT_CATEYE2 = "cateye2";
    public static final String EYE_LINER_EFFECT_CATEYE2TOP = "cateye2top";
    public static final String EYE_LINER_EFFECT_CATEYE2BOTH = "cateye2both";
    public static final String EYE_LINER_EFFECT_CATEYE2FULL = "cateye2full";
    public static final String EYE_LINER_EFFECT_SMOKYNATURALFULL = "smokynaturalfull";
    public static final String EYE_LINER_EFFECT_SMOKYNATURAL = "smokynatural";
    public static final String EYE_LINER_EFFECT_SMALLWINGEDTOP = "smallwingedtop";
    public static final String EYE_LINER_EFFECT_SMALLWINGEDBOTH = "smallwingedboth";
    public static final String EYE_LINER_EFFECT_WINGEDSMALL = "wingedsmall";
    public static final String EYE_LINER_EFFECT_WINGEDSMALLFULL = "wingedsmallfull";
    public static final String EYE_LINER_EFFECT_SUBTLE = "subtle";
    public static final String EYE_LINER_EFFECT_SUBTLETOP = "subtletop";
    public static final String EYE_LINER_EFFECT_SUBTLEBOTH = "subtleboth";
    public static final String EYE_LINER_EFFECT_SUBTLEFULL = "subtlefull";

    /**
     * The kohl group follows the same naming scheme: a bare form, top, both, and full. kohl with
     * isFull reaches kohlfull, whereas kohltop or kohlboth with isFull become kohltopfull or
     * kohlbothfull and fall back to Natural.
     */
    public static final String EYE_LINER_EFFECT_KOHL = "kohl";
    public static final String EYE_LINER_EFFECT_KOHLFULL = "kohlfull";
    public static final String EYE_LINER_EFFECT_KOHLBOTH = "kohlboth";
    public static final String EYE_LINER_EFFECT_KOHLTOP = "kohltop";
    public static final String EYE_LINER_EFFECT_WATERLINETOP = "waterlinetop";
    public static final String EYE_LINER_EFFECT_WATERLINEBOTH = "waterlineboth";
    public static final String EYE_LINER_EFFECT_WATERLINETHICKTOP = "waterlinethicktop";
    public static final String EYE_LINER_EFFECT_WATERLINETHICKBOTH = "waterlinethickboth";
    public static final String EYE_LINER_EFFECT_WINGEDTOP = "wingedtop";
    public static final String EYE_LINER_EFFECT_SWOOPWINGEDLINERTOP = "swoopwingedlinertop";
    public static final String EYE_LINER_EFFECT_SWOOPWINGEDLINERBOTH = "swoopwingedlinerboth";
    public static final String EYE_LINER_EFFECT_DOUBLEWINGEDTOP = "doublewingedtop";
    public static final String EYE_LINER_EFFECT_DOUBLEWINGEDBOTH = "doublewingedboth";
    public static final String EYE_LINER_EFFECT_WINGEDTHICKTOP = "wingedthicktop";
    public static final String EYE_LINER_EFFECT_WINGEDTHICKBOTH = "wingedthickboth";
    /**
     * These two strings already contain full, so getEyeLinerLayers leaves them unchanged even when
     * isFull is set, and they keep their own top and both presets.
     */
    public static final String EYE_LINER_EFFECT_SMOKEYFULLTOP = "smokeyfulltop";
    public static final String EYE_LINER_EFFECT_SMOKEYFULLBOTH = "smokeyfullboth";
    public static final String EYE_LINER_EFFECT_WHISPYFLUTTER = "whispyflutter";
    public static final String EYE_LINER_EFFECT_HALLOWEEN1TOP = "halloween1top";
    public static final String EYE_LINER_EFFECT_HALLOWEEN4TOP = "halloween4top";
    public static final String EYE_LINER_EFFECT_CHEETAHWINGEDTOP = "cheetahwingedtop";
    public static final String EYE_LINER_EFFECT_CHEETAHMASKTOP = "cheetahmasktop";
    public static final String EYE_LINER_EFFECT_KAJABOTH = "kajaboth";
    public static final String EYE_LINER_EFFECT_ELONGATEDLIDSHADOWTOP = "elongatedlidshadowtop";
    public static final String EYE_LINER_EFFECT_ELONGATEDLIDSHADOWBOTH = "elongatedlidshadowboth";
    public static final String EYE_LINER_EFFECT_ELONGATEDBOTTOMBOTH = "elongatedbottomboth";
    public static final String EYE_LINER_EFFECT_SMOKYNAUTRALTOP = "smokynautraltop";
    public static final String EYE_LINER_EFFECT_SMOKYNAUTRALBOTH = "smokynautralboth";
    public static final String EYE_LINER_EFFECT_CREASEBOXTOP = "creaseboxtop";
    public static final String EYE_LINER_EFFECT_CREASEBOXBOTH = "creaseboxboth";
    public static final String EYE_LINER_EFFECT_CREASEFLARETOP = "creaseflaretop";
    public static final String EYE_LINER_EFFECT_BOLDEYELINERTOP = "boldeyelinertop";
    public static final String EYE_LINER_EFFECT_TOPTOP = "toptop";


    /**
     * None of the strings in this group contains full. With isFull set, only wingedsimple,
     * wingedextrasmall and smoky2 become strings that have constants, wingedsimplefull,
     * wingedextrasmallfull and smoky2full. The rest fall to Natural.
     */
    public static final String EYE_LINER_EFFECT_LAINNERWINGEDTOP = "lainnerwingedtop";
    public static final String EYE_LINER_EFFECT_EXTRASMALLWINGEDTOP = "extrasmallwingedtop";
    public static final String EYE_LINER_EFFECT_EXTRASMALLWINGEDBOTH = "extrasmallwingedboth";
    public static final String EYE_LINER_EFFECT_TEARTOP = "teartop";
    public static final String EYE_LINER_EFFECT_WINGEDSIMPLE = "wingedsimple";
    public static final String EYE_LINER_EFFECT_WINGEDSIMPLETOP = "wingedsimpletop";
    public static final String EYE_LINER_EFFECT_WINGEDSIMPLEFULL = "wingedsimplefull";
    public static final String EYE_LINER_EFFECT_WINGEDEXTRASMALL = "wingedextrasmall";
    public static final String EYE_LINER_EFFECT_WINGEDEXTRASMALLFULL = "wingedextrasmallfull";
    /**
     * Shares the value custom with the blush and eyeshadow custom constants. With isFull set it
     * becomes customfull, which has no case, so the Custom preset is only reached when isFull is
     * false.
     */
    public static final String EYE_LINER_EFFECT_CUSTOM = "custom";
    public static final String EYE_LINER_EFFECT_PRIMABALLERINALINERTOP="primaballerinalinertop";
    public static final String EYE_LINER_EFFECT_SMOKY2="smoky2";
    public static final String EYE_LINER_EFFECT_SMOKY2BOTH="smoky2both";
    public static final String EYE_LINER_EFFECT_SMOKY2FULL="smoky2full";
    public static final String EYE_LINER_EFFECT_FRINGEGLAM="fringeglam";
    public static final String EYE_LINER_EFFECT_WINGED2TOP="winged2top";
    public static final String EYE_LINER_EFFECT_WINGED2BOTH="winged2both";
    /**
     * Long campaign-style names are ordinary keys here. They must be spelled exactly, including
     * the underscore in oaphalloween2020look2_top, which differs from its both counterpart.
     */
    public static final String EYE_LINER_EFFECT_MNYHOLIDAYLOOK2EYELINEROUTERTOP="mnyholidaylook2eyelineroutertop";
    public static final String EYE_LINER_EFFECT_FEBRUARYLINER9TOP="februaryliner9top";
    public static final String EYE_LINER_EFFECT_FEBRUARYLINER9BOTH="februaryliner9both";
    public static final String EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK1TOP="oaphalloween2020look1top";
    public static final String EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK1BOTH="oaphalloween2020look1both";
    public static final String EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK2_TOP="oaphalloween2020look2_top";
    public static final String EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK2BOTH="oaphalloween2020look2both";
    public static final String EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK3TOP="oaphalloween2020look3top";
    public static final String EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK3BOTH="oaphalloween2020look3both";
    public static final String EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK4TOP="oaphalloween2020look4top";
    public static final String EYE_LINER_EFFECT_CONFIDENTEYELINERBOTH="confidenteyelinerboth";
    /**
     * eye shadow type
     */

    public static final int EYE_SHADOW_TYPE_FULL = 0;
    /**
     * Integer eyeshadow region codes, with EYE_SHADOW_TYPE_FULL as 0 on the unnumbered line above.
     * getEyeShadowLayers selects presets by effect string only, so these codes do not change which
     * layer is built there.
     */
    public static final int EYE_SHADOW_TYPE_DEFAULT = 1;
    public static final int EYE_SHADOW_TYPE_OUTER = 2;
    public static final int EYE_SHADOW_TYPE_CREASE = 3;
    public static final int EYE_SHADOW_TYPE_BROW = 4;
    public static final int EYE_SHADOW_TYPE_INNER = 5;

    /**
     * eye shadow effect
     */

    public static final String EYESHADOW_EFFECT_FULLLID = "fulllid";
    /**
     * Each eyeshadow effect string has its own case in getEyeShadowLayers, and anything else falls
     * back to BrowHighlight. Unlike eyeliner, no suffix is appended, so names containing full such
     * as fulllid or sharplidfull are matched as given.
     */
    public static final String EYESHADOW_EFFECT_FULLSMOKYLID = "fullsmokylid";
    public static final String EYESHADOW_EFFECT_SHARPLIDFULL = "sharplidfull";
    public static final String EYESHADOW_EFFECT_FULLCATEYE = "fullcateye";
    public static final String EYESHADOW_EFFECT_FULLSMOKYWINGED = "fullsmokywinged";
    public static final String EYESHADOW_EFFECT_FULLLIDWINGED = "fulllidwinged";
    public static final String EYESHADOW_EFFECT_SMOKYCATEYE = "smokycateye";
    public static final String EYESHADOW_EFFECT_GOLD = "gold";
    /**
     * Shares the value custom with the blush and eyeliner constants. In the eyeshadow switch it
     * selects the eyeshadow Custom preset.
     */
    public static final String EYESHADOW_EFFECT_CUSTOM = "custom";
    public static final String EYESHADOW_EFFECT_SHARPLID="sharplid";
    public static final String EYESHADOW_EFFECT_LIDSHARP="lidsharp";
    public static final String EYESHADOW_EFFECT_BROWHIGHLIGHT="browhighlight";
    public static final String EYESHADOW_EFFECT_CREASESHARP="creasesharp";
    public static final String EYESHADOW_EFFECT_INNERSHARP="innersharp";
    public static final String EYESHADOW_EFFECT_ELONGATEDLID="elongatedlid";
    public static final String EYESHADOW_EFFECT_LOWERLASHSHARP="lowerlashsharp";
    public static final String EYESHADOW_EFFECT_OUTERSHARP="outersharp";
    public static final String EYESHADOW_EFFECT_SHARPLID2="sharplid2";
    public static final String EYESHADOW_EFFECT_CENTRELID="centrelid";
    public static final String EYESHADOW_EFFECT_FULLLID3="fulllid3";
    public static final String EYESHADOW_EFFECT_FULLLID2="fulllid2";
    public static final String EYESHADOW_EFFECT_BROWLINE="browline";
    public static final String EYESHADOW_EFFECT_LID="lid";
    public static final String EYESHADOW_EFFECT_CREASE="crease";
    public static final String EYESHADOW_EFFECT_CREASE3="crease3";
    /**
     * Same text as BLUSH_EFFECT_CONTOUR. The eyeshadow switch maps it to its own contour preset,
     * so the result depends only on which builder receives the string.
     */
    public static final String EYESHADOW_EFFECT_CONTOUR="contour";
    public static final String EYESHADOW_EFFECT_CENTER="center";
    public static final String EYESHADOW_EFFECT_INNERLID="innerlid";
    public static final String EYESHADOW_EFFECT_BLUELOOK1B="bluelook1b";
    public static final String EYESHADOW_EFFECT_BLUELOOK1B1="bluelook1b1";
    public static final String EYESHADOW_EFFECT_BLUELOOK1B2="bluelook1b2";
    public static final String EYESHADOW_EFFECT_BLUELOOK2A="bluelook2a";
    public static final String EYESHADOW_EFFECT_BLUELOOK3A="bluelook3a";
    public static final String EYESHADOW_EFFECT_BLUELOOK3B="bluelook3b";
    public static final String EYESHADOW_EFFECT_INNERHALF="innerhalf";
    public static final String EYESHADOW_EFFECT_OUTERHALF="outerhalf";
    public static final String EYESHADOW_EFFECT_INNERCORNER="innercorner";
    public static final String EYESHADOW_EFFECT_BROWHIGHLIGHTSHARP="browhighlightsharp";
    public static final String EYESHADOW_EFFECT_RECTANGULAR="rectangular";
    public static final String EYESHADOW_EFFECT_EYESHADOWBLUE="eyeshadowblue";
    public static final String EYESHADOW_EFFECT_INNER="inner";
    public static final String EYESHADOW_EFFECT_OUTER="outer";
    public static final String EYESHADOW_EFFECT_BLACK="black";
    public static final String EYESHADOW_EFFECT_WINGEDCREASE="wingedcrease";
    public static final String EYESHADOW_EFFECT_ENERGETICORANGEPART1="energeticorangepart1";
    public static final String EYESHADOW_EFFECT_SPORTYKICKPART3="sportykickpart3";
    public static final String EYESHADOW_EFFECT_SUMMERPUNCHPART4="summerpunchpart4";
    public static final String EYESHADOW_EFFECT_FASHIONLOOK2PART1="fashionlook2part1";
    public static final String EYESHADOW_EFFECT_FASHIONLOOK2PART2="fashionlook2part2";
    public static final String EYESHADOW_EFFECT_FASHIONLOOK3PART2="fashionlook3part2";
    public static final String EYESHADOW_EFFECT_ASIAN1COLOR="asian1color";
    public static final String EYESHADOW_EFFECT_ASIAN2COLORA1="asian2colora1";
    public static final String EYESHADOW_EFFECT_ASIAN2COLORA2="asian2colora2";
    public static final String EYESHADOW_EFFECT_ASIAN2COLORB1="asian2colorb1";
    public static final String EYESHADOW_EFFECT_ASIAN2COLORB2="asian2colorb2";
    public static final String EYESHADOW_EFFECT_ASIAN3COLORA1="asian3colora1";
    public static final String EYESHADOW_EFFECT_ASIAN3COLORA2="asian3colora2";
    public static final String EYESHADOW_EFFECT_ASIAN3COLORA3="asian3colora3";
    public static final String EYESHADOW_EFFECT_ASIAN3COLORB1="asian3colorb1";
    public static final String EYESHADOW_EFFECT_ASIAN3COLORB2="asian3colorb2";
    public static final String EYESHADOW_EFFECT_ASIAN3COLORB3="asian3colorb3";
    public static final String EYESHADOW_EFFECT_ANGULAROVERLAY="angularoverlay";
    public static final String EYESHADOW_EFFECT_ANGULARFULL="angularfull";
    public static final String EYESHADOW_EFFECT_CHEETAHLID="cheetahlid";
    public static final String EYESHADOW_EFFECT_LATEAR="latear";
    public static final String EYESHADOW_EFFECT_MNYFASHIONWEEKLOOK1SHADOW1="mnyfashionweeklook1shadow1";
    public static final String EYESHADOW_EFFECT_OPLOOK2CS1="oplook2cs1";
    public static final String EYESHADOW_EFFECT_OPLOOK3P1="oplook3p1";
    public static final String EYESHADOW_EFFECT_OPLOOK6M4="oplook6m4";
    public static final String EYESHADOW_EFFECT_OPLOOK6ME5="oplook6me5";
    public static final String EYESHADOW_EFFECT_OPLOOK7P1="oplook7p1";
    public static final String EYESHADOW_EFFECT_OPLOOK8G1="oplook8g1";
    public static final String EYESHADOW_EFFECT_OPLOOK8ME2="oplook8me2";
    public static final String EYESHADOW_EFFECT_ORANGELOOK5C="orangelook5c";
    public static final String EYESHADOW_EFFECT_DEEPAQUA="deepaqua";
    public static final String EYESHADOW_EFFECT_DEEPBLUE2="deepblue2";
    public static final String EYESHADOW_EFFECT_DEEPBLUEFADE="deepbluefade";
    public static final String EYESHADOW_EFFECT_SHARPINNERLID="sharpinnerlid";
    public static final String EYESHADOW_EFFECT_COLOURQUEENLOOK1PART1="colourqueenlook1part1";
    public static final String EYESHADOW_EFFECT_COLOURQUEENLOOK3PART1="colourqueenlook3part1";
    /**
     * halloween1 here is an eyeshadow key. The eyeliner halloween1top is a different string
     * handled by the other switch, so neither builder picks up the other's preset.
     */
    public static final String EYESHADOW_EFFECT_HALLOWEEN1="halloween1";
    public static final String EYESHADOW_EFFECT_OUTERCORNERFRAMED="outercornerframed";
    public static final String EYESHADOW_EFFECT_EYEGOWILDLOOK6LINER="eyegowildlook6liner";
    public static final String EYESHADOW_EFFECT_EYEGOWILDLOOK6="eyegowildlook6";
    public static final String EYESHADOW_EFFECT_EYEGOWILDLOOK2UPPER="eyegowildlook2upper";
    public static final String EYESHADOW_EFFECT_CONFIDENTEYESHADOW="confidenteyeshadow";


    /**
     * Integer eyeliner style codes from 0 to 4. getEyeLinerLayers works from the effect string and
     * the isFull flag, so these codes do not take part in preset selection there.
     */
    public static final int EYE_LINER_TYPE_CATEYE=0;
    public static final int EYE_LINER_TYPE_NATURAL=1;
    public static final int EYE_LINER_TYPE_PUPPY=2;
    public static final int EYE_LINER_TYPE_SMOKEY=3;
    public static final int EYE_LINER_TYPE_WINGED=4;


    /**
     * Creates the "selverel" directory under app-internal files if needed. The result of mkdir is
     * not checked, so the path is returned either way.
     */
    public static File getInternalMyLookDir(Context context) {
        // getFilesDir is app-private storage, so no storage permission is needed. mkdir creates
        // only this single level, which is enough because the files directory itself is provided
        // by the platform.
        File sd = new File(context.getFilesDir(), "selverel");
        if (!sd.exists()) {
            sd.mkdir();
        }
        return sd;
    }

    /**
     * Same pattern as the look directory, but for a hair_ar folder. The path is returned even if
     * mkdir failed, so a failure only shows up later when something is written into it.
     */
    public static File getInternalHairDir(Context context) {
        File sd = new File(context.getFilesDir(), "hair_ar");
        if (!sd.exists()) {
            sd.mkdir();
        }
        return sd;
    }

    /**
     * Appends exactly one blush layer to the caller's list and returns that same list, so repeated
     * calls build up layers in call order and the caller owns the list. effect must be non-null,
     * because a switch on a null String throws NullPointerException. Each case converts the
     * product through convertToMFEMakeupProduct, which also accepts a null product and then
     * supplies default SDK values, so a null product still yields a layer.
     */
    public static ArrayList<MFEMakeupBlushLayer> getBlushLayers(ArrayList<MFEMakeupBlushLayer> blushLayers, Product products, int colorId, String effect) {
        // The preset is chosen by exact string match. For example, appleintense adds a layer with
        // Presets.appleIntense, while APPLEINTENSE matches no case and adds Presets.Blush.
        switch (effect) {
            // blushdefault has its own preset, blushDefault. It differs from the Blush preset used
            // for the plain blush string and for unknown effects.
            case BLUSH_EFFECT_BLUSHDEFAULT:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.blushDefault, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_APPLE2:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.apple2, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_EYEBROW2:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.eyebrow2, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CHEEK1:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.cheek1, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CHEEK2:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.cheek2, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CHEEK3:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.cheek3, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CHEEK4:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.cheek4, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CHEEK6:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.cheek6, convertToMFEMakeupProduct(products)));
                break;
            // The custom string selects the SDK's Custom preset. All colour and finish values
            // still come from the converted product, exactly as in the other cases.
            case BLUSH_EFFECT_CUSTOM:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.Custom, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_EYEBROW:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.eyebrow, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_APPLEINTENSE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.appleIntense, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_APPLEBLENDED:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.appleBlended, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_APPLEBLENDEDINTENSE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.appleBlendedIntense, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_FULLCHEEK:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.fullCheek, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_FULLCHEEKINTENSE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.fullCheekIntense, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_INNEREYEBROW:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.innerEyebrow, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_INNEREYEBROW2:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.innerEyebrow2, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_UNDEREYE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.undereye, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CHEEKBONE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.cheekBone, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CHEEKBONEINTENSE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.cheekBoneIntense, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_LOWERCHEEK:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.lowerCheek, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_UPPERCHEEKINTENSE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.upperCheekIntense, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_LOWERCHEEKINTENSE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.lowerCheekIntense, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_NOSE1:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.nose1, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_NOSE3:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.nose3, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_HIGHLIGHT:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.Highlight, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_DEFAULTINTENSE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.defaultIntense, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_HIGHLIGHTDEFAULT:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.highlightDefault, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CONTOURDEFAULT:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.contourDefault, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_DEFAULT2:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.default2, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_DEFAULT3:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.default3, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_DEFAULT4:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.default4, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CHIN:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.chin, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_APPLE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.apple, convertToMFEMakeupProduct(products)));
                break;
            // The blush case and the default branch build identical layers, so a misspelt effect
            // cannot be told apart from blush by looking at the result.
            case BLUSH_EFFECT_BLUSH:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.Blush, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_HIGHLIGHTCONTOUR:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.highlightContour, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CONTOURHIGHLIGHT:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.contourHighlight, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_CONTOUR:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.Contour, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_GLOW1CHERIE:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.glow1Cherie, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_GLOW2MONAMOUR:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.glow2Monamour, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_GLOW3LAVIEENGLOW:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.glow3Lavieenglow, convertToMFEMakeupProduct(products)));
                break;
            case BLUSH_EFFECT_GLOW4SORBET:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.glow4Sorbet, convertToMFEMakeupProduct(products)));
                break;
            // Any unlisted string, including an empty one, lands here and gives a plain Blush
            // layer. The method never adds zero or two layers.
            default:
                blushLayers.add(new MFEMakeupBlushLayer(MFEMakeupBlushLayer.Presets.Blush, convertToMFEMakeupProduct(products)));
        }

        return blushLayers;
    }

    /**
     * Unlike the blush and eyeshadow builders, this creates and returns a new one-element list
     * instead of appending to a list from the caller. The only change made to the input is the
     * full suffix rule below. After that the preset is chosen by exact match, with Natural as the
     * fallback. effect must be non-null, because contains is called on it before the switch.
     */
    public static ArrayList<MFEMakeupEyeLinerLayer> getEyeLinerLayers(Product products, int effectPosition, boolean isFull, String effect) {
        ArrayList<MFEMakeupEyeLinerLayer> eyeLinerLayers=new ArrayList<>();
        // With isFull set, any effect not already containing full gets full appended. For example,
        // natural becomes naturalfull and gives NaturalFull, and smokywinged becomes
        // smokywingedfull and gives SmokyWingedFull. smokeyfulltop already contains full and is
        // left alone. Because contains looks anywhere in the string and not only at the end, any
        // name with full inside it is never extended.
        if(!effect.contains("full") && isFull){
            effect+="full";
        }
        // The switch sees the possibly extended string, so a full form is recognised only if it
        // has its own constant and case. Otherwise the bare effect's preset is lost and Natural is
        // used.
        switch (effect) {
            case EYE_LINER_EFFECT_WINGED:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Winged, convertToMFEMakeupProduct(products)));
                break;
            // With isFull set this string becomes wingedbothfull, which has no case, so a both
            // variant requested as full renders as Natural instead of wingedBoth.
            case EYE_LINER_EFFECT_WINGEDBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.wingedBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.WingedFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDTHIN:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.WingedThin, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDTHINTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.wingedthinTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDTHINBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.wingedthinBoth, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from wingedthin with isFull set. wingedthintop and wingedthinboth with
            // isFull do not reach it and fall to Natural instead.
            case EYE_LINER_EFFECT_WINGEDTHINFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.WingedThinFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMOKY:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Smoky, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMUDGEDBOTTOMTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smudgedBottomTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMOKYTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smokyTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMOKYBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smokyBoth, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from smoky with isFull set. smokytop and smokyboth become smokytopfull
            // and smokybothfull, which have no case.
            case EYE_LINER_EFFECT_SMOKYFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.SmokyFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMOKYWINGED:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.SmokyWinged, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMOKYWINGEDFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.SmokyWingedFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_PUPPY:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Puppy, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_PUPPYEYETOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.puppyeyeTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_PUPPYEYEBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.puppyeyeBoth, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from puppy with isFull set. The puppyeye top and both forms have no
            // full counterpart.
            case EYE_LINER_EFFECT_PUPPYFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.PuppyFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_NATURAL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Natural, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_NATURALTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.naturalTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_NATURALBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.naturalBoth, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from natural with isFull set, so a full request for the bare natural
            // style resolves here, not to the default branch that also renders Natural.
            case EYE_LINER_EFFECT_NATURALFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.NaturalFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_NATURAL2:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Natural2, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_NATURAL2TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.natural2Top, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_NATURAL2BOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.natural2Both, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from natural2 with isFull set. natural2top and natural2both with isFull
            // fall through to the Natural default.
            case EYE_LINER_EFFECT_NATURAL2FULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Natural2Full, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CATEYE:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.CatEye, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CATEYETOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.cateyeTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CATEYEBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.cateyeBoth, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from cateye with isFull set. This case and the cateye2 full case below
            // are separate strings, so the number in the name must be kept when extending.
            case EYE_LINER_EFFECT_CATEYEFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.CatEyeFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CATEYE2:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.CatEye2, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CATEYE2TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.cateye2Top, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CATEYE2BOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.cateye2Both, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CATEYE2FULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.CatEye2Full, convertToMFEMakeupProduct(products)));
                break;
            // smokynaturalfull is both a direct key and the result of smokynatural with isFull
            // set. In both cases the SmokyNaturalFull preset is used.
            case EYE_LINER_EFFECT_SMOKYNATURALFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.SmokyNaturalFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CUSTOM:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Custom, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMOKYNATURAL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.SmokyNatural, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMALLWINGEDTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smallwingedTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMALLWINGEDBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smallwingedBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDSMALL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.WingedSmall, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from wingedsmall with isFull set. smallwingedtop and smallwingedboth
            // are different strings and, with isFull, become names that have no case.
            case EYE_LINER_EFFECT_WINGEDSMALLFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.WingedSmallFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SUBTLE:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Subtle, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SUBTLETOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.subtleTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SUBTLEBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.subtleBoth, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from subtle with isFull set. subtletop and subtleboth have no full
            // counterpart.
            case EYE_LINER_EFFECT_SUBTLEFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.SubtleFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_KOHL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Kohl, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from kohl with isFull set, giving KohlFull.
            case EYE_LINER_EFFECT_KOHLFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.KohlFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_KOHLBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.kohlBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_KOHLTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.kohlTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WATERLINETOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.waterlineTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WATERLINEBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.waterlineBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WATERLINETHICKTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.waterlineThickTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WATERLINETHICKBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.waterlineThickBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.wingedTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SWOOPWINGEDLINERTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.swoopWingedLinerTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SWOOPWINGEDLINERBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.swoopWingedLinerBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_DOUBLEWINGEDTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.doubleWingedTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_DOUBLEWINGEDBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.doubleWingedBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDTHICKTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.wingedthickTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDTHICKBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.wingedthickBoth, convertToMFEMakeupProduct(products)));
                break;
            // Both smokeyfull strings contain full, so the suffix rule never changes them, and
            // they keep their top and both presets whatever isFull is.
            case EYE_LINER_EFFECT_SMOKEYFULLTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smokeyfullTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMOKEYFULLBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smokeyfullBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WHISPYFLUTTER:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.whispyFlutter, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_HALLOWEEN1TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.halloween1Top, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_HALLOWEEN4TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.halloween4Top, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CHEETAHWINGEDTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.cheetahWingedTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CHEETAHMASKTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.cheetahMaskTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_KAJABOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.kajaBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_ELONGATEDLIDSHADOWTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.elongatedLidShadowTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_ELONGATEDLIDSHADOWBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.elongatedLidShadowBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_ELONGATEDBOTTOMBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.elongatedBottomBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMOKYNAUTRALTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smokynautralTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_SMOKYNAUTRALBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smokynautralBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CREASEBOXTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.creaseBoxTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CREASEBOXBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.creaseBoxBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CREASEFLARETOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.creaseFlareTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_BOLDEYELINERTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.boldEyelinerTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_TOPTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.topTop, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_LAINNERWINGEDTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.laInnerWingedTop, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_EXTRASMALLWINGEDTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.extrasmallwingedTop, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_EXTRASMALLWINGEDBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.extrasmallwingedBoth, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_TEARTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.tearTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDSIMPLE:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.WingedSimple, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDSIMPLETOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.wingedsimpleTop, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from wingedsimple with isFull set. wingedsimpletop with isFull becomes
            // wingedsimpletopfull and falls to Natural.
            case EYE_LINER_EFFECT_WINGEDSIMPLEFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.WingedSimpleFull, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_WINGEDEXTRASMALL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.WingedExtraSmall, convertToMFEMakeupProduct(products)));
                break;
            // Also reached from wingedextrasmall with isFull set. extrasmallwingedtop and
            // extrasmallwingedboth are different strings with no full variant.
            case EYE_LINER_EFFECT_WINGEDEXTRASMALLFULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.WingedExtraSmallFull, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_SMOKY2:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Smoky2, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_PRIMABALLERINALINERTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.primaBallerinaLinerTop, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_FRINGEGLAM:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.fringeGlam, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_WINGED2TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.winged2Top, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_WINGED2BOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.winged2Both, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_SMOKY2BOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.smoky2Both, convertToMFEMakeupProduct(products)));
                break;

            // Also reached from smoky2 with isFull set. smoky2both with isFull becomes
            // smoky2bothfull and falls to Natural.
            case EYE_LINER_EFFECT_SMOKY2FULL:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Smoky2Full, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_MNYHOLIDAYLOOK2EYELINEROUTERTOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.mnyHolidayLook2EyelinerOuterTop, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_FEBRUARYLINER9BOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.februaryLiner9Both, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_FEBRUARYLINER9TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.februaryLiner9Top, convertToMFEMakeupProduct(products)));
                break;

            case EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK1TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.oapHalloween2020Look1Top, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK2BOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.oapHalloween2020Look2Both, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK3TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.oapHalloween2020Look3Top, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK3BOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.oapHalloween2020Look3Both, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK4TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.oapHalloween2020Look4Top, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK1BOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.oapHalloween2020Look1Both, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_OAPHALLOWEEN2020LOOK2_TOP:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.oapHalloween2020Look2_top, convertToMFEMakeupProduct(products)));
                break;
            case EYE_LINER_EFFECT_CONFIDENTEYELINERBOTH:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.confidentEyelinerBoth, convertToMFEMakeupProduct(products)));
                break;
            // Unknown strings, empty strings and suffixed names with no case, such as
            // wingedtopfull, all render the Natural preset. That is the same layer the natural
            // effect gives, so a wrong key is not visible as an error.
            default:
                eyeLinerLayers.add(new MFEMakeupEyeLinerLayer(MFEMakeupEyeLinerLayer.Presets.Natural, convertToMFEMakeupProduct(products)));
                break;
        }

        return eyeLinerLayers;
    }

    /**
     * Appends exactly one eyeshadow layer to the caller's list and returns that same list, like
     * getBlushLayers. effect must be non-null, since a String switch on null throws
     * NullPointerException. No suffix is added here, so each key is matched exactly as passed.
     */
    public static ArrayList<MFEMakeupEyeshadowLayer> getEyeShadowLayers(ArrayList<MFEMakeupEyeshadowLayer> eyeshadowLayers, Product products, int colorId, String effect) {

        switch (effect) {
            // fulllid, fulllid2 and fulllid3 are three distinct keys with three presets. The
            // trailing digit is part of the match.
            case EYESHADOW_EFFECT_FULLLID:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.FullLid, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_FULLSMOKYLID:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.fullSmokyLid, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_SHARPLIDFULL:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.sharplidFull, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_FULLCATEYE:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.FullCatEye, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_FULLSMOKYWINGED:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.fullSmokyWinged, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_FULLLIDWINGED:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.fulllidWinged, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_SMOKYCATEYE:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.SmokyCatEye, convertToMFEMakeupProduct(products)));
                break;
            // custom selects the eyeshadow Custom preset. The layer's look then comes entirely
            // from the converted product values.
            case EYESHADOW_EFFECT_CUSTOM:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.Custom, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_GOLD:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.gold, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_SHARPLID:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.sharpLid, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_LIDSHARP:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.LidSharp, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BROWHIGHLIGHT:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.BrowHighlight, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_CREASESHARP:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.CreaseSharp, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_INNERSHARP:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.InnerSharp, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ELONGATEDLID:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.elongatedLid, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_LOWERLASHSHARP:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.LowerLashSharp, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OUTERSHARP:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.OuterSharp, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_SHARPLID2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.sharpLid2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_CENTRELID:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.centreLid, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_FULLLID3:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.fullLid3, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BROWLINE:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.browline, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_CREASE:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.Crease, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_LID:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.Lid, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_CREASE3:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.crease3, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_CONTOUR:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.contour, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_CENTER:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.center, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_INNERLID:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.innerlid, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BLUELOOK1B:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.bluelook1B, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BLUELOOK1B1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.bluelook1B1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BLUELOOK1B2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.bluelook1B2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BLUELOOK2A:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.bluelook2A, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BLUELOOK3A:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.bluelook3A, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BLUELOOK3B:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.bluelook3B, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_INNERHALF:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.InnerHalf, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OUTERHALF:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.OuterHalf, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_FULLLID2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.fullLid2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_INNERCORNER:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.innercorner, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BROWHIGHLIGHTSHARP:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.BrowHighlightSharp, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_RECTANGULAR:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.Rectangular, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_EYESHADOWBLUE:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.eyeshadowBlue, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_INNER:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.Inner, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OUTER:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.Outer, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_BLACK:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.black, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_WINGEDCREASE:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.wingedCrease, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ENERGETICORANGEPART1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.energeticorangePart1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_SPORTYKICKPART3:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.sportykickPart3, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_SUMMERPUNCHPART4:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.summerpunchPart4, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_FASHIONLOOK2PART1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.fashionLook2Part1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_FASHIONLOOK2PART2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.fashionLook2Part2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_FASHIONLOOK3PART2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.fashionLook3Part2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN1COLOR:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian1Color, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN2COLORA1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian2ColorA1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN2COLORA2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian2ColorA2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN2COLORB1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian2ColorB1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN2COLORB2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian2ColorB2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN3COLORA1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian3ColorA1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN3COLORA2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian3ColorA2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN3COLORA3:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian3ColorA3, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN3COLORB1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian3ColorB1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN3COLORB2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian3ColorB2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ASIAN3COLORB3:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.asian3ColorB3, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ANGULAROVERLAY:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.angularOverlay, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ANGULARFULL:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.angularFull, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_HALLOWEEN1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.halloween1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OUTERCORNERFRAMED:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.outerCornerFramed, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_CHEETAHLID:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.cheetahLid, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_LATEAR:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.laTear, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_MNYFASHIONWEEKLOOK1SHADOW1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.mnyFashionWeekLook1Shadow1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OPLOOK2CS1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.opLook2CS1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OPLOOK3P1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.opLook3P1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OPLOOK6M4:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.opLook6M4, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OPLOOK6ME5:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.opLook6ME5, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OPLOOK7P1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.opLook7P1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OPLOOK8G1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.opLook8G1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_OPLOOK8ME2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.opLook8ME2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_ORANGELOOK5C:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.orangelook5C, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_DEEPAQUA:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.deepAqua, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_DEEPBLUE2:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.deepBlue2, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_DEEPBLUEFADE:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.deepBlueFade, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_SHARPINNERLID:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.sharpinnerLid, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_COLOURQUEENLOOK1PART1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.colourqueenlook1Part1, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_COLOURQUEENLOOK3PART1:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.colourqueenlook3Part1, convertToMFEMakeupProduct(products)));
                break;
            // eyegowildlook6liner and eyegowildlook6 are matched as whole strings. The shorter one
            // being a prefix of the longer has no effect on which case is taken.
            case EYESHADOW_EFFECT_EYEGOWILDLOOK6LINER:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.eyegowildLook6Liner, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_EYEGOWILDLOOK6:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.eyegowildLook6, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_EYEGOWILDLOOK2UPPER:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.eyegowildLook2Upper, convertToMFEMakeupProduct(products)));
                break;
            case EYESHADOW_EFFECT_CONFIDENTEYESHADOW:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.confidentEyeshadow, convertToMFEMakeupProduct(products)));
                break;
            // Unknown keys fall back to BrowHighlight. An unrecognised effect therefore renders
            // the same as browhighlight, not as an empty layer.
            default:
                eyeshadowLayers.add(new MFEMakeupEyeshadowLayer(MFEMakeupEyeshadowLayer.Presets.BrowHighlight, convertToMFEMakeupProduct(products)));
                break;
        }

        return eyeshadowLayers;
    }

    /**
     * Always returns a new list holding exactly one mascara layer. A null product gives the
     * Natural preset with default SDK values. Otherwise the mascaraStyle string is first mapped to
     * an int code and then to a preset, so adding a style means changing both switches together.
     */
    public static ArrayList<MFEMakeupMascaraLayer> getMascaraLayers(Product products) {
        ArrayList<MFEMakeupMascaraLayer> mascaraLayers =new ArrayList<>();
        // The null check has to come before getMascaraStyle, which would throw on a null product.
        // convertToMFEMakeupProduct itself accepts null and returns defaults.
        if (products==null) {
            mascaraLayers.add(new MFEMakeupMascaraLayer(MFEMakeupMascaraLayer.Presets.Natural, convertToMFEMakeupProduct(products)));
            return mascaraLayers;
        }
        // -1 stays for any style string not listed below and leads to the default branch of the
        // second switch.
        int style = -1;
        // mascaraStyle must be non-null, since a String switch on null throws
        // NullPointerException. Matching is exact and lowercase, so Volume with a capital is
        // treated as unknown and gives Natural.
        switch (products.getMascaraStyle()) {
            case "doll":
                style = 0;
                break;
            case "length":
                style = 1;
                break;
            case "volume":
                style = 2;
                break;
            case "lower":
                style = 3;
                break;
            // natural maps to code 5, whose branch selects the same Natural preset as the default.
            // An explicit natural and an unknown style therefore give identical layers.
            case "natural":
                style = 5;
                break;
        }
        switch (style) {
            case 0:
                mascaraLayers.add(new MFEMakeupMascaraLayer(MFEMakeupMascaraLayer.Presets.Doll, convertToMFEMakeupProduct(products)));
                break;
            case 1:
                mascaraLayers.add(new MFEMakeupMascaraLayer(MFEMakeupMascaraLayer.Presets.Length, convertToMFEMakeupProduct(products)));
                break;
            case 2:
                mascaraLayers.add(new MFEMakeupMascaraLayer(MFEMakeupMascaraLayer.Presets.Volume, convertToMFEMakeupProduct(products)));
                break;
            case 3:
                mascaraLayers.add(new MFEMakeupMascaraLayer(MFEMakeupMascaraLayer.Presets.Lower, convertToMFEMakeupProduct(products)));
                break;
            case 5:
                mascaraLayers.add(new MFEMakeupMascaraLayer(MFEMakeupMascaraLayer.Presets.Natural, convertToMFEMakeupProduct(products)));
                break;
            default:
                mascaraLayers.add(new MFEMakeupMascaraLayer(MFEMakeupMascaraLayer.Presets.Natural, convertToMFEMakeupProduct(products)));
                break;
        }
        return mascaraLayers;
    }

    /**
     * Reads a number that the bridge map stores as a Double and truncates it toward zero with
     * intValue, so 2.9 becomes 2 and -2.9 becomes -2. A missing key or null value gives 0, not
     * null. The cast requires the stored value to be a Double; an Integer, String or nested map
     * throws ClassCastException. The map itself must be non-null.
     */
    public static Integer getNullOrInt(HashMap<String, Object> map, String key) {
        if (map.get(key) != null) {
            return ((Double) map.get(key)).intValue();
        } else {
            return 0;
        }
    }

    /**
     * Converts whatever is stored with toString, so a Double 3.0 becomes the text 3.0 and a
     * Boolean true becomes true. Only a missing key or a null value gives null.
     */
    @Nullable
    public static String getNullOrString(HashMap<String, Object> map, String key) {
        return map.get(key) != null ? map.get(key).toString() : null;
    }

    /**
     * Narrowing to float can lose precision, so the double 0.1 becomes the nearest float. A
     * missing key gives 0f, so callers cannot tell an absent value from an explicit zero. As with
     * getNullOrInt, the value must be a Double or the cast throws ClassCastException.
     */
    public static Float getNullOrFloat(HashMap<String, Object> map, String key) {
        if (map.get(key) != null) {
            return ((Double) map.get(key)).floatValue();
        } else {
            return 0f;
        }
    }

    /**
     * Compares the value's text with the word true. A Boolean true or the string true gives true,
     * while the string True, the number 1, a missing key or a null value all give false.
     */
    public static boolean getNullOrBoolean(HashMap<String, Object> map, String key) {
        return map.get(key) != null ? "true".equals(map.get(key).toString()) : false;
    }

    /**
     * Copies shade values into a fresh SDK product, field by field. A null model returns the SDK's
     * defaults untouched. A non-null model must have a non-null ShadeArray, because every
     * assignment dereferences it. Only ShadeArray fields are read, so Product-level glitter, gloss
     * and intensity set by hashMapToProduct have no effect here.
     */
    public static MFEMakeupProduct convertToMFEMakeupProduct(Product model) {
        MFEMakeupProduct mfeMakeupProduct = new MFEMakeupProduct();
        if (model == null) return mfeMakeupProduct;
        // Color.argb packs the four channels, each expected to be 0 to 255, into one int. For
        // example, A=255, R=200, G=100, B=50 gives 0xFFC86432. Because missing channels arrive as
        // 0 from getNullOrInt, a shade with no colorA is fully transparent.
        mfeMakeupProduct.color = Color.argb(model.getShadeArray().getColorA(), model.getShadeArray().getColorR(), model.getShadeArray().getColorG(), model.getShadeArray().getColorB());
        mfeMakeupProduct.sparkleIntensity = model.getShadeArray().getSparkleIntensity();
        mfeMakeupProduct.gloss = model.getShadeArray().getGloss();
        // The SDK amount is taken from the shade's intensity field, not from Product.intensity.
        mfeMakeupProduct.amount = model.getShadeArray().getIntensity();
        mfeMakeupProduct.skinClearing = model.getShadeArray().getSkinClearing();
        mfeMakeupProduct.skinGlow = model.getShadeArray().getSkinGlow();
        mfeMakeupProduct.contrastBoost = model.getShadeArray().getContrastBoost();
        // Color.rgb fixes alpha at 255, so sparkleColor is always opaque. With sparkleR, sparkleG
        // and sparkleB all missing it becomes opaque black, 0xFF000000.
        mfeMakeupProduct.sparkleColor = Color.rgb(model.getShadeArray().getSparkleR(), model.getShadeArray().getSparkleG(), model.getShadeArray().getSparkleB());//R，G，B

        // The remaining finish parameters are copied as stored, with no clamping. Any range limits
        // are whatever the SDK applies.
        mfeMakeupProduct.isSkinGlowDynamicByRotation = model.getShadeArray().isSkinGlowDynamicByRotation();
        mfeMakeupProduct.sparkleColorVariation = model.getShadeArray().getSparkleColorVariation();
        mfeMakeupProduct.sparkleIntensity = model.getShadeArray().getSparkleIntensity();
        mfeMakeupProduct.sparkleSize = model.getShadeArray().getSparkleSize();
        mfeMakeupProduct.sparkleSizeVariation = model.getShadeArray().getSparkleSizeVariation();
        mfeMakeupProduct.vinylIntensity = model.getShadeArray().getVinylIntensity();
        mfeMakeupProduct.sparkleBaseReflectivity = model.getShadeArray().getSparkleBaseReflectivity();
        mfeMakeupProduct.metallicIntensity = model.getShadeArray().getMetallicIntensity();
        mfeMakeupProduct.sparkleDensity = model.getShadeArray().getSparkleDensity();


        return mfeMakeupProduct;
    }

    /**
     * Returns true only if the whole string is a # followed by exactly 3, 6 or 8 lowercase hex
     * digits, because matches needs the entire input to fit. So #fff and #ff8800cc pass, while
     * #FFF, #ff88, ff8800 and any string with trailing spaces fail. A null input returns false
     * before the pattern is used.
     */
    public static boolean checkCorrectColorCode(String colorCode) {
        if (colorCode == null) return false;
        // The classes allow only lowercase hex digits. rgbaToHex formats with lowercase %x, so its
        // eight-digit output passes the 8-digit branch.
        String colorPattern = "#([0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8})";
        // The pattern is compiled again on every call; nothing is cached between calls.
        Pattern pattern = Pattern.compile(colorPattern);
        Matcher matcher = pattern.matcher(colorCode);
        return matcher.matches();
    }



    /**
     * Returns the first product of the first effect whose type equals type exactly, skipping
     * entries with a null type, or null if none match. The matched effect's product list must be
     * non-empty, or get(0) throws IndexOutOfBoundsException, and the returned element may itself
     * be null. selectedEffects must be non-null.
     */
    public static Product foundTargetProduct(String type, ArrayList<SelectedEffect> selectedEffects) {
        for (SelectedEffect selectedEffect : selectedEffects) {
            if (selectedEffect.getType() == null) continue;
            if (selectedEffect.getType().equals(type)) {
                return selectedEffect.getProduct().get(0);
            }
        }
        return null;
    }

    /**
     * Returns true if any effect with the given type holds at least one non-null product. Unlike
     * foundTargetProduct it scans every entry, so all duplicates of a type are checked. For
     * example, two blush entries holding [null] and [p] give true, while entries whose lists are
     * empty or all null give false.
     */
    public static Boolean foundEffectIsExist(String type, ArrayList<SelectedEffect> selectedEffects) {
        boolean isExist = false;
        for (SelectedEffect selectedEffect : selectedEffects) {
            if (selectedEffect.getType() == null) continue;
            if (selectedEffect.getType().equals(type)) {
                for(int i=0;i<selectedEffect.getProduct().size();i++){
                    if(selectedEffect.getProduct().get(i)!=null){
                        isExist=true;
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * Returns the effectPosition of the first effect whose type equals type, or 0 when none match,
     * so a miss looks the same as a match at position 0. There is no null-type skip here, so every
     * entry must have a non-null type or equals throws NullPointerException.
     */
    public static int foundTargetTypeSpecialItem(String type, ArrayList<SelectedEffect> selectedEffects) {
        for (SelectedEffect selectedEffect : selectedEffects) {
            if (selectedEffect.getType().equals(type)) {
                return selectedEffect.getEffectPosition();
            }
        }
        return 0;
    }

    /**
     * Uses the shared public Pictures directory from the Environment API. mkdir creates only the
     * last path level, and its result is not used, so the path is returned whether or not it
     * exists. Writing there can depend on storage permissions granted to the app.
     */
    public static File getExternalPicturesDirectory() {
        File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!sd.exists()) {
            sd.mkdir();
        }
        return sd;
    }

    /**
     * A "selverel" subdirectory of public Pictures. The path is returned whether or not it could
     * be created.
     */
    public static File getExternalMyLookDir() {
        // Depends on the Pictures directory existing. mkdir does not create parents, so if
        // Pictures could not be created, this subdirectory is not created either.
        File sd = new File(getExternalPicturesDirectory(), "selverel");
        if (!sd.exists()) {
            sd.mkdir();
        }
        return sd;
    }


    /**
     * Re-encodes the video at inputPath into outputPath with a watermark overlay. Mp4Composer does
     * the work in the background and reports progress, completion and failure only through
     * listener.
     */
    public static void saveVideoToAlbumMp4Composer(Context context, String inputPath, String outputPath, String region, Mp4Composer.Listener listener) {
        // The default watermark is used for every region except exactly tc. region must be
        // non-null because equals is called on it, and the comparison is case-sensitive, so TC
        // keeps the default.
        int watermarkResourceId = R.drawable.watermark;
        //if is tc
        if (region.equals("tc"))
            watermarkResourceId = R.drawable.watermark_zt;
        // The watermark is decoded at its resource size. Scaling and placement are left to
        // SelverelWatermarkFilter.
        Bitmap watermarkBitmap = BitmapFactory.decodeResource(context.getResources(), watermarkResourceId);//get watermarkBitmap
        // The background colour is read once from resources and passed to the filter together with
        // the bitmap, so both are fixed for the whole encode.
        int waterColor = ContextCompat.getColor(context, R.color.watermark_background_color);
        // start does not block, so outputPath is not ready when this method returns. Callers
        // should read the file only after the listener signals completion.
        new Mp4Composer(inputPath, outputPath)
                .filter(new SelverelWatermarkFilter(watermarkBitmap, waterColor))
                .listener(listener)
                .start();
    }


    /**
     * Converts each bridge map in order, so output index i matches input index i, and an empty
     * array gives an empty list. toHashMap exposes JavaScript numbers as Double and nested objects
     * as HashMap, which is what the getNullOr readers and the shadeArray cast rely on. Every
     * element must be a map.
     */
    public static ArrayList<Product> reactProductToArray(ReadableArray products) {
        ArrayList<Product> list = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            HashMap<String, Object> map = products.getMap(i).toHashMap();
            Product product = hashMapToProduct(map);
            list.add(product);
        }
        return list;
    }

    /**
     * Copies the known keys and ignores any others. Missing string keys become null, and missing
     * numbers become 0. The shadeArray entry must be present and be a map: if it is null,
     * hashMapToShadeArray fails on its first get, and the unchecked cast assumes a HashMap.
     */
    public static Product hashMapToProduct(HashMap<String, Object> map) {
        Product product = new Product();
        product.setColor(getNullOrString(map, "color"));
        product.setMakeupType(getNullOrString(map, "makeupType"));
        // glitter, gloss and intensity are stored on the Product itself. The SDK conversions read
        // the ShadeArray fields instead, so only the nested shade values reach rendering.
        product.setGlitter(getNullOrFloat(map, "glitter"));
        product.setGloss(getNullOrFloat(map, "gloss"));
        product.setIntensity(getNullOrFloat(map, "intensity"));
        product.setSparkleHex(getNullOrString(map, "sparkleHex"));
        // Foundation values are read as ints, so fractional values from JavaScript are truncated,
        // for example 0.8 becomes 0 and 2.5 becomes 2.
        product.setFoundationSmoothing(getNullOrInt(map, "foundationSmoothing"));
        product.setFoundationGlow(getNullOrInt(map, "foundationGlow"));
        product.setFoundationMatteness(getNullOrInt(map, "foundationMatteness"));
        // Left null when the key is absent. getMascaraLayers switches on this value for any
        // non-null product, so products meant for mascara need the key.
        product.setMascaraStyle(getNullOrString(map, "mascaraStyle"));
        product.setProductCode(getNullOrString(map, "productCode"));
        // The nested shade map becomes its own object. Every SDK conversion reads its colour and
        // finish values from it.
        product.setShadeArray(hashMapToShadeArray((HashMap<String, Object>) map.get("shadeArray")));
        return product;
    }

    /**
     * Fills every shade field from the nested map with the same defaults: 0 for ints and floats,
     * null for strings and false for the boolean. shadeArray must be non-null. Colour channels are
     * read as ints, so 127.6 becomes 127 before convertToMFEMakeupProduct packs them with
     * Color.argb.
     */
    public static ShadeArray hashMapToShadeArray(HashMap<String, Object> shadeArray) {
        ShadeArray shade = new ShadeArray();
        // A missing colorA becomes 0. After packing, that is a fully transparent colour, so
        // JavaScript callers that want a visible colour must send alpha.
        shade.setColorA(getNullOrInt(shadeArray, "colorA"));
        shade.setIntensity(getNullOrFloat(shadeArray, "intensity"));
        shade.setColorR(getNullOrInt(shadeArray, "colorR"));
        shade.setColorG(getNullOrInt(shadeArray, "colorG"));
        shade.setColorB(getNullOrInt(shadeArray, "colorB"));
        shade.setSkinGlow(getNullOrFloat(shadeArray, "skinGlow"));
        shade.setSkinClearing(getNullOrFloat(shadeArray, "skinClearing"));
        shade.setContrastBoost(getNullOrFloat(shadeArray, "contrastBoost"));
        // Read with getNullOrBoolean, so only a Boolean true or the string true turns this on, and
        // a missing key means false.
        shade.setSkinGlowDynamicByRotation(getNullOrBoolean(shadeArray, "isSkinGlowDynamicByRotation"));
        shade.setFamily(getNullOrString(shadeArray, "family"));
        shade.setCategory(getNullOrString(shadeArray, "category"));
        shade.setMetallicIntensity(getNullOrFloat(shadeArray, "metallicIntensity"));
        // Sparkle channels are read independently. Any missing channel is 0, and the packed
        // sparkle colour is always opaque because Color.rgb fixes alpha at 255.
        shade.setSparkleB(getNullOrInt(shadeArray, "sparkleB"));
        shade.setSparkleR(getNullOrInt(shadeArray, "sparkleR"));
        shade.setSparkleG(getNullOrInt(shadeArray, "sparkleG"));
        shade.setSparkleBaseReflectivity(getNullOrFloat(shadeArray, "sparkleBaseReflectivity"));
        shade.setSparkleColorVariation(getNullOrFloat(shadeArray, "sparkleColorVariation"));
        shade.setSparkleDensity(getNullOrFloat(shadeArray, "sparkleDensity"));
        shade.setSparkleIntensity(getNullOrFloat(shadeArray, "sparkleIntensity"));
        shade.setSparkleSize(getNullOrFloat(shadeArray, "sparkleSize"));
        shade.setSparkleSizeVariation(getNullOrFloat(shadeArray, "sparkleSizeVariation"));
        shade.setVinylIntensity(getNullOrFloat(shadeArray, "vinylIntensity"));
        shade.setColorAmount(getNullOrFloat(shadeArray, "colorAmount"));
        shade.setOverlayAmount(getNullOrFloat(shadeArray, "overlayAmount"));
        return shade;
    }

    /**
     * Builds a lowercase #rrggbbaa string, with alpha last. For example, r=255, g=128, b=0, a=64
     * gives #ff800040. Channels are expected in 0 to 255. The 0xffffff mask trims overflow from
     * the packed rgb, but a is formatted unmasked, so a=256 prints as 100 and the result has nine
     * hex digits.
     */
    public static String rgbaToHex(int r, int g, int b, int a) {
        int rgb = r;
        // Each shift frees one byte for the next channel. With r=255 and g=128, rgb is 0xFF80
        // after this line and 0xFF8000 after the next one with b=0.
        rgb = (rgb << 8) + g;
        rgb = (rgb << 8) + b;
        // %06x keeps leading zeros, so r=0, g=0, b=15 gives #00000f, and %02x pads alpha the same
        // way, so a=5 adds 05.
        return String.format("#%06x", rgb & 0xffffff) + String.format("%02x", a);
    }


    /**
     * Returns up to four upc values in the fixed order blush, eyeliner, eyeshadow, lipliner. Each
     * is the first accepted match for that scanned colour. Products with a null makeupType or any
     * other type are ignored, and the switch is exact and case-sensitive, unlike the lowercased
     * check in convertToMFEMakeupProductInfo. result and products must be non-null, and so must
     * each product, because getMakeupType is called on it.
     */
    public static ArrayList<String> findMatchProduct(MFELiveScan.Result result, ArrayList<Product> products) {
        ArrayList<MFEMakeupProductInfo> blushProducts = new ArrayList<>();
        ArrayList<MFEMakeupProductInfo> eyelinerProducts = new ArrayList<>();
        ArrayList<MFEMakeupProductInfo> eyeshadowProducts = new ArrayList<>();
        ArrayList<MFEMakeupProductInfo> lipstickProducts = new ArrayList<>();
        // Products are bucketed by type before matching, so each scanned colour is compared only
        // against candidates of its own category.
        for (Product product : products) {
            if (product.getMakeupType() != null) {
                switch (product.getMakeupType()) {
                    case MAKEUP_TYPE_BLUSH:
                        blushProducts.add(convertToMFEMakeupProductInfo(product));//convert raw product to new sdk product struct
                        break;
                    case MAKEUP_TYPE_EYELINER:
                        eyelinerProducts.add(convertToMFEMakeupProductInfo(product));
                        break;
                    case MAKEUP_TYPE_EYESHADOW:
                        eyeshadowProducts.add(convertToMFEMakeupProductInfo(product));
                        break;
                    case MAKEUP_TYPE_LIPLINER:
                        lipstickProducts.add(convertToMFEMakeupProductInfo(product));
                        break;
                }
            }
        }

        // One list is shared across the four matching calls. Each call appends to it and returns
        // the same list, so afterwards it holds the accepted candidates of every scanned category,
        // in this order.
        ArrayList<MFELiveScan.ProductInfoMatchResult> matches = new ArrayList<>();
        // Each scanned colour field may be null. A category with no detected colour adds nothing,
        // and its product bucket is never matched.
        if (result.blushColor != null) {
            matches = liveScanSwitchToProductMatchResult(result.blushColor, blushProducts, matches);
        }
        if (result.eyelinerColor != null) {
            matches = liveScanSwitchToProductMatchResult(result.eyelinerColor, eyelinerProducts, matches);
        }
        if (result.eyeshadowColor != null) {
            matches = liveScanSwitchToProductMatchResult(result.eyeshadowColor, eyeshadowProducts, matches);
        }
        if (result.lipstickColor != null) {
            matches = liveScanSwitchToProductMatchResult(result.lipstickColor, lipstickProducts, matches);
        }

        // Final result, holding at most one upc per category.
        ArrayList<String> uploadUpcList = new ArrayList<>();

        ArrayList<String> blushUpc = new ArrayList<>();
        ArrayList<String> eyelinerUpc = new ArrayList<>();
        ArrayList<String> eyeshadowUpc = new ArrayList<>();
        ArrayList<String> lipUpc = new ArrayList<>();

        // The category is recovered from the SDK enum's text, lowercased and trimmed. This relies
        // on Blush, EyeLiner, EyeShadow and LipLiner printing as blush, eyeliner, eyeshadow and
        // lipliner. A match whose category is none of these, such as Undefined, is dropped here.
        for (int i = 0; i < matches.size(); i++) {//separate upc from different category
            if (matches.get(i).productInfo.category.toString().toLowerCase().trim().equals(MAKEUP_TYPE_BLUSH)) {
                blushUpc.add(matches.get(i).productInfo.upc);
            } else if (matches.get(i).productInfo.category.toString().toLowerCase().trim().equals(MAKEUP_TYPE_EYELINER)) {
                eyelinerUpc.add(matches.get(i).productInfo.upc);
            } else if (matches.get(i).productInfo.category.toString().toLowerCase().trim().equals(MAKEUP_TYPE_EYESHADOW)) {
                eyeshadowUpc.add(matches.get(i).productInfo.upc);
            } else if (matches.get(i).productInfo.category.toString().toLowerCase().trim().equals(MAKEUP_TYPE_LIPLINER)) {
                lipUpc.add(matches.get(i).productInfo.upc);
            }
        }

        // Only the first upc per category is kept. For example, blush matches [A, B] and eyeshadow
        // matches [C] give the result [A, C], and an empty category adds nothing instead of a
        // placeholder.
        if (blushUpc.size()>0) {
            uploadUpcList.add(blushUpc.get(0));

        }
        if (eyelinerUpc.size()>0) {
            uploadUpcList.add(eyelinerUpc.get(0));
        }
        if (eyeshadowUpc.size()>0) {
            uploadUpcList.add(eyeshadowUpc.get(0));

        }
        if (lipUpc.size()>0) {
            uploadUpcList.add(lipUpc.get(0));
        }

        return uploadUpcList;
    }

    /**
     * Wraps one Product as SDK product info with a single shade. The category comes from
     * makeupType, lowercased and trimmed, so Blush and eyeliner with surrounding spaces are both
     * recognised, and any other value stays Undefined. A non-null product must have a non-null
     * makeupType and ShadeArray; findMatchProduct checks makeupType before calling. A null product
     * returns null.
     */
    public static MFEMakeupProductInfo convertToMFEMakeupProductInfo(Product raw) {
        ArrayList<MFEMakeupShadeInfo> shadeInfos = new ArrayList<>();
        MFEMakeupProductCategory category = MFEMakeupProductCategory.Undefined;
        MFEMakeupLayer layer = new MFEMakeupLayer();
        MFEMakeupProduct newProduct = new MFEMakeupProduct();


        if (raw == null) {
            return null;
        }

        // For example, a makeupType of EyeShadow lowercases to eyeshadow and sets the EyeShadow
        // category, while foundation matches no branch and keeps Undefined.
        if (raw.getMakeupType().toLowerCase().trim().equals(MAKEUP_TYPE_BLUSH)) {
            category = MFEMakeupProductCategory.Blush;
        } else if (raw.getMakeupType().toLowerCase().trim().equals(MAKEUP_TYPE_EYELINER)) {
            category = MFEMakeupProductCategory.EyeLiner;
        } else if (raw.getMakeupType().toLowerCase().trim().equals(MAKEUP_TYPE_EYESHADOW)) {
            category = MFEMakeupProductCategory.EyeShadow;
        } else if (raw.getMakeupType().toLowerCase().trim().equals(MAKEUP_TYPE_LIPLINER)) {
            category = MFEMakeupProductCategory.LipLiner;
        }

        // This repeats the field copy in convertToMFEMakeupProduct, so live-scan matching and
        // layer rendering see the same colour for a given shade. For example, A=255, R=200, G=100,
        // B=50 packs to 0xFFC86432 in both.
        newProduct.color = Color.argb(raw.getShadeArray().getColorA(), raw.getShadeArray().getColorR(), raw.getShadeArray().getColorG(), raw.getShadeArray().getColorB());
        newProduct.sparkleIntensity = raw.getShadeArray().getSparkleIntensity();
        newProduct.gloss = raw.getShadeArray().getGloss();
        newProduct.amount = raw.getShadeArray().getIntensity();
        newProduct.skinClearing = raw.getShadeArray().getSkinClearing();
        newProduct.skinGlow = raw.getShadeArray().getSkinGlow();
        newProduct.contrastBoost = raw.getShadeArray().getContrastBoost();
        newProduct.sparkleColor = Color.rgb(raw.getShadeArray().getSparkleR(), raw.getShadeArray().getSparkleG(), raw.getShadeArray().getSparkleB());//R，G，B

        newProduct.isSkinGlowDynamicByRotation = raw.getShadeArray().isSkinGlowDynamicByRotation();
        newProduct.sparkleColorVariation = raw.getShadeArray().getSparkleColorVariation();
        newProduct.sparkleIntensity = raw.getShadeArray().getSparkleIntensity();
        newProduct.sparkleSize = raw.getShadeArray().getSparkleSize();
        newProduct.sparkleSizeVariation = raw.getShadeArray().getSparkleSizeVariation();
        newProduct.vinylIntensity = raw.getShadeArray().getVinylIntensity();
        newProduct.sparkleBaseReflectivity = raw.getShadeArray().getSparkleBaseReflectivity();
        newProduct.metallicIntensity = raw.getShadeArray().getMetallicIntensity();
        newProduct.sparkleDensity = raw.getShadeArray().getSparkleDensity();

        // The converted product goes into a fresh layer, which becomes the only shade, so every
        // product info built here carries exactly one shade.
        layer.product = newProduct;
        shadeInfos.add(new MFEMakeupShadeInfo(layer));


        // hashMapToProduct sets no brand name, so for products built from the bridge the brand
        // passed here is whatever the Product holds by default. The product code is passed as the
        // third argument.
        return new MFEMakeupProductInfo(raw.getBrandName(), category, raw.getProductCode(), shadeInfos);
    }

    /**
     * Adds to matches every candidate whose colour distance is strictly below 20 and returns that
     * same list. A distance of exactly 20 is rejected.
     */
    private static ArrayList<MFELiveScan.ProductInfoMatchResult> liveScanSwitchToProductMatchResult(int scannedColor, ArrayList<MFEMakeupProductInfo> products, ArrayList<MFELiveScan.ProductInfoMatchResult> matches) {
        // The same threshold applies to all four categories, because findMatchProduct calls this
        // once per scanned colour.
        float matchThreshold = 20f;
        // scannedColor is the packed colour from the live scan. The SDK ranks products against it.
        List<MFELiveScan.ProductInfoMatchResult> result = MFELiveScan.productInfoMatches(scannedColor, products);
        // A null or empty result from the SDK leaves matches unchanged.
        if (result != null && result.size() != 0) {
            // Accepted candidates are appended in the order the SDK returned them.
            // findMatchProduct then treats the earliest one per category as the match whose upc it
            // keeps.
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).distance < matchThreshold) {
                    matches.add(result.get(i));
                }
            }
        }
        return matches;
    }


    /**
     * Returns true when the target's colour equals the source's packed colour and its sparkle
     * colour equals the source's sparkle hex, if one is set. With no sparkleHex, shadeArgb starts
     * as the target's own sparkleColor, so that half of the test always passes and only the main
     * colour decides. A set sparkleHex must be in a form Color.parseColor accepts, such as #rrggbb
     * or #aarrggbb, or parseColor throws IllegalArgumentException.
     */
    private static boolean isSameProduct(MFEMakeupProduct target, Product sourceProduct) {
        int shadeArgb = target.sparkleColor;
        if (sourceProduct.getSparkleHex() != null) {
            shadeArgb = Color.parseColor(sourceProduct.getSparkleHex());
        }
        return target.color == sourceProduct.getColorInt() && target.sparkleColor == shadeArgb;
    }


    /**
     * Writes bmp to dest as JPEG. Only IOException is caught here.
     */
    public static void saveBitmapToFile(File dest, Bitmap bmp) {
        try {
            // JPEG at quality 100, so any alpha channel in the bitmap is lost. If the file cannot
            // be opened or written, the stack trace is printed and the method returns without
            // throwing.
            FileOutputStream out = new FileOutputStream(dest);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String bitmapToFilePath(Context context, Bitmap bitmap) {
        // Saves into the internal "selverel" directory and returns the absolute path of the JPEG
        // file.
        File path = SelverelUtils.getInternalMyLookDir(context);
        // The file name is the current time in milliseconds. Two calls in the same millisecond
        // produce the same name, and the later write replaces the earlier file.
        Long timeStamp = System.currentTimeMillis();
        File photoFile = new File(path, timeStamp + ".jpg");
        saveBitmapToFile(photoFile, bitmap);
        // The bitmap is recycled here, so the caller must not draw or read it after this call and
        // should pass a copy if it still needs it. The path is returned even when saveBitmapToFile
        // caught an IOException, so the file may not exist.
        bitmap.recycle();
        return photoFile.getAbsolutePath();
    }


    /**
     * Returns a new bitmap of the same size with a coloured strip and watermark along the bottom,
     * or null if loading the watermark fails. The input bitmap is not recycled. Glide's get blocks
     * until the resource is decoded and Glide rejects it on the main thread, so this must run on a
     * background thread. region must be non-null, and only exactly tc switches to the alternate
     * watermark.
     */
    public static Bitmap addWaterMarkToBitmap(Context context, Bitmap bitmap, String region) {
        int bitmapWidth = bitmap.getWidth(); // 获取bmp的宽
        int bitmapHeight = bitmap.getHeight(); // 获取bmp的高
        int watermarkResourceId = R.drawable.watermark;
        // Matching the input's width, height and config lets the original be drawn at 0,0 without
        // scaling before anything is drawn on top.
        Bitmap watermarked = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(watermarked);
        canvas.drawBitmap(bitmap, 0, 0, null);//draw original image
        //if is tc
        int watermarkWidth = bitmapWidth * 2 / 3;
        if (region.equals("tc"))
                watermarkResourceId = R.drawable.watermark_zt;

        try {
            // override sets a box of two thirds of the width by the full height, for example 720
            // by 1920 for a 1080 by 1920 image. FIT_CENTER scales the drawable to fit inside that
            // box while keeping its aspect ratio. Skipping the memory and disk caches means the
            // resource is decoded again on every call.
            Bitmap watermarkBitmap = Glide.with(context)
                    .asBitmap()
                    .load(watermarkResourceId)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .downsample(DownsampleStrategy.FIT_CENTER)
                    .override(watermarkWidth, bitmapHeight)
                    .submit()
                    .get();
            // Centres the watermark horizontally. For example, a 1080-wide image with a 720-wide
            // watermark gives startX = (1080 - 720) / 2 = 180.0.
            float startX=(bitmapWidth-watermarkBitmap.getWidth())/2.0f;
            // Places the watermark flush with the bottom edge. For example, a 1920-high image with
            // a 120-high watermark gives startY = 1800.
            float startY = bitmapHeight - watermarkBitmap.getHeight();

            Paint waterColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            waterColorPaint.setColor(ContextCompat.getColor(context, R.color.watermark_background_color));
            // The band spans the full width from startY to the bottom and is drawn before the
            // watermark so it sits underneath. Drawing it afterwards would cover the watermark.
            canvas.drawRect(0, startY, bitmapWidth, bitmapHeight, waterColorPaint);

            canvas.drawBitmap(watermarkBitmap,startX, startY, new Paint(Paint.ANTI_ALIAS_FLAG));//draw watermark bitmap
            // Safe to recycle here because drawBitmap has already copied its pixels into
            // watermarked.
            watermarkBitmap.recycle();
        } catch (ExecutionException e) {
            e.printStackTrace();
            // Either failure discards the partly drawn result and returns null, so callers must
            // check for null before using the bitmap.
            return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
        return watermarked;
    }

    /**
     * Starts an asynchronous load and returns at once, so the bitmap arrives later through
     * callback. No size is given to CustomTarget, so the image is decoded at its original size.
     * Skipping both caches means a file rewritten at the same Uri is read fresh. onLoadFailed is
     * not overridden, so a failed load never calls callback. The request is tied to the given
     * context's lifecycle through Glide.with.
     */
    public static void uriToBitMap(Context context,Uri outputImageUri,UriToBitMapCallback callback){
        Glide.with(context)
                .asBitmap()
                .load(outputImageUri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Glide expects a target to stop using the bitmap once onLoadCleared runs.
                        // That method is empty here, so whoever receives the bitmap through
                        // callback must not rely on holding it beyond that point.
                        callback.onBitmapCreated(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
}
