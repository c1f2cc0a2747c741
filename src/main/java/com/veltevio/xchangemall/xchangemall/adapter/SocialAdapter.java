/*
 * Fills a RecyclerView with social profile cards and puts an ad banner row at every fifth adapter
 * position after the first. getItemCount, getItemViewType and getRealPosition all rely on
 * LIST_AD_DELTA, which keeps adapter positions and list indexes in step. onBindViewHolder maps
 * each position back to a profile and fills the card. It also sets the heart and flag icons and
 * their tap actions from the profile's request and block status strings. Taps do no work here:
 * they go to the owning SocialFragment, and block or report choices first pass through a bottom
 * sheet that openReportDialog builds.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.veltevio.xchangemall.xchangemall.Fragments.categories.SocialFragment;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SocialProfile;
import com.veltevio.xchangemall.xchangemall.activities.BaseActivity;
import com.veltevio.xchangemall.xchangemall.other.GeocodingLocation;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.List;

public class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.ViewHolder> {
    /**
     * Activity used to load images, reverse geocode, build the bottom sheet and read the stored
     * user id.
     */
    private Activity context;
    private SocialFragment fragment;
    /**
     * The adapter keeps this reference and does not copy the list; counts and positions are worked
     * out from its current size on each call.
     */
    private List<SocialProfile> list;

    private static final int AD_TYPE = 1;
    private static final int CONTENT_TYPE = 2;
    /**
     * Spacing of ad rows; getItemCount, getItemViewType and getRealPosition all depend on it, so a
     * change moves all three together.
     */
    private static final int LIST_AD_DELTA = 5;

    public SocialAdapter(Activity context, List<SocialProfile> categoryList, SocialFragment fragment) {
        this.context = context;
        this.list = categoryList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public SocialAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        // viewType is the value getItemViewType returned for this position.
        if (viewType == AD_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_itemlist_card, parent, false);
        }
        return new SocialAdapter.ViewHolder(view);
    }

    // Every LIST_AD_DELTA-th position after the first shows an ad
    @Override
    public int getItemViewType(int position) {
        if (position > 0 && position % LIST_AD_DELTA == 0) {
            return AD_TYPE;
        }
        return CONTENT_TYPE;
    }


    @Override
    public void onBindViewHolder(@NonNull SocialAdapter.ViewHolder holder, int pos) {
        // This also runs for ad rows: the ad at position 5 maps to index 4, so a profile is
        // fetched, but only the click listener below keeps it, and that listener ignores ad rows.
        SocialProfile socialProfile = list.get(getRealPosition(pos));

        if (holder.getItemViewType() == CONTENT_TYPE) {
            // An empty coordinate string falls back to 0.0; a non-empty one must be numeric text
            // or parseDouble throws.
            double latitude = 0.00, longi = 0.00;

            if (socialProfile.getUserLatitude().length() != 0)
                latitude = Double.parseDouble(socialProfile.getUserLatitude());
            if (socialProfile.getUserLongitude().length() != 0)
                longi = Double.parseDouble(socialProfile.getUserLongitude());

            String cityuserlatlong = GeocodingLocation.getAddressFromLatlng(new LatLng(latitude, longi), context, 0);


            System.out.println("------------ social profile pic --------- ");
            System.out.println(socialProfile.getProfilePhoto());

            // Video URLs get a frame thumbnail instead of a Glide load. If extraction throws, the
            // bitmap stays null and setImageBitmap(null) clears the view, so a recycled row does
            // not show the previous profile's picture.
            if (socialProfile.getProfilePhoto().endsWith(".mp4") || socialProfile.getProfilePhoto().endsWith(".wmv")) {
                Bitmap myBitmap = null;
                try {
                    myBitmap = BaseActivity.getthumbnailFromVideo(socialProfile.getProfilePhoto());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                System.out.println("------------ social profile bitmap  --------- " + myBitmap);
                holder.userImageView.setImageBitmap(myBitmap);
            } else {
                Glide.with(context)
                        .load(socialProfile.getProfilePhoto())
                        .into(holder.userImageView);
            }

            holder.nameTV.setText(socialProfile.getFirstName());
            holder.ageTv.setText(socialProfile.getAge());
            holder.addressTv.setText(cityuserlatlong);


            // Both status strings must hold integer text; parseInt throws on an empty string or
            // any other text.
            int request_status = Integer.parseInt(socialProfile.getRequestStatus());
            int block_status = Integer.parseInt(socialProfile.getBlockStatus());

            // Status 0 shows ic_fav and sends a request on tap. Statuses 2 and 3 both show the
            // blue heart, but 2 calls acceptRejectRequest with code 3 while 3 refetches all
            // requests. Any other value, 1 included, shows ic_unfav and is treated as 1, which
            // calls acceptRejectRequest with code 4.
            if (request_status == 0) {
                holder.imageView_fav.setImageResource(R.drawable.ic_fav);
                performClick(0, holder, socialProfile);
            } else if (request_status == 3) {
                holder.imageView_fav.setImageResource(R.drawable.ic_blue_heart);
                performClick(3, holder, socialProfile);
            } else if (request_status == 2) {
                holder.imageView_fav.setImageResource(R.drawable.ic_blue_heart);
                performClick(2, holder, socialProfile);
            } else {
                // Every status other than 0, 2 and 3 is passed as 1, so performClick only ever
                // receives 0, 1, 2 or 3.
                performClick(1, holder, socialProfile);
                holder.imageView_fav.setImageResource(R.drawable.ic_unfav);
            }

            // Status 3 sets a green flag and clears the report listener a recycled row may hold.
            if (block_status == 1) {
                holder.imageView_report.setImageResource(R.drawable.flag_red);
                performBlockClick(block_status, holder, socialProfile);
            } else if (block_status == 2) {
                holder.imageView_report.setImageResource(R.drawable.flag_green);
                performBlockClick(block_status, holder, socialProfile);
            } else if (block_status == 3) {
                holder.imageView_report.setImageResource(R.drawable.flag_green);
                holder.imageView_report.setOnClickListener(null);
            } else {
                holder.imageView_report.setImageResource(R.drawable.flag_red);
                performBlockClick(block_status, holder, socialProfile);
            }
        } else if (holder.getItemViewType() == AD_TYPE) {
            // A new AdRequest is built on every bind, so an ad row that is recycled loads again
            // each time it scrolls into view.
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.mAdView.loadAd(adRequest);
        }


        // Set on every bind, so it replaces the listener a recycled holder carries. The row type
        // is checked at tap time, so taps on ad rows do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (holder.getItemViewType() == CONTENT_TYPE) {
                this.fragment.openSocialProfile(socialProfile);
            }
        });
    }


    /**
     * The listener captures the status, holder and profile at bind time; a rebind replaces it, so
     * a recycled row acts on its current profile.
     */
    private void performBlockClick(final int blockStatus, final ViewHolder holder, final SocialProfile socialProfile) {
        holder.imageView_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReportDialog(blockStatus, holder, socialProfile);
            }
        });
    }

    /**
     * Reuses the chat message action layout: the share and delete entries are hidden, forward_btn
     * becomes Block or Unblock, and forward_btn_topic becomes Report.
     */
    private void openReportDialog(final int blockStatus, final ViewHolder holder, final SocialProfile socialProfile) {
        System.out.println("--- open dialog -----------");
        final BottomSheetDialog dialog = new BottomSheetDialog(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chatmessage_action_dlg, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();

        TextView dltTv = view.findViewById(R.id.dlt_btn);
        TextView forwardTv = view.findViewById(R.id.forward_btn);
        TextView forward_btn_topic = view.findViewById(R.id.forward_btn_topic);
        TextView shareTv = view.findViewById(R.id.share_btn);

        shareTv.setVisibility(View.GONE);
        dltTv.setVisibility(View.GONE);

        if (blockStatus == 2) {
            forwardTv.setText("Unblock");
        } else {
            forwardTv.setText("Block");
        }

        forward_btn_topic.setText("Report");

        forwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 or 4 sends code 2, and status 2, shown as Unblock, sends code 1; other
                // statuses send no call from this button.
                if (blockStatus == 1 || blockStatus == 4) {
                    fragment.reportOrBlockUser(2, socialProfile, holder.imageView_report, dialog);
                } else if (blockStatus == 2) {
                    fragment.reportOrBlockUser(1, socialProfile, holder.imageView_report, dialog);
                }
            }
        });

        forward_btn_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report sends code 4 whatever the current block status is.
                fragment.reportOrBlockUser(4, socialProfile, holder.imageView_report, dialog);
            }
        });
    }

    private void performClick(final int request_status, final ViewHolder holder, final SocialProfile socialProfile) {
        holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so it uses whatever id is stored then; if none is stored it
                // defaults to an empty string.
                String id = MySharedPref.getData(context, "user_id", "");
                if (request_status == 0) {
                    fragment.sendRequest(socialProfile, holder.imageView_fav);
                } else if (request_status == 1) {
                    fragment.acceptRejectRequest(4, socialProfile.getFreindRequestId(), id);
                } else if (request_status == 3) {
                    fragment.getAllSocialRequest();
                } else if (request_status == 2) {
                    fragment.acceptRejectRequest(3, socialProfile.getFreindRequestId(), id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Ads appear only when the list has more than LIST_AD_DELTA items. They sit at positions
        // 5, 10, 15, ..., so past the first five profiles one ad comes per four (rounded up). For
        // 12 profiles, (12 - 2) / 4 = 2 ads at positions 5 and 10, so the count is 14; 14
        // profiles give 3 ads and 17. For 5 profiles there are no ads and the count is 5.
        int adCount = 0;
        if (list.size() > 0)
            if (list.size() > LIST_AD_DELTA)
                adCount = (list.size() - 2) / (LIST_AD_DELTA - 1);
        return list.size() + adCount;
    }

    /**
     * Reverses the ad placement by subtracting the number of multiples of LIST_AD_DELTA at or
     * below the position. Position 7 has one ad (5) before it and maps to index 6; position 11 has
     * two (5 and 10) and maps to 9; positions 0 to 4 map to themselves.
     */
    private int getRealPosition(int position) {
        int adsBefore = position / LIST_AD_DELTA;
        return position - adsBefore;
    }

    /**
     * One holder class serves both layouts. findViewById returns null for any id the inflated
     * layout lacks, so bind code uses the profile views only for CONTENT_TYPE and mAdView only for
     * AD_TYPE.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTV, addressTv, ageTv;
        private ImageView userImageView, imageView_fav, imageView_report;
        private AdView mAdView;


        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
            addressTv = itemView.findViewById(R.id.addressTv);
            ageTv = itemView.findViewById(R.id.ageTv);
            userImageView = itemView.findViewById(R.id.userImageView);
            imageView_fav = itemView.findViewById(R.id.ImageView_fav);
            imageView_report = itemView.findViewById(R.id.ImageView_report);
            mAdView = itemView.findViewById(R.id.adView);
        }
    }
}
