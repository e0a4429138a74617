/*
 * Binds a list of BusinessModel entries to list rows, each showing district, name, address and a
 * logo loaded by Ion, plus a hidden action panel opened from a dots icon. Whether a row's panel is
 * open is kept on the model itself through setClicked, so getView reads it back on every bind and
 * recycled rows show the right state. The panel offers map, Facebook share and like actions. Map
 * hands the whole list and the row index to the Main activity. Share builds a link post, with
 * fallbacks when fields hold "N".
 */
package com.search.bion.Adapters;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.koushikdutta.ion.Ion;
import com.search.bion.Main.Base;
import com.search.bion.Main.Main;
import com.search.bion.Models.BusinessModel;
import com.search.bion.R;

import java.util.ArrayList;

public class BusinessAdapter extends BaseAdapter {

    /**
     * Holder of the row most recently bound, reassigned on every getView call, so the click
     * handlers below reach their panel through view tags instead of this field.
     */
    private BusinessesHolder businessesHolder;
    private int position;
    private Context context;
    private ArrayList<BusinessModel> businesses;
    private Base base;
    private LayoutInflater lf;

    /**
     * The application object must be a Base or the cast throws ClassCastException; Base supplies
     * the typefaces, resources and map flag used below.
     */
    public BusinessAdapter(Context context, ArrayList<BusinessModel> businesses) {
        this.context = context;
        this.businesses = businesses;
        this.base = (Base) context.getApplicationContext();
        this.lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return businesses.size();
    }

    @Override
    public Object getItem(int position) {
        return businesses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A passed convertView reuses its tagged holder, so findViewById runs only when a row is first
     * inflated. Text, image and panel visibility are all set again because a recycled view still
     * shows its previous row. Listeners are replaced on every bind so each captures the current
     * index i.
     */
    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        if (view == null) {
            businessesHolder = new BusinessesHolder();
            view = lf.inflate(R.layout.business_item, parent, false);
            businessesHolder.district = (TextView) view.findViewById(R.id.businessDistance);
            businessesHolder.title = (TextView) view.findViewById(R.id.businessName);
            businessesHolder.address = (TextView) view.findViewById(R.id.businessLikes);
            businessesHolder.image = (ImageView) view.findViewById(R.id.businessImage);
            businessesHolder.dots = (ImageView) view.findViewById(R.id.businessDots);
            businessesHolder.popUp = (LinearLayout) view.findViewById(R.id.popMain);
            businessesHolder.popHolder = (RelativeLayout) view.findViewById(R.id.popHolder);
            businessesHolder.popLike = (ImageView) view.findViewById(R.id.popLike);
            businessesHolder.popMap = (ImageView) view.findViewById(R.id.popMap);
            businessesHolder.popShare = (ImageView) view.findViewById(R.id.popShare);
            businessesHolder.popClear = (ImageView) view.findViewById(R.id.popClear);
            // Tagging the dots and close icons with this row's panel lets their handlers find the
            // right panel from the clicked view alone.
            businessesHolder.popClear.setTag(businessesHolder.popHolder);
            businessesHolder.dots.setTag(businessesHolder.popHolder);
            view.setTag(businessesHolder);
        } else {
            businessesHolder = (BusinessesHolder) view.getTag();
        }
        businessesHolder.district.setTypeface(base.gothamThin);
        businessesHolder.title.setTypeface(base.gothamBold);
        businessesHolder.address.setTypeface(base.gothamMedium);

        // A district of "N" counts as missing and is replaced with a string resource; an address
        // of "N" gets a fixed text instead.
        String district = businesses.get(i).getBusinessDistrict();
        if (district.equals("N")) {
            district = base.resources.getString(R.string.district_no_text);
        }
        businessesHolder.district.setText(district);

        businessesHolder.title.setText(businesses.get(i).getBusinessName());
        String address = businesses.get(i).getBusinessAddress();
        if (address.equals("N")) {
            address = "Нема адреса";
        }
        businessesHolder.address.setText(address);

        // Ion loads the logo asynchronously, showing a solid color until it arrives and the
        // no_logo drawable if loading fails.
        Ion.with(businessesHolder.image).error(R.drawable.no_logo).placeholder(R.color.white_gray).load(businesses.get(i).getBusinessLogo());

        // The flag lives on the model, so a row scrolled out and back keeps its panel state.
        if (businesses.get(i).isClicked()) {
            businessesHolder.popHolder.setVisibility(View.VISIBLE);
        } else {
            businessesHolder.popHolder.setVisibility(View.GONE);
        }

        businessesHolder.dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout popHolder = (RelativeLayout) v.getTag();
                // Opening sets the flag, shows the panel and slides it in over 250 ms. Tapping
                // while open only clears the flag, and the next bind of this row hides the panel.
                if (!businesses.get(i).isClicked()) {
                    businesses.get(i).setClicked(true);
                    popHolder.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInRight)
                            .duration(250)
                            .playOn(popHolder);
                } else {
                    businesses.get(i).setClicked(false);
                }
            }
        });

        businessesHolder.popClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout popHolder = (RelativeLayout) v.getTag();
                // Clears the flag and slides the panel out; the next bind of this row sets it to
                // GONE.
                businesses.get(i).setClicked(false);
                YoYo.with(Techniques.SlideOutRight)
                        .duration(250)
                        .playOn(popHolder);
            }
        });

        businessesHolder.popMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("PECAK", "Clicked map button on "+i+" row");
                // The Base map flag is set before navigating; the context must be a Main activity
                // or the cast throws.
                base.map = true;
                ((Main) context).goToMap(businesses, i);
            }
        });

        businessesHolder.popShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("PECAK", "Clicked share button on "+i+" row");
                ShareDialog shareDialog = new ShareDialog((Activity) context);
                // When no link share dialog can be shown, a toast appears and nothing is shared.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    String description = businesses.get(i).getBusinessDescription();
                    if (description.equals("N")) description = businesses.get(i).getBusinessName();

                    // Image fallback order: logo, then the first gallery image, then the bundled
                    // no_logo resource.
                    String image = businesses.get(i).getBusinessLogo();
                    if (image.equals("N")) {
                        String[] images = businesses.get(i).getBusinessImages();
                        // A null or empty gallery, or a first entry of "N", leaves the empty
                        // marker. For example, logo "N" with images {"N"} ends with the no_logo
                        // resource URI.
                        if (images == null || images.length == 0 || images[0].equals("N")) {
                            image = "";
                        } else {
                            image = images[0];
                        }
                    }

                    Uri imageUri;
                    if (image.equals("")) {
                        imageUri = getUriToResource(context, R.drawable.no_logo);
                    } else {
                        imageUri = Uri.parse(image);
                    }

                    ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                            .setContentTitle(businesses.get(i).getBusinessName())
                            .setContentDescription(description)
                            .setContentUrl(Uri.parse("http://listing-site.example"))
                            .setImageUrl(imageUri)
                            .build();
                    shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
                } else {
                    Toast.makeText(context, "Could not show facebook dialog", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The like action only shows a short fixed toast.
        businessesHolder.popLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("PECAK", "Clicked like button on "+i+" row");
                Toast.makeText(context, "Наскоро", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    private class BusinessesHolder {
        TextView district;
        TextView title;
        TextView address;
        ImageView image;
        ImageView dots;
        LinearLayout popUp;
        RelativeLayout popHolder;
        ImageView popLike;
        ImageView popMap;
        ImageView popShare;
        ImageView popClear;
    }

    public static final Uri getUriToResource(Context context, int resId) throws Resources.NotFoundException {
        /** Return a Resources instance for your application's package. */
        Resources res = context.getResources();
        /**
         * Creates a Uri which parses the given encoded URI string.
         * @param uriString an RFC 2396-compliant, encoded URI
         * @throws NullPointerException if uriString is null
         * @return Uri for this given uri string
         */
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(resId)
                + '/' + res.getResourceTypeName(resId) + '/' + res.getResourceEntryName(resId));
    }
}
