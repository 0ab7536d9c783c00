/*
 * Shows one row per store, with its name and an info view, and passes taps to the two listeners
 * that OtherStoresFragment defines, together with the tapped view and the row's position. A tap on
 * the row goes to the store listener, and a tap on the info view goes to the info listener. The
 * store list is held by reference, so a change to it shows only after the owner notifies the
 * adapter.
 */
package com.evvenor.nukkadshops.modules.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.stores.OtherStoresFragment;
import com.evvenor.nukkadshops.services.model.Store;

import java.util.ArrayList;

/**
 * The stores of a locality: a tap on a row chooses the store, the info button shows its details.
 */
public class OtherStoresAdapter extends RecyclerView.Adapter<OtherStoresAdapter.StoreHolder> {
    private final ArrayList<Store> stores;
    private final Activity activity;
    private final OtherStoresFragment.infoClickListener infoListener;
    private final OtherStoresFragment.storeClickListener storeListener;

    public OtherStoresAdapter(ArrayList<Store> stores, Activity activity, OtherStoresFragment.infoClickListener infoListener,
                              OtherStoresFragment.storeClickListener storeListener) {
        this.stores = stores;
        this.activity = activity;
        this.infoListener = infoListener;
        this.storeListener = storeListener;
    }

    /**
     * Finds the name and info views once for each inflated row, so binding only sets the text and
     * the listeners.
     */
    static class StoreHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View info;

        StoreHolder(View row) {
            super(row);
            name = (TextView) row.findViewById(R.id.store_name);
            info = row.findViewById(R.id.store_info);
        }
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreHolder(LayoutInflater.from(activity).inflate(R.layout.list_row_other_store, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoreHolder holder, int position) {
        holder.name.setText(stores.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than at bind time, so it stays right
                // after rows move. It can be -1 (NO_POSITION) while the list is being laid out,
                // and the listeners receive that value as it is.
                storeListener.onClick(v, holder.getAdapterPosition());
            }
        });
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoListener.onClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }
}
