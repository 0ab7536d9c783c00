/*
 * Each bind first reloads the item's quantity from the stored cart, so the row shows cart changes
 * made elsewhere. Both buttons go through change, which checks the new quantity, then updates the
 * item, the stored cart and the pending map, and then redraws every row. In the loyalty list the
 * coin balance lives in a StockItem that the owner hands in with upDateRedeemData and reads back
 * with getUpDatedRedeemData. The selected row is kept on the group, so it outlives the adapter.
 */
package com.evvenor.nukkadshops.modules.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.product.SubCategoryItemsFragment;
import com.evvenor.nukkadshops.services.model.CartGroup;
import com.evvenor.nukkadshops.services.model.CartGroupItem;
import com.evvenor.nukkadshops.services.model.StockItem;
import com.evvenor.nukkadshops.util.CartUtils;
import com.evvenor.nukkadshops.util.Messages;
import com.evvenor.nukkadshops.util.TextFormatter;

import java.util.LinkedHashMap;

/**
 * The variants of one product, each with its weight, price and quantity controls. + and -
 * change the variant's quantity in the cart within 0 and its maximum (in the loyalty list,
 * spending or giving back its coins), record it as pending and tell the listener (0 = more,
 * 1 = less). A tap on a row makes it the product's shown variant.
 */
public class SubCategoryItemsQuantityRecyclerAdapter extends RecyclerView.Adapter<SubCategoryItemsQuantityRecyclerAdapter.VariantHolder> {
    private final Context context;
    private final CartGroup group;
    /**
     * Shared with the caller, this maps a product id to its new quantity as text. A later change
     * to the same product replaces the value but keeps the product's first place in the order.
     */
    private final LinkedHashMap<String, String> pending;
    private final SubCategoryItemsFragment.CartUpdateListener listener;
    private final boolean isFromLoyalty;
    /**
     * A fresh StockItem stands here until the owner supplies the real balance.
     */
    private StockItem redeemPoints = new StockItem();

    public SubCategoryItemsQuantityRecyclerAdapter(Fragment owner, Context context, CartGroup group, int caller,
                                                   LinkedHashMap<String, String> pending,
                                                   SubCategoryItemsFragment.CartUpdateListener listener, boolean isFromLoyalty) {
        this.context = context;
        this.group = group;
        this.pending = pending;
        this.listener = listener;
        this.isFromLoyalty = isFromLoyalty;
    }

    public void upDateRedeemData(StockItem redeemPoints) {
        this.redeemPoints = redeemPoints;
    }

    public StockItem getUpDatedRedeemData() {
        return redeemPoints;
    }

    static class VariantHolder extends RecyclerView.ViewHolder {
        final TextView weight;
        final TextView price;
        final TextView quantity;
        final View plus;
        final View minus;

        VariantHolder(View row) {
            super(row);
            weight = (TextView) row.findViewById(R.id.variant_weight);
            price = (TextView) row.findViewById(R.id.variant_price);
            quantity = (TextView) row.findViewById(R.id.cart_item_product_quantity);
            plus = row.findViewById(R.id.cart_item_plus_button);
            minus = row.findViewById(R.id.cart_item_minus_button);
        }
    }

    @Override
    public VariantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VariantHolder(LayoutInflater.from(context).inflate(R.layout.list_row_variant, parent, false));
    }

    @Override
    public void onBindViewHolder(final VariantHolder holder, int position) {
        final CartGroupItem item = group.getItems().get(position);
        // The quantity is read from the cart on every bind, so the stored cart, not the item,
        // decides the number shown.
        item.setQuantity(CartUtils.getCartQuantity(context, item.getProductId()));
        holder.weight.setText(item.getWeight());
        // Loyalty rows show the coin cost, with the singular word for exactly 1. Other rows show
        // rupees with two decimals, using the discount price when it is non-zero and the unit
        // price otherwise; for example, unit 50 and discount 45 price the row at 45.
        holder.price.setText(isFromLoyalty ? item.getCoinCost() + " " + context.getString(item.getCoinCost() == 1 ? R.string.NS_coin : R.string.NS_coins)
                : "\u20B9 " + TextFormatter.formatTwoDecimals(item.getDiscountPrice() != 0 ? item.getDiscountPrice() : item.getUnitPrice()));
        holder.quantity.setText(TextFormatter.floatToString(item.getQuantity()));
        // The selection is drawn from the group's index, so one row at most is selected; a tap
        // sets the index and redraws all rows to clear the previous one.
        holder.itemView.setSelected(position == group.getSelectedIndex());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.setSelectedIndex(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(item, 1);
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(item, -1);
            }
        });
    }

    private void change(CartGroupItem item, int step) {
        // Starts from the quantity set at the last bind; for example, quantity 0 with step -1
        // gives -1, so only the minimum toast appears.
        float quantity = item.getQuantity() + step;
        if (quantity < 0) {
            Messages.showLongToast(context, context.getString(R.string.minimum_limit_reached));
            return;
        }
        // A step past the item's maximum is refused with a toast before any coins or cart are
        // touched.
        if (quantity > item.getMaxQuantity()) {
            Messages.showLongToast(context, context.getString(R.string.maximum_limit_reached));
            return;
        }
        if (isFromLoyalty) {
            // A plus spends the coin cost and a minus gives it back. With 100 total, 40 available
            // and cost 30, a plus leaves 10 available and 90 used; a second plus would leave -20
            // and is refused without a message. A minus can never raise the available points above
            // the total.
            int left = redeemPoints.getAvailablePoints() - step * item.getCoinCost();
            if (left < 0 || left > redeemPoints.getTotalPoints()) {
                return;
            }
            redeemPoints.setAvailablePoints(left);
            redeemPoints.setUsedPoints(redeemPoints.getTotalPoints() - left);
        }
        // The item, the stored cart and the pending map are all updated before the listener is
        // told, so it sees the new quantity everywhere.
        item.setQuantity(quantity);
        CartUtils.putInCart(context, item.getProductId(), quantity);
        pending.put(item.getProductId(), String.valueOf(quantity));
        if (listener != null) {
            listener.onCartUpdate(step > 0 ? 0 : 1, item.getProductId(), item);
        }
        // Redraws all rows, which also reads each quantity from the cart again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return group.getItems().size();
    }
}
