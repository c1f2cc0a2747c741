/*
 * Second step after a group is created: it collects a topic name, lets the user pick members and
 * hands everything to the inherited createSubGroup. clickNextButton stores the name and opens
 * SelectUserActivity. The chosen image comes back through onActivityResult under
 * MEDIA_PICKER_REQUEST and the chosen users under SELECT_USERS_REQUEST, and only the user result
 * triggers creation. The image has to be picked before Next is pressed.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.quickblox.users.model.QBUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CreateSubGroupActivity extends CommonQbActivity {

	private EditText et_group_name;
	private CircleImageView btn_select_group_image;
	private static final int MEDIA_PICKER_REQUEST = 1;
	/**
	 * Two request codes let one onActivityResult tell the image pick apart from the user pick.
	 */
	private static final int SELECT_USERS_REQUEST = 32;

	private Uri filePath;
	/**
	 * group_id stays null without extras; str_group_name is set in clickNextButton before the user
	 * picker opens, so it is filled when the user result arrives.
	 */
	private String group_id, str_group_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_create_subgroup);

		et_group_name = (EditText) findViewById(R.id.et_group_name);
		btn_select_group_image = (CircleImageView) findViewById(R.id.btn_select_group_image);

		Bundle b = getIntent().getExtras();
		if(b != null) {
			// A missing "group_id" key yields an empty string.
			group_id = b.getString("group_id", "");
		}
	}

	public void selectImage(View v) {

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/* video/*");
		startActivityForResult(intent, MEDIA_PICKER_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			if (requestCode == MEDIA_PICKER_REQUEST) {

				if (data != null) {
					filePath = data.getData();
					// A pick whose type the resolver does not know is kept without a preview.
					String mimeType = getContentResolver().getType(filePath);
					if (mimeType != null && mimeType.startsWith("image")) {
						System.out.println("---- image------ " + filePath);
						Glide.with(this).load(filePath).into(btn_select_group_image);
					}
				}
			} else if (requestCode == SELECT_USERS_REQUEST) {
				
				isProcessingResultInProgress = true;
				// The result must carry a serializable "qb_users" list, and data is not checked
				// for null on this path.
				ArrayList<QBUser> selectedUsers = (ArrayList<QBUser>) data.getSerializableExtra("qb_users");
				ArrayList<Integer> ids = new ArrayList<Integer>();
				System.err.println("------------ selected user for group--------- ");
				System.out.println(selectedUsers);

				for (int i = 0; i < selectedUsers.size(); i++) {
					ids.add(selectedUsers.get(i).getId());
				}

				// comma-separated list of the selected user ids
				String group_users = ids.toString().replace("[", "").replace("]", "").replace(", ", ",");
				System.out.println(group_users);

				// filePath is null when no image was picked.
				createSubGroup(CreateSubGroupActivity.this, user_id, str_group_name, filePath, group_id, group_users);
			}
		}
	}

	public void clickNextButton(View v) {

		str_group_name = et_group_name.getText().toString();
		// An empty topic shows an error and the user picker is not opened.
		if (str_group_name.length() == 0) {
			et_group_name.setError("Enter Topic");
		} else {
			SelectUserActivity.startForResult(this, SELECT_USERS_REQUEST);
		}

	}
}
