/*
 * Loads the product list from the server once in onCreate and shows each product as one line of
 * name and price. Tapping a line passes the matching Product to SessionManager.buyProduct. On a
 * load error it toasts the message, and the list stays empty.
 */
package com.obrevex.mobi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obrevex.mobi.R;
import com.obrevex.mobi.base.BaseActivity;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.manager.SessionManager;
import com.obrevex.mobi.model.Product;
import com.obrevex.mobi.model.ProductsResponse;
import com.obrevex.mobi.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall: the server's products; a tap buys one through the session.
 */
public class MallActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MallActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = (ListView) findViewById(R.id.mall_list);
        ApiClient.getProducts(new ResponseCallback<ProductsResponse>() {
            @Override
            public void onSuccess(ProductsResponse response) {
                // Rows and products share indexes because items is built in the same order, so the
                // click position picks the tapped Product; the list is final so the listener can
                // reach it.
                final List<Product> products = response.getGoodsList();
                List<String> items = new ArrayList<>();
                for (Product product : products) {
                    // Example: a product named A with price 9.9 shows as "A  9.9元", with two
                    // spaces between name and price.
                    items.add(product.getName() + "  " + product.getPrice() + "元");
                }
                listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, items));
                // The click listener is set only after a successful load, so a failed load leaves
                // no tappable rows.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SessionManager.getInstance().buyProduct(mContext, products.get(position));
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                AppUtils.showToast(mContext, "加载失败！" + message);
            }
        });
    }
}
