/*
 * Builds the icon-and-label view for one bottom tab of the main screen from a title and a drawable
 * resource id, inflating a fresh layout on each call.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevex.mobi.R;

/**
 * 主页的底部标签布局工厂类
 */
public class MainTabItemFactory {
    private Context context;

    public MainTabItemFactory(Context context) {
        this.context = context;
    }

    /**
     * 创建底部标签的文字和图片
     * @param title  图片下面的文字
     * @param imgId  图片资源id
     * @return 标签视图
     */
    public View createTabView(String title, int imgId) {
        // Inflated with no parent, so layout attributes on the XML root are dropped and the caller
        // must add the returned view to a container itself.
        View mview = LayoutInflater.from(context).inflate(
                R.layout.new_maintab_item_lin, null);
        TextView textView = (TextView) mview.findViewById(R.id.new_name_lin);
        textView.setText(title);
        ImageView imageView = (ImageView) mview.findViewById(R.id.new_icon_lin);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(imgId);
        return mview;
    }
}
