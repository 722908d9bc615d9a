/*
 * Callback receiving each type 1 purchase found by checkUnconsumedPurchases.
 */
package net.calvatro.android.cache;

import net.calvatro.android.billing.Purchase2;

public interface PurchaseCheckListener
{
    void onCheckPayedUnCosumedPurchase(Purchase2 purchase);
}
