/*
 * Holds one row of a finishes estimate with the same nine fields, constructor order and accessors
 * as CostEstimationOutputModel. The two classes share no code, so a field added or reordered in
 * one is not reflected in the other. Amounts, prices and totals are Strings stored as given, and
 * nothing here derives the total from amount and price.
 */
package codes.almohands.Models;

import android.graphics.drawable.Drawable;

public class FinishesEstimationOutputModel {

    private Drawable itemImage;
    private String itemName;
    private String itemAmount;
    private String itemAmountSymbol;
    private String itemPriceSymbol;
    private String itemPrice;
    /**
     * Kept separately from amount and price, so setting either of those leaves this total
     * unchanged until the caller sets it as well.
     */
    private String itemTotalPrice;
    private String itemPriceCurrency;
    private String itemTotalPriceCurrency;

    /**
     * The order is image, name, amount, amount symbol, price symbol, price, total, price currency,
     * total currency. Every argument after the image is a String, so a swapped pair compiles and
     * silently lands in the wrong field.
     */
    public FinishesEstimationOutputModel(Drawable itemImage, String itemName,
                                         String itemAmount, String itemAmountSymbol,
                                         String itemPriceSymbol, String itemPrice,
                                         String itemTotalPrice, String itemPriceCurrency,
                                         String itemTotalPriceCurrency) {

        this.itemImage = itemImage;
        this.itemName = itemName;
        this.itemAmount = itemAmount;
        this.itemAmountSymbol = itemAmountSymbol;
        this.itemPriceSymbol = itemPriceSymbol;
        this.itemPrice = itemPrice;
        this.itemTotalPrice = itemTotalPrice;
        this.itemPriceCurrency = itemPriceCurrency;
        this.itemTotalPriceCurrency = itemTotalPriceCurrency;
    }

    public Drawable getItemImage() {
        return itemImage;
    }

    public void setItemImage(Drawable itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(String itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getItemPriceSymbol() {
        return itemPriceSymbol;
    }

    public void setItemPriceSymbol(String itemPriceSymbol) {
        this.itemPriceSymbol = itemPriceSymbol;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemTotalPrice() {
        return itemTotalPrice;
    }

    public void setItemTotalPrice(String itemTotalPrice) {
        this.itemTotalPrice = itemTotalPrice;
    }

    public String getItemAmountSymbol() {
        return itemAmountSymbol;
    }

    public void setItemAmountSymbol(String itemAmountSymbol) {
        this.itemAmountSymbol = itemAmountSymbol;
    }

    /**
     * The price and total currency strings are independent, so updating one does not change the
     * other.
     */
    public String getItemPriceCurrency() {
        return itemPriceCurrency;
    }

    public void setItemPriceCurrency(String itemPriceCurrency) {
        this.itemPriceCurrency = itemPriceCurrency;
    }

    public String getItemTotalPriceCurrency() {
        return itemTotalPriceCurrency;
    }

    public void setItemTotalPriceCurrency(String itemTotalPriceCurrency) {
        this.itemTotalPriceCurrency = itemTotalPriceCurrency;
    }
}
