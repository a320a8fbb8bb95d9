/*
 * Popup showing the daily sign-in streak and bonus amounts, with one control to claim today's
 * bonus. updateView must run before a claim, since requestBonus reads the stored SignResponse for
 * the amount. The claim goes through ApiClient.addPointsRecords; on success a message with what =
 * 146 is sent on the MessageBus and a toast is shown.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.view.BasePopupView;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.PointsResponse;
import com.obrevex.mobi.model.SignResponse;
import com.obrevex.mobi.util.MessageBus;

public class SignPopupWindow extends BasePopupView {


    @Bind(R.id.tv_days)
    TextView tvDays;
    @Bind(R.id.tv_today_bonus)
    TextView tvTodayBonus;
    @Bind(R.id.tv_tomorrow_bonus)
    TextView tvTomorrowBonus;
    @Bind(R.id.view_get_bonus)
    View viewGetBonus;

    private SignResponse signResponse;




    public  SignPopupWindow(Context context) {
        super(View.inflate(context, R.layout.popup_sign, null));
        // The content view is inflated in the super call, so binding uses getContentView as the
        // source.
        ButterKnife.bind(this, getContentView());
    }


    public void updateView(SignResponse item){
        this.signResponse = item;
        boolean isEnabled = false;
        // The claim control is enabled only when the session user's sign status is 0; any other
        // value leaves it disabled.
        if(SessionManager.getInstance().getUser().getSignstatus()==0){
            isEnabled = true;
        }
        viewGetBonus.setEnabled(isEnabled);

        tvDays.setText("连续签到"+item.getSignLog()+"天");
        tvTodayBonus.setText(item.getTodayPoints()+"元");
        tvTomorrowBonus.setText("明天签到即可获得"+item.getTomorrowPoints()+"元奖励");
    }

    @OnClick(R.id.view_get_bonus)
    void requestBonus(){
        long userId = SessionManager.getInstance().getUser().getId();
        // Disabled before the request so it cannot be sent twice; only the error path enables it
        // again, so after success it stays disabled.
        viewGetBonus.setEnabled(false);
        ApiClient.addPointsRecords(userId, 1, 1, signResponse.getTodayPoints(), new ResponseCallback<PointsResponse>() {
            @Override
            public void onSuccess(PointsResponse response) {
                Message message = Message.obtain();
                message.what = 146;
                MessageBus.getInstance().send(message);
                Toast.makeText(getContentView().getContext(), "签到成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                viewGetBonus.setEnabled(true);
                Toast.makeText(getContentView().getContext(), "签到失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
