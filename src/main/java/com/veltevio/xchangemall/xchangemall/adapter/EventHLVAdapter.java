/*
 * Fills a RecyclerView with stream cards from a list of LiveStream objects, inserting an AdView
 * banner row at every fifth adapter position after the first. getItemViewType, getRealPosition and
 * getItemCount map adapter positions to list indices, so ad rows take slots without using up list
 * items. onBindViewHolder fills each card and wires its taps: opening LiveStreamPlayerActivity,
 * starting a PayPal checkout for priced items that are not yet paid, and posting like, dislike and
 * favourite toggles through sendUserView. The hosting Page1Fragment runs countdowns, reporting,
 * deletion, payment recording and list reloads for the adapter. The tag string passed in decides
 * live versus non-live behaviour throughout.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veltevio.xchangemall.xchangemall.Fragments.categories.Page1Fragment;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LiveStream;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.StreamEventResponse;
import com.veltevio.xchangemall.xchangemall.activities.showcaseActivities.LiveStreamPlayerActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.OnCaptureComplete;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.PurchaseUnit;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventHLVAdapter extends RecyclerView.Adapter<EventHLVAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int AD_TYPE = 1;
    private static final int CONTENT_TYPE = 2;
    /**
     * Ad spacing: positions divisible by this value, other than 0, are ads, and getRealPosition
     * subtracts one for each ad already passed.
     */
    private static final int LIST_AD_DELTA = 5;
    Page1Fragment fragment;
    private Context context;
    private List<LiveStream> liveStream;
    /**
     * Screen kind. The code only checks whether it contains "live" or "upcoming", so any tag
     * containing "live" is handled as live.
     */
    private String tag;
    /**
     * Scratch value that a click handler sets just before passing it to sendUserView.
     */
    private int status = 0;
    /**
     * These are single flags for the whole adapter, not per row. Binding sets them true when a
     * stream's status is 1, click handlers reload them from the tapped stream, and sendUserView
     * flips them after a successful call.
     */
    private boolean isFav = false;
    private boolean isLiked = false;
    private boolean isDisliked = false;

    /**
     * The list is kept by reference, not copied. The fragment is called during binding and from
     * callbacks.
     */
    public EventHLVAdapter(Context context, List<LiveStream> liveStream, String tag, Page1Fragment fragment) {
        this.context = context;
        this.liveStream = liveStream;
        this.fragment = fragment;
        this.tag = tag;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case AD_TYPE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_view, parent, false);
                break;
            // Any view type other than AD_TYPE inflates the event_grid layout.
            case CONTENT_TYPE:
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.event_grid, parent, false);
                break;
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EventHLVAdapter.ViewHolder viewHolder, int position) {
        // Ad rows read no list item; they load a new AdRequest every time they are bound.
        if (viewHolder.getItemViewType() == AD_TYPE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            viewHolder.mAdView.loadAd(adRequest);
        } else {
            // Translates the adapter position to a list index. For example, position 7 has passed
            // the ad at 5, so it maps to index 6.
            int realPosition = getRealPosition(position);
            final LiveStream stream = liveStream.get(realPosition);
            viewHolder.nameTV.setText(stream.getPostTitle());
            viewHolder.viewscountTV.setText(stream.getStreamViewCount() + " Views");
            viewHolder.descTv.setText("Description : " + stream.getDescription());
            viewHolder.chat_count.setText(stream.getStreamCommentCount());
            viewHolder.fav_count.setText(stream.getStreamFavouriteCount());
            viewHolder.dislike_count.setText(stream.getStreamDislikeCount());
            viewHolder.like_count.setText(stream.getStreamLikeCount());
            viewHolder.catTV.setText("Category : " + stream.getCategoriesTitle());
            viewHolder.locationTV.setText("Location : " + stream.getPostCity());
            // The delete button shows only when the saved user_id (empty string if none is saved)
            // matches the stream's id, ignoring case.
            if(!MySharedPref.getData(context,"user_id","").equalsIgnoreCase(stream.getId()))
            {
                viewHolder.delete_btn.setVisibility(View.GONE);
            } else {
                viewHolder.delete_btn.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(stream.getProfilePhoto()).into(viewHolder.pro_img);
            // Icons follow the server status flags, where 1 means set. These branches only ever
            // set the shared flags to true.
            if (stream.getLikeStatus() == 1) {
                isLiked = true;
                viewHolder.like_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_enable, 0, 0, 0);
            } else {
                viewHolder.like_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_disable, 0, 0, 0);
            }
            if (stream.getDislikeStatus() == 1) {
                isDisliked = true;
                viewHolder.dislike_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike_enable, 0, 0, 0);
            } else {
                viewHolder.dislike_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike_disable, 0, 0, 0);
            }
            if (stream.getFavouriteStatus() == 1) {
                isFav = true;
                viewHolder.fav_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfav, 0, 0, 0);
            } else {
                viewHolder.fav_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav, 0, 0, 0);
            }

            // An empty price or "0.00" shows "Free". Otherwise the currency and price are joined
            // with no separator.
            if (stream.getPrice().length() == 0) {
                viewHolder.priceTV.setText("Free");
            } else if (stream.getPrice().equalsIgnoreCase("0.00")) {
                viewHolder.priceTV.setText("Free");
            } else viewHolder.priceTV.setText(stream.getCurrency() + stream.getPrice());
            System.out.println(tag);
            // Non-live tags show the media thumbnail and the published date range. Live tags use
            // the profile photo as the thumbnail and show the live marker.
            if (!tag.contains("live")) {
                Glide.with(context).load(stream.getMediaThumbnail()).into(viewHolder.imgThumbnail);
                viewHolder.live_mark.setVisibility(View.GONE);
                viewHolder.eventdateTV.setText(stream.getPublishedFromTo());
                // Upcoming cards hand their four countdown views and the start date and time to
                // the fragment, which drives the countdown.
                if (tag.contains("upcoming")) {
                    viewHolder.countdownLayout.setVisibility(View.VISIBLE);
                    fragment.setData(viewHolder.tv_days, viewHolder.tv_hour, viewHolder.tv_minute, viewHolder.tv_second,
                            stream.getStartDate(), stream.getStartTime());
                }
            } else {
                viewHolder.live_mark.setVisibility(View.VISIBLE);
                Glide.with(context).load(stream.getProfilePhoto()).into(viewHolder.imgThumbnail);
            }

            // Routes the tap. Live streams and free items open the player directly. Priced items
            // whose payment status is false open the player with isPaid=true and also start a
            // PayPal checkout. All other items open the player normally.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tag.contains("live")) {
                        context.startActivity(new Intent(context, LiveStreamPlayerActivity.class)
                                .putExtra("stream", stream)
                                .putExtra("tag", tag));
                    } else {

                        if (stream.getPrice().length() == 0) {
                            context.startActivity(new Intent(context, LiveStreamPlayerActivity.class)
                                    .putExtra("stream", stream)
                                    .putExtra("tag", tag));
                        } else if (stream.getPrice().equalsIgnoreCase("0.00")) {
                            context.startActivity(new Intent(context, LiveStreamPlayerActivity.class)
                                    .putExtra("stream", stream)
                                    .putExtra("tag", tag));
                        } else if (!stream.isPayment_status()) {
                            context.startActivity(new Intent(context, LiveStreamPlayerActivity.class)
                                    .putExtra("isPaid", true)
                                    .putExtra("stream", stream)
                                    .putExtra("tag", tag));
                            // Checkout starts right after the activity is launched. The capture
                            // result arrives later, inside sendPayment's callbacks.
                            sendPayment(context, stream);
                        } else {
                            context.startActivity(new Intent(context, LiveStreamPlayerActivity.class)
                                    .putExtra("stream", stream)
                                    .putExtra("tag", tag));
                        }

                    }
                }
            });
            viewHolder.fav_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the favourite state from before the tap (1 if currently favourited,
                    // else 0) through the shared status field.
                    isFav = stream.getFavouriteStatus() == 1;
                    if (isFav) {
                        status = 1;
                    } else {
                        status = 0;
                    }
                    sendUserView(stream, "favourites", status, viewHolder);

                }
            });
            viewHolder.like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with favourites, the status sent is the like state from before the tap.
                    isLiked = stream.getLikeStatus() == 1;
                    if (isLiked) {
                        status = 1;
                    } else {
                        status = 0;
                    }
                    sendUserView(stream, "likes", status, viewHolder);
                }
            });
            viewHolder.dislike_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status sent is the dislike state from before the tap.
                    isDisliked = stream.getDislikeStatus() == 1;
                    if (isDisliked) {
                        status = 1;
                    } else {
                        status = 0;
                    }

                    sendUserView(stream, "dislikes", status, viewHolder);

                }
            });
            viewHolder.share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds a plain-text share of the contact name and shareable link, then shows
                    // the system chooser titled "Share via".
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                    sendIntent.putExtra(Intent.EXTRA_TEXT, stream.getContactName() + " has posted on Xchange, Check it now  \n" + stream.getShareableLink());
                    sendIntent.putExtra("selectGroup", true);
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, "Share via"));

                }
            });

            viewHolder.flag_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting uses getStreamingId, while sendUserView identifies the stream by
                    // getStreamId.
                    fragment.reportStream(stream.getStreamingId());
                }
            });

            viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the whole LiveStream object to the fragment.
                    fragment.deletePost(stream);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // every fifth position after the first holds an ad
        if (position > 0 && position % LIST_AD_DELTA == 0) {
            // Positions 0–4 are content, 5 is an ad, 6–9 are content, 10 is an ad, and so on.
            return AD_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    /**
     * Subtracts the number of ad slots at or before the position. For example, position 12 gives
     * 12 - 2 = 10. It is only called for content positions.
     */
    private int getRealPosition(int position) {
        return position - (position / LIST_AD_DELTA);
    }

    @Override
    public int getItemCount() {
        // Worked values: size 5 gives 5 rows and no ad. Size 6 gives (6-2)/4 = 1 extra, so 7 rows
        // with the ad at 5. Size 12 gives 2 extra, so 14 rows with ads at 5 and 10.
        int additionalContent = 0;
        if (liveStream.size() > 0) {
            if (liveStream.size() > LIST_AD_DELTA) {
                // rows 5, 10, 15, ... hold ads, so past the first five items each ad takes four
                additionalContent = (liveStream.size() - 2) / 4;
            }
        }
        return liveStream.size() + additionalContent;
    }

    /**
     * One holder class serves both layouts. findViewById returns null for ids the inflated layout
     * lacks, so which fields can be used depends on the row's view type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTV, eventdateTV, viewscountTV, descTv, fav_count, chat_count,
                dislike_count, like_count, catTV, locationTV, priceTV, tv_days, tv_hour, tv_minute,
                tv_second;
        private ImageView imgThumbnail, pro_img, live_mark, share_btn, flag_btn, delete_btn;
        private AdView mAdView;
        private RelativeLayout countdownLayout;

        public ViewHolder(View view) {
            super(view);
            catTV = (TextView) view.findViewById(R.id.catTv);
            locationTV = (TextView) view.findViewById(R.id.locationTv);

            // The countdown views are filled only for upcoming cards, through the fragment's
            // setData.
            countdownLayout = view.findViewById(R.id.countdownLayout);
            tv_days = view.findViewById(R.id.tv_days);
            tv_hour = view.findViewById(R.id.tv_hour);
            tv_minute = view.findViewById(R.id.tv_minute);
            tv_second = view.findViewById(R.id.tv_second);

            pro_img = (ImageView) view.findViewById(R.id.pro_img);
            imgThumbnail = (ImageView) view.findViewById(R.id.iv_live);
            nameTV = (TextView) view.findViewById(R.id.eventowner_name);
            eventdateTV = (TextView) view.findViewById(R.id.dateTV);
            mAdView = (AdView) view.findViewById(R.id.adView);
            live_mark = (ImageView) view.findViewById(R.id.live_mark);
            viewscountTV = (TextView) view.findViewById(R.id.viewscount);
            descTv = (TextView) view.findViewById(R.id.descTv);
            fav_count = (TextView) view.findViewById(R.id.fav_count);
            dislike_count = (TextView) view.findViewById(R.id.dislike_count);
            like_count = (TextView) view.findViewById(R.id.like_count);
            chat_count = (TextView) view.findViewById(R.id.chat_count);
            priceTV = (TextView) view.findViewById(R.id.priceTV);
            share_btn = (ImageView) view.findViewById(R.id.share_btn);
            flag_btn = (ImageView) view.findViewById(R.id.flag_btn);
            delete_btn = (ImageView) view.findViewById(R.id.delete_btn);
        }
    }

    /**
     * Starts a PayPal checkout with four callbacks: build the order, capture on approval, handle
     * cancel, and handle errors.
     */
    private void sendPayment(Context context, LiveStream stream) {
        PayPalCheckout.start(createOrderActions -> {
            // The order has one purchase unit, priced in USD with the stream's price string as its
            // value. The stream's own currency is only passed to the server after capture.
            ArrayList<PurchaseUnit> purchaseUnitList = new ArrayList<PurchaseUnit>() {
                {
                    add(new PurchaseUnit.Builder()
                            .amount(new Amount.Builder()
                                    .currencyCode(CurrencyCode.USD)
                                    .value(stream.getPrice())
                                    .build()).build());
                }
            };
            Order order = new Order(
                    OrderIntent.CAPTURE,
                    new AppContext.Builder()
                            .userAction(UserAction.PAY_NOW)
                            .build(),
                    purchaseUnitList
            );
            // Creates the order without an OnOrderCreated listener.
            createOrderActions.create(order, (CreateOrderActions.OnOrderCreated) null);
        }, approval -> approval.getOrderActions().capture(new OnCaptureComplete() {
            @Override
            public void onCaptureComplete(CaptureOrderResult result) {
                System.out.println(result);
                // Treats the result as a success. The captured order id is then recorded through
                // the fragment along with the user id, streaming id, price, currency and a
                // "Success" status.
                CaptureOrderResult.Success abc = (CaptureOrderResult.Success) result;
                Log.i("CaptureOrder", String.format("CaptureOrderResult: %s", abc.getOrderResponse().getId()));
                String id = abc.getOrderResponse().getId();
                // Sets the fragment's stream field before calling sendPaymentDetailToServer.
                fragment.stream = stream;
                fragment.sendPaymentDetailToServer(id, "", "", MySharedPref.getData(context, "user_id", ""),
                        stream.getStreamingId(), stream.getPrice(), stream.getCurrency(), "Success", "");
            }
        }), () -> {
            // Cancel and error only log. Neither one sends anything to the server.
            Log.d("OnCancel", "Buyer cancelled the PayPal experience.");
        }, errorInfo -> {
            Log.d("OnError", String.format("Error: %s", errorInfo));
        });

    }

    /**
     * Posts one user action ("likes", "dislikes" or "favourites") with the state from before the
     * tap. The UI changes only when the response body is present and its status is 1.
     */
    private void sendUserView(LiveStream stream, String userAction, int status, ViewHolder viewHolder) {
        String userId = MySharedPref.getData(context, "user_id", "");
        Call<StreamEventResponse> streamEventResponseCall = ApiBase.getClient()
                .sendEventsToStreaming(userAction, userId, stream.getStreamId(), status);
        streamEventResponseCall.enqueue(new Callback<StreamEventResponse>() {
            @Override
            public void onResponse(Call<StreamEventResponse> call, Response<StreamEventResponse> response) {
                if (response.body() != null && response.body().getStatus() == 1) {
                    // The counts are rewritten from the same stream object, which this method does
                    // not change. New data is requested through the getLiveStreamData call below.
                    viewHolder.fav_count.setText(stream.getStreamFavouriteCount());
                    viewHolder.dislike_count.setText(stream.getStreamDislikeCount());
                    viewHolder.like_count.setText(stream.getStreamLikeCount());
                    // Toggles icons using the shared flags. Turning a like on also clears the
                    // dislike icon, turning a dislike on clears the like icon, and favourites
                    // toggle on their own.
                    if (userAction.equalsIgnoreCase("likes")) {
                        if (isLiked) {
                            isLiked = false;
                            viewHolder.like_count.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.like_disable, 0, 0);
                        } else {
                            isLiked = true;
                            isDisliked = false;
                            viewHolder.like_count.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_like_enable, 0, 0);
                            viewHolder.dislike_count.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dislike_disable, 0, 0);
                        }
                    }
                    if (userAction.equalsIgnoreCase("dislikes")) {
                        if (isDisliked) {
                            isDisliked = false;
                            viewHolder.dislike_count.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dislike_disable, 0, 0);
                        } else {
                            isDisliked = true;
                            isLiked = false;
                            viewHolder.like_count.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.like_disable, 0, 0);
                            viewHolder.dislike_count.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dislike_enable, 0, 0);
                        }
                    }
                    if (userAction.equalsIgnoreCase("favourites")) {
                        if (isFav) {
                            isFav = false;
                            viewHolder.fav_count.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav, 0, 0);
                        } else {
                            isFav = true;
                            viewHolder.fav_count.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_unfav, 0, 0);
                        }
                    }
                    // Asks the fragment to reload data for the current tag after any successful
                    // action.
                    fragment.getLiveStreamData(tag, true);
                }
            }

            @Override
            public void onFailure(Call<StreamEventResponse> call, Throwable t) {
                // On failure, prints the stack trace and shows the throwable's message as a short
                // toast. No flags or icons change.
                t.printStackTrace();
                Toaster.shortToast(t.getMessage());
            }
        });
    }


}
