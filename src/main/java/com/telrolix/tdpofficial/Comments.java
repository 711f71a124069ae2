/*
 * Shows one news item, either as an image or as an embedded video page, together with its comment
 * list and a box for posting a new comment. onCreate reads the item's path, type and id from the
 * launching intent and the user id from preferences, then starts CommentsAsync to fetch comments.
 * A tap on the post icon serialises the comment into the shared jsonString field, starts
 * CommentInsertAsync to send it, and starts CommentsAsync again to reload the list. CommentsAsync
 * fills allComments, which MyListAdapter reads, and getListViewSize then stretches the list to its
 * full content height.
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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comments extends Activity {
	ArrayList<CommentData> allComments;
	Bitmap operation;

	ListView listViewMyProdPage;
	ByteArrayOutputStream bis;
	String proId;
	String comments;
	String desc;
	ImageView tvPostComment;
	Button post;
	/**
	 * jsonString carries the comment JSON from the post click handler to CommentInsertAsync, which
	 * reads it in the background, so it must be set before that task is executed.
	 */
	String pOwnerId,urr,msg,jsonString,type;
	EditText edcmt;
	LinearLayout linearC;
	String userId;
	String gcmId;
	String mobileId;
	String urlToGetComments="http://news-server.example/app/index1.php/news_feed_ci/getAllComments";
	String commentInsert="http://news-server.example/app/index1.php/news_feed_ci/insertComment";


	String imgString;
	private static final int CAMERA_REQUEST = 100;
	private static final int SELECT_FILE = 200;
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	BitmapDrawable asrc;
	VolleyImageView fullImageView;
	String flagWhichUrl="no";
	String flagWhichUrl2="no";
	String flagWhichUrl3="no";
	String myName;
	Bitmap src;
	VerticalScrollview scrl;
	

	static int textT=0;
	
	VideoEnabledWebView mWebView;
	VideoEnabledWebChromeClient webChromeClient;


	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		
		// Empties the cache of the shared Volley request queue, so later Volley requests cannot be
		// answered from entries cached before this screen opened.
		AppController.getInstance().getRequestQueue().getCache().clear();

		registerComponents();
		SharedPreferences sharedPreferences = getSharedPreferences("UserDetails",Context.MODE_PRIVATE); 		
		// This is null when no userId has been saved. JSONObject.put with a null value drops the
		// key, so a comment would then be sent without userId.
		userId =sharedPreferences.getString("userId", null);
		Intent i=getIntent();
		urr=i.getExtras().getString("ImagePath");
		type=i.getExtras().getString("Type");
		
		Log.d("URR",urr);
		proId = i.getExtras().getString("nId");
		// This must be set before the fetch starts, because CommentsAsync only contacts the server
		// while this flag holds the text urlToGetComments.
		flagWhichUrl2="urlToGetComments";
		new CommentsAsync().execute(urlToGetComments);
		
		if(!type.equals("video")&&!type.equalsIgnoreCase("video")){
			fullImageView.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			fullImageView.setImageUrl(urr, imageLoader);
		}
		
		else{	
			fullImageView.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			// The video address follows a newsImages/ segment in the path, so the path must
			// contain that segment. For host/newsImages/VIDEO_URL, parts[1] is VIDEO_URL.
			String[] parts=urr.split("newsImages/");
			webChromeClient = new VideoEnabledWebChromeClient(mWebView)
			{
				@Override
				public void onProgressChanged(WebView view, int progress)
				{
				}
			};
			webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
			{
				@Override
				@SuppressLint("NewApi")
				public void toggledFullscreen(boolean fullscreen)
				{
					// Hide the status bar and keep the screen on while the video is fullscreen
					if (fullscreen)
					{
						WindowManager.LayoutParams attrs = getWindow().getAttributes();
						attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
						attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
						getWindow().setAttributes(attrs);
						// The low-profile system UI flag is used only from Ice Cream Sandwich on.
						// Older devices get only the window flag changes.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						{
							//noinspection all
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
						}
					}
					else
					{
						WindowManager.LayoutParams attrs = getWindow().getAttributes();
						attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
						attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
						getWindow().setAttributes(attrs);
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						{
							//noinspection all
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
						}
					}
				}
			});
			mWebView.setWebChromeClient(webChromeClient);
			mWebView.loadUrl(parts[1]);
		
		}
		
		tvPostComment.setOnClickListener(new OnClickListener() {
			long t;
			@Override
			public void onClick(View v) {
				String strMsg=edcmt.getText().toString();
				JSONObject jsonObject=new JSONObject();
				if (!strMsg.equals("") && strMsg != null) {
					Calendar cal = Calendar.getInstance();
					 t = cal.getTimeInMillis();
					comments=edcmt.getText().toString();
					try {
						jsonObject.put("nId",proId);
						jsonObject.put("comment",comments);
						jsonObject.put("cmtDate",Long.toString(t));
						jsonObject.put("userId",userId);
						jsonString=jsonObject.toString();
						new CommentInsertAsync().execute(commentInsert);
					} catch (Exception e) {
					}
					Log.d("Comment Success", "Comment Posted");
					// Refetches the list right after queuing the insert. With AsyncTask's default
					// serial executor (API 11 and later), the insert's background work finishes
					// before this fetch's begins, so the new comment can appear.
					new CommentsAsync().execute(urlToGetComments);
					edcmt.setText("");
				}
				else {
					edcmt.setError("Enter Comment Here...");
				}

			}
		});

	}

	private void registerComponents() {
		fullImageView=(VolleyImageView) findViewById(R.id.imgFullscreenCmt);
		tvPostComment=(ImageView) findViewById(R.id.tvPostComment);
		scrl=(VerticalScrollview) findViewById(R.id.scrll1);
		scrl.setFillViewport(true);
		edcmt=(EditText) findViewById(R.id.edComments);
		bis = new ByteArrayOutputStream();
		listViewMyProdPage=(ListView) findViewById(R.id.mylist);
		mWebView = (VideoEnabledWebView) findViewById(R.id.vv);
		// The list has no adapter yet, so this call returns at once. It runs again once comments
		// arrive.
		getListViewSize(listViewMyProdPage);
		allComments=new ArrayList<CommentData>();
		allComments.clear();

	}
	/**
	 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
	 * them, so every row is shown without the list scrolling itself. For example, three rows of
	 * 100 px with a 2 px divider give 300 + 2 * 2 = 304 px.
	 */
	public static void getListViewSize(ListView myListView) {
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter == null) {
			// nothing to measure without an adapter
			return;
		}
		// sum the item heights to get the full list height
		int totalHeight = 0;
		int desiredWidth = MeasureSpec.makeMeasureSpec(myListView.getWidth(), MeasureSpec.UNSPECIFIED);
		for (int size = 0; size < myListAdapter.getCount(); size++) {
			View listItem = myListAdapter.getView(size, null, myListView);
			if (size==0)
			{
				listItem.setLayoutParams(new LayoutParams(desiredWidth, LayoutParams.WRAP_CONTENT));
			}
			listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}
		// apply the summed height, including dividers, to the list
		android.view.ViewGroup.LayoutParams params = myListView.getLayoutParams();
		// The divider count is one less than the row count. The only call here that gets past the
		// adapter check follows a non-empty comment array, so it has at least one row.
		params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
		myListView.setLayoutParams(params);
		myListView.requestLayout();

		Log.d("height of listItem:", String.valueOf(totalHeight));
	}

	/**
	 * Sends the comment JSON held in jsonString to the URL passed to execute, as the form field
	 * json, and logs how the server answered.
	 */
	class CommentInsertAsync extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			
			String result = "";
			if (Helper.isNetworkAvailable(Comments.this)) {

				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("json",jsonString));
				result = Helper.accessServerAndFetchResult(params[0], list);
			} else {
				// Toasts must be shown on the UI thread, so the background method posts this one
				// through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Comments.this, "No network available",
								Toast.LENGTH_SHORT).show();
					}
				});
				// This marker matches none of the tests in onPostExecute, so it is logged as a
				// server error.
				result = "noUserData";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("LikeValues", result);
			if (result.equals("") || result == "") {

				Log.d("Comment Error", "Error, Try again");
			} else {
				// The text not_commented itself contains commented, so the success test must
				// exclude it. Otherwise a refusal would be logged as posted.
				if (result.contains("commented") && !result.contains("not_commented")) {
					Log.d("Comments", "Comment posted Successfully...");

				} else if (result.contains("not_commented")) {
					Log.d("Comments", "Comment not posted...");
				} else {
					Log.d("Comment Error", "Server error, Please try again");
				}
			}

		}
	}

	/**
	 * Fetches the comments of the item in proId by posting a JSON object holding nId as the form
	 * field json. It then rebuilds allComments and the list from the reply.
	 */
	class CommentsAsync extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("Enter", "CommentsAsync");
		}

		@Override
		protected String doInBackground(String... params) {
			if (Helper.isNetworkAvailable(Comments.this)) {
				Log.d("Enter22", "CommentsAsync2 "+params[0]);
				JSONObject jsonObject=new JSONObject();
				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				try {
					jsonObject.put("nId",proId );
					list.add(new BasicNameValuePair("json",jsonObject.toString()));
					Log.d("Enter4",jsonObject.toString()+" "+"list"+list);
				} catch (JSONException e) {
					// A failure while building the JSON is returned as the marker json_error,
					// which onPostExecute logs as an error.
					return "json_error";
				}

				if (flagWhichUrl2.equals("urlToGetComments")|| flagWhichUrl=="urlToGetComments") {
					Log.d("Enter3", "params "+params[0]);
					return Helper.accessServerAndFetchResult(params[0], list);
				}

			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Comments.this, "No network available",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			// Returned when offline or when the flag does not allow the fetch. onPostExecute
			// treats any result containing no comments as nothing to show and leaves the list
			// unchanged.
			return "no comments";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result.equals("") || result == "" || result.contains("no comments")|| result == null)
			{
				Log.d("Comment Error", "No comments found");
			}
			else {
				if (result.equals("json_error")) {

					Log.d("Comment Error", "Error,  please try again");
				}
				else if (flagWhichUrl2.equals("urlToGetComments")|| 
						flagWhichUrl2=="urlToGetComments") {
					// The list is emptied before parsing, so a refetch replaces the old comments
					// instead of appending duplicates.
					allComments.clear();
					try {

						Log.d("Result", result);

						JSONObject jsonObject = new JSONObject(result);
						Log.d("JsonObjectValues", jsonObject.toString());
						// getString returns the JSON text even when userComments holds an array,
						// and new JSONArray then parses that text. A reply without userComments,
						// or with a row missing comment, userName or profileImg, throws and is
						// only printed.
						String post = jsonObject.getString("userComments");
						JSONArray jsonArray = new JSONArray(post);

						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObj = jsonArray.getJSONObject(i);

								CommentData sdt = new CommentData();
								sdt.setCmts(jObj.getString("comment"));
								sdt.setUserName(jObj.getString("userName"));
								sdt.setUserImg(jObj.getString("profileImg"));
								allComments.add(sdt);
							}
							MyListAdapter adapter = new MyListAdapter();
							listViewMyProdPage.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							getListViewSize(listViewMyProdPage);
						} else {
							Log.d("Comments", "No post found");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else {
					Log.d("Comment Error", "Server error, Please try again");
				}

			}
		}
	}


	/**
	 * Presents allComments as rows. It reads the list directly, so its count follows whatever the
	 * last fetch left there.
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allComments.size();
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
		public View getView(int position, View v, ViewGroup parent) {
			
			 // Each call inflates a new row and ignores the recycled view passed in v, so the
			 // measuring calls in getListViewSize also get fresh rows.
			 @SuppressWarnings("deprecation")
			View view = getLayoutInflater().inflate(
					R.layout.comment_listitem, null);
				
			 if(imageLoader == null)
		            imageLoader = AppController.getInstance().getImageLoader();
			
			
			 TextView tvCmt=(TextView) view.findViewById(R.id.txtComments);
			 NetworkImageView userImg=(NetworkImageView) view.findViewById(R.id.ivUserImage);
			 Log.d("C", allComments.get(position).toString());
			 	
				String cmt=allComments.get(position).getCmts();
				String usr=allComments.get(position).getUserName();
			 String img=allComments.get(position).getUserImg();
			 
			 
			 userImg.setImageUrl(img, imageLoader);
		        
		        // Each row reads as the user name, then says :, then the comment, for example
		        // userA says : hello.
		        tvCmt.setText(usr+" says : "+cmt);
		       
		
		    return view;
		}
	}

	/**
	 * Closes this screen and opens MainActivity in its place.
	 */
	protected void goToPage() {

		finish();
		Intent i=new Intent(Comments.this, MainActivity.class);
		startActivity(i);

	}

}
