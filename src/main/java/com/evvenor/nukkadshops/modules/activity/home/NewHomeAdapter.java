/*
 * Shows categories in a RecyclerView as square cards, sized so that three fit across the screen.
 * Each card gets the category picture, or a bundled placeholder when there is no picture, plus its
 * name. A tap reports the card's adapter position to the click listener. Data arrives through
 * setData, and until then the list is empty.
 */
package com.evvenor.nukkadshops.modules.activity.home;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.activity.categeries.models.Category;
import com.evvenor.nukkadshops.modules.customcomponents.NSNetworkImage;
import com.evvenor.nukkadshops.util.ScreenUtils;

import java.util.ArrayList;

/**
 * Rows are HomeHolder views inflated from card_iv_image.
 */
public class NewHomeAdapter extends RecyclerView.Adapter<NewHomeAdapter.HomeHolder> {
	class HomeHolder extends RecyclerView.ViewHolder {
		CardView cardView;
		NSNetworkImage imageIv;
		TextView imageText;

		HomeHolder(View itemView) {
			super(itemView);
			this.cardView = (CardView) itemView.findViewById(R.id.cartview);
			this.imageIv = (NSNetworkImage) itemView.findViewById(R.id.image_iv);
			this.imageText = (TextView) itemView
					.findViewById(R.id.home_text);
			// Square cards, three per screen width
			int cardWidth = NewHomeAdapter.this.screenWidth / 3 - 15;
			// The cast requires the card's parent in card_iv_image to be a LinearLayout.
			LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams) this.cardView
					.getLayoutParams();
			cardParam.width = cardWidth;
			cardParam.height = cardWidth;
			Log.d("ViewDimenCard", cardWidth + "");
			this.cardView.setLayoutParams(cardParam);
			ViewGroup.LayoutParams imageViewParam = this.imageIv
					.getLayoutParams();
			// This edits the image's params object in place. With a 345 px card, the image is 345
			// / 1.2 = 287 px wide and 345 / 1.7 = 202 px high after the int truncation.
			imageViewParam.width = (int) (cardWidth / 1.2);
			imageViewParam.height = (int) (cardWidth / 1.7);
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was
					// removed before the tap; that value is passed through unchanged.
					if(mHomeClickListener!=null)
						mHomeClickListener.onCategeryClicked(getAdapterPosition());
				}
			});
		}
	}
	private final OnCategoryClickListener mHomeClickListener;

	private ArrayList<Category> categoryArrayList;

	public Context mContext;

	/**
	 * Read once in the constructor, so a later width change does not resize new cards.
	 */
	private int screenWidth;

	NewHomeAdapter(final Context mContext, final OnCategoryClickListener onHomeItemClickListener) {
		this.mContext = mContext;
		this.screenWidth = ScreenUtils.getScreenWidth(this.mContext);
		mHomeClickListener = onHomeItemClickListener;
	}

	@Override
	public int getItemCount() {
		// Before setData runs, the list is null and the adapter reports no rows.
		return (this.categoryArrayList != null) ? this.categoryArrayList.size() : 0;
	}

	public void onBindViewHolder(HomeHolder holder, int position) {
		// A null or empty picture shows the bundled placeholder; any other value is loaded as a
		// URL.
		if ((this.categoryArrayList.get(position).getPic() == null) || (this.categoryArrayList.get(position).getPic().isEmpty())) {
			holder.imageIv.setImageResource(R.drawable.image);
		} else {
			holder.imageIv.setImageUrl(this.categoryArrayList.get(position).getPic());
		}

		holder.imageIv.setAdjustViewBounds(true);
		holder.imageText.setText(this.categoryArrayList.get(position).getName());
		// Tags the name view with the bound position, which goes stale if items move without a
		// rebind.
		holder.imageText.setTag(Integer.valueOf(position));
	}

	public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new HomeHolder(LayoutInflater.from(this.mContext)
				.inflate(R.layout.card_iv_image, parent, false));
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then redraws every row.
	 */
	public void setData(ArrayList<Category> categoryArrayList) {
		this.categoryArrayList = categoryArrayList;
		notifyDataSetChanged();
	}
}
