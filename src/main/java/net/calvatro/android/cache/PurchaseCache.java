/*
 * Keeps the app's known purchases in a list that is loaded once through CacheManager when the
 * singleton is first built, then written back by save() after list changes using serialize(),
 * which encodes each purchase's JSON with StringCodec inside a "purchase" array. Callers look
 * purchases up by token or by product id and type, replace or drop them, and sweep the list to
 * start tasks for type 2 entries or to report type 1 entries to a PurchaseCheckListener.
 * addPurchase reads the price info stored earlier by putPayload for the same product id, so
 * putPayload has to be called first for that info to be attached. Many entry points catch every
 * Throwable and log it instead of throwing.
 */
package net.calvatro.android.cache;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.calvatro.android.billing.Purchase2;
import net.calvatro.android.log.Logger;
import net.common.core.data.store.cache.CacheManager;
import net.common.core.data.store.cache.Cacheable;
import net.common.core.data.store.codec.StringCodec;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide cache of purchases plus an in-memory map from product id to payload. The purchase
 * list is persisted through CacheManager, and the synchronized methods lock on the single
 * instance.
 */
public class PurchaseCache implements Cacheable
{
    /**
     * Created lazily by getInstance and kept for the rest of the process once set.
     */
    private static PurchaseCache        instance;

    /**
     * Context from the first getInstance call, used when saving and by updatePurchase to start
     * tasks; later calls do not replace it.
     */
    private Context                     context;

    /**
     * Product id to price info JSON, filled by putPayload and read by addPurchase, holding one
     * entry per product id.
     */
    private Map<String, String>         payloads        = new HashMap<String, String>();

    /**
     * Kept in insertion order; addPurchase removes entries with the same order id before
     * appending, but deserialize adds whatever valid entries the store holds.
     */
    private List<Purchase2>             purchases         = new ArrayList<Purchase2>();



    private PurchaseCache(Context context)
    {
        this.context = context;
    }

    /**
     * Static synchronized, so it locks the class rather than the instance; the context argument
     * matters only on the first call.
     */
    public synchronized static PurchaseCache getInstance(Context context)
    {
        if (null == instance)
            instance = createInstance(context);

        return instance;
    }

    /**
     * If loading throws, the half-filled object is dropped and an empty cache is returned, so an
     * unreadable store yields no purchases instead of an error.
     */
    private static PurchaseCache createInstance(Context context)
    {
        try
        {
            PurchaseCache pc = new PurchaseCache(context);
            CacheManager.load(context, pc);
            return pc;
        }
        catch (Throwable e)
        {
            return new PurchaseCache(context);
        }
    }

    /**
     * Returns the last purchase whose token matches, or null for an empty token or no match. Each
     * match has its developer payload set to the token and triggers its own save, so two matches
     * save twice.
     */
    public synchronized Purchase2 updatePurchase(String purchaseToken)
    {
        Purchase2 result = null;
        try
        {
            if (TextUtils.isEmpty(purchaseToken))
                return result;

            if (null != purchases && purchases.size() > 0)
            {
                for (Purchase2 purchase : purchases)
                {
                    if (purchaseToken.equals(purchase.getPurchaseToken()))
                    {
                        result = purchase;

                        purchase.setDeveloperPayload(purchaseToken);
                        save();
                    }

                    // every purchase of type 2 gets its task started, matching or not
                    if (purchase.getType() == 2)
                    {
                        purchase.startTask(context);
                    }
                }
            }
        }
        catch (Throwable e)
        {
			Logger.error(e);
        }
        return result;
    }

    /**
     * Returns the first entry matching both product id and type; an entry with the right product
     * id but another type, such as type 1 when type 2 is asked for, is skipped.
     */
    public synchronized Purchase2 getPurchase(String productId, int itemType)
    {
        if (TextUtils.isEmpty(productId))
            return null;

        if (null != purchases && purchases.size() > 0)
        {
            for (Purchase2 purchase : purchases)
            {
                if (productId.equals(purchase.getProductId()) && purchase.getType() == itemType)
                    return purchase;
            }
        }

        return null;
    }

    /**
     * Starts type 2 tasks with the context passed here rather than the stored one; type 1 entries
     * go to the listener, which may be null. Nothing is saved.
     */
    public synchronized void checkUnconsumedPurchases(Context context, PurchaseCheckListener listener)
    {
        try
        {
            if (null != purchases && purchases.size() > 0)
            {
                for (Purchase2 purchase : purchases)
                {
                    if (purchase.getType() == 1)
                    {
                        if (null != listener)
                            listener.onCheckPayedUnCosumedPurchase(purchase);
                    }
                    else if (purchase.getType() == 2)
                    {
                        purchase.startTask(context);
                    }
                }
            }
        }
        catch (Throwable e)
        {
			Logger.error(e);
        }
    }

    /**
     * Appends without clearing the caller's list, adding the product id of each purchase lacking
     * price info; a product id held by two such purchases is added twice.
     */
    public synchronized void collectPendingIds(List<String> ids)
    {
        try
        {
            if (null == ids)
                return;

            if (null != purchases && purchases.size() > 0)
            {
                for (Purchase2 purchase : purchases)
                {
                    if(TextUtils.isEmpty(purchase.getPriceInfoJson()))
                    {
                        ids.add(purchase.getProductId());
                    }
                }
            }
        }
        catch (Throwable e)
        {
			Logger.error(e);
        }
    }

    /**
     * Returns false when the write throws as well as when CacheManager reports failure.
     */
    public boolean save()
    {
        try
        {
            return CacheManager.save(context, this);
        }
        catch (Throwable e)
        {
			Logger.error(e);
            return false;
        }
    }

    /**
     * Rejects an empty product id or payload and replaces any earlier payload for the same product
     * id. This map is never serialized, so it lasts only as long as the process.
     */
    public synchronized boolean putPayload(String productId, String payload)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(payload) && null != payloads)
        {
            payloads.put(productId, payload);
            result = true;
        }

        return result;
    }

    /**
     * Builds the purchase with an empty last argument and with price info from putPayload, which
     * is null if none was put for this product id.
     */
    public synchronized boolean addPurchase(String orderId, String productId, String purchaseData)
    {
        try
        {
            if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseData))
                return false;

            String priceInfoJson = payloads.get(productId);

            Purchase2 p = new Purchase2(orderId, priceInfoJson, purchaseData, "");

            if (!p.isValid())
                return false;

            if (null != purchases && purchases.size() > 0)
            {
                // Iterator.remove avoids the ConcurrentModificationException that removing through
                // the list during a for-each loop would throw.
                for (Iterator<Purchase2> iterator = purchases.iterator(); iterator.hasNext();)
                {
                    Purchase2 purchase = iterator.next();
                    if (orderId.equals(purchase.getOrderId()))
                        iterator.remove();
                }
            }

            // The new entry goes to the end, after any entries with the same order id were
            // removed.
            purchases.add(p);
            save();

            save();

            return true;
        }
        catch (Throwable e)
        {
			Logger.error(e);
            return false;
        }
    }

    /**
     * Starts the task of each type 2 entry with the given context; type 1 entries are left alone
     * and nothing is saved.
     */
    public void consumeAll(Context context)
    {
        try
        {
            if (null != purchases && purchases.size() > 0)
            {
                for (Purchase2 purchase : purchases)
                {
                    if (purchase.getType() == 2)
                    {
                        purchase.startTask(context);
                    }
                }
            }
        }
        catch (Throwable e)
        {
			Logger.error(e);
        }
    }

    /**
     * Removes every entry with this token and saves even when none matched, so true means only
     * that no exception occurred.
     */
    public synchronized boolean removePurchase(String purchaseToken)
    {
        if (TextUtils.isEmpty(purchaseToken))
            return false;

        try
        {
            if (null != purchases && purchases.size() > 0)
            {
                for (Iterator<Purchase2> iterator = purchases.iterator(); iterator.hasNext();)
                {
                    Purchase2 purchase = iterator.next();
                    if (purchaseToken.equals(purchase.getPurchaseToken()))
                        iterator.remove();
                }
            }

            save();
            return true;
        }
        catch (Throwable e)
        {
			Logger.error(e);
            return false;
        }
    }

    @Override
    public boolean deserialize(String value)
    {
        try
        {
            // A parse failure here returns false and leaves the current list untouched, since the
            // list is cleared only after the array has been read.
            JSONObject obj = new JSONObject(value);
            JSONArray jsonArray = obj.getJSONArray("purchase");

            if (null != jsonArray)
            {
                if (purchases == null)
                    purchases = new ArrayList<Purchase2>();
                purchases.clear();

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    try
                    {
                        // Each element is decoded on its own; one that fails to decode or parse is
                        // logged and skipped, invalid ones are dropped, and the method still
                        // returns true.
                        String jo = StringCodec.decode(jsonArray.getString(i));
                        Purchase2 purchase = new Purchase2(jo);

                        if (purchase.isValid())
                            purchases.add(purchase);
                    }
                    catch (Throwable e)
                    {
						Logger.error(e);
                    }
                }
            }

            return true;
        }
        catch (Throwable e)
        {
			Logger.error(e);
        }
        return false;
    }

    @Override
    public String getCacheKey()
    {
        return "slkjfdsakjlgooglepurchase";
    }

    @Override
    public long getValidCacheTime_ms()
    {
        return -1L;
    }

    @Override
    public String serialize()
    {
        try
        {
            JSONObject obj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // An empty list still gives an object with an empty purchase array; null comes back
            // only if building the JSON throws.
            if (null != purchases && purchases.size() > 0)
            {
                for (Purchase2 purchase : purchases)
                {
                    String json = purchase.toJson();
                    jsonArray.put(StringCodec.encode(json));
                }
            }
            obj.put("purchase", jsonArray);

            return obj.toString();
        }
        catch (Throwable e)
        {
			Logger.error(e);
        }
        return null;
    }

}
