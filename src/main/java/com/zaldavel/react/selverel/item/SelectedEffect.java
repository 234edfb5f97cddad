/*
 * Groups the products chosen for one effect with that effect's type, name and position, as a plain
 * mutable holder.
 */
package com.zaldavel.react.selverel.item;

import java.util.ArrayList;

/**
 * Unlike Product and ShadeArray, this class does not implement Serializable.
 */
public class SelectedEffect {

    private String type;

    /**
     * Null until setProduct runs. getProduct hands back this same list, so changes made through it
     * alter the stored selection.
     */
    private ArrayList<Product> product;

    /**
     * Reads 0 if never set.
     */
    private int effectPosition;

    private String effectName;

    public ArrayList<Product> getProduct() {
        return product;
    }

    public void setEffectPosition(int effectPosition) {
        this.effectPosition = effectPosition;
    }

    public int getEffectPosition() {
        return effectPosition;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public String getEffectName() {
        return effectName;
    }

    public void setProduct(ArrayList<Product> product) {
        this.product = product;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SelectedEffect{" +
                "type='" + type + '\'' +
                ", product=" + product +
                ", effectPosition=" + effectPosition +
                ", effectName='" + effectName + '\'' +
                '}';
    }
}
