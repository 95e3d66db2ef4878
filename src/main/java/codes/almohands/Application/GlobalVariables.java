/*
 * Holds shared length and width JSON arrays and a string in one process-wide instance that callers
 * reach through getInstance.
 */
package codes.almohands.Application;

import org.json.JSONArray;

/**
 * A class that holds all global application variables
 */

public class GlobalVariables {
    /**
     * Built when the class initializes, so getInstance returns it without a null check until
     * setInstance replaces it.
     */
    private static GlobalVariables instance = new GlobalVariables();
    private JSONArray lengthArray = new JSONArray();
    private JSONArray widthArray = new JSONArray();
    private String test;

    public static GlobalVariables getInstance() {
        return instance;
    }

    public static void setInstance(GlobalVariables instance) {
        GlobalVariables.instance = instance;
    }

    public JSONArray getLengthArray() {
        return lengthArray;
    }

    public void setLengthArray(JSONArray lengthArray) {
        this.lengthArray = lengthArray;
    }

    public JSONArray getWidthArray() {
        return widthArray;
    }

    /**
     * clear all arrays values
     */
    public void clearAllArrays(){
        // Replaces the arrays with new empty ones rather than emptying them, so arrays fetched
        // earlier through the getters keep their old contents.
        lengthArray = new JSONArray();
        widthArray = new JSONArray();
    }

    public void setWidthArray(JSONArray widthArray) {
        this.widthArray = widthArray;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }
}
