/*
 * Mutable holder that pairs a purchase request id with its Amazon in-app purchasing Receipt and
 * any caller-supplied object. The constructor sets all three, and each has its own getter and
 * setter with no null checks.
 */
package com.gi.inapplibrary.data;

import com.amazon.inapp.purchasing.Receipt;

public class PurchaseInfo
{
    private String requestId;
    private Receipt receipt;
    private Object customInfo;
	
	public PurchaseInfo(String requestId, Receipt receipt, Object customInfo)
	{
        this.requestId = requestId;
        this.receipt = receipt;
        this.customInfo = customInfo;
	}
	
	public String getRequestId()
	{
		return requestId;
	}
	
	public void setRequestId(String requestId)
	{
		this.requestId = requestId;
	}
	
	public Object getCustomInfo()
	{
		return customInfo;
	}
	
	public void setCustomInfo(Object customInfo)
	{
		this.customInfo = customInfo;
	}

    public Receipt getReceipt()
    {
        return receipt;
    }

    public void setReceipt(Receipt receipt)
    {
        this.receipt = receipt;
    }
}
