/*
 * Stand-in for the QuickSDK order entity: what the game hands to Payment.pay.
 */
package com.quicksdk.entity;

public class OrderInfo
{
    private String cpOrderID;
    private String goodsName;
    private int count;
    private int amount;
    private String goodsID;
    private String extrasParams;

    public void setCpOrderID(String cpOrderID)
    {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public void setGoodsID(String goodsID)
    {
        this.goodsID = goodsID;
    }

    public void setExtrasParams(String extrasParams)
    {
        this.extrasParams = extrasParams;
    }

    public String getCpOrderID()
    {
        return cpOrderID;
    }

    public String getGoodsName()
    {
        return goodsName;
    }

    public int getCount()
    {
        return count;
    }

    public int getAmount()
    {
        return amount;
    }

    public String getGoodsID()
    {
        return goodsID;
    }

    public String getExtrasParams()
    {
        return extrasParams;
    }
}
