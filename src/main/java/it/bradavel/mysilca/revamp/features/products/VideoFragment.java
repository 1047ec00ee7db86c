/*
 * Shows a product's videos as a row of swipeable thumbnails, with a title and an "n/total"
 * counter. onActivityCreated reads the product's video ids from the local database on an io
 * thread. If any ids exist, getVideosInfo fetches their details over the network, and populateList
 * stores the returned "items" array in videoItems and sets up the pager. The page-change listener
 * and VideoPagerAdapter both read that shared array by page position. The empty-list message
 * appears when there are no ids, no items or a failed request.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends FragmentExtBI {
	@BindView(R.id.pager)
	ViewPager mPager;
	@BindView(R.id.txt_description)
	TextView mDescription;
	@BindView(R.id.txt_num_progress)
	TextView mNumProgress;
	@BindView(R.id.ly_progress)
	LinearLayout mLyProgress;
	@BindView(R.id.text_empty)
	TextView mTextEmpty;

	private VideoPagerAdapter mAdapter;
	/**
	 * Parsed "items" array of the video response. It is null until populateList succeeds, and the
	 * page listener and adapter index it by pager position.
	 */
	JSONArray videoItems;
	private Disposable mVideosDisposable;
	/**
	 * Bundle key for the product id; newInstance writes it and onActivityCreated reads it.
	 */
	private static final String ARGS_ID = "ARGS_ID";


	/**
	 * Joins a JSON array of strings with commas, adding a comma only between elements, so
	 * ["a","b","c"] gives "a,b,c" and [] gives "".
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

	private void getVideosInfo(String ids) {
		Observable<ResponseBody> mResultJSON = MyBradavelApplication.get().getRepository().getVideosProduct(getSingolString(ids));
		// The progress layout is shown on subscribe and hidden on terminate, so it goes away after
		// both success and error; an error also shows the empty-list message.
		mVideosDisposable = mResultJSON.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe(disposable -> showProgressdialog(disposable))
			.doOnTerminate(() -> hideProgressDialog()).subscribe(responseBody -> populateList(responseBody), throwable -> {
				throwable.printStackTrace();
				showMessageEmptyList();
			});

	}

	private void hideProgressDialog() {
		mLyProgress.setVisibility(View.GONE);
	}

	public static VideoFragment newInstance(int id) {
		Bundle b = new Bundle();
		VideoFragment r = new VideoFragment();
		b.putInt(ARGS_ID, id);
		r.setArguments(b);
		return r;
	}

	private void populateList(ResponseBody response) {
		try {
			// response.string() reads the whole body. A read error or a missing "items" key lands
			// in the catch, which shows the empty message and returns before any pager setup.
			JSONObject jsonObject = new JSONObject(response.string());
			videoItems = jsonObject.getJSONArray("items");

			Log.d("DEBUG", "debug");

		} catch (Exception e) {
			e.printStackTrace();
			showMessageEmptyList();
			return;
		}


		if (videoItems.length() > 0) {
			// The counter starts on the first page, e.g. "1/4" for four items.
			mNumProgress.setText("1"+"/"+videoItems.length());
			// The image loader is set up before the adapter exists, because the BigImageView in
			// each page loads its thumbnail through it.
			BigImageViewer.initialize(GlideImageLoader.with(getActivity().getApplicationContext()));
			try {
				// The title is set here because the listener below fires only on a page change,
				// not for the page shown first.
				mDescription.setText(videoItems.getJSONObject(0).getJSONObject("snippet").getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			mAdapter = new VideoPagerAdapter();

			// Keeps up to three pages on each side of the current one alive, so short swipes do
			// not reload their thumbnails.
			mPager.setOffscreenPageLimit(3);
			mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {
				}
				@Override
				public void onPageSelected(int i) {
					try {
						mDescription.setText(videoItems.getJSONObject(i).getJSONObject("snippet").getString("title"));
						// Positions are zero-based, so page index 2 of 5 shows "3/5".
						mNumProgress.setText(String.valueOf(i+1)+"/"+videoItems.length());

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onPageScrollStateChanged(int i) {
				}
			});
			// With clipping off, the 80-pixel side padding leaves neighbouring pages partly
			// visible, with 20 pixels between pages.
			mPager.setClipToPadding(false);
			int margin = 80; // padding in pixels
			mPager.setPadding(margin, 0, margin, 0);
			mPager.setPageMargin(20);

			mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					int pageWidth = mPager.getMeasuredWidth() - mPager.getPaddingLeft() - mPager.getPaddingRight();
					int paddingLeft = mPager.getPaddingLeft();
					// Gives the page's offset from the padded left edge in page widths. With a
					// measured width of 1000, pageWidth is 840. A page at left 840 with scrollX 0
					// gives (840-80)/840 ≈ 0.9 and keeps full height. One at left 1680 gives ≈ 1.9
					// and is shrunk to 80%.
					float transformPos = (float) (page.getLeft() - (mPager.getScrollX() + paddingLeft)) / pageWidth;
					// The negated test also sends NaN, e.g. from a zero page width, to the shrunk
					// branch.
					if (transformPos < -1 || !(transformPos <= 1)) {
						page.setScaleY(0.80f);
					} else {
						page.setScaleY(1f);
					}
				}
			});

			mPager.setAdapter(mAdapter);

		} else {
			showMessageEmptyList();
		}

	}

	private void showMessageEmptyList() {
		mTextEmpty.setText(getString(R.string.label_empty_videos));
		mTextEmpty.setVisibility(View.VISIBLE);
	}

	private void showProgressdialog(Disposable disposable) {
		mLyProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Observable<String> mResultJSON = Observable.fromCallable(() -> {
			return MyBradavelApplication.get().getRepository().getVideosOfProductFromDb(getArguments().getInt(ARGS_ID));
		});

		// This subscription is stored first. When its callback calls getVideosInfo, the field is
		// replaced by the network subscription, which is the one onDestroyView then cancels.
		mVideosDisposable = mResultJSON.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(array -> {

			if (getSingolString(array).isEmpty()){
				showMessageEmptyList();
			}else{
				getVideosInfo(array);
			}


		});


	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_photo_fragment, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancels any pending load, so no callback touches the views after they are destroyed.
		if (mVideosDisposable != null) {
			mVideosDisposable.dispose();
			mVideosDisposable = null;
		}
		super.onDestroyView();
	}
	/**
	 * Builds one page per entry in videoItems. Each page's view is also its key, which is why
	 * isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	class VideoPagerAdapter extends PagerAdapter {

		LayoutInflater inflater;

		public VideoPagerAdapter() {
			this.inflater = LayoutInflater.from(getActivity());
		}

		@Override

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public int getCount() {
			return videoItems.length();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			View result = inflater.inflate(R.layout.pager_gallery_item, container, false);
			BigImageView imageView = (BigImageView) result.findViewById(R.id.image);

			Uri uri = null;
			try {
				// Prefers the "standard" thumbnail and falls back to "high". If neither exists the
				// page shows no image; a malformed entry is only logged.
				if(videoItems.getJSONObject(position).getJSONObject("snippet").getJSONObject("thumbnails").has("standard")){
					uri = Uri.parse(videoItems.getJSONObject(position).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("standard").getString("url"));
					imageView.showImage(uri);
				} else if(videoItems.getJSONObject(position).getJSONObject("snippet").getJSONObject("thumbnails").has("high")){
					uri = Uri.parse(videoItems.getJSONObject(position).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
					imageView.showImage(uri);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Tracking and launching sit in separate try blocks, so a JSONException in
						// the first does not skip the second, which opens VideoDaSchedaProdotto
						// with the id and title.
						String idVideo = videoItems.getJSONObject(position).getString("id");
						String nameVideo = videoItems.getJSONObject(position).getJSONObject("snippet").getString("title");
						TrackerBI.getInstance().trackVideoProduct(idVideo, nameVideo);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					Intent intent = new Intent(getActivity(), VideoDaSchedaProdotto.class);
					try {
						intent.putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, videoItems.getJSONObject(position).getString("id"));
						intent.putExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE, videoItems.getJSONObject(position).getJSONObject("snippet").getString("title"));
						getActivity().startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}
			});


			// The page is added to the container before it is returned, since the pager does not
			// add it itself.
			container.addView(result);
			return result;
		}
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
