/*
 * Lets the user create a community group or, when started with a "group" extra, edit an existing
 * one. onCreate prefills the form through setData, which also sets group_id to a nonzero value and
 * so switches to update mode. clickCreateButton checks the name and spinner position, then
 * createGroup posts a multipart request to the createGroup web service, adding the image picked in
 * onActivityResult if there is one. When the server returns status "1", a new group opens
 * CreateSubGroupActivity with the returned id, while an update simply closes this screen.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.beans.Group;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class CreateGroupActivity extends CommonQbActivity {

	private EditText et_group_name;
	private AppCompatSpinner spinner_group_type;
	private CircleImageView btn_select_group_image;
	private Button btn_create;
	private static final int MEDIA_PICKER_REQUEST = 1;

	private Uri filePath = null;

	/**
	 * Zero means create mode; setData stores the edited group's id here, which makes createGroup
	 * add a group_id parameter and close the screen instead of opening the sub-group step.
	 */
	private int group_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);

		et_group_name = (EditText) findViewById(R.id.et_group_name);
		spinner_group_type = (AppCompatSpinner) findViewById(R.id.spinner_group_type);
		btn_select_group_image = (CircleImageView) findViewById(R.id.btn_select_group_image);
		btn_create = (Button) findViewById(R.id.btn_create);

		// With no extras or no "group" extra the form stays empty for a new group.
		Bundle reciever = getIntent().getExtras();
		if (reciever != null) {
			Group group = (Group) reciever.get("group");
			if (group != null) {
				setData(group);
			}
		}
	}

	private void setData(Group group) {
		btn_create.setText("Update");
		// getId returns a string, so it must hold a decimal integer or parseInt throws
		// NumberFormatException.
		group_id = Integer.parseInt(group.getId());
		et_group_name.setText(group.getGroup_name());
		spinner_group_type.setSelection(group.getGroupType());

		// The type can't be changed while editing; the stored position is sent back unchanged.
		spinner_group_type.setEnabled(false);
		Glide.with(this).load(group.getGroup_pic()).into(btn_select_group_image);
	}

	public void clickCreateButton(View v) {

		String groupName = et_group_name.getText().toString();
		// Position 0 is taken as "nothing chosen" and rejected below, so a real type has position
		// 1 or higher.
		int groupType = spinner_group_type.getSelectedItemPosition();
		if (groupName.length() == 0) {
			et_group_name.setError("Enter group name");
		} else if (groupType == 0) {
			ShowShortToast(this, "Select group type");
		} else {
			createGroup(groupName, groupType, filePath, group_id);
		}

	}

	/**
	 * The group_id parameter shadows the field, and it is what the success callback tests.
	 */
	private void createGroup(String groupName, int group_type, Uri uri, int group_id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("group_name", groupName);
		params.put("group_type", group_type);

		if (group_id != 0) {
			params.put("group_id", group_id);
		}

		// The image is optional; if the path from getRealPathFromURI can't be opened, the stack
		// trace is printed and the request is still sent without a file.
		if (uri != null) {
			try {
				System.out.println("File " + getRealPathFromURI(uri, CreateGroupActivity.this));
				params.put("file", new File(getRealPathFromURI(uri, CreateGroupActivity.this)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// The non-cancelable dialog blocks input until one of the three callbacks dismisses it.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(CreateGroupActivity.this, "Please wait ...", "Creating Group...", true);
		ringProgressDialog.setCancelable(false);
		client.setResponseTimeout(60 * 1000);
		client.setConnectTimeout(60 * 1000);

		client.post(ApiBase.BASE_URL_NEW + "Webservice/createGroup", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
				ringProgressDialog.dismiss();
				System.out.println(jsonObject);

				try {
					// Status is compared as a string; any value but "1" shows the server's message
					// and leaves the form open.
					if (jsonObject.getString("status").equalsIgnoreCase("1")) {

						if (group_id == 0) {

							// For example, a returned "17" is passed on as a string extra, which
							// CreateSubGroupActivity reads with getString.
							String create_group_id = jsonObject.getString("group_id");
							startActivity(new Intent(CreateGroupActivity.this, CreateSubGroupActivity.class).putExtra("group_id", create_group_id));
							finish();

						} else {
							onBackPressed();
							finish();
						}

					} else {
						ShowShortToast(CreateGroupActivity.this, jsonObject.getString("message"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A failure with a JSON body dismisses the dialog without telling the user
				// anything.
				ringProgressDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ringProgressDialog.dismiss();
				ShowShortToast(CreateGroupActivity.this, "Internal Server Error , Try again ! ");
			}
		});

	}

	public void selectImage(View v) {

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/* video/*");
		startActivityForResult(intent, MEDIA_PICKER_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result that has data replaces filePath; a cancelled pick keeps the earlier one.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				filePath = data.getData();
				// Non-image picks, and picks whose type the resolver does not know, are still kept
				// in filePath for upload but leave the preview unchanged.
				String mimeType = getContentResolver().getType(filePath);
				if (mimeType != null && mimeType.startsWith("image")) {
					Glide.with(this).load(filePath).into(btn_select_group_image);
				}
			}
		}
	}

}
