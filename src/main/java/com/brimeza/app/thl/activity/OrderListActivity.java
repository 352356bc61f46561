/*
 * Shows one order list screen whose title comes from an order-state code passed in the launch
 * bundle, and binds order rows through the nested MyAdapter. MyAdapter turns each OrderBean.Item
 * into a row. It maps numeric state and shipping codes to Chinese labels and sets the two buttons
 * by whether the list is history and whether the user is a business account. A tap on the row
 * opens DetailActivity. Button clicks go to MyOnclick, which picks its action from the button's
 * label, so the labels set in getView and the strings tested in onClick must match exactly.
 */
package com.brimeza.app.thl.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennetra.library.config.Const;
import com.brimeza.app.thl.BaseActivity;
import com.brimeza.app.thl.DetailActivity;
import com.brimeza.app.thl.R;
import com.brimeza.app.thl.bean.OrderBean;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.ui.widget.RefleshListView;
import com.brimeza.app.thl.util.TimeChooseUtil;
import com.brimeza.app.thl.util.ViewHolder;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {
    TextView title;
    RefleshListView listview;
    /**
     * Falls back to 1 unless onCreate reads another value from the bundle.
     */
    private int orderState = 1;
    private boolean isHistory = false;

    /**
     * Static, so one value is shared by every adapter and row; getView reads it only when an order
     * is in state "5".
     */
    static String shipping_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);

        title = (TextView) findViewById(R.id.title);
        listview = (RefleshListView) findViewById(R.id.listview);

        // mBundle comes from BaseActivity; a missing "key_order_state" gives state 1.
        orderState = mBundle.getInt("key_order_state", 1);
        // Only state 2 counts as history, e.g. state 1 or 3 gives false.
        isHistory = orderState == 2;

        initTitle();
    }

    private void initTitle() {
        // The title text comes from Const.getOrderStatus for the same code that decides isHistory.
        String orderStatus = Const.getOrderStatus(orderState);
        title.setText(orderStatus);
    }


    /**
     * Renders a list of OrderBean.Item rows; history is fixed at construction and selects the
     * history or current button layout for every row.
     */
    public static class MyAdapter extends BaseAdapter {
        Context context;
        boolean history;
        /**
         * Read directly by getCount and getView, so it must be non-null; changes show only after
         * the adapter is told to redraw.
         */
        List<OrderBean.Item> list;
        LayoutInflater inflater;

        /**
         * Stays null until setLisenter is called; while null, confirm, delete and cancel taps do
         * nothing, but the call action still works.
         */
        private CallbackLisenter mLisenter;

        public void setLisenter(CallbackLisenter mLisenter) {
            this.mLisenter = mLisenter;
        }

        public MyAdapter(Context context, boolean history, List<OrderBean.Item> list) {
            this.context = context;
            this.history = history;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_dingdan, null);
            }
            // Each lookup goes through ViewHolder.getView on the row, so a recycled convertView
            // reuses the same child views.
            Button button1 = ViewHolder.getView(convertView, R.id.button1);
            Button button2 = ViewHolder.getView(convertView, R.id.button2);
            View layout = ViewHolder.getView(convertView, R.id.layout);
            View busLayout = ViewHolder.getView(convertView, R.id.bus_layout);
            TextView dingdanhao = ViewHolder.getView(convertView, R.id.dingdanhao);
            TextView time = ViewHolder.getView(convertView, R.id.time);
            TextView status = ViewHolder.getView(convertView, R.id.status);
            TextView shouaddr = ViewHolder.getView(convertView, R.id.shouaddr);
            TextView yuntype = ViewHolder.getView(convertView, R.id.yuntype);
            TextView quilty = ViewHolder.getView(convertView, R.id.quilty);
            TextView shoucompany = ViewHolder.getView(convertView, R.id.shoucompany);
            TextView link = ViewHolder.getView(convertView, R.id.link);
            TextView expressNo = ViewHolder.getView(convertView, R.id.express_no);
            TextView shoutuicheType = ViewHolder.getView(convertView, R.id.details_shoutuiche_type_txt);
            TextView huowuType = ViewHolder.getView(convertView, R.id.details_huowu_type_txt);

            // The business block is hidden only for a current order list seen by a non-business
            // user; in every other case its visibility is left as the row already had it.
            if (!history && !UserService.get().isBusiness()) {
                busLayout.setVisibility(View.GONE);
            }
            final OrderBean.Item item = list.get(position);

            dingdanhao.setText(item.getOrder_sn());
            time.setText(TimeChooseUtil.format(item.getTime()));

            String order_state = item.getOrder_state();
            // Re-enabled on every bind because convertView may be a recycled row that the state-5
            // case disabled earlier.
            button2.setEnabled(true);
            // Codes "1" to "5" become labels: not yet assigned, assigned, confirm order,
            // cancelled, processing. For example, "3" shows 确认订单. Any other code, including an
            // unknown one, is shown as it came.
            if ("1".equals(order_state)) {
                order_state = "尚未分配";
            } else if ("2".equals(order_state)) {
                order_state = "订单已分配";
            } else if ("3".equals(order_state)) {
                order_state = "确认订单";
            } else if ("4".equals(order_state)) {
                order_state = "已取消";
            } else if ("5".equals(order_state)) {
                order_state = "正在处理中";
                // This tests the static class field, not the item's shipping type read below. For
                // an item in state "5", button2 is disabled only when that field equals "4".
                if ("4".equals(shipping_type)) {
                    button2.setEnabled(false);
                }
            }

            status.setText(order_state);

            // Held in a final local so the anonymous row-click listener below can capture it.
            final String snid = item.getOrder_sn();
            // The four parts are joined with no separator. For example, "A", "B", "C" and "D" give
            // "ABCD", and a null part is inserted as the text "null".
            shouaddr.setText(item.getReceiving_province() + item.getReceiving_city() + item.getReceiving_district() + item.getReceiving_address());
            // This local shadows the static field of the same name for the rest of getView.
            String shipping_type = item.getShipping_type();
            // Codes "1", "2" and "3" become large, medium and small item. Other codes are shown
            // raw.
            if ("1".equals(shipping_type)) {
                shipping_type = "大件";
            } else if ("2".equals(shipping_type)) {
                shipping_type = "中件";
            } else if ("3".equals(shipping_type)) {
                shipping_type = "小件";
            }
            // The same label is written to both huowuType and yuntype.
            huowuType.setText(shipping_type);
            yuntype.setText(shipping_type);
            shoutuicheType.setText(item.getCard());
            quilty.setText(item.getHeight());
            shoucompany.setText(item.getCompany());
            link.setText(item.getConsignee());
            expressNo.setText(item.getExpress_order_sn());
            // History with a business user shows delete and hides button2. History with a customer
            // shows call plus delete. Current with a business user shows confirm. Current with a
            // customer shows cancel. Both current cases hide button2.
            if (history) {
                if (UserService.get().isBusiness()) {
                    button1.setText("删除订单");
                    button2.setVisibility(View.INVISIBLE);
                } else {
                    button1.setText("拨打电话");
                    button2.setText("删除订单");
                }
            } else {
                if (UserService.get().isBusiness()) {
                    button1.setText("确认订单");
                    button2.setVisibility(View.INVISIBLE);
                } else {
                    button1.setText("取消订单");
                    button2.setVisibility(View.INVISIBLE);
                }
            }
            // Fresh listeners on every bind tie a recycled row's buttons to the current item's
            // order number and phone.
            button1.setOnClickListener(new MyOnclick(item.getOrder_sn(), item.getPhone()));
            button2.setOnClickListener(new MyOnclick(item.getOrder_sn(), item.getPhone()));


            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the order number as "id" along with the adapter's history flag.
                    context.startActivity(new Intent(context, DetailActivity.class).putExtra("id", snid).putExtra("history", history));
                }
            });
            return convertView;
        }

        /**
         * One listener type serves both buttons. The action is decided at click time from the
         * button's current label, not from which button was tapped.
         */
        private class MyOnclick implements View.OnClickListener {
            private String orderid;
            private String phone;

            public MyOnclick(String orderid, String phone) {
                this.orderid = orderid;
                this.phone = phone;
            }

            @Override
            public void onClick(View v) {
                // The clicked view must be a TextView, and Button qualifies; the label must equal
                // one of the four strings set in getView, or the click does nothing.
                String text = ((TextView) v).getText().toString();
                if ("确认订单".equals(text)) {
                    if (mLisenter != null) {
                        mLisenter.ensure(orderid);
                    }
                } else if ("删除订单".equals(text)) {
                    if (mLisenter != null) {
                        mLisenter.delete(orderid);
                    }
                } else if ("拨打电话".equals(text)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // Builds a tel: URI from the item's phone; a null phone produces "tel:null".
                    // ACTION_CALL dials directly, which Android allows only with the CALL_PHONE
                    // permission.
                    intent.setData(Uri.parse("tel:" + phone));
                    context.startActivity(intent);
                } else if ("取消订单".equals(text)) {
                    if (mLisenter != null) {
                        mLisenter.cancel(orderid);
                    }
                }
            }

        }
    }

    /**
     * Receives the order number for the three actions that need a server-side handler; dialing is
     * done inside the adapter instead.
     */
    private interface CallbackLisenter {
        public void ensure(String orderid);

        public void delete(String orderid);

        public void cancel(String orderid);
    }
}
