/*
 * Retrofit service declaration: sendTracking posts one form-encoded field, action, to the tracking
 * endpoint and emits the parsed GsonResponse as an RxJava Observable.
 */
package it.bradavel.mysilca.businessintelligence;

import io.reactivex.Observable;

import it.bradavel.mysilca.businessintelligence.gson.GsonResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WSBusinessIntelligence
{
	String URL_BASE = "https://app.vendor.example/version3/v3.0/";

	String URL_SEND_TRACKING = "setUserAction";

	@FormUrlEncoded
	@POST(URL_SEND_TRACKING)
	Observable<GsonResponse> sendTracking(
			@Field("action") String action);
}
