/*
 * Feeds a RecyclerView with ChannelData rows, each a news item or an ad. A header view can come
 * first, and a load-more footer follows once any data exists. setData replaces the list: on a
 * qualifying load it first requests ad impression URLs, and if rows were already shown it posts
 * how many news titles are new. appendData adds rows at the end and notifies only the inserted
 * range. getItemViewType picks a layout code, onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it, with each list index shifted by headerCount(). Thumbnail sizes are
 * computed once from the screen in the constructor and applied when holders are created.
 */
package com.obrevex.mobi.adapter;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obrevex.mobi.R;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.util.AppUtils;
import com.obrevex.mobi.util.MessageBus;
import com.obrevex.mobi.fragment.FragmentEasynews;
import com.obrevex.mobi.model.AdData;
import com.obrevex.mobi.model.ChannelData;
import com.obrevex.mobi.model.PlatAd;
import com.obrevex.mobi.model.ZakerNews;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String tag = "NewsListAdapter:";
	private Context context;
	/**
	 * Thumbnail width and height in pixels, set by initSizes and applied to image views in the
	 * holder constructors.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;
	/**
	 * Fixed image height for ad rows, derived from contentWidth in initSizes.
	 */
	private int bigImageHeight = 0;
	/**
	 * Screen width minus 32dp; BigPicViewHolder scales its image height from this width.
	 */
	private int contentWidth = 0;
	
	/**
	 * One listener is shared by every clickable row and finds its row through the position tag
	 * that bind() stores on the item view.
	 */
	private View.OnClickListener clickListener;
	private OnItemClickListener itemClickListener;
	private int topPadding = 0;
	private ArrayList<ChannelData> dataList = new ArrayList<>();
	private ArrayList<AdData.Ad> adList = null;
	/**
	 * Once true, setData never requests ad impression URLs again for this adapter instance.
	 */
	private Boolean adsReported = false;
	private View headerView;

    /**
     * Read only at bind time, so changing it affects rows bound afterwards, not rows already on
     * screen.
     */
    protected boolean imageLoadEnabled = true;

	/**
	 * Header height is half the screen width, e.g. 1080 px wide gives 540. The view must already
	 * have layout params, because getLayoutParams() is written to directly.
	 */
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		notifyDataSetChanged();
		// 设置头条信息图片的大小
		int imageHeight = (int) (AppUtils.getScreenWidth(context)*1.0F/2.0F);
		ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
		layoutParams.height = imageHeight;
		headerView.setLayoutParams(layoutParams);
	}

	/**
	 * 设置是否加载图片
	 * @param isImageLoad true:加载 false:停止加载
	 */
	public void setImageLoadEnabled(boolean isImageLoad){
		imageLoadEnabled = isImageLoad;
	}
	
	private boolean hasHeader(){
		return (headerView != null);
	}
	
	/**
	 * The header counts only while data exists, so an empty list shows neither header nor footer
	 * and getItemCount() is 0.
	 */
	private int headerCount(){
		int count = 0;
		if(hasHeader() && dataList.size() > 0){
			count = 1;
		}
		return count;
	}
	
	private int footerCount(){
		int count = 0;
		if(dataList.size() > 0){
			count = 1;
		}
		return count;
	}
	
	public interface OnItemClickListener {
		void onItemClick(ChannelData data);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}
		
	public NewsListAdapter(Context context){
		// The context must be stored before initSizes(), which reads the screen size through it.
		this.context = context;
		initSizes();
		clickListener = new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				if(itemClickListener != null){
					// The tag holds the adapter position, so subtracting the header gives the list
					// index; with a header, position 3 maps to dataList index 2.
					int position = (Integer)view.getTag();
					itemClickListener.onItemClick(dataList.get(position - headerCount()));
				}
			}
		};
	}
	
	/**
	 * Example for a 1080 px wide screen at 3 px per dp: offset 156 and space 96. The local
	 * contentWidth is 924, so itemWidth is 308 and itemHeight is 231. The field contentWidth is
	 * 984, so bigImageHeight is 984 × 0.618… = 608. topPadding is (1080/43 = 25) × 20 = 500.
	 */
	private void initSizes() {
		final double PHI = (Math.sqrt(5.0) - 1.0) / 2.0;
		int width = AppUtils.getScreenWidth(context);
		int height = AppUtils.getScreenHeight(context);
		
		topPadding = (width / 43) * 20;
		int offset = AppUtils.dpToPx(context, 52.0F);
		int space = AppUtils.dpToPx(context, 32.0F);
		// This local (screen minus 52dp) shadows the field and is used only for thumbnail widths;
		// the field below uses 32dp.
		int contentWidth = width - offset;
		this.contentWidth = width - space;
		
		// Both orientations give the same result: a third of the local content width.
		if (height > width) { // 竖屏
			this.itemWidth = contentWidth / 3;
		} else { // 横屏
			this.itemWidth = contentWidth / 3;
		}
		
		this.itemHeight = (int) (itemWidth * 0.75);
		this.bigImageHeight = (int) (this.contentWidth * PHI);
	}
	
	/**
	 * The list must be non-null, because the guard below covers only ad reporting and the list is
	 * still compared and copied after it.
	 */
	public void setData(List<ChannelData> list){
		// Reporting needs a non-empty list, the per-adapter flag unset, and the shared static
		// FragmentEasynews.enabled flag set.
		if(list != null && !list.isEmpty() && !adsReported && FragmentEasynews.enabled){
			for(ChannelData datas : list){
				if(datas.isAd()){
					// Clearing the static flag stops other adapters from reporting. This loop
					// keeps going, so every ad in this list still has all its show URLs requested.
					FragmentEasynews.enabled = false;
					List<String> showUrls = datas.ad.getPlatShowUrls();
					for(String url : showUrls){
						ApiClient.requestUrl(url);
					}
				}
			}
			// Set even when the list held no ads, so a later list with ads is not reported by this
			// adapter.
			adsReported = true;
		}
		
		// New titles are counted against the rows shown before replacement, so the very first load
		// posts nothing.
		if(dataList.size() > 0){
			int count = countNewItems(dataList, list);
			if(count > 0){
				// The message carries what = 51 and the count of new titles in arg1 to MessageBus
				// subscribers.
				Message msg = Message.obtain();
				msg.what = 51;
				msg.arg1 = count;
				MessageBus.getInstance().send(msg);
			}
		}		
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 统计新数据有多少（根据标题来判断新闻是否已经存在）
	 * @param oldList	历史数据
	 * @param newList	新数据
	 * @return	新数据中有多少是历史数据中没有的（条数）
	 */
	private int countNewItems(List<ChannelData> oldList, List<ChannelData> newList) {
		int result = 0;
		ZakerNews tempOldNews,tempNewNews = null;
		for(ChannelData newNews : newList){
			if(newNews.isNews()){
				tempNewNews = newNews.news;
			} else {
				continue;
			}
			String newTitle = tempNewNews.getTitle();
			if(newTitle != null){
				boolean update = true;	//是否需要更新
				for(ChannelData oldNews : oldList){
					if(oldNews.isNews()){
						tempOldNews = oldNews.news;
					} else {
						continue;
					}

						String oldTitle = tempOldNews.getTitle();	//遍历所有数据取得news中的title
						if(oldTitle != null){	//不为空比较新旧数据标题
							if(oldTitle.equals(newTitle)){
								update = false;
								break;
							}
						}
				}
				if(update){
					result++;
				}
			}
		}
		return result;
	}
	
	public void appendData(List<ChannelData> list){
		if(list != null && !list.isEmpty()){
			// The start position includes the header. With a header and 10 rows, the footer sits
			// at 11, so the new rows are inserted from 11 and the footer moves to the end.
			int start = dataList.size() + headerCount();
			int count = list.size();
			this.dataList.addAll(list);
			notifyItemRangeInserted(start, count);
		}
	}
	
	public int getDataCount(){
		return this.dataList.size();
	}

	/**
	 * The header check must run first so position 0 is never read as a row; the last position is
	 * always the footer. News rows with an empty small thumbnail get 0, other news rows 1, and ads
	 * 6. Any other row type keeps 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if(position == 0 && hasHeader()){
			type = 10;
		}else if(position == getItemCount() - 1){
			type = 11;
		}else{
			ChannelData data = dataList.get(position - headerCount());
			if(data.isNews()){
				type = AppUtils.isStringEmpty(data.news.getThumbnail_pic_s()) ? 0 : 1;
			}else if(data.isAd()){
				type = 6;
			}
		}
		return type;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		View view = null;
		// Each code maps to a layout and a holder. Codes 6 and 8 reuse the one-picture layout, and
		// OnePicViewHolder then varies the title by its stored viewType. Code 10 wraps the
		// supplied headerView instead of inflating one.
		switch(viewType) {
			case 0: 
				// ZeroPicViewHolder : 无图新闻
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_zero, parent, false);
				viewHolder = new ZeroPicViewHolder(view, viewType);
				break;
			case 1: 
				// OnePicViewHolder : 一张图片新闻
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_one, parent, false);
				viewHolder = new OnePicViewHolder(view, viewType);
				break;
			case 2:
				// ThreePicViewHolder : 三张图片新闻
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_three, parent, false);
				viewHolder = new ThreePicViewHolder(view, viewType);
				break;
			case 3: 
				// BigPicViewHolder：大图新闻
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_ads_big, parent, false);
				viewHolder = new BigPicViewHolder(view, viewType);
				break;
			case 6: 
				// OnePicViewHolder : 一张图片广告
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_one, parent, false);
				viewHolder = new OnePicViewHolder(view, viewType);
				break;
			case 7: 
				// ThreePicViewHolder : 三张图片广告
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_three, parent, false);
				viewHolder = new ThreePicViewHolder(view, viewType);
				break;
			case 8: 
				// OnePicViewHolder
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_news_pic_one, parent, false);
				viewHolder = new OnePicViewHolder(view, viewType);
				break;
			case 9:
				// AdViewHolder
				view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_news_ads_big, parent, false);
				viewHolder = new AdViewHolder(view, viewType);
				break;
			case 10:
				viewHolder = new HeaderViewHolder(headerView);
				break;
			case 11:
				// 底部视图（加载更多）
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.footer_load_more, parent, false);
				viewHolder = new RecyclerView.ViewHolder(view) {};
				break;
			default:
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_view_type_none, parent, false);
				viewHolder = new RecyclerView.ViewHolder(view) {};
				break;
		}
		// The header and footer get no click listener because bind() never sets a position tag on them.
		if(viewHolder != null && viewType != 10 && viewType != 11){
			viewHolder.itemView.setOnClickListener(clickListener);
		}
		return viewHolder;				
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Header and footer holders match no branch and are left as created.
		if(viewHolder instanceof ZeroPicViewHolder){ // 无图新闻
			((ZeroPicViewHolder)viewHolder).bind(dataList.get(position - headerCount()), position);
		}else if(viewHolder instanceof OnePicViewHolder){// 一图新闻
			((OnePicViewHolder)viewHolder).bind(dataList.get(position - headerCount()), position);
		}else if(viewHolder instanceof AdViewHolder){// 广告
			((AdViewHolder)viewHolder).bind(dataList.get(position - headerCount()), position);
		}else if(viewHolder instanceof BigPicViewHolder){// 大图新闻
			((BigPicViewHolder)viewHolder).bind(dataList.get(position - headerCount()), position);
		}
	}

	@Override
	public int getItemCount() {
		// Example: 10 rows with a header gives 10 + 1 + 1 = 12.
		return this.dataList.size() + headerCount() + footerCount();
	}

	/**
	 * 无图新闻
	 */
	public class ZeroPicViewHolder extends RecyclerView.ViewHolder {
		int viewType;
		TextView titleView, fromView, timeView;
		
		public ZeroPicViewHolder(View view, int viewType) {
			super(view);
			this.viewType = viewType;
			titleView = (TextView) view.findViewById(R.id.news_search_zero_title);
			fromView = (TextView) view.findViewById(R.id.news_search_zero_from);
			timeView = (TextView) view.findViewById(R.id.news_search_zero_time);
		}
		
		/**
		 * Expects a news row, since data.news is read without a check. The date is shown as
		 * relative time.
		 */
		public void bind(ChannelData data, int position) {
			ZakerNews news = data.news;
			String title = news.getTitle(); // 标题
			String from = news.getAuthor_name(); // 来自。
			String time = AppUtils.toRelativeTime(news.getDate());
			titleView.setText(title);
			fromView.setText(from);
			timeView.setText(time);
			itemView.setTag(Integer.valueOf(position));
		}
	}

	/**
	 * 一图新闻
	 */
	public class OnePicViewHolder extends RecyclerView.ViewHolder {
		int viewType;
		TextView titleView, fromView, timeView;
		ImageView rightImage, tagView;
		
		public OnePicViewHolder(View view, int viewType) {
			super(view);
			this.viewType = viewType;
			titleView = (TextView) view.findViewById(R.id.tv_title);
			fromView = (TextView) view.findViewById(R.id.tv_from);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			rightImage = (ImageView) view.findViewById(R.id.iv_right);
			tagView = (ImageView) view.findViewById(R.id.iv_tag);

			// Sizes come from the enclosing adapter's initSizes, which has already run in its
			// constructor.
			rightImage.getLayoutParams().width = itemWidth;
			rightImage.getLayoutParams().height = itemHeight;
		}
		
		public void bind(ChannelData data, int position) {
			String image = "", title = "", from = "", time = "";
			ZakerNews news = null;
			PlatAd ad = null;
			// The tag icon shows only for ad rows. The source text is set only in the news branch.
			if(data.isNews()){
				tagView.setVisibility(View.GONE);
				news = data.news;				
				title = news.getTitle(); // 标题
				from = news.getAuthor_name(); //来自
				image = news.getThumbnail_pic_m();
				time = AppUtils.toRelativeTime(news.getDate());
				fromView.setText(from);
			}else if(data.isAd()){
				tagView.setVisibility(View.VISIBLE);
				ad = data.ad;
				// For ad rows, the title depends on how the holder was created: codes 6 and 9 show
				// the ad name, and code 8 shows no title.
				if(viewType == 6 || viewType == 9){
					title = ad.getPlatAdName();
				}else if(viewType == 8){
					title = "";
				}
				image = ad.getPlatPicUrl();
				time = "刚刚";

			}
			timeView.setText(time);
			titleView.setText(title);
			// With loading disabled, the default drawable is set directly, so no network request
			// is made.
			if(imageLoadEnabled){
				Picasso.with(rightImage.getContext()).load(image)
						.placeholder(R.drawable.ic_news_defalut)
						.error(R.drawable.ic_news_defalut)
						.into(rightImage);
			}else{
				rightImage.setImageResource(R.drawable.ic_news_defalut);
			}
			// Stores the adapter position that clickListener later reads.
			itemView.setTag(Integer.valueOf(position));
		}
	}

	/**
	 * 三图新闻
	 */
	public class ThreePicViewHolder extends RecyclerView.ViewHolder {
		int viewType;
		TextView titleView, fromView, timeView;
		ImageView leftImage, centerImage, rightImage, tagView;

		public ThreePicViewHolder(View view, int viewType) {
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
			leftImage.getLayoutParams().height = itemHeight;

			centerImage.getLayoutParams().width = itemWidth;
			centerImage.getLayoutParams().height = itemHeight;

			rightImage.getLayoutParams().width = itemWidth;
			rightImage.getLayoutParams().height = itemHeight;
		}

	}

	/**
	 * 大图新闻
	 */
	public class BigPicViewHolder extends RecyclerView.ViewHolder {
		int viewType;
		TextView titleView, fromView, timeView;
		ImageView bigImage, tagView;

		public BigPicViewHolder(View view, int viewType) {
			super(view);
			this.viewType = viewType;
			titleView = (TextView) view.findViewById(R.id.tv_title);
			fromView = (TextView) view.findViewById(R.id.tv_from);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			bigImage = (ImageView) view.findViewById(R.id.iv_big);
			tagView = (ImageView) view.findViewById(R.id.iv_tag);

			// The tag icon is hidden once at creation, because this holder shows only news.
			tagView.setVisibility(View.GONE);
		}
		
		public void bind(ChannelData data, int position) {
			ZakerNews news = data.news;			
			String title = news.getTitle(); // 标题
			String from = news.getAuthor_name(); //来自
			String image = news.getThumbnail_pic();		
			// Height follows the picture's aspect ratio. Example: h = 400, w = 600 and
			// contentWidth 984 gives 0.667 × 984 = 656. If either value fails to parse, width
			// stays 0, so rate stays 0 and the image height becomes 0.
			double width = 0, height = 0;
			try{
				height = Double.valueOf(news.getThumbnail_pic_h());
				width = Double.valueOf(news.getThumbnail_pic_w());
			}catch(NumberFormatException e){
				
			}
			double rate = 0;
			if(width != 0){
				rate = height / width;
			}
			bigImage.getLayoutParams().height = (int) (rate * contentWidth);
			titleView.setText(title);
			fromView.setText(from);
			// The raw date is shown here, not the relative time used by the other news holders.
			timeView.setText(news.getDate());
			if(imageLoadEnabled){
				Picasso.with(bigImage.getContext()).load(image)
						.placeholder(R.drawable.ic_news_defalut)
						.error(R.drawable.ic_news_defalut)
						.into(bigImage);
			}else{
				bigImage.setImageResource(R.drawable.ic_news_defalut);
			}
			itemView.setTag(Integer.valueOf(position));
		}
	}
	
	/**
	 * 广告
	 */
	public class AdViewHolder extends RecyclerView.ViewHolder {
		int viewType;
		TextView titleView, fromView, timeView;
		ImageView bigImage, tagView;

		public AdViewHolder(View view, int viewType) {
			super(view);
			this.viewType = viewType;
			titleView = (TextView) view.findViewById(R.id.tv_title);
			fromView = (TextView) view.findViewById(R.id.tv_from);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			bigImage = (ImageView) view.findViewById(R.id.iv_big);
			tagView = (ImageView) view.findViewById(R.id.iv_tag);
			
			// Every ad row gets the same image height, bigImageHeight from initSizes.
			bigImage.getLayoutParams().height = bigImageHeight;
		}
		
		/**
		 * Nothing is read from data; only the position tag depends on the row.
		 */
		public void bind(ChannelData data, int position){
			if(imageLoadEnabled){
				Picasso.with(bigImage.getContext()).load("")
						.placeholder(R.drawable.ic_news_defalut)
						.error(R.drawable.ic_news_defalut)
						.into(bigImage);
			}else{
				bigImage.setImageResource(R.drawable.ic_news_defalut);
			}
			itemView.setTag(Integer.valueOf(position));
			
		}
	}
	
	//header view
	public class HeaderViewHolder extends RecyclerView.ViewHolder{
		/**
		 * Wraps the adapter's headerView as is, so the same view instance backs the header row.
		 */
		public HeaderViewHolder(View view){
			super(view);
		}
	}

}
