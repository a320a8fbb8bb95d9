/*
 * Shows the rows of a SearchResultNewsModel in a RecyclerView, choosing a layout from each row's
 * image count and highlighting the search keyword in each title. setSearchResult replaces the
 * model. appendSearchResult merges a later page into it, copying its lastcol, splitword,
 * splitwordsarr and stkey values and appending its rows, so only the new range is notified.
 * Adapter positions index straight into searchResult.getData(), with no header or footer.
 * Thumbnail sizes are computed once in the constructor and applied when holders are created.
 */
package com.obrevex.mobi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obrevex.mobi.R;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.model.SearchResultNewsModel;
import com.obrevex.mobi.model.SearchResultNewsModel.ImageStr;
import com.obrevex.mobi.model.SearchResultNewsModel.ResultNewsData;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private View.OnClickListener clickListener;
	private int itemWidth = 0;
	private int imageHeight = 0;
	private int bigImageHeight = 0;
	private int contentWidth = 0;

	/**
	 * Stays null until a non-empty result is set. getItemCount and getItemViewType read it
	 * directly, so a result must be in place before the list asks for rows.
	 */
	public SearchResultNewsModel searchResult;// 搜索结果


	private SearchItemClickListener listener;
	public void setOnItemClickListener(SearchItemClickListener listener){
		this.listener = listener;
	}

	public interface SearchItemClickListener{
		public void onItemClick(ResultNewsData data);
	}


	public SearchResultAdapter(Context context){
		this.context = context;
		initSizes();
		clickListener = new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				if(listener != null){
					// The tag is the adapter position, which is also the index into the result
					// list, since there is no header offset.
					int position = (Integer)view.getTag();
					listener.onItemClick(searchResult.getData().get(position));
				}
			}
		};
	}

	/**
	 * Example for a 1080 px wide screen at 3 px per dp: 1080 − 156 = 924, so itemWidth is 308 and
	 * imageHeight is 231. Both orientations give the same width.
	 */
	private void initSizes() {
		final double PHI = (Math.sqrt(5.0) - 1.0) / 2.0;
		int width = AppUtils.getScreenWidth(context);
		int height = AppUtils.getScreenHeight(context);

		int offset = AppUtils.dpToPx(context, 52.0F);
		int space = AppUtils.dpToPx(context, 32.0F);
		int contentWidth = width - offset;
		this.contentWidth = width - space;

		if (height > width) { // 竖屏
			this.itemWidth = contentWidth / 3;
		} else { // 横屏
			this.itemWidth = contentWidth / 3;
		}
		
		this.imageHeight = (int) (itemWidth * 0.75);
		this.bigImageHeight = (int) (this.contentWidth * PHI);
	}

	public void setSearchResult(SearchResultNewsModel data) {
		// A null or empty result is ignored and the current rows stay visible. getData() must be
		// non-null for the check to run.
		if (data != null && !data.getData().isEmpty()) {
			if (searchResult != null) {
				searchResult = null;
			}
			searchResult = data;
			notifyDataSetChanged();
		}
	}

	public void appendSearchResult(SearchResultNewsModel data) {
		if (data != null && !data.getData().isEmpty()) {
            // With nothing shown yet, the page becomes the whole model.
            if(searchResult == null){
                searchResult = data;
                notifyDataSetChanged();
            }else{
                // Example: 20 rows shown and 10 arriving gives inserted positions 20 to 29.
                int start = searchResult.getData().size();
                int count = data.getData().size();

                searchResult.setLastcol(data.getLastcol());
                searchResult.setSplitword(data.getSplitword());
                searchResult.setSplitwordsarr(data.getSplitwordsarr());
                searchResult.setStkey(data.getStkey());
                // Rows are appended to the existing list in place, and the same list is set back
                // on the model.
                List<ResultNewsData> resultList = searchResult.getData();
                resultList.addAll(data.getData());
                searchResult.setData(resultList);

                notifyItemRangeInserted(start, count);
            }

		}
	}

	
		
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		View view = null;
		// Codes 11 and 12 share the one-picture layout, so a two-image result shows only its first
		// image. Any code outside 10 to 13 gets the placeholder layout.
		switch(viewType) {
			case 10: 
				// ZeroPicViewHolder : 无图新闻
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_zero, parent, false);
				viewHolder = new SearchZeroPicViewHolder(view, viewType);
				break;
			case 11: 
				// OnePicViewHolder : 一张图片新闻
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_one, parent, false);
				viewHolder = new SearchOnePicViewHolder(view, viewType);
				break;
			case 12: 
				// OnePicViewHolder : 两张图片新闻
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_one, parent, false);
				viewHolder = new SearchOnePicViewHolder(view, viewType);
				break;
			case 13:
				// ThreePicViewHolder : 三张图片新闻
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_three, parent, false);
				viewHolder = new SearchThreePicViewHolder(view, viewType);
				break;
			default:
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_view_type_none, parent, false);
				viewHolder = new RecyclerView.ViewHolder(view) {};
				break;
		}
		// The default row gets no click listener because bind() never sets a position tag on it.
		if(viewHolder != null && viewType != 999){
			viewHolder.itemView.setOnClickListener(clickListener);
		}
		return viewHolder;				
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if(viewHolder instanceof SearchOnePicViewHolder){// 一图新闻加载
			((SearchOnePicViewHolder)viewHolder).bind(searchResult.getData().get(position), position);
		}else if(viewHolder instanceof SearchThreePicViewHolder){//三图新闻加载
			((SearchThreePicViewHolder)viewHolder).bind(searchResult.getData().get(position), position);
		}else if(viewHolder instanceof SearchZeroPicViewHolder){//无图新闻加载
			((SearchZeroPicViewHolder)viewHolder).bind(searchResult.getData().get(position), position);
		}
	}

	@Override
	public int getItemCount() {
		return searchResult.getData().size();
	}

	@Override
	public int getItemViewType(int position) {
		SearchResultNewsModel.ResultNewsData data = searchResult.getData().get(position);
		int num = data.getimageCount();
		int type = 999;
		switch (num) {
		case 0:
			type = 10;
			break;
		case 1:
			type = 11;
			break;
		
		case 2:
			type = 12;
			break;
		case 3:
			type = 13;
			break;

		}
		return type;
	}

	/**
	 * ************* 新闻类型对应viewholder ****************
	 */
	/**
	 * 无图新闻
	 * ViewType = 10
	 */
	public class SearchZeroPicViewHolder extends RecyclerView.ViewHolder {
		int viewType;
		TextView titleView, fromView, timeView;
		public SearchZeroPicViewHolder(View view, int viewType) {
			super(view);
			this.viewType = viewType;
			titleView = (TextView) view.findViewById(R.id.news_search_zero_title);
			fromView = (TextView) view.findViewById(R.id.news_search_zero_from);
			timeView = (TextView) view.findViewById(R.id.news_search_zero_time);
		}
		
		public void bind(ResultNewsData data, int position) {
			String title = data.getTitle(); //新闻标题
			String from = data.getSource();
			String time = data.getDate();
			
			// The keyword comes from the current model, so appended pages are highlighted with the
			// same model's keyword.
			highlightKeyword(titleView, title, searchResult.getKeyWord());
			

			fromView.setText(from);
			timeView.setText(time);
			itemView.setTag(Integer.valueOf(position));
		}
	}

	/**
	 * 一图新闻
	 * ViewType = 11 or 12
	 */
	public class SearchOnePicViewHolder extends RecyclerView.ViewHolder {
		int viewType;
		TextView titleView, fromView, timeView;
		ImageView rightImage, tagView;
		
		public SearchOnePicViewHolder(View view, int viewType) {
			super(view);
			this.viewType = viewType;
			titleView = (TextView) view.findViewById(R.id.tv_title);
			fromView = (TextView) view.findViewById(R.id.tv_from);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			rightImage = (ImageView) view.findViewById(R.id.iv_right);
			tagView = (ImageView) view.findViewById(R.id.iv_tag);

			rightImage.getLayoutParams().width = itemWidth;
			rightImage.getLayoutParams().height = imageHeight;
		}
		
		public void bind(ResultNewsData data, int position) {
			//图片
			tagView.setVisibility(View.GONE);
			String title = data.getTitle();
			String from = data.getSource();
			// Only the first image is used, so the image list must hold at least one entry. Images
			// are always loaded; this adapter has no flag to turn them off.
			String image = data.getImgStr_list().get(0).getSrc();
			highlightKeyword(titleView, title, searchResult.getKeyWord());
			fromView.setText(from);
			timeView.setText(data.getDate());
			Picasso.with(rightImage.getContext()).load(image)
					.placeholder(R.drawable.ic_news_defalut)
					.error(R.drawable.ic_news_defalut)
					.into(rightImage);
			itemView.setTag(Integer.valueOf(position));
		}
	}

	/**
	 * 三图新闻
	 * ViewType = 13
	 */
	public class SearchThreePicViewHolder extends RecyclerView.ViewHolder {
		int viewType;
		TextView titleView, fromView, timeView;
		ImageView leftImage, centerImage, rightImage, tagView;

		public SearchThreePicViewHolder(View view, int viewType) {
			super(view);
			this.viewType = viewType;
			titleView = (TextView) view.findViewById(R.id.tv_title);
			fromView = (TextView) view.findViewById(R.id.tv_from);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			leftImage = (ImageView) view.findViewById(R.id.iv_left);
			centerImage = (ImageView) view.findViewById(R.id.iv_center);
			rightImage = (ImageView) view.findViewById(R.id.iv_right);
			tagView = (ImageView) view.findViewById(R.id.iv_tag);

			leftImage.getLayoutParams().width = itemWidth;
			leftImage.getLayoutParams().height = imageHeight;

			centerImage.getLayoutParams().width = itemWidth;
			centerImage.getLayoutParams().height = imageHeight;

			rightImage.getLayoutParams().width = itemWidth;
			rightImage.getLayoutParams().height = imageHeight;
		}

		public void bind(ResultNewsData data, int position) {
			//3图
			tagView.setVisibility(View.GONE);
			String title = data.getTitle();
			String from = data.getSource();
			// Indices 0 to 2 are read, so the list needs at least three entries. These locals
			// share names with the ImageView fields, hence the this. prefix below.
			List<ImageStr> imageList = data.getImgStr_list();
			String leftImage = imageList.get(0).getSrc();
			String centerImage = imageList.get(1).getSrc();
			String rightImage = imageList.get(2).getSrc();
			highlightKeyword(titleView, title, searchResult.getKeyWord());
			fromView.setText(from);
			timeView.setText(data.getDate());
			Picasso.with(this.leftImage.getContext()).load(leftImage)
					.placeholder(R.drawable.ic_news_defalut)
					.error(R.drawable.ic_news_defalut)
					.into(this.leftImage);
			Picasso.with(this.centerImage.getContext()).load(centerImage)
					.placeholder(R.drawable.ic_news_defalut)
					.error(R.drawable.ic_news_defalut)
					.into(this.centerImage);
			Picasso.with(this.rightImage.getContext()).load(rightImage)
					.placeholder(R.drawable.ic_news_defalut)
					.error(R.drawable.ic_news_defalut)
					.into(this.rightImage);
			itemView.setTag(Integer.valueOf(position));
		}

	}
	

	/**
	 * 高亮显示搜索关键词，如果需要显示的关键词为空，则填充全部内容
	 */
	private void highlightKeyword(TextView view, String str, String keyword){
		synchronized (this) {
			if( ! TextUtils.isEmpty(str)){
				if(TextUtils.isEmpty(keyword)){
					view.setText(str);
				}else{
					int index = str.toLowerCase().indexOf(keyword.toLowerCase());
					try {
						if(index >= 0){
							Spannable spannable = new SpannableString(str);
							spannable.setSpan(new TextAppearanceSpan(context, R.style.search_result_title_keyword), 
									index, keyword.length() + index, 
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
							view.setText(spannable);
						}else{
							view.setText(str);
						}
					} catch (Exception e) {
						e.printStackTrace();
						view.setText(str);
					}
				}
			}
		}

	}
	
}
