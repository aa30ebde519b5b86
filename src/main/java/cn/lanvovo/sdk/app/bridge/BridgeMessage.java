/*
 * Data holder for one bridge message, together with the JSON conversion in both directions. A
 * message carries either a request (handler name, data, optional callback id) or a reply (response
 * id, response data). toJson writes all five fields into one JSON object. parse reads a JSON array
 * of such objects back into a list.
 */
package cn.lanvovo.sdk.app.bridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息实体类
 */
public class BridgeMessage {
    private String handlerName;
    private String data;
    private String responseData;
    private String responseId;
    private String callbackId;

    public BridgeMessage() {
    }

    public String getResponseId() {
        return this.responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return this.responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return this.callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return this.handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Null fields are left out of the object, as org.json removes a key when it is put with a null
     * value. Returns null if serialization throws JSONException.
     */
    public String toJson() {
        JSONObject object = new JSONObject();

        String json;
        try {
            object.put("callbackId", this.getCallbackId());
            object.put("data", this.getData());
            object.put("handlerName", this.getHandlerName());
            object.put("responseData", this.getResponseData());
            object.put("responseId", this.getResponseId());
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    public static List<BridgeMessage> parse(String json) {
        ArrayList list = new ArrayList();

        try {
            // The regex replaces every slash directly followed by a double quote with a backslash
            // and that quote: /" becomes \" before the array is parsed.
            String escaped = json.replaceAll("/\"", "\\\\\"");
            JSONArray array = new JSONArray(escaped);
            int i = 0;

            while(true) {
                if (i >= array.length()) {
                    return list;
                }

                BridgeMessage message = new BridgeMessage();
                JSONObject object = array.getJSONObject(i);
                // A missing key becomes null rather than throwing, but a key that is present is
                // read with getString, which converts non-string values to text.
                message.setHandlerName(object.has("handlerName")?object.getString("handlerName"):null);
                message.setCallbackId(object.has("callbackId")?object.getString("callbackId"):null);
                message.setResponseData(object.has("responseData")?object.getString("responseData"):null);
                message.setResponseId(object.has("responseId")?object.getString("responseId"):null);
                message.setData(object.has("data")?object.getString("data"):null);
                list.add(message);
                ++i;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
    }
}
