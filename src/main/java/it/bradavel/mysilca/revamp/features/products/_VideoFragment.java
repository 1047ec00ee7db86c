/*
 * Lists a product's videos in a vertical RecyclerView. onActivityCreated uses flatMap to chain the
 * local database read of the video ids and the network request for their details into one stream.
 * That stream runs on an io thread and delivers on the main thread. populateList hands the
 * response's "items" array to AdapterListVideos and adds a dotted divider. Load or parse errors
 * are only logged, so the list then stays empty.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;
import it.bradavel.mysilca.revamp.utils.DividerDottedItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class _VideoFragment extends FragmentExtBI {
	@BindView(R.id.recycle_view)
	RecyclerView mRecyclerView;

	private static final String ARGS_ID = "ARGS_ID";

	private Disposable mDisposable;


	private void showProgressdialog(Disposable disposable) {

	}

	/**
	 * Reads the full response body; an IOException or a missing "items" key is caught and logged,
	 * and the list gets no adapter.
	 */
	private void populateList(ResponseBody response) {
		try {
			JSONObject videos = new JSONObject(response.string());

			AdapterListVideos videoAdapter = new AdapterListVideos(getActivity(), videos.getJSONArray("items"));

			mRecyclerView.setAdapter(videoAdapter);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

			DividerDottedItemDecoration itemDecoration = new DividerDottedItemDecoration(DividerItemDecoration.VERTICAL, getActivity());

			mRecyclerView.addItemDecoration(itemDecoration);

			Log.d("DEBUG", "debug");

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Stores the product id under ARGS_ID so it survives fragment recreation; onActivityCreated
	 * reads it back.
	 */
	public static _VideoFragment newInstance(int id) {
		Bundle b = new Bundle();
		_VideoFragment r = new _VideoFragment();
		b.putInt(ARGS_ID, id);
		r.setArguments(b);
		return r;
	}

	/**
	 * Joins a JSON array of strings with commas, e.g. ["x","y"] becomes "x,y". An empty array
	 * yields "", which flatMap still passes on to getVideosProduct.
	 */
	private String getSingolString(String ids) {
		ArrayList<String> products = new Gson().fromJson(ids, new TypeToken<ArrayList<String>>() {
		}.getType());

		String element = "";
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < products.size(); i++) {
			element = products.get(i);
			builder.append(element);
			if (i < products.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// flatMap starts the network request only after the database read returns, and uses its
		// result as the id list.
		Observable<ResponseBody> mResultJSON = Observable.fromCallable(() ->
			MyBradavelApplication.get().getRepository().getVideosOfProductFromDb(getArguments().getInt(ARGS_ID))).flatMap(array ->
			MyBradavelApplication.get().getRepository().getVideosProduct(getSingolString(array)));

		mDisposable = mResultJSON.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe(disposable -> showProgressdialog(disposable))
			.subscribe(jsonElement -> populateList(jsonElement), throwable -> Log.e("_VideoFragment", "Videos load failed", throwable));

	}

	@Override
	public void onDestroyView() {
		// Disposing cancels whichever step of the chain is still running when the view is
		// destroyed.
		if (mDisposable != null) {
			mDisposable.dispose();
			mDisposable = null;
		}
		super.onDestroyView();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public String getTrackingName() {
		return null;
	}

	@Override
	public String getTrackingExtra() {
		return null;
	}
}
