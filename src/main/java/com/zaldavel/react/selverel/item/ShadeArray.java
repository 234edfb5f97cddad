/*
 * Holds a flat set of per-shade numeric values, color channels and text values as a mutable,
 * Serializable bean that Product reaches through getShadeArray and setShadeArray. Each field has a
 * plain getter and setter with no validation, clamping or derived computation, so a getter returns
 * exactly what was last set. With no explicit constructor, a new instance starts with every number
 * at 0, the boolean at false and the three strings at null. toString writes all fields, in
 * declaration order, into one line.
 */
package com.zaldavel.react.selverel.item;

import java.io.Serializable;

/**
 * Serialized as part of a Product. No serialVersionUID is declared, so the JVM computes one from
 * the class structure, and adding, removing or retyping a field here also stops Product objects
 * saved before the change from loading.
 */
public class ShadeArray implements Serializable {

    /**
     * A primitive float, unlike Product's nullable Float intensity, so an unset value reads as 0
     * and never as null. Copying from Product into this field needs a null check on the Product
     * side.
     */
    private float intensity;
    /**
     * The color is stored as four separate int channels rather than one packed int. Nothing
     * restricts them to 0..255, so a caller that packs them into an ARGB int must keep each
     * channel in range itself.
     */
    private int colorA;
    private int colorR;
    private int colorG;
    private int colorB;
    /**
     * A float here but a boxed Float in Product, with the same difference: unset reads as 0 here
     * and as null there.
     */
    private float gloss;
    private float glossDetail;
    private float wetness;
    private float sparkleIntensity;
    /**
     * The sparkle color is held as separate int channels, while Product keeps a sparkle color as
     * hex text in sparkleHex. Nothing in these classes converts one form into the other.
     */
    private int sparkleR;
    private int sparkleG;
    private int sparkleB;
    private float skinGlow;
    private float skinClearing;
    /**
     * Defaults to 0 here while Product's contrastBoost defaults to 1.0, so a freshly built
     * ShadeArray does not carry Product's default.
     */
    private float contrastBoost;
    private float lipVolume;
    private float matteness;
    /**
     * The sparkle tuning floats from here on have no matching field in Product, so they can only
     * be supplied through a ShadeArray.
     */
    private float sparkleDensity;
    private float sparkleSize;
    private float sparkleColorVariation;
    private float sparkleSizeVariation;
    private float sparkleBaseReflectivity;
    private float envMappingIntensity;
    /**
     * Another int channel triple with no range check, like the color and sparkle channels.
     */
    private int envMappingR;
    private int envMappingG;
    private int envMappingB;
    private float envMappingBumpIntensity;
    private float envMappingCurve;
    private float envMappingRotationY;
    /**
     * One of the three String fields, together with family and category. Each stays null until
     * set, and toString then shows it as 'null' in quotes.
     */
    private String presetStyle;
    private float metallicIntensity;
    private float vinylIntensity;
    /**
     * A primitive boolean that defaults to false, whereas Product's Boolean of the same name
     * starts as true.
     */
    private boolean isSkinGlowDynamicByRotation;
    private String family;
    /**
     * The align, arch-pull, thickness and cleaning fields from here on are plain floats like the
     * rest. No range or ordering is enforced between related groups such as the inner, middle and
     * outer thickness values.
     */
    private float outerAlign;
    private float outerVertAlign;
    private float innerAlign;
    private float innerVertAlign;
    private float localArchPull;
    private float globalArchPull;
    private float innerThickness;
    private float middleThickness;
    private float outerThickness;
    private float cleaningTop;
    private float cleaningBottom;
    private float cleaningInnerVertical;
    private float cleaningInnerRoundness;
    /**
     * overlay and overlayAmount are separate floats, and neither is derived from the other.
     */
    private float overlay;
    private float overlayAmount;
    private float powderIntensity;
    private String category;
    /**
     * Independent of the color channels, so setting it leaves colorA through colorB unchanged.
     */
    private float colorAmount;

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public int getColorA() {
        return colorA;
    }

    /**
     * Stores the value as given, so 300 or -1 is kept unchanged.
     */
    public void setColorA(int colorA) {
        this.colorA = colorA;
    }

    public int getColorR() {
        return colorR;
    }

    public void setColorR(int colorR) {
        this.colorR = colorR;
    }

    public int getColorG() {
        return colorG;
    }

    public void setColorG(int colorG) {
        this.colorG = colorG;
    }

    public int getColorB() {
        return colorB;
    }

    public void setColorB(int colorB) { this.colorB = colorB; }

    public float getGloss() {
        return gloss;
    }

    public void setGloss(float gloss) { this.gloss = gloss; }

    public float getGlossDetail() {
        return glossDetail;
    }

    public void setGlossDetail(float glossDetail) {
        this.glossDetail = glossDetail;
    }

    public float getWetness() {
        return wetness;
    }

    public void setWetness(float wetness) {
        this.wetness = wetness;
    }

    public float getSparkleIntensity() {
        return sparkleIntensity;
    }

    public void setSparkleIntensity(float sparkleIntensity) {
        this.sparkleIntensity = sparkleIntensity;
    }

    public int getSparkleR() {
        return sparkleR;
    }

    public void setSparkleR(int sparkleR) {
        this.sparkleR = sparkleR;
    }

    public int getSparkleG() {
        return sparkleG;
    }

    public void setSparkleG(int sparkleG) {
        this.sparkleG = sparkleG;
    }

    public int getSparkleB() {
        return sparkleB;
    }

    public float getSkinGlow() {
        return skinGlow;
    }

    public void setSkinGlow(float skinGlow) {
        this.skinGlow = skinGlow;
    }

    /**
     * The sparkleB getter and setter sit on either side of the skinGlow accessors. Their position
     * has no effect on behavior.
     */
    public void setSparkleB(int sparkleB) {
        this.sparkleB = sparkleB;
    }

    public float getSkinClearing() {
        return skinClearing;
    }

    public void setSkinClearing(float skinClearing) {
        this.skinClearing = skinClearing;
    }

    public float getContrastBoost() {
        return contrastBoost;
    }

    public void setContrastBoost(float contrastBoost) {
        this.contrastBoost = contrastBoost;
    }

    public float getLipVolume() {
        return lipVolume;
    }

    public void setLipVolume(float lipVolume) {
        this.lipVolume = lipVolume;
    }

    public float getMatteness() {
        return matteness;
    }

    public void setMatteness(float matteness) {
        this.matteness = matteness;
    }

    public float getSparkleDensity() {
        return sparkleDensity;
    }

    public void setSparkleDensity(float sparkleDensity) {
        this.sparkleDensity = sparkleDensity;
    }

    public float getSparkleSize() {
        return sparkleSize;
    }

    public void setSparkleSize(float sparkleSize) {
        this.sparkleSize = sparkleSize;
    }

    public float getSparkleColorVariation() {
        return sparkleColorVariation;
    }

    public void setSparkleColorVariation(float sparkleColorVariation) {
        this.sparkleColorVariation = sparkleColorVariation;
    }

    public float getSparkleSizeVariation() {
        return sparkleSizeVariation;
    }

    public void setSparkleSizeVariation(float sparkleSizeVariation) {
        this.sparkleSizeVariation = sparkleSizeVariation;
    }

    public float getSparkleBaseReflectivity() {
        return sparkleBaseReflectivity;
    }

    public void setSparkleBaseReflectivity(float sparkleBaseReflectivity) {
        this.sparkleBaseReflectivity = sparkleBaseReflectivity;
    }

    public float getEnvMappingIntensity() {
        return envMappingIntensity;
    }

    public void setEnvMappingIntensity(float envMappingIntensity) {
        this.envMappingIntensity = envMappingIntensity;
    }

    public int getEnvMappingR() {
        return envMappingR;
    }

    /**
     * Kept as given, like every setter here, with no channel limit applied.
     */
    public void setEnvMappingR(int envMappingR) {
        this.envMappingR = envMappingR;
    }

    public int getEnvMappingG() {
        return envMappingG;
    }

    public void setEnvMappingG(int envMappingG) {
        this.envMappingG = envMappingG;
    }

    public int getEnvMappingB() {
        return envMappingB;
    }

    public void setEnvMappingB(int envMappingB) {
        this.envMappingB = envMappingB;
    }

    public float getEnvMappingBumpIntensity() {
        return envMappingBumpIntensity;
    }

    public void setEnvMappingBumpIntensity(float envMappingBumpIntensity) {
        this.envMappingBumpIntensity = envMappingBumpIntensity;
    }

    public float getEnvMappingCurve() {
        return envMappingCurve;
    }

    public void setEnvMappingCurve(float envMappingCurve) {
        this.envMappingCurve = envMappingCurve;
    }

    public float getEnvMappingRotationY() {
        return envMappingRotationY;
    }

    public void setEnvMappingRotationY(float envMappingRotationY) {
        this.envMappingRotationY = envMappingRotationY;
    }

    public String getPresetStyle() {
        return presetStyle;
    }

    public void setPresetStyle(String presetStyle) {
        this.presetStyle = presetStyle;
    }

    public float getMetallicIntensity() {
        return metallicIntensity;
    }

    public void setMetallicIntensity(float metallicIntensity) {
        this.metallicIntensity = metallicIntensity;
    }

    public float getVinylIntensity() {
        return vinylIntensity;
    }

    public void setVinylIntensity(float vinylIntensity) {
        this.vinylIntensity = vinylIntensity;
    }

    /**
     * Bean introspection maps this is-getter and setSkinGlowDynamicByRotation to the property
     * skinGlowDynamicByRotation, which differs from the field name. A tool that binds by field
     * name sees isSkinGlowDynamicByRotation instead, which is also the property name Product's
     * accessors produce, so code copying between the two classes must name each side separately.
     */
    public boolean isSkinGlowDynamicByRotation() {
        return isSkinGlowDynamicByRotation;
    }

    /**
     * Assigns the field without this., since the parameter name differs from the field name.
     */
    public void setSkinGlowDynamicByRotation(boolean skinGlowDynamicByRotation) {
        isSkinGlowDynamicByRotation = skinGlowDynamicByRotation;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public float getOuterAlign() {
        return outerAlign;
    }

    public void setOuterAlign(float outerAlign) {
        this.outerAlign = outerAlign;
    }

    public float getOuterVertAlign() {
        return outerVertAlign;
    }

    public void setOuterVertAlign(float outerVertAlign) {
        this.outerVertAlign = outerVertAlign;
    }

    public float getInnerAlign() {
        return innerAlign;
    }

    public void setInnerAlign(float innerAlign) {
        this.innerAlign = innerAlign;
    }

    public float getInnerVertAlign() {
        return innerVertAlign;
    }

    public void setInnerVertAlign(float innerVertAlign) {
        this.innerVertAlign = innerVertAlign;
    }

    public float getLocalArchPull() {
        return localArchPull;
    }

    public void setLocalArchPull(float localArchPull) {
        this.localArchPull = localArchPull;
    }

    public float getGlobalArchPull() {
        return globalArchPull;
    }

    public void setGlobalArchPull(float globalArchPull) {
        this.globalArchPull = globalArchPull;
    }

    public float getInnerThickness() {
        return innerThickness;
    }

    public void setInnerThickness(float innerThickness) {
        this.innerThickness = innerThickness;
    }

    public float getMiddleThickness() {
        return middleThickness;
    }

    public void setMiddleThickness(float middleThickness) {
        this.middleThickness = middleThickness;
    }

    public float getOuterThickness() {
        return outerThickness;
    }

    public void setOuterThickness(float outerThickness) {
        this.outerThickness = outerThickness;
    }

    public float getCleaningTop() {
        return cleaningTop;
    }

    public void setCleaningTop(float cleaningTop) {
        this.cleaningTop = cleaningTop;
    }

    public float getCleaningBottom() {
        return cleaningBottom;
    }

    public void setCleaningBottom(float cleaningBottom) {
        this.cleaningBottom = cleaningBottom;
    }

    public float getCleaningInnerVertical() {
        return cleaningInnerVertical;
    }

    public void setCleaningInnerVertical(float cleaningInnerVertical) {
        this.cleaningInnerVertical = cleaningInnerVertical;
    }

    public float getCleaningInnerRoundness() {
        return cleaningInnerRoundness;
    }

    public void setCleaningInnerRoundness(float cleaningInnerRoundness) {
        this.cleaningInnerRoundness = cleaningInnerRoundness;
    }

    public float getOverlay() {
        return overlay;
    }

    public void setOverlay(float overlay) {
        this.overlay = overlay;
    }

    public float getOverlayAmount() {
        return overlayAmount;
    }

    public void setOverlayAmount(float overlayAmount) {
        this.overlayAmount = overlayAmount;
    }

    public float getPowderIntensity() {
        return powderIntensity;
    }

    public void setPowderIntensity(float powderIntensity) {
        this.powderIntensity = powderIntensity;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public float getColorAmount() {
        return colorAmount;
    }

    public void setColorAmount(float colorAmount) {
        this.colorAmount = colorAmount;
    }

    /**
     * Prints every field in declaration order, with strings in quotes. The glossDetail value is
     * labelled "glosssDetail", so any parser or test that matches this output must use that
     * spelling.
     */
    @Override
    public String toString() {
        return "ShadeArray{" +
                "intensity=" + intensity +
                ", colorA=" + colorA +
                ", colorR=" + colorR +
                ", colorG=" + colorG +
                ", colorB=" + colorB +
                ", gloss=" + gloss +
                ", glosssDetail=" + glossDetail +
                ", wetness=" + wetness +
                ", sparkleIntensity=" + sparkleIntensity +
                ", sparkleR=" + sparkleR +
                ", sparkleG=" + sparkleG +
                ", sparkleB=" + sparkleB +
                ", skinGlow=" + skinGlow +
                ", skinClearing=" + skinClearing +
                ", contrastBoost=" + contrastBoost +
                ", lipVolume=" + lipVolume +
                ", matteness=" + matteness +
                ", sparkleDensity=" + sparkleDensity +
                ", sparkleSize=" + sparkleSize +
                ", sparkleColorVariation=" + sparkleColorVariation +
                ", sparkleSizeVariation=" + sparkleSizeVariation +
                ", sparkleBaseReflectivity=" + sparkleBaseReflectivity +
                ", envMappingIntensity=" + envMappingIntensity +
                ", envMappingR=" + envMappingR +
                ", envMappingG=" + envMappingG +
                ", envMappingB=" + envMappingB +
                ", envMappingBumpIntensity=" + envMappingBumpIntensity +
                ", envMappingCurve=" + envMappingCurve +
                ", envMappingRotationY=" + envMappingRotationY +
                ", presetStyle='" + presetStyle + '\'' +
                ", metallicIntensity=" + metallicIntensity +
                ", vinylIntensity=" + vinylIntensity +
                ", isSkinGlowDynamicByRotation=" + isSkinGlowDynamicByRotation +
                ", family='" + family + '\'' +
                ", outerAlign=" + outerAlign +
                ", outerVertAlign=" + outerVertAlign +
                ", innerAlign=" + innerAlign +
                ", innerVertAlign=" + innerVertAlign +
                ", localArchPull=" + localArchPull +
                ", globalArchPull=" + globalArchPull +
                ", innerThickness=" + innerThickness +
                ", middleThickness=" + middleThickness +
                ", outerThickness=" + outerThickness +
                ", cleaningTop=" + cleaningTop +
                ", cleaningBottom=" + cleaningBottom +
                ", cleaningInnerVertical=" + cleaningInnerVertical +
                ", cleaningInnerRoundness=" + cleaningInnerRoundness +
                ", overlay=" + overlay +
                ", overlayAmount=" + overlayAmount +
                ", powderIntensity=" + powderIntensity +
                ", category='" + category + '\'' +
                ", colorAmount=" + colorAmount +
                '}';
    }


}
