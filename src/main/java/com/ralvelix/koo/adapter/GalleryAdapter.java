/*
 * Binds picture URLs to image cells of a RecyclerView. Each holder is created once, with its
 * ImageView looked up and kept in the holder. Each bind resets the cell to the default goods
 * picture and then asks AsyncImageLoader for the URL. The returned bitmap is used only when the
 * loader has one ready at once.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.AsyncImageLoader;

/**
 * The goods pictures of one order, one picture a cell, for a horizontal MyRecyclerView. Each
 * entry of imgs is a full picture URL; a click on a picture goes to the OnItemClickLitener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	private OnItemClickLitener mOnItemClickLitener;
	private LayoutInflater mInflater;
	private String[] mDatas;
	private AsyncImageLoader imageLoader;

	public GalleryAdapter(Context context, String[] datats) {
		mInflater = LayoutInflater.from(context);
		// A null array becomes an empty one, so getItemCount returns 0 instead of throwing.
		mDatas = datats == null ? new String[0] : datats;
		imageLoader = new AsyncImageLoader(context);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImg;

		public ViewHolder(View view) {
			super(view);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.length;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.activity_index_gallery_item,
				viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (ImageView) view
				.findViewById(R.id.id_index_gallery_item_image);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		// The default picture is set first because holders are reused. Without it, a cell could
		// keep the previous picture, either while loading or when its URL is empty.
		viewHolder.mImg.setImageResource(R.drawable.goods_default);
		String url = mDatas[i];
		if (!TextUtils.isEmpty(url)) {
			Bitmap bitmap = imageLoader.loadImage(viewHolder.mImg, url);
			if (bitmap != null) {
				viewHolder.mImg.setImageBitmap(bitmap);
			}
		}
		// The listener is attached at bind time and reports the position bound then. If no
		// listener has been set by the time a cell binds, that cell stays unclickable until it is
		// bound again.
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
				}
			});
		}
	}
}
