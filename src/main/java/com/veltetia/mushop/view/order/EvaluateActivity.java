/*
 * Lets the user rate an item from an order. The order id and a Gson-serialized BasketResponseModel
 * arrive as intent extras, and the item card is filled from the model. Submitting checks that all
 * three ratings are set and the text is not empty. It then sends the review, posts an OrderEvent
 * and closes the screen; a failed request leaves the screen open.
 */
package com.veltetia.mushop.view.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.OrderEvent;
import com.veltetia.mushop.model.request.AddEvaRequestModel;
import com.veltetia.mushop.model.response.BasketResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;

import org.greenrobot.eventbus.EventBus;

public class EvaluateActivity extends BaseActivity {

  private BasketResponseModel infoModel;
  ImageView ivItem;
  TextView tvNameGood;
  TextView tvSpec;
  TextView tvPrice;
  TextView tvNum;
  LinearLayout layoutItem;
  RatingBar rbGood;
  RatingBar rbStore;
  RatingBar rbPerson;
  EditText etContent;
  private String orderId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evaluate);
    ButterKnife.bind(this);
    setStatusBar(false, getResources().getColor(R.color.white), true);
    orderId = getIntent().getStringExtra("id");
    // The info extra must be BasketResponseModel JSON with goodsSkuInfo.goodsInfo and at least one
    // cover image, since the chain below is dereferenced without checks.
    infoModel = new Gson().fromJson(getIntent().getStringExtra("info"), BasketResponseModel.class);
    // The same icon is used as placeholder while loading and as the image if loading fails.
    Picasso.with(this).load(infoModel.goodsSkuInfo.goodsInfo.coverImgArr.get(0).img_url).placeholder(R.mipmap.icon_load).error(R.mipmap.icon_load).into(ivItem);
    tvNameGood.setText(infoModel.goodsSkuInfo.goodsInfo.goodsName);
    tvSpec.setText(infoModel.goodsSkuInfo.goodsSpecifications);
    tvPrice.setText(infoModel.price);
    // A quantity of 2 is shown as "X2".
    tvNum.setText("X" + infoModel.num);
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.btn_commit:
        // A rating of 0 means that bar was never set; checks run in the order goods, store, staff,
        // text, and only the first failure shows a toast.
        if (rbGood.getRating() == 0) {
          ToastUtils.showShort("请对商品评价");
          return;
        }
        if (rbStore.getRating() == 0) {
          ToastUtils.showShort("请对店铺评价");
          return;
        }
        if (rbPerson.getRating() == 0) {
          ToastUtils.showShort("请对店员评价");
          return;
        }
        // TextUtils.isEmpty does not trim, so text made only of spaces passes this check.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
          ToastUtils.showShort("请先输入评价");
          return;
        }
        addEva();
        break;
    }
  }

  private void addEva() {
    // Ratings are sent as String.valueOf of a float, so four stars becomes "4.0"; the user id is
    // passed in two positions and the last argument is an empty string.
    AddEvaRequestModel model = new AddEvaRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
        SharePreferenceManager.getUserId(), infoModel.goodsSkuInfo.goodsInfo.goodsId,
        infoModel.goodsSkuInfo.skuId, String.valueOf(rbGood.getRating()), String.valueOf(rbStore.getRating()),
        String.valueOf(rbPerson.getRating()), etContent.getText().toString(), SharePreferenceManager.getUserId(), orderId, "");
    getService(true).addEva(model).enqueue(new ApiCallback<BaseResponse>(this, null, dialogUtil) {
      @Override
      public void onSuccess(BaseResponse response) {
        // OrderEvent is posted before finish so its subscribers get it while this screen is still
        // closing.
        EventBus.getDefault().post(new OrderEvent());
        ToastUtils.showShort("评价成功");
        finish();
      }

      @Override
      public void onFail() {

      }
    });
  }
}
