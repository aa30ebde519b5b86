/*
 * Abstract base for parsers that turn a JSON string into a T through parseJSON; checkResponse is a
 * shared test of the reply's "status" field.
 */
package com.pelnerix.android.common.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {

    /**
     * Returns the "status" value if it is "0", otherwise null.
     * @throws JSONException
     */
    public String checkResponse(String response) throws JSONException {
        String result =null;
        JSONObject jOb;
        if(response!=null){
            jOb = new JSONObject(response);
            // A missing "status" key throws JSONException here rather than yielding null, as does
            // malformed JSON on the line above.
            String status = jOb.getString("status");
            if(status!=null && status.equals("0")){
                result = status;
            }
        }
        return result;
    }

    abstract public T parseJSON(String jsonStr) throws JSONException ;

}
