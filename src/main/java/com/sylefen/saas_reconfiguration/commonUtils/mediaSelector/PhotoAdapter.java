/*
 * Shows a list of image paths as fixed-size tiles in a horizontal RecyclerView, where the entry
 * "add" draws an add icon with no delete button and every other entry is loaded through
 * ImageLoaderUtils. Image taps go from each holder to itemClickListener with the holder's current
 * adapter position. Delete taps go to deleteListener with the position from the last bind. The
 * owner sets listeners and editable straight through the package-private fields. setItems keeps
 * the given list itself, so the owner's later changes to it show on the next notify.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public final class PhotoAdapter extends RecyclerView.Adapter {
	private List<String>  items              = new ArrayList<String>();
	private Context       context;
	private LayoutInflater inflater;
	private int            itemWidth;
	private int            itemHeight;
	/**
	 * When false, real entries hide their delete button on the next bind; the owner must call
	 * notifyDataSetChanged for this to take effect.
	 */
	boolean editable          = true;
	/**
	 * Handed to each holder when it is created, so it must be set before the first layout; holders
	 * created earlier keep the listener they got.
	 */
	OnItemClickListener itemClickListener = null;
	OnDeleteListener    deleteListener    = null;

	public PhotoAdapter(Context context, int width, int height) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.itemWidth = width;
		this.itemHeight = height;
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	public void setItems(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the XML root's size is ignored and the explicit params
		// below decide the tile size.
		View view = inflater.inflate(R.layout.recycleview_photo_picker_item, null);
		PhotoViewHolder holder = new PhotoViewHolder(view, itemClickListener);
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		holder.itemView.setLayoutParams(rl);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

		if ("add".equals(items.get(position))) {
			photoHolder.image.setImageResource(R.drawable.add);
			photoHolder.deleteButton.setVisibility(View.GONE);
		} else {
			ImageLoaderUtils.loadImage(photoHolder.image, items.get(position));
			photoHolder.deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
		}

		photoHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (deleteListener != null) {
					// The position captured at bind time; owners call setItems after each removal,
					// which rebinds every tile and keeps it current.
					deleteListener.onDelete(position);
				}
			}

		});
	}

	public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
		private ImageView image;
		private ImageView deleteButton;

		public PhotoViewHolder(View view, final OnItemClickListener listener) {
			super(view);
			deleteButton = (ImageView) view.findViewById(R.id.btn_del);
			image = (ImageView) view.findViewById(R.id.img);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the
						// holder is unbound or an update is pending, so listeners must reject
						// negatives.
						listener.onItemClick(getAdapterPosition());
					}

				}
			});
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public interface OnDeleteListener {
		void onDelete(int position);
	}

}
