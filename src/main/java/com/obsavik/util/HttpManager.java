/*
 * Sends HTTP requests through one shared Volley queue that OnCreate creates from the application
 * context. FetchURL is a fire-and-forget GET whose outcome is only logged. doSimpleHttpPost
 * reports its outcome to native code through NativeMain.SimpleHttpPostCallback and carries the
 * caller's node id back, so the result can be matched to its request.
 */
package com.obsavik.util;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;


public class HttpManager
{
	private static RequestQueue m_cRequestQueue;

	public static void OnCreate(Activity cActivity)
	{
		m_cRequestQueue = Volley.newRequestQueue(cActivity.getApplicationContext());
	}

	/**
	 * Does nothing when OnCreate has not run. Only spaces are escaped, as %20; other characters
	 * are sent as given.
	 */
	public static void FetchURL(String strURL)
	{
		if(m_cRequestQueue == null)
			return;

		StringRequest cStringRequest = new StringRequest(Request.Method.GET, strURL.replace(" ", "%20"), new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				HLLog.Log("onResponse:" + response);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				// No network response on timeouts or connection failures
				if(volleyError.networkResponse != null)
					HLLog.Log("onErrorResponse code:" + volleyError.networkResponse.statusCode);
				else
					HLLog.Log("onErrorResponse:" + volleyError);
			}
		});
		m_cRequestQueue.add(cStringRequest);
	}

	/**
	 * Invokes the callback once per call: false with a null body when the queue is missing or the
	 * request fails, and true with the response text on success.
	 */
	public static void doSimpleHttpPost(final String url, final String strParams, final long ulNodeID, final String strApiKey)
	{
		HLLog.Log("[doSimpleHttpPost] url:"+url+" params:"+strParams);

		if(m_cRequestQueue == null)
		{
			NativeMain.SimpleHttpPostCallback(false, null, ulNodeID);
			return;
		}

		StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				HLLog.Log("[doSimpleHttpPost] response:" + response);

				NativeMain.SimpleHttpPostCallback(true, response, ulNodeID);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if(error != null)
					HLLog.Error(error.getLocalizedMessage());

				NativeMain.SimpleHttpPostCallback(false, null, ulNodeID);
			}
		})
		{
			@Override
			public byte[] getBody()
			{
				// A null parameter string sends no body; otherwise String.getBytes encodes it with
				// the platform's default charset.
				if(strParams == null)
					return null;

				return strParams.getBytes();
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/json");
				// The api key header is added only when a key is given, while Content-Type is
				// always JSON.
				if(strApiKey != null)
				{
					params.put("x-api-key", strApiKey);
				}
				return params;
			}
		};
		m_cRequestQueue.add(strReq);
	}
}
