/*
 * Checks in-app purchases against remote Lambda functions reached through AmazonManager.
 * PingServer reports whether the ping function answered with exactly "0". Verify sends the
 * purchase's receipt JSON and signature and maps the one-letter code in the reply to one of the
 * PURCHASE_ constants, falling back to PURCHASE_RETRY whenever the call fails or the reply cannot
 * be read.
 */
package com.obsavik.util;

import com.obsavik.util.aws.AmazonManager;
import com.obsavik.util.billing_util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;


public class IAPChecker
{
	public interface PingCallbackInterface
	{
		void OnPingCallback(boolean bAlive);
	}

	public interface VerifyOrderCallbackInterface
	{
		void OnVerifyOrderCallback(int iResult, Purchase cPurchase);
	}

	/**
	 * Codes passed to VerifyOrderCallbackInterface. The reply code o maps to SUCCESS, c to CHEAT
	 * and d to DUPLICATE; anything else maps to RETRY.
	 */
	public final static int PURCHASE_SUCCESS	= 0;
	public final static int PURCHASE_CHEAT		= 1;
	public final static int PURCHASE_RETRY		= 2;
	public final static int PURCHASE_DUPLICATE	= 3;

	public static void PingServer(final PingCallbackInterface listener)
	{
		HLLog.Log("[IAPChecker::PingServer] ping");

		AmazonManager.CallLambdaFunction(
				"hl_gp_iap_ping",
				null,
				new AmazonManager.CallLambdaListener()
				{
					@Override
					public void onCallLambdaComplete(boolean bSuccess, String strResult)
					{
						boolean bAlive = false;
						// bSuccess is not consulted here. Only a result string equal to "0" counts
						// as alive, so null or any other text reports false.
						if(strResult != null && 0 == strResult.compareTo("0"))
							bAlive = true;
						HLLog.Log("[IAPChecker::PingServer] result:" + strResult+"success:"+bAlive);
						listener.OnPingCallback(bAlive);
					}
				}
		);
	}

	public static void Verify(Purchase cPurchase, final VerifyOrderCallbackInterface listener)
	{
		JSONObject cJsonRoot = new JSONObject();
		String strReceipt = cPurchase.getOriginalJson();
		String strSignature = cPurchase.getSignature();
		try
		{
			cJsonRoot.put("receipt", strReceipt);
			cJsonRoot.put("signature", strSignature);

			cJsonRoot.put("gameid", "hms");
		}
		catch (JSONException e)
		{
			// A failure while building the JSON reports RETRY synchronously, before any network
			// call is made.
			listener.OnVerifyOrderCallback(PURCHASE_RETRY, cPurchase);
			return;
		}

		final Purchase finalPurchase = cPurchase;
		AmazonManager.CallLambdaFunction(
				"hl_gp_iap_verify",
				cJsonRoot.toString(),
				new AmazonManager.CallLambdaListener()
				{
					@Override
					public void onCallLambdaComplete(boolean bSuccess, String strResult)
					{
						// RETRY stays when the call failed or the reply is null, is not JSON or
						// lacks a code field, since getString throws JSONException for a missing
						// key.
						int iRet = PURCHASE_RETRY;
						if (bSuccess && strResult != null)
						{
							try
							{
								JSONObject cJson = new JSONObject(strResult);
								String result_code = cJson.getString("code");

								if (result_code.equals("o"))
									iRet = PURCHASE_SUCCESS;
								else if (result_code.equals("c"))
									iRet = PURCHASE_CHEAT;
								else if (result_code.equals("d"))
									iRet = PURCHASE_DUPLICATE;
								else
									iRet = PURCHASE_RETRY;

							}
							catch (JSONException e)
							{
								iRet = PURCHASE_RETRY;
							}
						}

						listener.OnVerifyOrderCallback(iRet, finalPurchase);
					}
				}
		);
	}
}
