/*
 * Declares the backend endpoints for Retrofit; each method becomes an HTTP request relative to the
 * base URL PifuNetworkApi chose. POST methods send their parameters as a form-encoded body, GET
 * methods as query parameters, and every parameter is a String, so callers turn numbers into text
 * first. Each call returns an Observable that PifuNetworkApi's adapter subscribes on an io thread
 * and delivers on the main thread, with Gson mapping the JSON reply onto the bean in its type.
 */
package com.sollalor.pifu.api;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls. Code 1 in a reply is success; any other code carries a msg to show.
 */
public interface PifuApiInterface {

    /**
     * The calls from here to changeCoins reply with EmptyBean, so only its code, msg and string
     * data carry the outcome.
     */
    @FormUrlEncoded
    @POST("api/addCoins")
    Observable<EmptyBean> addCoins(@Field("userId") String userId, @Field("coins") String coins, @Field("time") String time,
                                   @Field("title") String title, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("api/addActive")
    Observable<EmptyBean> addActive(@Field("userId") String userId, @Field("time") String time,
                                    @Field("currentTime") String currentTime, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("api/changeFuli")
    Observable<EmptyBean> changeFuli(@Field("userId") String userId, @Field("goodsId") String goodsId, @Field("qq") String qq,
                                     @Field("mail") String mail, @Field("time") String time, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("api/changeCoins")
    Observable<EmptyBean> changeCoins(@Field("userId") String userId, @Field("code") String code);

    @GET("api/getConfig")
    Observable<ConfigBean> getConfig(@Query("type") String type);

    @GET("api/getGoodsCate")
    Observable<TabTitleBean> getGoodsCate();

    @GET("api/getGoods")
    Observable<GoodsBean> getGoods(@Query("cateId") String cateId);

    @GET("api/searchGoods")
    Observable<GoodsBean> searchGoods(@Query("keyword") String keyword);

    @GET("api/getUser")
    Observable<UserBean> getUser(@Query("id") String id);

    @GET("api/getShare")
    Observable<ShareBean> getShare(@Query("type") String type);

    @GET("api/getCsCode")
    Observable<EmptyBean> getCsCode(@Query("type") String type);

    /**
     * The invite code goes out under the field name "invite_code", unlike the camel-case Java
     * parameter.
     */
    @FormUrlEncoded
    @POST("api/addUser")
    Observable<EmptyBean> addUser(@Field("phone") String phone, @Field("name") String name, @Field("avatar") String avatar,
                                  @Field("pass") String pass, @Field("invite_code") String inviteCode);

    @FormUrlEncoded
    @POST("api/login")
    Observable<UserBean> login(@Field("phone") String phone, @Field("pass") String pass);

    /**
     * Replies with the updated user in UserBean, which NickNameActivity saves as the stored user.
     */
    @FormUrlEncoded
    @POST("api/setName")
    Observable<UserBean> setName(@Field("userId") String userId, @Field("name") String name);

    @GET("api/getArticles")
    Observable<ArticleBean> getArticles();

    @GET("api/getArticle")
    Observable<ArticleDetailBean> getArticle(@Query("id") String id);

    /**
     * The records carry time as a string of seconds.
     */
    @GET("api/getCoinRecords")
    Observable<RecordBean> getCoinRecords(@Query("userId") String userId);
}
