/*
 * Shows a news feed fetched as JSON through Volley in a pull-to-refresh list, and lets the user
 * like, comment on, share or play each post. On view creation the feed is parsed from Volley's
 * cache entry for the feed URL if there is one, otherwise requested over the network. A refresh
 * clears the list and requests it again. Both paths go through parseJsonNFeed, which appends
 * FeedItem objects to the list shared with NewsListAdapter and then notifies it. Rows open Like or
 * Comments screens, post a like through UpdateStatusAsync, or share text or a saved bitmap file.
 * Fields such as item, nId, fimg, tvLike, likelayout and jsonString are overwritten by whichever
 * row was bound or clicked last, and later callbacks read them.
 */
package com.telrolix.tdpofficial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.telrolix.app.AppController;
import com.telrolix.data.FeedItem;
import com.telrolix.helperclass.Helper;
import com.telrolix.tdpofficial.VideoEnabledWebChromeClient.ToggledFullscreenCallback;
import com.telrolix.tdpofficial.library.PullToRefreshView.PullToRefreshView;
import com.telrolix.tdpofficial.library.PullToRefreshView.PullToRefreshView.OnRefreshListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

	private static final String TAG = HomeFragment.class.getSimpleName();
	/**
	 * Used as the Volley cache key in onCreateView and as the address for both the first load and
	 * every refresh.
	 */
	private String URL_FEED = "http://tdp-news.example/TDPApp/index1.php/news_feed_ci/getFriendsPosts";
	/**
	 * The same list instance is handed to NewsListAdapter, so items appended in parseJsonNFeed
	 * appear once notifyDataSetChanged runs.
	 */
	private List<FeedItem> feedItems;
	private NewsListAdapter listAdapter;
	/**
	 * Shared by every row's image views; getView fetches it again from AppController if it is
	 * null.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	PullToRefreshView mPullToRefreshView;
	/**
	 * Delay in milliseconds between the pull gesture and sending the refresh request.
	 */
	public static final int REFRESH_DELAY = 1000;
	String userId;
	/**
	 * Endpoint that UpdateStatusAsync posts the like payload to.
	 */
	String updateOptions = "http://tdp-news.example/TDPApp/index1.php/news_feed_ci/updateOptions";
	/**
	 * Written by the like click handler just before UpdateStatusAsync starts and read in
	 * doInBackground, so each task sends whatever payload was set last.
	 */
	String jsonString;
	VideoEnabledWebView mWebView;
	FeedItem item;
	TextView tvLike, tvComments, tvShare;
	LinearLayout likelayout;
	VideoEnabledWebChromeClient webChromeClient;

	VolleyImageView feedImageView2;
	int nId;
	String[] list;
	String fimg, WhichTextView;
	ListView myNewsListview;

	/**
	 * Binds the adapter to an empty list first, so the list shows nothing until cached or network
	 * data is parsed into feedItems.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater
				.inflate(R.layout.fragment_home, container, false);
		myNewsListview = (ListView) rootView.findViewById(R.id.nlistview);
		myNewsListview.setBackgroundColor(Color.BLACK);
		mPullToRefreshView = (PullToRefreshView) rootView
				.findViewById(R.id.pull_to_refresh);
		feedItems = new ArrayList<FeedItem>();
		listAdapter = new NewsListAdapter(getActivity(), feedItems);
		myNewsListview.setAdapter(listAdapter);
		// Read from the "UserDetails" preferences; null when no userId was stored, and then the
		// like payload carries a null userId.
		userId = getActivity()
				.getSharedPreferences("UserDetails", Context.MODE_PRIVATE)
				.getString("userId", null);

		Cache cache = AppController.getInstance().getRequestQueue().getCache();
		// The cached entry's expiry is not checked here, so any cached body for the feed URL is
		// parsed instead of making a request.
		Cache.Entry entry = cache.get(URL_FEED);
		if (entry != null) {
			// fetch the data from cache
			try {
				// The cached response bytes are decoded as UTF-8 before being turned into a
				// JSONObject.
				String data = new String(entry.data, "UTF-8");
				try {
					// A parse failure is only printed, which leaves the list empty.
					parseJsonNFeed(new JSONObject(data));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			// making fresh volley request and getting json
			JsonObjectRequest jsonReq = new JsonObjectRequest(Method.GET,
					URL_FEED, (JSONObject) null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							VolleyLog.d(TAG, "Response: " + response.toString());
							if (response != null) {
								// The list was just created, so the first load appends without
								// clearing.
								HomeFragment.this.parseJsonNFeed(response);

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Failures are only logged, so the list stays empty and the user gets
							// no message.
							VolleyLog.d(TAG, "Error: " + error.getMessage());
						}
					});

			// Adding request to volley request queue
			AppController.getInstance().addToRequestQueue(jsonReq);
		}

		mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The request is sent REFRESH_DELAY (1000 ms) after the gesture, on the UI thread.
				mPullToRefreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						GetMoreJsonData();
						// The spinner is hidden as soon as the request is queued, not when its
						// response arrives.
						mPullToRefreshView.setRefreshing(false);

					}

					private void GetMoreJsonData() {
						JsonObjectRequest jsonReq = new JsonObjectRequest(
								Method.GET, URL_FEED, (JSONObject) null,
								new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject response) {
										VolleyLog.d(TAG,
												"Response: "
														+ response.toString());
										if (response != null) {
											// Clearing before parsing makes a refresh replace the
											// feed instead of appending to it. Because this
											// happens only on a successful response, a failed
											// refresh keeps the old items.
											feedItems.clear();
											HomeFragment.this
													.parseJsonNFeed(response);

										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										VolleyLog.d(TAG,
												"Error: " + error.getMessage());
									}
								});

						// Adding request to volley request queue
						AppController.getInstance().addToRequestQueue(jsonReq);
					}

				}, REFRESH_DELAY);
			}
		});
		rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return rootView;

	}

	/**
	 * Parsing json reponse and passing the data to feed view list adapter
	 * */
	public void parseJsonNFeed(JSONObject response) {
		// Expects an object with a "newsList" array. A missing key or a wrongly typed field throws
		// JSONException, which ends the loop: items added before it stay in the list, but
		// notifyDataSetChanged is skipped.
		try {
			JSONArray feedArray = response.getJSONArray("newsList");
			Log.d("Json Values", feedArray.toString());
			for (int i = 0; i < feedArray.length(); i++) {
				JSONObject feedObj = (JSONObject) feedArray.get(i);

				FeedItem item = new FeedItem();
				// "id" must be a JSON number or numeric string, or getInt throws.
				item.setId(feedObj.getInt("id"));
				item.setName(feedObj.getString("profileName"));

				// Image might be null sometimes
				String image = feedObj.isNull("newsImg") ? null : feedObj
						.getString("newsImg");
				item.setProductImage(image);
				item.setDesc(feedObj.getString("newsDesp"));
				item.setProfilePic(feedObj.getString("profileImg"));
				// Kept as a string; getView parses it as epoch milliseconds.
				item.setTimeStamp(feedObj.getString("nDate"));
				// Both counts are kept as strings, and getView compares them to "0" to decide
				// whether the counts bar is shown.
				item.setlks(feedObj.getString("totLike"));
				item.setcmt(feedObj.getString("totComment"));
				// The value "video" sends the row down the web view path in getView; any other
				// value is treated as an image post.
				item.setNType(feedObj.getString("nType"));
				feedItems.add(item);
			}

			// notify data changes to list adapater
			listAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders one post per row. It reads the enclosing fragment's imageLoader, userId,
	 * updateOptions and jsonString fields directly.
	 */
	class NewsListAdapter extends BaseAdapter {

		private Activity activity;
		private LayoutInflater inflater;

		private List<FeedItem> feedItems;

		public NewsListAdapter(Activity activity, List<FeedItem> feedItems) {
			this.activity = activity;
			// Stores the caller's list by reference, so getCount and getItem follow the fragment's
			// clears and appends.
			this.feedItems = feedItems;
		}

		@Override
		public int getCount() {
			return feedItems.size();
		}

		@Override
		public Object getItem(int location) {
			return feedItems.get(location);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// The inflater is obtained lazily on the first getView call.
			if (inflater == null)
				inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows keep their old views. Every branch below therefore sets the visibility
			// of the text, image, web view and counts bar, and every listener is set again for the
			// current position.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.post_list_data, null);

			if (imageLoader == null)
				imageLoader = AppController.getInstance().getImageLoader();

			TextView name = (TextView) convertView
					.findViewById(R.id.tvUserName);
			TextView timestamp = (TextView) convertView
					.findViewById(R.id.tvTime);
			TextView statusMsg = (TextView) convertView
					.findViewById(R.id.tvText);
			NetworkImageView profilePic = (NetworkImageView) convertView
					.findViewById(R.id.ivUserPhoto);

			final VolleyImageView feedImageView = (VolleyImageView) convertView
					.findViewById(R.id.ivProductPhoto);
			// This field and tvLike, tvComments, tvShare and likelayout are reassigned on every
			// bind, so afterwards they refer to the row bound most recently.
			mWebView = (VideoEnabledWebView) convertView.findViewById(R.id.vv);
			TextView tvLikeClk = (TextView) convertView
					.findViewById(R.id.tvLikeClk);
			TextView tvCommentsClk = (TextView) convertView
					.findViewById(R.id.tvCommentsClk);
			tvLike = (TextView) convertView.findViewById(R.id.tvLike);
			tvComments = (TextView) convertView.findViewById(R.id.tvComments);
			tvShare = (TextView) convertView.findViewById(R.id.tvShare);
			likelayout = (LinearLayout) convertView
					.findViewById(R.id.likelayout);
			item = feedItems.get(position);
			nId = feedItems.get(position).getId();
			Log.d("nIdf", nId + "");
			// Status msg
			name.setText(item.getName());

			// timestamp
			CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(
					Long.parseLong(item.getTimeStamp()),
					System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
			// nDate is parsed as epoch milliseconds. For example, a value 120000 below the current
			// time shows a phrase like "2 minutes ago". A non-numeric value throws
			// NumberFormatException.
			timestamp.setText(timeAgo);
			// Both null and empty descriptions hide the text view.
			if (!TextUtils.isEmpty(item.getDesc())) {
				statusMsg.setText(item.getDesc());
				statusMsg.setVisibility(View.VISIBLE);
			} else {
				// status is empty, remove from view
				statusMsg.setVisibility(View.GONE);
			}

			// user profile pic
			profilePic.setImageUrl(item.getProfilePic(), imageLoader);

			// Feed image
			if (feedItems.get(position).getNType().equals("video")) {
				// For videos, the newsImg value carries the address to play. It is split on
				// "newsImages/", and the second piece is loaded; for example,
				// "prefix/newsImages/clip" splits into ["prefix/", "clip"], and "clip" is loaded.
				feedImageView.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				Log.d("WebView", feedItems.get(position).getProductImage());
				String[] list = feedItems.get(position).getProductImage()
						.split("newsImages/");

				// A new chrome client is built on every bind. Page progress is ignored.
				webChromeClient = new VideoEnabledWebChromeClient(mWebView) {
					@Override
					public void onProgressChanged(WebView view, int progress) {

					}
				};
				webChromeClient
						.setOnToggledFullscreen(new ToggledFullscreenCallback() {
							@SuppressLint("NewApi")
							@SuppressWarnings("deprecation")
							@Override
							public void toggledFullscreen(boolean fullscreen) {
								// Hide the status bar and keep the screen on
								// while the video is in full screen
								if (fullscreen) {
									WindowManager.LayoutParams attrs = getActivity()
											.getWindow().getAttributes();
									// OR-ing adds the fullscreen and keep-screen-on flags; the
									// else branch removes them again with AND-NOT.
									attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
									attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
									getActivity().getWindow().setAttributes(
											attrs);
									// setSystemUiVisibility exists only from API 14, so older
									// devices get the window flags alone.
									if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
										getActivity()
												.getWindow()
												.getDecorView()
												.setSystemUiVisibility(
														View.SYSTEM_UI_FLAG_LOW_PROFILE);
									}
								} else {
									WindowManager.LayoutParams attrs = getActivity()
											.getWindow().getAttributes();
									attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
									attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
									getActivity().getWindow().setAttributes(
											attrs);
									if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
										getActivity()
												.getWindow()
												.getDecorView()
												.setSystemUiVisibility(
														View.SYSTEM_UI_FLAG_VISIBLE);
									}
								}

							}
						});
				mWebView.setWebChromeClient(webChromeClient);
				mWebView.loadUrl(list[1]);

			} else {
				// For non-video posts, the image is shown only when newsImg was not null.
				if (item.getProductImage() != null) {
					feedImageView.setImageUrl(item.getProductImage(),
							imageLoader);
					feedImageView.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					feedImageView
							.setResponseObserver(new VolleyImageView.ResponseObserver() {
								@Override
								public void onError() {
								}

								@Override
								public void onSuccess() {
								}
							});
				} else {
					feedImageView.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
				}

				// The image is read at click time through the final position and passed as
				// "ImagePath" to FullScreenViewActivity.
				feedImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(activity,
								FullScreenViewActivity.class);
						fimg = feedItems.get(position).getProductImage();
						Log.d("Fimg", fimg);
						String fullUri = Uri.parse(fimg).toString();
						i.putExtra("ImagePath", fullUri);
						activity.startActivity(i);

					}
				});
			}

			tvLike.setText(item.getlks());
			tvComments.setText(item.getcmt());
			// The counts bar is hidden only when both counts are exactly "0". For example, totLike
			// "0" and totComment "3" keep it visible.
			if (item.getlks().equalsIgnoreCase("0")) {
				if (item.getcmt().equalsIgnoreCase("0")) {

					likelayout.setVisibility(View.GONE);

				} else {
					likelayout.setVisibility(View.VISIBLE);
				}
			} else {
				likelayout.setVisibility(View.VISIBLE);
			}

			// Opens the Like screen with the post id as a string, its type, and its image path. A
			// null image becomes a null extra instead of being parsed.
			tvLike.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					likelayout.setVisibility(View.VISIBLE);
					Intent i = new Intent(activity, Like.class);
					fimg = feedItems.get(position).getProductImage();
					nId = feedItems.get(position).getId();
					String fullUri = fimg == null ? null : Uri.parse(fimg).toString();
					i.putExtra("ImagePath", fullUri);
					i.putExtra("nId", feedItems.get(position).getId() + "");
					i.putExtra("Type", feedItems.get(position).getNType());
					activity.startActivity(i);
				}
			});
			// Builds the payload {nId, Like:"1", userId, LikeDt} with LikeDt as the current epoch
			// milliseconds, stores it in jsonString, then starts UpdateStatusAsync against
			// updateOptions.
			tvLikeClk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					JSONObject jsonObject = new JSONObject();
					Calendar cal = Calendar.getInstance();
					long t = cal.getTimeInMillis();

					try {
						Log.d("nIdClick",
								nId + "" + feedItems.get(position).getId() + "\n"
										+ userId);
						jsonObject.put("nId", feedItems.get(position).getId()
								+ "");
						jsonObject.put("Like", "1");
						jsonObject.put("userId", userId);
						jsonObject.put("LikeDt", Long.toString(t));
						jsonString = jsonObject.toString();
						Log.d("Like Click Values ", jsonString);
						new UpdateStatusAsync()
								.execute(new String[] { updateOptions });

					} catch (Exception e) {
					}

				}
			});

			// The comment count and the comment button both open the Comments screen with the same
			// extras as the Like screen.
			tvComments.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					likelayout.setVisibility(View.VISIBLE);
					Intent i = new Intent(activity, Comments.class);
					fimg = feedItems.get(position).getProductImage();
					nId = feedItems.get(position).getId();
					String fullUri = fimg == null ? null : Uri.parse(fimg).toString();
					i.putExtra("ImagePath", fullUri);
					i.putExtra("nId", feedItems.get(position).getId() + "");
					i.putExtra("Type", feedItems.get(position).getNType());
					activity.startActivity(i);
				}
			});

			tvCommentsClk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					likelayout.setVisibility(View.VISIBLE);
					Intent i = new Intent(activity, Comments.class);
					fimg = feedItems.get(position).getProductImage();
					nId = feedItems.get(position).getId();
					String fullUri = fimg == null ? null : Uri.parse(fimg).toString();
					i.putExtra("ImagePath", fullUri);
					i.putExtra("nId", feedItems.get(position).getId() + "");
					i.putExtra("Type", feedItems.get(position).getNType());
					activity.startActivity(i);
				}
			});

			tvShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Video posts share plain text: the description, a newline, then the piece
					// after "newsImages/", as in getView.
					if (feedItems.get(position).getNType().equals("video")) {
						String[] list = feedItems.get(position)
								.getProductImage().split("newsImages/");

						Intent shareIntent = new Intent();
						shareIntent
								.setAction(Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_TEXT, feedItems
								.get(position).getDesc() + "\n" + list[1]);

						shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						shareIntent.setType("text/plain");
						getActivity().startActivity(
								Intent.createChooser(shareIntent,
										"Share Video"));
					} else {

						// Image posts share a PNG copy of the row's image. A null Uri means no
						// drawable was present or it was not a BitmapDrawable.
						Uri bmpUri = getLocalBitmapUri(feedImageView,
								feedItems.get(position).getProductImage());
						if (bmpUri != null) {

							Intent shareIntent = new Intent();
							shareIntent
									.setAction(Intent.ACTION_SEND);
							shareIntent.putExtra(Intent.EXTRA_TEXT, feedItems
									.get(position).getDesc());

							shareIntent
									.putExtra(Intent.EXTRA_STREAM, bmpUri);
							shareIntent.setType("image/*");
							getActivity().startActivity(
									Intent.createChooser(shareIntent,
											"Share Image"));
							// Sets the image address on the view again after the chooser is
							// started.
							feedImageView.setImageUrl(feedItems
									.get(position).getProductImage(),
									imageLoader);

						} else {

							// Sharing failed, handle error
							Log.i("test", "Sharing failed, handler error.");
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Sets the image address, then reads the view's current drawable. Only a BitmapDrawable is
		 * written to the public Downloads directory and returned as a file Uri. Any other drawable
		 * is drawn onto a new bitmap and null is returned, and an IOException also leaves the
		 * result null.
		 */
		public Uri getLocalBitmapUri(VolleyImageView feedImageView,
				String imageUrl) {
			// Extract Bitmap from ImageView drawable

			Uri bmpUri = null;
			feedImageView.setImageUrl(imageUrl, imageLoader);
			Drawable drawable = feedImageView.getDrawable();
			Bitmap bmp = null;
			if (drawable == null)
				return null;
			if (drawable instanceof BitmapDrawable) {
				bmp = ((BitmapDrawable) feedImageView.getDrawable()).getBitmap();
			} else {
				// Other drawables are rendered into a bitmap but not stored
				bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				return null;
			}
			// Store image to the public downloads directory
			try {

				File file = new File(
						Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
						"share_image_" + System.currentTimeMillis() + ".png");
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value of 90 has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				bmpUri = Uri.fromFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bmpUri;
		}

		/**
		 * Shows a progress dialog, posts jsonString as the "json" form field to the given URL in
		 * the background, then dismisses the dialog and reads the reply.
		 */
		class UpdateStatusAsync extends AsyncTask<String, Void, String> {

			/*
			 * This method will be executed before the service execution
			 */
			protected void onPreExecute() {
				super.onPreExecute();
				Helper.showProgressDialog(activity);
			}

			@Override
			protected String doInBackground(String... type) {
				String result = "";

				// When offline, the result is "noUserData". That is not empty, so onPostExecute
				// tries to parse it as JSON, and the JSONException is swallowed silently.
				if (Helper.isNetworkAvailable(activity)) {
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("json", jsonString));

					result = Helper.accessServerAndFetchResult(type[0], params);
				} else {
					Log.d("Like", "No network available");
					result = "noUserData";
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Helper.dismissProgressDialog(activity);
				Log.d("LikeValues", result);
				// An empty reply is only logged.
				if (result.equals("") || result == "") {
					// Failure
					Log.d("Like Error", "Error, Try again");

				} else if (!result.equalsIgnoreCase("")) {
					try {
						// The reply must hold "nId" and "Likes". Likes is written to the tvLike
						// field, which is the like counter of the row bound most recently, and
						// then MainActivity is started.
						JSONObject jsonObjectMain = new JSONObject(result);
						jsonObjectMain.getString("nId");
						tvLike.setText(jsonObjectMain.getString("Likes"));
						likelayout.setVisibility(View.VISIBLE);
						Intent i = new Intent(activity, MainActivity.class);
						activity.startActivity(i);
					}

					catch (Exception e) {
					}
				}
				// Server error
				else {
					Toast.makeText(activity, "Server error, Please try again",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	private void setRequestedOrientation(int screenOrientationPortrait) {
	}
}
