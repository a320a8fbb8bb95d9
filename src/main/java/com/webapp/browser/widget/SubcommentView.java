package com.webapp.browser.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webapp.browser.R;
import com.webapp.browser.model.SubcommentItem;
import com.obrevex.mobi.util.AppUtils;

import java.util.ArrayList;

/**
 * 子评论内容区域
 */
public class SubcommentView extends LinearLayout {

    private TextView firstView, secondView, thirdView, showMoreView;
    private ArrayList<SubcommentItem> subcomments;
    private String postAuthorName; // 楼主name

    public SubcommentView(Context context) {
        this(context, null);
    }

    public SubcommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubcommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        int padding = AppUtils.dpToPx(context, 5.0F);
        setPadding(padding, padding, padding, padding);

        inflate(context, R.layout.view_subcomment, this);

        firstView = (TextView) findViewById(R.id.tv_subcomment_0);
        secondView = (TextView) findViewById(R.id.tv_subcomment_1);
        thirdView = (TextView) findViewById(R.id.tv_subcomment_2);
        showMoreView = (TextView) findViewById(R.id.tv_showmore);
    }

    /**
     * Shows up to three subcomments in fixed views. For longer lists it shows a show-more item
     * that appends the rest. Neither argument may be null: the list is sized here, and the author
     * name is compared in bindSubcomment.
     */
    public void setSubcommentList(ArrayList<SubcommentItem> subcommentList, String postAuthorName) {
        this.postAuthorName = postAuthorName;
        subcomments = subcommentList;

        // 移除展开的子评论
        if (getChildCount() > 4) {
            // Children beyond the first four were appended by an earlier expansion. Removing them
            // lets a rebind start from the collapsed state.
            removeViews(4, getChildCount() - 4);
        }

        int size = subcomments.size();

        // For example, five items fill the three fixed views and show the button. Tapping it
        // appends items 3 and 4 and hides the button.
        if (size > 3) {
            showMoreView.setVisibility(VISIBLE);
            // The subcomments field is read when the button is tapped, so the list from the latest
            // bind is the one expanded.
            showMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreView.setVisibility(GONE);
                    // 展开剩余的子评论
                    for (int i = 3; i < subcomments.size(); i++) {
                        TextView view = new TextView(getContext());

                        view.setTextSize(14f);
                        view.setTextColor(Color.parseColor("#444444"));
                        LinearLayout.LayoutParams params = new LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        params.topMargin = AppUtils.dpToPx(getContext(), 5.0F);
                        bindSubcomment(view, subcomments.get(i));
                        addView(view, params);
                    }

                }
            });
        } else {
            showMoreView.setVisibility(GONE);
        }


        // An empty list hides all three fixed views.
        if (size > 2) {
            thirdView.setVisibility(VISIBLE);
            bindSubcomment(thirdView, subcomments.get(2));
        } else {
            thirdView.setVisibility(GONE);
        }

        if (size > 1) {
            secondView.setVisibility(VISIBLE);
            bindSubcomment(secondView, subcomments.get(1));
        } else {
            secondView.setVisibility(GONE);
        }

        if (size > 0) {
            firstView.setVisibility(VISIBLE);
            bindSubcomment(firstView, subcomments.get(0));
        } else {
            firstView.setVisibility(GONE);
        }

    }

    /**
     * 绑定相关评论
     *
     * @param childView  子评论视图
     * @param subcomment 子评论数据
     */
    private void bindSubcomment(TextView childView, SubcommentItem subcomment) {
        String userName = subcomment.getUserName(); // 用户name
        String commentContent; // 评论内容
        // A reply to the post author shows only the sender's name. Other replies show "sender 回复
        // target". Both are followed by "：" and the content, e.g. "A 回复 B：text".
        if (postAuthorName.equals(subcomment.getReplyToName())) { // 判断是否是回复楼主的评论
            commentContent = userName;
        } else {
            commentContent = userName + " 回复 " + subcomment.getReplyToName();
        }

        commentContent += "：" + subcomment.getContent(); // 回复内容

        childView.setText(commentContent);
    }
}
