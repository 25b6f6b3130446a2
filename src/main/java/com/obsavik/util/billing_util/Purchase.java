package com.obsavik.util.billing_util;

// A purchase as the store reports it: its receipt (the original JSON) and the store's signature of it
public class Purchase
{
	private final String m_szOriginalJson;
	private final String m_szSignature;

	/**
	 * Both values are stored as given. Nothing here checks the signature against the JSON.
	 */
	public Purchase(String szOriginalJson, String szSignature)
	{
		m_szOriginalJson = szOriginalJson;
		m_szSignature = szSignature;
	}

	public String getOriginalJson()
	{
		return m_szOriginalJson;
	}

	public String getSignature()
	{
		return m_szSignature;
	}
}
