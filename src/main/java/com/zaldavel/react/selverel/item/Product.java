/*
 * Holds one product's descriptive and rendering attributes as a mutable, Serializable bean that is
 * filled through setters and read through getters. Most accessors pass values through unchanged.
 * The color getters instead clean up the stored text, falling back to white "#ffffff" when it is
 * null, the wrong length or rejected by android.graphics.Color. The constructor seeds the Integer,
 * contrast and rotation fields with defaults, while the other fields start null. A nested
 * ShadeArray carries a further set of per-shade values and is serialized along with the product.
 */
package com.zaldavel.react.selverel.item;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Every field is a String, a boxed number, a Boolean or the Serializable ShadeArray, so the whole
 * object graph can be written out. No serialVersionUID is declared, so the JVM derives one from
 * the class shape, and changing a field makes earlier serialized copies fail to load.
 */
public class Product implements Serializable {

    private String brandImage;
    private String productCode;
    private String productName;
    private String brandName;
    private String productImage;
    private String makeupType;
    private String viewingUrl;
    private String promotionTag;
    private String finishing;
    private String eyelinerStyle;
    private String colorFamily;
    private String colorGroup;
    private String sparkleHex;
    private String mascaraStyle;
    /**
     * Kept exactly as set. getColor and getColorInt each apply their own checks on read, so the
     * two can disagree about the same stored value.
     */
    private String color;
    /**
     * intensity, glitter and gloss get no default in the constructor and stay null until set, so
     * unboxing their getters to float throws NullPointerException.
     */
    private Float intensity;
    private Float glitter;
    private Float gloss;
    private Integer lipWetness;
    private Integer foundationGlow;
    private Integer foundationSmoothing;
    private Integer foundationMatteness;
    private Float contrastBoost;
    private Boolean isSkinGlowDynamicByRotation;

    private ShadeArray shadeArray;
    /**
     * Prices are kept as text, and nothing in this class parses or formats them.
     */
    private String price;
    private String discountPrice;

    /**
     * contrastBoost starts at 1.0 and isSkinGlowDynamicByRotation at true. A ShadeArray made with
     * its implicit constructor holds 0 and false for the same-named values, so the two sets of
     * defaults differ.
     */
    public Product() {
        lipWetness = 0;
        foundationGlow = 0;
        foundationSmoothing = 0;
        foundationMatteness = 0;
        contrastBoost = 1.0f;
        isSkinGlowDynamicByRotation = true;
    }

    public String getColorGroup() {
        return colorGroup;
    }

    public void setColorGroup(String colorGroup) {
        this.colorGroup = colorGroup;
    }

    public Integer getFoundationGlow() {
        return foundationGlow;
    }

    public void setFoundationGlow(Integer foundationGlow) {
        this.foundationGlow = foundationGlow;
    }

    public Integer getFoundationMatteness() {
        return foundationMatteness;
    }

    public void setFoundationMatteness(Integer foundationMatteness) {
        this.foundationMatteness = foundationMatteness;
    }

    public Float getContrastBoost() {
        return contrastBoost;
    }

    public void setContrastBoost(Float contrastBoost) {
        this.contrastBoost = contrastBoost;
    }

    /**
     * Because the type is the Boolean wrapper, bean introspection reads this get-prefixed accessor
     * as the property isSkinGlowDynamicByRotation.
     */
    public Boolean getIsSkinGlowDynamicByRotation() {
        return isSkinGlowDynamicByRotation;
    }

    public void setIsSkinGlowDynamicByRotation(Boolean isSkinGlowDynamicByRotation) {
        this.isSkinGlowDynamicByRotation = isSkinGlowDynamicByRotation;
    }

    public Integer getFoundationSmoothing() {
        return foundationSmoothing;
    }

    public void setFoundationSmoothing(Integer foundationSmoothing) {
        this.foundationSmoothing = foundationSmoothing;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    public String getMakeupType() {
        return makeupType;
    }

    public void setMakeupType(String makeupType) {
        this.makeupType = makeupType;
    }

    /**
     * Checks only null and length, not the characters. Any seven-character text such as "#zzzzzz"
     * comes back as is, while the nine-character "#80ff0000" yields "#ffffff" here even though
     * getColorInt accepts it.
     */
    public String getColor() {
        try {
            if (color == null) return "#ffffff";
            if (color.length() != 7) return "#ffffff";
            return color;
        } catch (IllegalArgumentException ex) {
            return "#ffffff";
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns a packed ARGB int from Color.parseColor. The white fallback is 0xFFFFFFFF.
     */
    public int getColorInt() {
        try {
            if (color == null) return Color.parseColor("#ffffff");
            // A nine-character value is cut to its first seven characters before parsing. For
            // example, "#ff000080" parses as "#ff0000" and gives opaque red, because the last two
            // characters are dropped rather than read as alpha.
            if (color.length() == 9) {
                return Color.parseColor(color.substring(0, 7));
            }
            // Parsing runs before the length check, so an unparseable value throws
            // IllegalArgumentException and reaches the catch. A parseable value of another length,
            // such as the named color "red", still ends as white.
            int c = Color.parseColor(this.color);
            if (color.length() != 7) return Color.parseColor("#ffffff");
            return c;
        } catch (IllegalArgumentException ex) {
            return Color.parseColor("#ffffff");
        }
    }

    public Float getIntensity() {
        return intensity;
    }

    public void setIntensity(Float intensity) {
        this.intensity = intensity;
    }

    public Float getGlitter() {
        return glitter;
    }

    public void setGlitter(Float glitter) {
        this.glitter = glitter;
    }

    public Float getGloss() {
        return gloss;
    }

    public void setGloss(Float gloss) {
        this.gloss = gloss;
    }

    /**
     * Never returns null. An unset style reads as an empty string, so callers can compare it or
     * switch on it directly.
     */
    public String getMascaraStyle() {
        if (mascaraStyle == null) return "";
        return mascaraStyle;
    }

    public void setMascaraStyle(String mascaraStyle) {
        this.mascaraStyle = mascaraStyle;
    }

    public String getViewingUrl() {
        return viewingUrl;
    }

    public void setViewingUrl(String viewingUrl) {
        this.viewingUrl = viewingUrl;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getColorFamily() {
        return colorFamily;
    }

    public void setColorFamily(String colorFamily) {
        this.colorFamily = colorFamily;
    }

    public String getSparkleHex() {
        try {
            if (sparkleHex == null) return "#ffffff";
            // Parsed only to validate; an invalid value throws and falls back to white
            Color.parseColor(this.sparkleHex);
            // This check runs after the parse, so a name Color.parseColor accepts, like "red", or
            // a nine-character "#AARRGGBB" value still falls back to white. Unlike getColorInt, no
            // value is trimmed.
            if (sparkleHex.length() != 7) return "#ffffff";
            return sparkleHex;
        } catch (IllegalArgumentException ex) {
            return "#ffffff";
        }
    }

    public void setSparkleHex(String sparkleHex) {
        this.sparkleHex = sparkleHex;
    }

    public String getPromotionTag() {
        return promotionTag;
    }

    public void setPromotionTag(String promotionTag) {
        this.promotionTag = promotionTag;
    }

    public String getFinishing() {
        return finishing;
    }

    public void setFinishing(String finishing) {
        this.finishing = finishing;
    }

    public String getEyelinerStyle() {
        return eyelinerStyle;
    }

    public void setEyelinerStyle(String eyelinerStyle) {
        this.eyelinerStyle = eyelinerStyle;
    }

    public Integer getLipWetness() {
        return lipWetness;
    }

    public void setLipWetness(Integer lipWetness) {
        this.lipWetness = lipWetness;
    }

    /**
     * Returns the held instance itself, so edits made through the result change this product.
     */
    public ShadeArray getShadeArray() {
        return shadeArray;
    }

    public void setShadeArray(ShadeArray shadeArray) {
        this.shadeArray = shadeArray;
    }

    /**
     * Prints the raw stored fields, not the cleaned getter results, so color and sparkleHex appear
     * exactly as set, possibly null. intensity is labelled "Integerensity", so anything matching
     * this text must use that label.
     */
    @Override
    public String toString() {
        return "Product{" +
                "productCode='" + productCode + '\'' +
                ", brandName='" + brandName + '\'' +
                ", productName='" + productName + '\'' +
                ", makeupType='" + makeupType + '\'' +
                ", color='" + color + '\'' +
                ", Integerensity=" + intensity +
                ", glitter=" + glitter +
                ", gloss=" + gloss +
                ", mascaraStyle='" + mascaraStyle + '\'' +
                ", eyelinerStyle='" + eyelinerStyle + '\'' +
                ", viewingUrl='" + viewingUrl + '\'' +
                ", productImage='" + productImage + '\'' +
                ", brandImage='" + brandImage + '\'' +
                ", price='" + price + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", promotionTag='" + promotionTag + '\'' +
                ", colorFamily='" + colorFamily + '\'' +
                ", colorGroup='" + colorGroup + '\'' +
                ", sparkleHex='" + sparkleHex + '\'' +
                ", finishing='" + finishing + '\'' +
                ", lipWetness=" + lipWetness +
                ", foundationGlow=" + foundationGlow +
                ", foundationSmoothing=" + foundationSmoothing +
                ", foundationMatteness=" + foundationMatteness +
                ", contrastBoost=" + contrastBoost +
                ", isSkinGlowDynamicByRotation=" + isSkinGlowDynamicByRotation +
                ", shadeArray=" + shadeArray +
                '}';
    }
}
