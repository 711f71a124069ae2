/*
 * Collects feedback in a form and hands it to an email app. The send button checks the required
 * fields in order (name, email, membership card number, subject and message) and marks the first
 * empty one with an error. When all are filled, it joins the fields into the details text and
 * opens a chooser for an email intent addressed to the feedback mailbox.
 */
package com.telrolix.tdpofficial;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FeedbackFragment extends Fragment {

	Button btnSend;
	EditText Name,emailtxt,ph,memb,Subject,Message;
	/**
	 * Rebuilt on each successful send, so text from an earlier send does not carry over.
	 */
	String details="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);

		AdView adview=(AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		
		Name=(EditText) rootView.findViewById(R.id.etname);
		emailtxt=(EditText) rootView.findViewById(R.id.etmail);
		ph=(EditText) rootView.findViewById(R.id.etph);
		memb=(EditText) rootView.findViewById(R.id.etmCardNo);
		Subject=(EditText) rootView.findViewById(R.id.etSubject);
		Message=(EditText) rootView.findViewById(R.id.etMsg);
		btnSend=(Button) rootView.findViewById(R.id.send_email_button);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		btnSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String from=Name.getText().toString();
				String emailid=emailtxt.getText().toString();
				String phh=ph.getText().toString();
				String memCard=memb.getText().toString();
				String subject=Subject.getText().toString();
				String message=Message.getText().toString();

				// Only the first empty field gets an error per tap. Later fields are not checked
				// until it is filled.
				if (from.isEmpty() || from.length()==0|| from.equals("") || from==null){
					Name.setError("Enter Name");
					Name.setFocusable(true);
				}
				else if (emailid.isEmpty() || emailid.length()==0|| emailid.equals("") || emailid==null){
					emailtxt.setError("Enter Email Id");
					emailtxt.setFocusable(true);
				}else if (memCard.isEmpty() || memCard.length()==0|| memCard.equals("") || memCard==null){
					memb.setError("Enter Membership Card No");
					memb.setFocusable(true);
				}else if (subject.isEmpty() || subject.length()==0|| subject.equals("") || subject==null){
					Subject.setError("Enter Subject");
					Subject.setFocusable(true);
				}else if (message.isEmpty() || message.length()==0|| message.equals("") || message==null){
					Message.setError("Enter Message");
					Message.setFocusable(true);
				}
				else{
					// For example, name A and card 7 start the text with Name : A, followed by the
					// EmailId and Membership Card No lines, each on a new line led by a space.
					details="Name : "+from+"\n EmailId : "+emailid+"\n Membership Card No : "+memCard;
					// A filled-in phone number is added as typed, before the message. With no
					// phone number, only the message follows.
					if (!phh.isEmpty() && phh.length()!=0 && !phh.equals("") && phh!=null){
						details=details+"\n Phone No : "+phh+"\n Message : "+message;

					}
					else if (phh.isEmpty() || phh.matches("^[987][0-9]{9}$")) {
						details=details+"\n Message : "+message;

					}
					else{
						ph.setError("Enter correct Phone Number");
						ph.setFocusable(true);
					}

					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@party-office.example"});               
					email.putExtra(Intent.EXTRA_SUBJECT, subject);
					email.putExtra(Intent.EXTRA_TEXT, details);
					// The message/rfc822 type limits the chooser to apps that handle email.
					email.setType("message/rfc822");

					startActivity(Intent.createChooser(email, "Select Email Client"));


				}


			}
		});




		return rootView;
	}

	private void setRequestedOrientation(int screenOrientationPortrait) {
		// intentionally left empty
	}

}
