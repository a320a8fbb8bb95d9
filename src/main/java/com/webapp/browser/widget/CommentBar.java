package com.webapp.browser.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.webapp.browser.R;
import com.obrevex.mobi.util.AppUtils;

/**
 * 网页评论栏，包含一个点赞按钮和一个评论按钮
 */
public class CommentBar extends FrameLayout implements View.OnClickListener {

    /**
     * Kept in a field so the same watcher instance can be removed from the edit box on detach.
     */
    private TextWatcher commentTextWatcher;

    protected LinearLayout bottomLayout;
    protected RelativeLayout centerLayout;

    protected View shareIcon, commentIcon, likeIcon;

    protected TextView commentHintView;
    protected EditText commentEdit;
    protected View cancelView, submitView;

    private OnClickCallbacks clickCallbacks;
    /**
     * Trimmed copy of the edit box text, refreshed on every change.
     */
    private String commentText;
    private boolean liked;

    public void setLiked(boolean liked) {
        this.liked = liked;
        likeIcon.setSelected(liked);
    }

    public void setOnClickCallbacks(OnClickCallbacks clickCallbacks) {
        this.clickCallbacks = clickCallbacks;
    }

    public CommentBar(Context context) {
        this(context, null);
    }

    public CommentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.comment_bar, this);

        commentTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                commentText = s.toString().trim();
                // Submit stays enabled only while the trimmed text is non-empty, so
                // whitespace-only input cannot be submitted.
                submitView.setEnabled(commentText.length() > 0);
            }
        };

        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        centerLayout = (RelativeLayout) findViewById(R.id.layout_center);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        commentEdit.addTextChangedListener(commentTextWatcher);

        commentHintView = (TextView) findViewById(R.id.tv_comment);
        commentHintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(true);
            }
        });

        cancelView = findViewById(R.id.view_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(false);   // 点击取消后恢复到底部栏
            }
        });

        commentIcon = findViewById(R.id.iv_comment);
        likeIcon = findViewById(R.id.iv_like);
        shareIcon = findViewById(R.id.iv_share);
        submitView = findViewById(R.id.view_submit);

        commentIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    /**
     * 设置是否是输入状态，true显示输入框，false显示底部状态栏
     *
     * @param isEditing true显示输入框，false显示底部状态栏
     */
    public void setEditing(boolean isEditing) {
        // The two layouts are exclusive. Editing shows the input row and hides the bottom bar, and
        // leaving editing does the reverse.
        bottomLayout.setVisibility(isEditing ? GONE : VISIBLE);
        centerLayout.setVisibility(isEditing ? VISIBLE : GONE);

        if (isEditing) {
            commentHintView.clearFocus();
            commentEdit.requestFocus();
            // The keyboard is requested after a 200 ms delay so the edit box, just made visible
            // and focused, is ready to receive it.
            commentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(commentEdit);
                }
            }, 200);
        } else {
            // Also called from the cancel view and on detach, so the keyboard closes whenever the
            // input row is left.
            AppUtils.hideKeyboard(commentEdit);
        }
    }


    /**
     * Routes clicks from the four views registered in the constructor to the callbacks by view id.
     * With no callbacks set, clicks are ignored.
     */
    @Override
    public void onClick(View view) {
        if (clickCallbacks != null) {
            int id = view.getId();
            if (id == R.id.iv_comment) {
                clickCallbacks.onCommentClick();
            }
            if (id == R.id.iv_like) {
                clickCallbacks.onLikeClick();
            }
            if (id == R.id.iv_share) {
                clickCallbacks.onShareClick();
            }
            if (id == R.id.view_submit) {
                clickCallbacks.onSubmitClick();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaves editing mode first so the keyboard is hidden before the view goes away, then
        // drops the watcher.
        setEditing(false);
        commentEdit.removeTextChangedListener(commentTextWatcher);
        super.onDetachedFromWindow();
    }

    public interface OnClickCallbacks {
        void onLikeClick();

        void onCommentClick();

        void onShareClick();

        void onSubmitClick();
    }
}
