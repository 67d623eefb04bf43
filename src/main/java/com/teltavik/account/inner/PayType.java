package com.teltavik.account.inner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A way to pay a recharge, with the amounts it offers and the fee of each.
 */
public class PayType {

    private String typeId = "";
    private String typeName = "";
    private final List<RechargePayItem> items = new ArrayList<RechargePayItem>();
    private final Map<String, String> fees = new HashMap<String, String>();

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void addItem(RechargePayItem item) {
        items.add(item);
    }

    public List<RechargePayItem> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public void putFee(String itemId, String fee) {
        fees.put(itemId, fee);
    }

    /** The bonus this pay way gives on an amount, in fen; 0 when it gives none. */
    public int getFee(String itemId) {
        try {
            return Integer.parseInt(fees.get(itemId));
        } catch (Exception e) {
            return 0;
        }
    }
}
