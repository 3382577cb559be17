/*
 * Shows the details of one bill entry that arrives as JSON in the "info" intent extra, which
 * BillFragment fills when an entry is tapped; onCreate binds the views, parses the extra into a
 * BillModel and copies its fields into the labels.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.model.response.BillResponseModel;
import com.veltetia.mushop.utils.Constants;

public class BillDetailActivity extends BaseActivity {

    ImageView ivState;
    TextView tvTitle;
    TextView tvStatePay;
    TextView tvNameType;
    TextView tvTypePay;
    TextView tvOrderPay;
    TextView tvTimePay;
    TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        // Precondition: the "info" extra must hold a BillModel as JSON, and its balance_journal
        // must be non-null, because the lines below read both without checks.
        BillResponseModel.BillModel model = new Gson().fromJson(getIntent().getStringExtra("info"), BillResponseModel.BillModel.class);
        // The value "3" selects the pay icon and label; every other value gets the recharge ones,
        // null included, since equals is called on the literal.
        if ("3".equals(model.ine)) {
            ivState.setImageResource(R.mipmap.icon_state_pay);
            tvNameType.setText("付款方式");
        } else {
            ivState.setImageResource(R.mipmap.icon_state_recharge);
            tvNameType.setText("充值方式");
        }
        tvTitle.setText(model.log_remark);
        tvMoney.setText(model.price);
        tvStatePay.setText(model.balance_journal.pay_status_nick);
        tvTypePay.setText(model.balance_journal.pay_type_nick);
        tvOrderPay.setText(model.balance_journal.order_code);
        tvTimePay.setText(Constants.getStrTime(model.balance_journal.create_time));
    }

    /**
     * The binding class calls this for clicks on iv_finish.
     */
    public void onViewClicked() {
        finish();
    }
}
