package com.teltavik.account.inner;

import org.json.JSONObject;

public class ClientInfo
{
    private String clientKey;
    private String clientId;

    public ClientInfo(String cid, String key)
    {
        clientId = cid;
        clientKey = key;
    }

    public String toJson()
    {
        String result = "";
        try
        {
            JSONObject json = new JSONObject();
            json.put("clientId", clientId);
            json.put("clientKey", clientKey);
            result = json.toString();
        }
        catch(Exception e)
        {

        }
        return result;
    }

}
