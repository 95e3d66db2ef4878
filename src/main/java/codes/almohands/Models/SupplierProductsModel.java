/*
 * Holds one supplier product: its name, cover, price and ID, all Strings set once in the
 * constructor and exposed only through getters.
 */
package codes.almohands.Models;

public class SupplierProductsModel {

    private String productName;
    private String productCover;
    /**
     * The price is kept as text, so any arithmetic or sorting by price needs the caller to parse
     * it first.
     */
    private String productPrice;
    private String productID;

    /**
     * The order is name, cover, price, ID; swapping two of them compiles but stores the values in
     * the wrong fields.
     */
    public SupplierProductsModel(String productName, String productCover,
                                 String productPrice, String productID) {

        this.productName = productName;
        this.productCover = productCover;
        this.productPrice = productPrice;
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCover() {
        return productCover;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductID() {
        return productID;
    }
}
