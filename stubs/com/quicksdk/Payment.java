/*
 * Stand-in for the QuickSDK billing service. It answers unpaid: onFailed with the order's
 * cpOrderID. Only a test's own call to setPaid lets payments through.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment
{
    private static final Payment instance = new Payment();

    private boolean paid;
    private OrderInfo orderInfo;
    private GameRoleInfo gameRoleInfo;

    public static Payment getInstance()
    {
        return instance;
    }

    /** Stand-in only, for tests: whether the player completes the payments that follow. */
    public void setPaid(boolean paid)
    {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo)
    {
        this.orderInfo = orderInfo;
        this.gameRoleInfo = gameRoleInfo;
        // Answers the pay notifier at once from the paid flag, unlike QuickSDK, whose pay opens
        // the channel's payment and reports later.
        if (paid)
        {
            QuickSDK.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(),
                    orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else
        {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "not paid", "");
        }
    }

    public OrderInfo getOrderInfo()
    {
        return orderInfo;
    }

    public GameRoleInfo getGameRoleInfo()
    {
        return gameRoleInfo;
    }
}
