/*
 * Each web-service call of the app is a static method that forwards to one Retrofit Service
 * instance. That instance is built on the first call and kept for every call after it. Callers get
 * an RxJava Observable that sends nothing until it is subscribed. With
 * RxJava2CallAdapterFactory.create() the request runs on the subscribing thread, so callers pick a
 * background scheduler with subscribeOn, as TutorialDetail does with Schedulers.io(). Typed
 * results are parsed by Gson, while ResponseBody results hand the raw bytes to the caller.
 */
package it.bradavel.mysilca.revamp.network;

import io.reactivex.Observable;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.model.TokenBody;
import it.bradavel.mysilca.revamp.model.UserBody;
import it.bradavel.mysilca.revamp.network.response.AddressContactsResponse;
import it.bradavel.mysilca.revamp.network.response.ArchiveOrdersResponse;
import it.bradavel.mysilca.revamp.network.response.BarcodeFlowResponse;
import it.bradavel.mysilca.revamp.network.response.BarcodeUpdatesResponse;
import it.bradavel.mysilca.revamp.network.response.BardesResponse;
import it.bradavel.mysilca.revamp.network.response.BaseResponse;
import it.bradavel.mysilca.revamp.network.response.DeviceResponse;
import it.bradavel.mysilca.revamp.network.response.GetEventsResponse;
import it.bradavel.mysilca.revamp.network.response.GetHomeResponse;
import it.bradavel.mysilca.revamp.network.response.GetNewsResponse;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.network.response.TutorialsResponse;
import it.bradavel.mysilca.revamp.network.response.notifications.ResponseGetNotifications;
import it.bradavel.mysilca.revamp.network.response.products.ProductResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's calls to its web services, one static method each, over a Retrofit service whose base
 * URL is the urlServer setting. Content updates send the language and the stored timestamp (Unix
 * seconds). Maps of text parts go as multipart requests.
 */
public class MysilcaRevampNetworkDataSource {

    /**
     * Retrofit implements this interface at runtime: each method's annotations describe one HTTP
     * request. Its path, query, field and part parameters are filled from the method arguments.
     */
    interface Service {

        /**
         * For example, lang "en" and timestamp 0 give the request home?lang=en&timestamp=0 under
         * the base URL.
         */
        @GET("version3/v3.0/home")
        Observable<BaseResponse<GetHomeResponse>> getHomeUpdates(@Query("lang") String lang, @Query("timestamp") int timestamp);

        @GET("version3/v3.0/products")
        Observable<BaseResponse<ProductResponse>> getProductsUpdates(@Query("lang") String lang, @Query("timestamp") int timestamp);

        @GET("version3/v3.0/events")
        Observable<BaseResponse<GetEventsResponse>> getEventsUpdates(@Query("lang") String lang, @Query("timestamp") int timestamp);

        @GET("version3/v3.0/news")
        Observable<BaseResponse<GetNewsResponse>> getNewsUpdates(@Query("lang") String lang, @Query("timestamp") int timestamp);

        /**
         * Unlike the other update calls, it takes timestamp first and lang second. The wrapper
         * keeps this order.
         */
        @GET("version3/v3.0/tutorials")
        Observable<BaseResponse<TutorialsResponse>> getTutorialsUpdates(@Query("timestamp") int timestamp, @Query("lang") String lang);

        /**
         * Sends id_user, offset and limit as query parameters of a GET.
         */
        @GET("version3/v3.0/notifications")
        Observable<BaseResponse<ResponseGetNotifications>> getNotifications(@Query("id_user") int idUser,
                                                                            @Query("offset") int offset,
                                                                            @Query("limit") int limit);

        /**
         * Sent as an application/x-www-form-urlencoded body, id_user=…&id_notification=…&status=….
         * The Java parameter is named idEkc, but its key is id_user.
         */
        @FormUrlEncoded
        @POST("version3/v3.0/notifications/status")
        Observable<BaseResponse<Object>> changeNotificationStatus(@Field("id_user") int idEkc,
                                                                  @Field("id_notification") int notificationId,
                                                                  @Field("status") String status);

        /**
         * The TokenBody goes as the JSON body {"token": …}.
         */
        @POST("version3/v3.0/devices")
        Observable<BaseResponse<DeviceResponse>> registerDevice(@Body TokenBody body);

        /**
         * {idDevice} is replaced by the int, and lang goes in the query. For example, 42 and "it"
         * give devices/42/user?lang=it, with the UserBody as JSON.
         */
        @POST("version3/v3.0/devices/{idDevice}/user")
        Observable<BaseResponse<Object>> setDeviceUser(@Path("idDevice") int idDevice, @Body UserBody body, @Query("lang") String lang);

        /**
         * The v2.0 barcode calls return their response type directly, not wrapped in BaseResponse.
         * This one sends the timestamp under the key time_update.
         */
        @GET("version3/v2.0/barcode/archiveOrders")
        Observable<ArchiveOrdersResponse> getArchiveOrders(@Query("time_update") int timestamp, @Query("email") String email,
                                                           @Query("type") String type);

        /**
         * This path has no "version3/" prefix, unlike the other v2.0 paths, so it resolves to a
         * different location under the base URL.
         */
        @GET("v2.0/barcode/requestUpdateBarcodeProductNew")
        Observable<BarcodeUpdatesResponse> getUpdatesBarcode(@Query("time_update") int timestamp, @Query("lang") String lang);

        @GET("version3/v2.0/barcode/flows")
        Observable<BarcodeFlowResponse> getBarcodeFlows(@Query("country") String country);

        @GET("version3/v2.0/barcode/zip")
        Observable<ResponseBody> getZipBarcode();

        /**
         * login, getBardes and mobile all post to the same mobile.php. The parts in the map decide
         * what the server does, and the return type decides how Gson parses the reply. Each map
         * key becomes the name of one part.
         */
        @Multipart
        @POST("mobile.php")
        Observable<LoginResponse> login(@PartMap Map<String, RequestBody> parts);

        /**
         * The reply is parsed as a JSON array, one BardesResponse per element.
         */
        @Multipart
        @POST("mobile.php")
        Observable<List<BardesResponse>> getBardes(@PartMap Map<String, RequestBody> parts);

        /**
         * The reply is returned unparsed.
         */
        @Multipart
        @POST("mobile.php")
        Observable<ResponseBody> mobile(@PartMap Map<String, RequestBody> parts);

        @Multipart
        @POST("version3/v2.0/products/requestManual")
        Observable<ResponseBody> requestManual(@PartMap Map<String, RequestBody> parts);

        /**
         * The fixed part=snippet query stays in the path, and Retrofit appends id after it. For
         * example, id "a" gives videos?part=snippet&id=a.
         */
        @GET("youtube/v3/videos?part=snippet")
        Observable<ResponseBody> getVideos(@Query("id") String ids);

        /**
         * Same endpoint as getVideos, but with part=statistics. The caller parses the JSON itself.
         */
        @GET("youtube/v3/videos?part=statistics")
        Observable<ResponseBody> getVideoStatistics(@Query("id") String id);

        // the brand comes URL-encoded from the screen
        @GET("version3/v2.0/cuttings/accessories")
        Observable<ResponseBody> getAccessories(@Query("slug") String slug, @Query(value = "brand", encoded = true) String brand);

        /**
         * The raw JSON is returned for the caller to parse.
         */
        @GET("version3/v2.0/cuttings/list")
        Observable<ResponseBody> getFresiniByName(@Query("lang") String lang, @Query("slug") String slug);

        @GET("version3/v2.0/cuttings/brands")
        Observable<ResponseBody> getBrands(@Query("lang") String lang, @Query("slug") String slug);

        @GET("version3/v2.0/contact/address")
        Observable<AddressContactsResponse> getAddressContact(@Query("lang") String lang);

        /**
         * lang travels in the query string while the form fields go as multipart parts, so one
         * request carries both.
         */
        @Multipart
        @POST("version3/v2.0/contact/send")
        Observable<ResponseBody> sendContactRequest(@Query("lang") String lang, @PartMap Map<String, RequestBody> parts);
    }

    /**
     * Null until the first call to service(). After that it holds the one instance that every
     * static method shares.
     */
    private static Service sService;

    /**
     * synchronized on the class, so two threads making the first call at the same time build only
     * one instance. The field is never reset, so the base URL is read only once.
     */
    private static synchronized Service service() {
        if (sService == null) {
            // Retrofit rejects a base URL that does not end in '/'. Each relative path is appended
            // after that slash, so a base ending in api/ turns "version3/v3.0/home" into
            // api/version3/v3.0/home.
            sService = new Retrofit.Builder()
                    .baseUrl(MyBradavelApplication.get().getString(R.string.urlServer))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Service.class);
        }
        return sService;
    }

    public static Observable<BaseResponse<GetHomeResponse>> getHomeUpdates(String lang, int timestamp) {
        return service().getHomeUpdates(lang, timestamp);
    }

    public static Observable<BaseResponse<ProductResponse>> getProductsUpdates(String lang, int timestamp) {
        return service().getProductsUpdates(lang, timestamp);
    }

    public static Observable<BaseResponse<GetEventsResponse>> getEventsUpdates(String lang, int timestamp) {
        return service().getEventsUpdates(lang, timestamp);
    }

    public static Observable<BaseResponse<GetNewsResponse>> getNewsUpdates(String lang, int timestamp) {
        return service().getNewsUpdates(lang, timestamp);
    }

    /**
     * Callers pass timestamp before lang here, the reverse of the four methods above.
     */
    public static Observable<BaseResponse<TutorialsResponse>> getTutorialsUpdates(int timestamp, String lang) {
        return service().getTutorialsUpdates(timestamp, lang);
    }

    /**
     * The user's notifications from the offset-th on, at most limit of them (0: all).
     */
    public static Observable<BaseResponse<ResponseGetNotifications>> getNotifications(int idUser, int offset, int limit) {
        return service().getNotifications(idUser, offset, limit);
    }

    public static Observable<BaseResponse<Object>> changeNotificationStatus(int idEkc, int notificationId, String status) {
        // status is sent as given, with no check on its value.
        return service().changeNotificationStatus(idEkc, notificationId, status);
    }

    public static Observable<BaseResponse<DeviceResponse>> registerDevice(TokenBody body) {
        return service().registerDevice(body);
    }

    public static Observable<BaseResponse<Object>> setDeviceUser(int idDevice, UserBody body, String lang) {
        return service().setDeviceUser(idDevice, body, lang);
    }

    /**
     * timestamp is sent as time_update and type as given.
     */
    public static Observable<ArchiveOrdersResponse> getArchiveOrders(int timestamp, String email, String type) {
        return service().getArchiveOrders(timestamp, email, type);
    }

    public static Observable<BarcodeUpdatesResponse> getUpdatesBarcode(int timestamp, String lang) {
        return service().getUpdatesBarcode(timestamp, lang);
    }

    public static Observable<BarcodeFlowResponse> getBarcodeFlows(String country) {
        return service().getBarcodeFlows(country);
    }

    public static Observable<ResponseBody> getZipBarcode() {
        return service().getZipBarcode();
    }

    public static Observable<LoginResponse> login(Map<String, RequestBody> map) {
        return service().login(map);
    }

    public static Observable<List<BardesResponse>> getBardes(Map<String, RequestBody> map) {
        return service().getBardes(map);
    }

    /**
     * setUserImage and getUserImage make the identical request. Which action happens depends only
     * on the parts the caller puts in the map.
     */
    public static Observable<ResponseBody> setUserImage(Map<String, RequestBody> map) {
        return service().mobile(map);
    }

    public static Observable<ResponseBody> getUserImage(Map<String, RequestBody> map) {
        return service().mobile(map);
    }

    public static Observable<ResponseBody> requestManual(Map<String, RequestBody> map) {
        return service().requestManual(map);
    }

    /**
     * Details of the videos with these ids (comma separated).
     */
    public static Observable<ResponseBody> getVideosProduct(String videoIds) {
        return service().getVideos(videoIds);
    }

    public static Observable<ResponseBody> getVideoStatistics(String videoId) {
        return service().getVideoStatistics(videoId);
    }

    /**
     * brand is inserted as given because its query is marked encoded, so the caller must encode
     * it, for example a space as %20. slug is encoded by Retrofit.
     */
    public static Observable<ResponseBody> getAccessories(String slug, String brand) {
        return service().getAccessories(slug, brand);
    }

    public static Observable<ResponseBody> getFresiniByName(String lang, String slug) {
        return service().getFresiniByName(lang, slug);
    }

    public static Observable<ResponseBody> getBrands(String lang, String slug) {
        return service().getBrands(lang, slug);
    }

    public static Observable<AddressContactsResponse> getAddressContact(String lang) {
        return service().getAddressContact(lang);
    }

    /**
     * lang goes in the query string and map in the multipart body.
     */
    public static Observable<ResponseBody> sendContactRequest(String lang, Map<String, RequestBody> map) {
        return service().sendContactRequest(lang, map);
    }
}
