/*
 * Shows one news item's picture or video above a list of the users who liked it. onCreate reads
 * the stored user id from the "UserDetails" preferences and the image path, type and news id from
 * the launching Intent. For type "video" it plays a link cut from the path in a web view that can
 * switch the window to full screen; otherwise it loads the path into a Volley image view. It then
 * starts LikesAsync, which posts the news id as JSON to the likes endpoint on a worker thread. Its
 * onPostExecute parses the "userLikes" array into likeDetails, binds MyListAdapter and resizes the
 * list so every row shows at full height.
 */
package com.telrolix.tdpofficial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.telrolix.app.AppController;
import com.telrolix.data.CommentData;
import com.telrolix.helperclass.Helper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Like extends Activity {
	ListView listViewMyProdPage;
	Bitmap operation;

	String pOwnerId;
	String jsonString, type, proId;
	VerticalScrollview scrl;
	String likes;

	String desc, urr, imgString;
	String myName;
	ArrayList<CommentData> likeDetails;
	Button post;
	VideoEnabledWebView mWebView;
	VideoEnabledWebChromeClient webChromeClient;
	EditText edcmt;

	String gcmId, userId;
	String mobileId;
	String msg;
	ImageView tvPostComment;

	Bitmap src;
	BitmapDrawable asrc;
	ByteArrayOutputStream bis;
	/**
	 * Image loader from the application singleton, shared by the full image and each liker's
	 * avatar.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	static int textT = 0;

	VolleyImageView fullImageView;

	/**
	 * These flags are compared against "urlToGetLikes" to choose a response handler. onCreate sets
	 * flagWhichUrl2 to that value before the request starts.
	 */
	String flagWhichUrl = "no";
	String flagWhichUrl2 = "no";
	String flagWhichUrl3 = "no";
	LinearLayout linearC;
	/**
	 * Endpoint that returns the likers for a news id.
	 */
	String urlToGetLikes = "http://newsfeed.example/TDPApp/index1.php/news_feed_ci/getAllLikes";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.like_list);
		registerComponents();

		SharedPreferences sharedPreferences = getSharedPreferences(
				"UserDetails", Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("userId", null);

		Intent i = getIntent();
		urr = i.getExtras().getString("ImagePath");
		Log.d("URR", urr);
		type = i.getExtras().getString("Type");

		proId = i.getExtras().getString("nId");

		// Must be set before LikesAsync runs, because doInBackground and onPostExecute only handle
		// the likes reply while this flag equals "urlToGetLikes".
		flagWhichUrl2 = "urlToGetLikes";
		if (type.equals("video") || type.equalsIgnoreCase("video")) {
			// the video link is the part of the path after "newsImages/"
			fullImageView.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			// For a path "<base>newsImages/<link>", video[1] is "<link>". A path without the
			// marker splits into one element, and video[1] is then out of bounds.
			String[] video = urr.split("newsImages/");
			webChromeClient = new VideoEnabledWebChromeClient(mWebView) {
				@Override
				public void onProgressChanged(WebView view, int progress) {
				}

			};

			// Entering full screen ORs FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON into the window
			// flags and, on API 14 and later, dims the system bars. Leaving clears both flags with
			// AND-NOT and makes the system UI visible again.
			webChromeClient
					.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
						@Override
						@SuppressLint("NewApi")
						public void toggledFullscreen(boolean fullscreen) {
							if (fullscreen) {
								WindowManager.LayoutParams attrs = getWindow()
										.getAttributes();
								attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
								attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
								getWindow().setAttributes(attrs);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
									getWindow()
											.getDecorView()
											.setSystemUiVisibility(
													View.SYSTEM_UI_FLAG_LOW_PROFILE);
								}
							} else {
								WindowManager.LayoutParams attrs = getWindow()
										.getAttributes();
								attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
								attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
								getWindow().setAttributes(attrs);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
									getWindow()
											.getDecorView()
											.setSystemUiVisibility(
													View.SYSTEM_UI_FLAG_VISIBLE);
								}
							}
						}
					});
			mWebView.setWebChromeClient(webChromeClient);
			mWebView.loadUrl(video[1]);
		} else {
			fullImageView.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);

			fullImageView.setImageUrl(urr, imageLoader);
		}

		// Starts the likes request for proId; the reply comes back on the UI thread in
		// onPostExecute.
		new LikesAsync().execute(urlToGetLikes);

		fullImageView.setImageUrl(urr, imageLoader);
	}

	private void registerComponents() {

		// Must run after setContentView, since findViewById only searches the inflated layout.
		fullImageView = (VolleyImageView) findViewById(R.id.imgFullscreenCmt);
		scrl = (VerticalScrollview) findViewById(R.id.scrll1);
		bis = new ByteArrayOutputStream();

		mWebView = (VideoEnabledWebView) findViewById(R.id.vv);
		listViewMyProdPage = (ListView) findViewById(R.id.mylist);
		// No adapter is set yet, so this call returns without changing the height. The real sizing
		// happens in onPostExecute once rows exist.
		getListViewSize(listViewMyProdPage);
		likeDetails = new ArrayList<CommentData>();
		likeDetails.clear();
	}

	/**
	 * Fixes the list's height to the sum of every row's measured height plus the dividers, so the
	 * list shows all rows at once. Each row comes from getView with no recycled view and is
	 * measured with an unspecified height. For example, rows of 60, 80 and 60 pixels with 2-pixel
	 * dividers give 200 + 2 × (3 − 1) = 204. Nothing changes when the list has no adapter.
	 */
	public static void getListViewSize(ListView myListView) {
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter != null) {
			// set entry to hold list total height
			int totalHeight = 0;
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(
					myListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
			for (int size = 0; size < myListAdapter.getCount(); size++) {
				View listItem = myListAdapter
						.getView(size, null, myListView);
				if (size == 0) {
					listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = myListView.getLayoutParams();
			// Only count − 1 dividers are added because dividers sit between rows; a single row
			// adds no divider height.
			params.height = totalHeight
					+ (myListView.getDividerHeight() * (myListAdapter
							.getCount() - 1));
			myListView.setLayoutParams(params);
			myListView.requestLayout();
			Log.d("height of listItem:", String.valueOf(totalHeight));
		}
	}

	/**
	 * Closes this screen, then opens MainActivity as a new activity.
	 */
	protected void goToPage() {
		finish();
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}

	/**
	 * doInBackground returns the server's reply, or "json_error" when the request JSON cannot be
	 * built, or "no likes" when there is no network or the flag check fails. onPostExecute handles
	 * each of these values differently.
	 */
	class LikesAsync extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("Enter", "LikesAsync");
		}

		@Override
		protected String doInBackground(String... params) {
			// doInBackground runs on a worker thread, so the toast is posted through
			// runOnUiThread. Execution then falls through to return "no likes".
			if (Helper.isNetworkAvailable(Like.this)) {
				Log.d("Enter22-LikesAsync", "LikesAsync2 " + params[0]);
				JSONObject jsonObj = new JSONObject();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				try {
					// The request body is a single form field "json" holding {"nId": proId}.
					jsonObj.put("nId", proId);

					nameValuePairs.add(new BasicNameValuePair("json", jsonObj
							.toString()));

					Log.d("Enter4-LikesAsync", jsonObj.toString() + " "
							+ "list" + nameValuePairs);

					if (flagWhichUrl2.equals("urlToGetLikes")
							|| flagWhichUrl == "urlToGetLikes") {
						Log.d("Enter3-LikesAsync", "params " + params[0]);
						return Helper.accessServerAndFetchResult(params[0],
								nameValuePairs);
					}
				} catch (JSONException e) {
					return "json_error";
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Like.this, "No network available",
								Toast.LENGTH_SHORT).show();
					}
				});

			}
			return "no likes";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				// An empty reply, or any reply containing "no likes", ends here with only a log.
				// In the no-network case the user sees just the toast from doInBackground.
				if (result.equals("") || result == ""
						|| result.contains("no likes") || result == null) {
					Log.d("Like", "No Likes found");
					return;
				}

				if (result.equals("json_error")) {
					Log.d("Like Error", "Error,  please try again");

				} else if (flagWhichUrl2.equals("urlToGetLikes")
						|| flagWhichUrl2 == "urlToGetLikes") {

					// Clears earlier entries so that a repeated reply does not duplicate rows.
					likeDetails.clear();
					try {
						Log.d("Result", result);
						JSONObject json = new JSONObject(result);

						Log.d("JsonObjectValues", json.toString());

						// The reply must be an object whose "userLikes" value is an array of
						// objects with "like", "userName" and "profileImg". A missing key or
						// malformed text throws, is caught below and leaves the list cleared.
						String post = json.getString("userLikes");

						JSONArray postArray = new JSONArray(post);

						if (postArray.length() > 0) {
							for (int i = 0; i < postArray.length(); i++) {

								JSONObject obj = postArray.getJSONObject(i);
								CommentData cmt = new CommentData();
								cmt.setCmts(obj.getString("like"));
								cmt.setUserName(obj.getString("userName"));
								cmt.setUserImg(obj.getString("profileImg"));

								likeDetails.add(cmt);
							}

							// Builds a new adapter over likeDetails, then resizes the list now
							// that rows exist.
							MyListAdapter adapter = new MyListAdapter();
							listViewMyProdPage.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							getListViewSize(listViewMyProdPage);
						} else {

							Log.d("Like", "No post found");
						}
					} catch (Exception e) {
						e.printStackTrace();

					}

				} else {

					// Reached only when flagWhichUrl2 is not "urlToGetLikes".
					Toast.makeText(Like.this, "Server error, Please try again",
							Toast.LENGTH_SHORT).show();
				}

			}
		}

	/**
	 * Exposes likeDetails as list rows. getItem and getItemId both return the position, not the
	 * data object.
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return likeDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so rows are not reused.
			View view = getLayoutInflater().inflate(R.layout.like_listitem,
					null);
			if (imageLoader == null)
				imageLoader = AppController.getInstance().getImageLoader();

			TextView tvCmt = (TextView) view.findViewById(R.id.txtLike);
			NetworkImageView userImg = (NetworkImageView) view
					.findViewById(R.id.ivUserImage);

			Log.d("C", likeDetails.get(position).toString());
			String cmt = likeDetails.get(position).getCmts();

			String usr = likeDetails.get(position).getUserName();

			String img = likeDetails.get(position).getUserImg();
			userImg.setImageUrl(img, imageLoader);

			Log.d("llllll", cmt);

			// Only the liker's name is shown, as "<name> Likes"; the "like" value read into cmt is
			// only logged.
			tvCmt.setText(usr+" "+"Likes");

			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			return view;
		}

	}
}
