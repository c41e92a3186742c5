/*
 * Builds one JSON request per call to execute, aimed at CommonData.BASE_URL plus the given query,
 * and puts it on a Volley queue that all instances share. The answer goes to the APIResult given
 * to the constructor: true with the answer object as text on success, or false with the error as
 * text when Volley reports an error or building the request throws.
 */
package com.selnotix.driver.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.selnotix.driver.data.CommonData;
import com.selnotix.driver.interfaces.APIResult;

import org.json.JSONObject;

/**
 * Sends a JSON object to the server with Volley and hands the answer to an APIResult on the main
 * thread.
 */
public class APIService_Volley_JSON {

    /**
     * Static, so every instance uses one queue; execute creates it on first use from the
     * application context, so it does not hold on to the calling screen.
     */
    private static RequestQueue mRequestQueue;
    private Context mContext;
    private APIResult response;
    private JSONObject data;
    private boolean isGetMethod;

    /**
     * isGetMethod false posts the JSON object; true sends a GET without it.
     */
    public APIService_Volley_JSON(Context ctx, APIResult res, JSONObject data, boolean isGetMethod) {
        this.mContext = ctx;
        this.response = res;
        this.data = data;
        this.isGetMethod = isGetMethod;
    }

    public void execute(String query) {
        try {
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            }
            JsonObjectRequest request = new JsonObjectRequest(isGetMethod ? Request.Method.GET : Request.Method.POST,
                    CommonData.BASE_URL + query, isGetMethod ? null : data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    response.getResult(true, result.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    response.getResult(false, "" + error);
                }
            });
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            response.getResult(false, "" + e);
        }
    }
}
