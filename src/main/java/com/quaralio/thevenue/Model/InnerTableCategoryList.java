/*
 * Holds one beverage category of a table and can turn it into a JSONObject that includes its
 * beverages.
 */
package com.quaralio.thevenue.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;

/** A beverage category of a table with its beverages. */
public class InnerTableCategoryList {
    private String cat_id;
    private String cat_name;
    /**
     * The getter returns this same list object, so beverages added or removed through it are
     * exactly what getJSONObject serialises later.
     */
    private ArrayList<breveragesList> breveragesListArrayList;

    public InnerTableCategoryList(String cat_id, String cat_name, ArrayList<breveragesList> breveragesListArrayList) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.breveragesListArrayList = breveragesListArrayList;
    }

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<breveragesList> getBreveragesListArrayList() {
        return breveragesListArrayList;
    }

    /**
     * Builds {cat_id, cat_name, breverages: [{id, name, price, quantity}, ...]} with one array
     * entry per beverage, in list order.
     */
    public JSONObject getJSONObject() {
        JSONObject category = new JSONObject();
        try {
            JSONArray breverages = new JSONArray();
            for (breveragesList breverage : breveragesListArrayList) {
                JSONObject item = new JSONObject();
                item.put("id", breverage.getId());
                item.put("name", breverage.getName());
                item.put("price", breverage.getPrice());
                item.put("quantity", breverage.getQuentity());
                breverages.put(item);
            }
            // The category keys are put only after the array is built. If the loop throws a
            // JSONException, the exception is logged and the returned object lacks cat_id,
            // cat_name and breverages.
            category.put("cat_id", cat_id);
            category.put("cat_name", cat_name);
            category.put("breverages", breverages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category;
    }
}
