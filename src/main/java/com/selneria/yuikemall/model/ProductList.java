/*
 * Wraps one page of products with next and previous cursor values and converts it to and from
 * JSON, handing each element to Product through JsonEntity's array helpers. It follows Product's
 * unset convention, with Integer.MIN_VALUE for the cursors and null for the list.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ProductList extends JsonEntity {
    private static final long serialVersionUID = 3607337413069603634L;

    /**
     * Cursors are plain ints read with getInt. After reset they hold Integer.MIN_VALUE until
     * fromJson or merge supplies a value.
     */
    private int nextCursor;
    private int previousCursor;
    private ArrayList<Product> products; // 商品(Product)组

    @Override
    public void reset() {
        nextCursor = Integer.MIN_VALUE;
        previousCursor = Integer.MIN_VALUE;
        products = null;
    }

    /**
     * There're some sub-class in this class.
     */
    @Override
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try { ret.put("next_cursor", nextCursor); } catch(JSONException e) { }
        try { ret.put("previous_cursor", previousCursor); } catch(JSONException e) { }
        try { ret.put("products", JsonEntity.toJsonArray(products)); } catch(JSONException e) { }
        return ret;
    }    

    @Override
    public void merge(JsonEntity other) {
        final ProductList t = (ProductList)other; 
        if(t.nextCursor != Integer.MIN_VALUE) {
            this.nextCursor = t.nextCursor; 
        }
        if(t.previousCursor != Integer.MIN_VALUE) {
            this.previousCursor = t.previousCursor; 
        }
        if(t.products != null) {
            // The whole list reference from t replaces this list, so elements are neither appended
            // nor merged one by one. Afterwards both objects share the same ArrayList instance, so
            // changes made through one show in the other.
            this.products = t.products; 
        }
    }

    @Override
    public void fromJson(JSONObject json) {
        try { this.nextCursor = json.getInt("next_cursor"); } catch(JSONException e) { }
        try { this.previousCursor = json.getInt("previous_cursor"); } catch(JSONException e) { }
        // If the products key is missing or not an array, getJSONArray throws, the exception is
        // swallowed, and products keeps its previous value.
        try { this.products = JsonEntity.parseArray(json.getJSONArray("products"), Product.class); } catch(JSONException e) { }
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("=== class Productlist ===\n");
        if(nextCursor != Integer.MIN_VALUE) {
            buffer.append("next_cursor: " + nextCursor + "\n");
        }
        if(previousCursor != Integer.MIN_VALUE) {
            buffer.append("previous_cursor: " + previousCursor + "\n");
        }
        if(products != null) {
            // Only the count and the first product's text are printed, so the output length does
            // not grow with the page size.
            buffer.append("products<class Product> size: " + products.size() + "\n");
            if(products.size() > 0) {
                buffer.append("--- the first Product begin ---\n");
                buffer.append(products.get(0).toString() + "\n");
                buffer.append("--- the first Product end -----\n");
            }
        }
        return buffer.toString().trim();
    }
}
