/*
 * A status overlay that shows a progress bar, an error icon and a tip text for the state given to
 * setLoadingState, and hides itself on success. Each state sets the layout's visibility, the tip
 * text and both indicators together, and records the state for getLoadingState. It starts in None,
 * which is set during construction after the child views are looked up.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevex.mobi.R;

public class LoadingLayout extends RelativeLayout {

    private Context context;
    private ImageView errorIcon;
    private ProgressBar loadingBar;
    private TextView tipText;
    private LoadingState loadingState;

    public enum LoadingState {
        None,
        Loading,
        Success,
        NoData,
        Error
    }

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        tipText = (TextView) this.findViewById(R.id.tv_tip);
        errorIcon = (ImageView) this.findViewById(R.id.iv_error);
        loadingBar = (ProgressBar) this.findViewById(R.id.pb_loading);

        // Must come after the findViewById calls, because setLoadingState writes to all three
        // views.
        setLoadingState(LoadingState.None);
    }

    public LoadingState getLoadingState() {
        return loadingState;
    }

    /**
     * A null state throws a NullPointerException when the switch reads it.
     */
    public void setLoadingState(LoadingState state) {

        switch (state) {
            case Loading:
                loadingState = LoadingState.Loading;
                this.setVisibility(View.VISIBLE);
                tipText.setText("正在加载");
                errorIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                break;
            case Success:
                loadingState = LoadingState.Success;
                // Success hides the whole layout so that the content beneath shows; every other
                // state makes the layout visible again.
                this.setVisibility(View.GONE);
                tipText.setText("");
                errorIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                break;
            case Error:
                loadingState = LoadingState.Error;
                this.setVisibility(View.VISIBLE);
                tipText.setText("网络不太好哦，请点击重新加载");
                // Error is the only state that shows the error icon.
                errorIcon.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                break;
            case NoData:
                loadingState = LoadingState.NoData;
                this.setVisibility(View.VISIBLE);
                tipText.setText("没有数据");
                errorIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                break;
            case None:
                loadingState = LoadingState.None;
                this.setVisibility(View.VISIBLE);
                tipText.setText("");
                errorIcon.setVisibility(View.GONE);
                // None shows the progress bar, as Loading does, but with an empty tip text.
                loadingBar.setVisibility(View.VISIBLE);
                break;
        }
    }
}
