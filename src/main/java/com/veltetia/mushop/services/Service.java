/*
 * Declares the shop app's HTTP API as a Retrofit interface. Each method maps to one server path
 * under public/index.php and returns an unexecuted Call, which the caller must enqueue or execute.
 * POST methods send one request model as the body through the configured converter. GET methods
 * spell out every parameter as a query, always with api_token and access_token first. Every reply
 * is wrapped in BaseResponse, typed with its data payload where a caller reads one.
 * TokenInterceptor calls refreshToken from here and rewrites the access_token of calls answered
 * with code -9013, so both must keep that name.
 */
package com.veltetia.mushop.services;

import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.common.GoodDetailInfoModel;
import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.model.request.AddBasketRequestModel;
import com.veltetia.mushop.model.request.AddEvaRequestModel;
import com.veltetia.mushop.model.request.CancelOrderRequestModel;
import com.veltetia.mushop.model.request.ChangeNumRequestModel;
import com.veltetia.mushop.model.request.ChangeSkuRequestModel;
import com.veltetia.mushop.model.request.ChangeUserInfoRequestModel;
import com.veltetia.mushop.model.request.CreateOrderRequestModel;
import com.veltetia.mushop.model.request.CreatePayOrderRequestModel;
import com.veltetia.mushop.model.request.DeleteBasketRequestModel;
import com.veltetia.mushop.model.request.DeleteCouponRequestModel;
import com.veltetia.mushop.model.request.DeleteOrderRequestModel;
import com.veltetia.mushop.model.request.LikeRequestModel;
import com.veltetia.mushop.model.request.LoginRequestModel;
import com.veltetia.mushop.model.request.OldMobileRequestModel;
import com.veltetia.mushop.model.request.PayOrderRequestModel;
import com.veltetia.mushop.model.request.ReceiveCouponRequestModel;
import com.veltetia.mushop.model.request.RefreshTokenRequestModel;
import com.veltetia.mushop.model.request.ScanAddBasketRequestModel;
import com.veltetia.mushop.model.request.SendCodeRequestModel;
import com.veltetia.mushop.model.request.UserInfoRequestModel;
import com.veltetia.mushop.model.request.VisitRequestModel;
import com.veltetia.mushop.model.response.BalanceListResponseModel;
import com.veltetia.mushop.model.response.BasketResponseModel;
import com.veltetia.mushop.model.response.BillResponseModel;
import com.veltetia.mushop.model.response.ClassLevelResponseModel;
import com.veltetia.mushop.model.response.CommentListModel;
import com.veltetia.mushop.model.response.CommentVideoListResponseModel;
import com.veltetia.mushop.model.response.CouponCenterResponseModel;
import com.veltetia.mushop.model.response.CreateOrderResponseModel;
import com.veltetia.mushop.model.response.FeedbackRequestModel;
import com.veltetia.mushop.model.response.GoodsClassResponseModel;
import com.veltetia.mushop.model.response.GoodsResponseModel;
import com.veltetia.mushop.model.response.LoginResponseModel;
import com.veltetia.mushop.model.response.OldPhoneResponseModel;
import com.veltetia.mushop.model.response.OrderResponseModel;
import com.veltetia.mushop.model.response.PayOrderResponseModel;
import com.veltetia.mushop.model.response.RecommendModel;
import com.veltetia.mushop.model.response.RecommendResponseModel;
import com.veltetia.mushop.model.response.ShopListTopResponseModel;
import com.veltetia.mushop.model.response.SkuDetailInfoModel;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.model.response.VisitResponseModel;
import com.veltetia.mushop.view.mine.person.VideoBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations. The paths have no leading
 * slash, so each one resolves relative to the Retrofit base URL and keeps any path segment that
 * base URL already ends in.
 */
public interface Service {

    /**
     * Adds an item to the basket. The reply is a raw BaseResponse with no typed data, so callers
     * can only check its status fields; the same holds for every raw BaseResponse call below.
     */
    @POST("public/index.php/erp/salecar/add")
    Call<BaseResponse> addBasket(@Body AddBasketRequestModel addBasketRequestModel);

    /**
     * Posts an evaluation to erp/evaluate/add. Only the status of the reply is usable.
     */
    @POST("public/index.php/erp/evaluate/add")
    Call<BaseResponse> addEva(@Body AddEvaRequestModel addEvaRequestModel);

    /**
     * The feedback model comes from the response package but is sent here as the POST body like
     * any request model.
     */
    @POST("public/index.php/user_center/member/add_feedback")
    Call<BaseResponse> addFeedback(@Body FeedbackRequestModel feedbackRequestModel);

    /**
     * addLike and cancelLike take the same LikeRequestModel, so one model instance can add or
     * withdraw support depending on which method is called.
     */
    @POST("public/index.php/video/video/add_support")
    Call<BaseResponse> addLike(@Body LikeRequestModel likeRequestModel);

    /**
     * Withdraws support through video/video/cancel_support, which is the reverse path of addLike.
     */
    @POST("public/index.php/video/video/cancel_support")
    Call<BaseResponse> cancelLike(@Body LikeRequestModel likeRequestModel);

    /**
     * cancelOrder, deleteOrder and sureOrder all target erp/goods_order; the server action is
     * picked by the path (order_cancel, order_delete, order_complete).
     */
    @POST("public/index.php/erp/goods_order/order_cancel")
    Call<BaseResponse> cancelOrder(@Body CancelOrderRequestModel requestModel);

    /**
     * Changes the quantity of a basket line through update_sku_num. changeSku uses update_sku_id
     * instead, to swap the SKU while keeping the line.
     */
    @POST("public/index.php/erp/salecar/update_sku_num")
    Call<BaseResponse> changeNum(@Body ChangeNumRequestModel requestModel);

    @POST("public/index.php/erp/salecar/update_sku_id")
    Call<BaseResponse> changeSku(@Body ChangeSkuRequestModel requestModel);

    /**
     * Saves profile edits. The reply carries no typed data, so fresh values must be fetched again,
     * for example with getUserInfo.
     */
    @POST("public/index.php/user_center/member/edit_profile")
    Call<BaseResponse> changeUserInfo(@Body ChangeUserInfoRequestModel requestModel);

    /**
     * checkNewMobile and checkOldMobile send the same OldMobileRequestModel. Only the old-mobile
     * path decodes a typed OldPhoneResponseModel, so use that call wherever the returned payload
     * is needed.
     */
    @POST("public/index.php/user_center/member/change_new_mobile")
    Call<BaseResponse> checkNewMobile(@Body OldMobileRequestModel requestModel);

    @POST("public/index.php/user_center/member/change_old_mobile")
    Call<BaseResponse<OldPhoneResponseModel>> checkOldMobile(@Body OldMobileRequestModel requestModel);

    /**
     * createOrder posts to user_center/balance/order_create, while createPayOrder posts to
     * erp/goods_order/order_create with a different body type. Both decode their data into
     * CreateOrderResponseModel.
     */
    @POST("public/index.php/user_center/balance/order_create")
    Call<BaseResponse<CreateOrderResponseModel>> createOrder(@Body CreateOrderRequestModel requestModel);

    @POST("public/index.php/erp/goods_order/order_create")
    Call<BaseResponse<CreateOrderResponseModel>> createPayOrder(@Body CreatePayOrderRequestModel requestModel);

    /**
     * Removes basket lines through erp/salecar/delete.
     */
    @POST("public/index.php/erp/salecar/delete")
    Call<BaseResponse> deleteBasket(@Body DeleteBasketRequestModel requestModel);

    /**
     * Deletes a coupon the user holds, through erp/coupon_userinfo/coupon_delete.
     */
    @POST("public/index.php/erp/coupon_userinfo/coupon_delete")
    Call<BaseResponse> deleteCoupon(@Body DeleteCouponRequestModel requestModel);

    /**
     * Takes the same DeleteOrderRequestModel as sureOrder, so mixing up the two methods would
     * complete an order instead of deleting it, or the other way round.
     */
    @POST("public/index.php/erp/goods_order/order_delete")
    Call<BaseResponse> deleteOrder(@Body DeleteOrderRequestModel requestModel);

    @GET("public/index.php/user_center/member/fans_list")
    Call<BaseResponse<List<VisitResponseModel>>> fans(@Query("api_token") String api_token,
                                                      @Query("access_token") String access_token,
                                                      @Query("user_id") String userId,
                                                      @Query("user_uid") String userUid,
                                                      @Query("user_name") String userName,
                                                      @Query("page") int page,
                                                      @Query("page_size") String pageSize);

    /**
     * Paged balance history. Its data is a single BalanceListResponseModel rather than a List.
     */
    @GET("public/index.php/erp/balance/balance_list")
    Call<BaseResponse<BalanceListResponseModel>> getBalanceList(@Query("api_token") String api_token,
                                                         @Query("access_token") String access_token,
                                                         @Query("user_id") String userId,
                                                         @Query("page") int page,
                                                         @Query("page_size") String pageSize);

    /**
     * Basket contents filtered by store_id. There are no page parameters, so the whole list
     * arrives in one reply.
     */
    @GET("public/index.php/erp/salecar/list")
    Call<BaseResponse<List<BasketResponseModel>>> getBasketList(@Query("api_token") String api_token,
                                                 @Query("access_token") String access_token,
                                                 @Query("user_id") String userId,
                                                 @Query("store_id") String storeId);

    /**
     * Pages through the records of one journal_id. The data decodes into a single
     * BillResponseModel.
     */
    @GET("public/index.php/erp/balance/balance_record")
    Call<BaseResponse<BillResponseModel>> getBill(@Query("api_token") String api_token,
                                                  @Query("access_token") String access_token,
                                                  @Query("user_id") String userId,
                                                  @Query("journal_id") String journalId,
                                                  @Query("page") int page,
                                                  @Query("page_size") String pageSize);

    /**
     * Sends only the two tokens, with no user or page parameters, and returns the first level of
     * video classes.
     */
    @GET("public/index.php/video/video/get_video_class_level1")
    Call<BaseResponse<List<ClassLevelResponseModel>>> getClassLevel(@Query("api_token") String api_token,
                                                                    @Query("access_token") String access_token);

    /**
     * Score travels as a String query, so a null score drops the filter entirely rather than
     * sending a number.
     */
    @GET("public/index.php/erp/evaluate/evaluate_index")
    Call<BaseResponse<CommentListModel>> getCommentList(@Query("api_token") String api_token,
                                                        @Query("access_token") String access_token,
                                                        @Query("user_id") String userId,
                                                        @Query("goods_id") String goodsId,
                                                        @Query("score") String score,
                                                        @Query("user_uid") String userUid,
                                                        @Query("page") int page,
                                                        @Query("page_size") String pageSize);

    /**
     * Video comments are keyed by play_id rather than by a goods id, and are paged like the other
     * lists.
     */
    @GET("public/index.php/video/video/get_comment_list")
    Call<BaseResponse<List<CommentVideoListResponseModel>>> getCommentVideoList(@Query("api_token") String api_token,
                                                                                @Query("access_token") String access_token,
                                                                                @Query("play_id") String play_id,
                                                                                @Query("user_uid") String userUid,
                                                                                @Query("page") int page,
                                                                                @Query("page_size") String pageSize);

    /**
     * Coupon center list. A null couponName omits the name filter. getMyCouponList decodes into
     * the same CouponCenterResponseModel.
     */
    @GET("public/index.php/erp/coupon/coupon_list")
    Call<BaseResponse<List<CouponCenterResponseModel>>> getCouponCenter(@Query("api_token") String api_token,
                                                                        @Query("access_token") String access_token,
                                                                        @Query("user_id") String userId,
                                                                        @Query("coupon_name") String couponName);

    /**
     * This call names the store query "store", while getSkuInfo and the list calls use "store_id".
     * Passing the store under the other name would leave it off this request.
     */
    @GET("public/index.php/erp/goods/goods_info")
    Call<BaseResponse<GoodDetailInfoModel>> getGoodDetail(@Query("api_token") String api_token,
                                                          @Query("access_token") String access_token,
                                                          @Query("user_id") String userId,
                                                          @Query("goods_id") String goodsId,
                                                          @Query("store") String store);

    /**
     * Goods classes for the user, returned in one unpaged list.
     */
    @GET("public/index.php/erp/goods_class/class_index")
    Call<BaseResponse<List<GoodsClassResponseModel>>> getGoodsClass(@Query("api_token") String api_token,
                                                                    @Query("access_token") String access_token,
                                                                    @Query("user_id") String userId);

    /**
     * getGoodsList and getShopGoodsList call the same goods_list path with the same filters. They
     * differ only in sending user_id versus user_uid. The sort flags are Strings, and a null one
     * is left out.
     */
    @GET("public/index.php/erp/shop_goods/goods_list")
    Call<BaseResponse<List<GoodsResponseModel>>> getGoodsList(@Query("api_token") String api_token,
                                                              @Query("access_token") String access_token,
                                                              @Query("user_id") String userId,
                                                              @Query("class_id") String classId,
                                                              @Query("store_id") String storeId,
                                                              @Query("page") int page,
                                                              @Query("page_size") String pageSize,
                                                              @Query("sort_time") String sortTime,
                                                              @Query("sort_price") String sortPrice,
                                                              @Query("search_name") String searchName);

    /**
     * Liked videos decode into VideoBean from the view package, the same element type as
     * getOtherVideoList.
     */
    @GET("public/index.php/video/video/support_video_list")
    Call<BaseResponse<List<VideoBean>>> getLikeList(@Query("api_token") String api_token,
                                                    @Query("access_token") String access_token,
                                                    @Query("user_uid") String userUid,
                                                    @Query("page") int page,
                                                    @Query("page_size") String pageSize);

    /**
     * The user's own coupons, filtered by use_type and price. Price is a String, so the caller
     * formats the amount.
     */
    @GET("public/index.php/erp/coupon_userinfo/coupon_user")
    Call<BaseResponse<List<CouponCenterResponseModel>>> getMyCouponList(@Query("api_token") String api_token,
                                                                        @Query("access_token") String access_token,
                                                                        @Query("user_id") String userId,
                                                                        @Query("use_type") String useType,
                                                                        @Query("price") String price);

    /**
     * Another user's videos. This call sends both user_id and user_uid, while most video calls
     * send only user_uid.
     */
    @GET("public/index.php/video/video/others_video_list")
    Call<BaseResponse<List<VideoBean>>> getOtherVideoList(@Query("api_token") String api_token,
                                                          @Query("access_token") String access_token,
                                                          @Query("user_id") String userId,
                                                          @Query("user_uid") String userUid,
                                                          @Query("page") int page,
                                                          @Query("page_size") String pageSize);

    /**
     * Order list with no page parameters. Every filter after user_uid can be null and is then left
     * out, so one method serves lookups by order id, code, store or status.
     */
    @GET("public/index.php/erp/goods_order/order_list")
    Call<BaseResponse<OrderResponseModel>> getPayOrderList(@Query("api_token") String api_token,
                                                 @Query("access_token") String access_token,
                                                 @Query("user_id") String userId,
                                                 @Query("user_uid") String userUid,
                                                 @Query("order_id") String orderId,
                                                 @Query("store_id") String storeId,
                                                 @Query("order_code") String orderCode,
                                                 @Query("ps_type") String psType,
                                                 @Query("pay_status") String payStatus,
                                                 @Query("pay_type") String payType);

    /**
     * Pushed play list for one class_id, paged.
     */
    @GET("public/index.php/video/video/get_push_play_list")
    Call<BaseResponse<List<RecommendResponseModel>>> getPlayList(@Query("api_token") String api_token,
                                                                 @Query("access_token") String access_token,
                                                                 @Query("user_uid") String user_uid,
                                                                 @Query("class_id") String classId,
                                                                 @Query("page") int page,
                                                                 @Query("page_size") String pageSize);

    /**
     * Recommended goods for a store, paged and keyed by user_uid.
     */
    @GET("public/index.php/erp/shop_goods/get_goods_recommend")
    Call<BaseResponse<List<GoodsResponseModel>>> getRecommendGoods(@Query("api_token") String api_token,
                                                                   @Query("access_token") String access_token,
                                                                   @Query("user_uid") String userUid,
                                                                   @Query("store_id") String store_id,
                                                                   @Query("page") int page,
                                                                   @Query("page_size") String pageSize);

    /**
     * Same element type as getPlayList but on the type3 path, with no class_id.
     */
    @GET("public/index.php/video/video/get_push_play_list_type3")
    Call<BaseResponse<List<RecommendResponseModel>>> getRecommendVideo(@Query("api_token") String api_token,
                                                                       @Query("access_token") String access_token,
                                                                       @Query("user_uid") String user_uid,
                                                                       @Query("page") int page,
                                                                       @Query("page_size") String pageSize);

    @GET("public/index.php/erp/shop_goods/goods_list")
    Call<BaseResponse<List<GoodsResponseModel>>> getShopGoodsList(@Query("api_token") String api_token,
                                                                  @Query("access_token") String access_token,
                                                                  @Query("user_uid") String userUid,
                                                                  @Query("class_id") String classId,
                                                                  @Query("store_id") String storeId,
                                                                  @Query("page") int page,
                                                                  @Query("page_size") String pageSize,
                                                                  @Query("sort_time") String sortTime,
                                                                  @Query("sort_price") String sortPrice,
                                                                  @Query("search_name") String searchName);

    /**
     * Calls get_goods_list, a different path from goods_list, and decodes into
     * ShopListTopResponseModel.
     */
    @GET("public/index.php/erp/shop_goods/get_goods_list")
    Call<BaseResponse<List<ShopListTopResponseModel>>> getShopListTop(@Query("api_token") String api_token,
                                                                      @Query("access_token") String access_token,
                                                                      @Query("user_uid") String userUid,
                                                                      @Query("store_id") String storeId,
                                                                      @Query("page") int page,
                                                                      @Query("page_size") String pageSize);

    /**
     * The two attribute ids together select one SKU of the goods in the given store. A null
     * attribute id is omitted from the query.
     */
    @GET("public/index.php/erp/goods_sku/goods_sku_info")
    Call<BaseResponse<SkuDetailInfoModel>> getSkuInfo(@Query("api_token") String api_token,
                                                      @Query("access_token") String access_token,
                                                      @Query("user_id") String userId,
                                                      @Query("goods_id") String goodsId,
                                                      @Query("store_id") String storeId,
                                                      @Query("specifications1_attribute_id") String attribute1Id,
                                                      @Query("specifications2_attribute_id") String attribute2Id);

    /**
     * lon and lat are Strings, so the caller chooses the number format. They are left out when
     * null, like the title search.
     */
    @GET("public/index.php/erp/store/store_index")
    Call<BaseResponse<List<StoreListResponseModel>>> getStoreList(@Query("api_token") String api_token,
                                                                  @Query("access_token") String access_token,
                                                                  @Query("user_uid") String userUid,
                                                                  @Query("title") String title,
                                                                  @Query("lon") String lon,
                                                                  @Query("lat") String lat,
                                                                  @Query("page") int page,
                                                                  @Query("page_size") String pageSize);

    /**
     * Unlike the list calls, user info is fetched with POST and a body rather than with query
     * tokens.
     */
    @POST("public/index.php/user_center/publics/get_user_info")
    Call<BaseResponse<UserInfoModel>> getUserInfo(@Body UserInfoRequestModel userInfoRequestModel);

    /**
     * Logs in by mobile. The reply's data is a LoginResponseModel; refreshToken decodes only its
     * nested LoginTokenModel.
     */
    @POST("public/index.php/user_center/publics/login_mobile")
    Call<BaseResponse<LoginResponseModel>> login(@Body LoginRequestModel loginRequestModel);

    /**
     * Pays a balance order on the user_center path, the counterpart of createOrder.
     */
    @POST("public/index.php/user_center/balance/order_pay")
    Call<BaseResponse<PayOrderResponseModel>> payBalanceOrder(@Body PayOrderRequestModel requestModel);

    /**
     * payGoodOrder and payGoodWXOrder post the same body to the same path. They differ only in
     * decoding: here the data stays untyped, while payGoodWXOrder reads a PayOrderResponseModel.
     */
    @POST("public/index.php/erp/goods_order/order_pay")
    Call<BaseResponse> payGoodOrder(@Body PayOrderRequestModel requestModel);

    @POST("public/index.php/erp/goods_order/order_pay")
    Call<BaseResponse<PayOrderResponseModel>> payGoodWXOrder(@Body PayOrderRequestModel requestModel);

    /**
     * Claims a coupon from the center into the user's coupons.
     */
    @POST("public/index.php/erp/coupon_userinfo/coupon_receive")
    Call<BaseResponse> receiveCoupon(@Body ReceiveCouponRequestModel requestModel);

    /**
     * Called synchronously by TokenInterceptor.getNewToken. Its data supplies both accessToken and
     * refreshToken, which that method stores.
     */
    @POST("public/index.php/user_center/publics/oauth2_refresh_token")
    Call<BaseResponse<LoginResponseModel.LoginTokenModel>> refreshToken(@Body RefreshTokenRequestModel refreshTokenRequestModel);

    /**
     * Adds to the basket through the separate add_scan path, with its own request model, instead
     * of erp/salecar/add.
     */
    @POST("public/index.php/erp/salecar/add_scan")
    Call<BaseResponse> scanAddBasket(@Body ScanAddBasketRequestModel requestModel);

    /**
     * Title and type filters are optional, since null leaves them out. Results decode into
     * RecommendModel, not RecommendResponseModel.
     */
    @GET("public/index.php/video/video/get_play_list_search")
    Call<BaseResponse<List<RecommendModel>>> searchVideo(@Query("api_token") String api_token,
                                                         @Query("access_token") String access_token,
                                                         @Query("user_uid") String userUid,
                                                         @Query("video_title") String videoTitle,
                                                         @Query("video_type") String videoType,
                                                         @Query("page") int page,
                                                         @Query("page_size") String pageSize);

    /**
     * Asks the server to send an SMS code; only the status comes back.
     */
    @POST("public/index.php/user_center/publics/sms_sending")
    Call<BaseResponse> sendCode(@Body SendCodeRequestModel sendCodeRequestModel);

    /**
     * Completes an order with order_complete, reusing DeleteOrderRequestModel as its body.
     */
    @POST("public/index.php/erp/goods_order/order_complete")
    Call<BaseResponse> sureOrder(@Body DeleteOrderRequestModel requestModel);

    /**
     * Same parameters and element type as fans, but on follow_list.
     */
    @GET("public/index.php/user_center/member/follow_list")
    Call<BaseResponse<List<VisitResponseModel>>> visit(@Query("api_token") String api_token,
                                                       @Query("access_token") String access_token,
                                                       @Query("user_id") String userId,
                                                       @Query("user_uid") String userUid,
                                                       @Query("page") int page,
                                                       @Query("page_size") String pageSize);

    /**
     * Follows a user through focus_user; only the status comes back.
     */
    @POST("public/index.php/user_center/member/focus_user")
    Call<BaseResponse> visitUser(@Body VisitRequestModel visitRequestModel);


}
