/*
 * Shows the details of one business chosen from a list. newInstance packs the list and an index
 * into the fragment's arguments, onCreate reads them back, and onCreateView fills the views and
 * then wires the click handlers. The selected business's phone, website, email, work time and
 * description are copied into fields, with a value of "N" replaced by a localized placeholder
 * text. The click handlers compare against those same placeholders to choose between a toast and a
 * call, browser or mail intent. A like flag per business lives in the Base application's
 * preferences; it is read when the view is built and toggled by the heart button.
 */
package com.search.bion.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.search.bion.Main.Base;
import com.search.bion.Main.ImageViewer;
import com.search.bion.Models.BusinessModel;
import com.search.bion.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AboutFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AboutFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AboutFragment extends Fragment {

    /**
     * Request code given to requestPermissions and matched again in onRequestPermissionsResult, so
     * the two uses must stay equal.
     */
    private static final int PERMISSION_CALL_PHONE = 1;
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String BUSINESSES = "businesses";
    private static final String CURRENT_INDEX = "current_index";

    private OnFragmentInteractionListener mListener;

    private String mParam1;
    private String mParam2;

    /**
     * Restored from the arguments in onCreate; every lookup is businesses.get(currentIndex), so
     * the index must lie within the list.
     */
    private ArrayList<BusinessModel> businesses;
    private int currentIndex;

    private TextView businessDCategory, businessDTitle, businessDDescription,
            businessDCallText, businessDDaysText, businessDWebsiteText, businessDEmailText, businessDMore;
    private ProgressBar imgProgress;
    private FloatingActionButton businessDLike;
    private ImageView businessDImage, businessDLogo, businessDEmail;

    private AlertDialog alert;

    private LinearLayout first, second, third, fourth;

    private int businessLiked = 0;
    /**
     * liked is the preference key for this business's like flag, built in onCreate before any view
     * code reads it.
     */
    private String liked, curIndex;
    /**
     * Display values after "N" is swapped for placeholder text; the click handlers test equality
     * against those same placeholder strings.
     */
    private String phone, workTime, webSite, email, description, logo;
    /**
     * Image URLs of the business: only the first is shown here, while the whole array is handed to
     * ImageViewer.
     */
    private String[] images;
    private int imageIndex = 0;
    private Base base;

    public AboutFragment() {

    }

    /**
     * Stores the list and index as arguments rather than fields, so onCreate can read them again
     * when the system recreates the fragment.
     */
    public static AboutFragment newInstance(ArrayList<BusinessModel> businesses, int currentIndex) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUSINESSES, businesses);
        args.putInt(CURRENT_INDEX, currentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.businesses = getArguments().getParcelableArrayList(BUSINESSES);
            this.currentIndex = getArguments().getInt(CURRENT_INDEX);
            // The like flag is keyed by the business's id: id 3 is stored under "3 liked", so it
            // follows the business into any list.
            liked = businesses.get(currentIndex).getBusinessId() + " liked";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_about, container, false);
        // initViews must run before initListeners, because the handlers read base, phone, webSite,
        // email and images as initViews leaves them.
        initViews(mainView);
        initListeners();
        return mainView;
    }

    private void initViews(View mainview) {

        // The application object is cast to Base, which supplies the typefaces, resources and
        // preferences used throughout.
        base = (Base) getContext().getApplicationContext();
        businessDCategory = (TextView) mainview.findViewById(R.id.businessDCategory);
        businessDTitle = (TextView) mainview.findViewById(R.id.businessDTitle);
        businessDDescription = (TextView) mainview.findViewById(R.id.businessDDescription);
        businessDMore = (TextView) mainview.findViewById(R.id.businessDMore);
        businessDLike = (FloatingActionButton) mainview.findViewById(R.id.businessDLike);
        businessDCallText = (TextView) mainview.findViewById(R.id.businessDCallText);
        businessDDaysText = (TextView) mainview.findViewById(R.id.businessDDaysText);
        businessDWebsiteText = (TextView) mainview.findViewById(R.id.businessDWebsiteText);
        businessDEmail = (ImageView) mainview.findViewById(R.id.businessDEmail);
        businessDEmailText = (TextView) mainview.findViewById(R.id.businessDEmailText);

        businessDLogo = (ImageView) mainview.findViewById(R.id.businessDlogo);
        businessDImage = (ImageView) mainview.findViewById(R.id.businessDImage);
        imgProgress = (ProgressBar) mainview.findViewById(R.id.imgProgress);

        first = (LinearLayout) mainview.findViewById(R.id.first);
        second = (LinearLayout) mainview.findViewById(R.id.second);
        third = (LinearLayout) mainview.findViewById(R.id.third);
        fourth = (LinearLayout) mainview.findViewById(R.id.fourth);

        businessDCategory.setTypeface(Base.gothamThin, Typeface.BOLD);
        businessDTitle.setTypeface(Base.gothamBold);
        businessDDescription.setTypeface(Base.gothamThin, Typeface.BOLD);
        businessDMore.setTypeface(Base.gothamThin, Typeface.BOLD);
        businessDCallText.setTypeface(Base.gothamThin, Typeface.BOLD);
        businessDDaysText.setTypeface(Base.gothamThin, Typeface.BOLD);
        businessDWebsiteText.setTypeface(Base.gothamThin, Typeface.BOLD);
        businessDEmailText.setTypeface(Base.gothamThin, Typeface.BOLD);


        logo = businesses.get(currentIndex).getBusinessLogo();

        phone = businesses.get(currentIndex).getBusinessPhone();
        workTime = businesses.get(currentIndex).getBusinessWorkTime();
        webSite = businesses.get(currentIndex).getBusinessWebSite();
        email = businesses.get(currentIndex).getBusinessEmail();
        description = businesses.get(currentIndex).getBusinessDescription();

        // Ion loads the logo asynchronously, showing the color placeholder meanwhile and no_logo
        // if the load fails.
        Ion.with(businessDLogo)
                .error(R.drawable.no_logo)
                .placeholder(R.color.white_gray)
                .load(businesses.get(currentIndex).getBusinessLogo());

        images = businesses.get(currentIndex).getBusinessImages();
        // An empty or null image array shows empty_image, as a failed load does.
        loadImage(images);

        businessDTitle.setText(businesses.get(currentIndex).getBusinessName());
        businessDCategory.setText(businesses.get(currentIndex).getBusinessCategory());

        // "N" marks a missing value
        if (description.equals("N")) {
            description = base.resources.getString(R.string.description_no_text);
        }
        if (webSite.equals("N")) {
            webSite = base.resources.getString(R.string.website_no_text);
        }
        if (workTime.equals("N")) {

            workTime = base.resources.getString(R.string.work_time_no_text);
        }
        if (phone.equals("N")) {
            phone = base.resources.getString(R.string.phone_no_text);
        }
        if (email.equals("N")) {
            email = base.resources.getString(R.string.email_no_text);
        }

        // The texts shown are the possibly replaced values, so a missing email reads as the email
        // placeholder string.
        businessDWebsiteText.setText(webSite);
        businessDDaysText.setText(workTime);
        businessDCallText.setText(phone);
        businessDEmailText.setText(email);

        businessDDescription.setText(description);

        // A default of 0 means a business that was never liked shows the empty heart.
        int like = base.prefs.getInt(liked, 0);

        // The heart shows what is stored: full once liked, empty otherwise.
        if (like == 0) {
            businessDLike.setImageResource(R.drawable.heart_white);
        } else {
            businessDLike.setImageResource(R.drawable.heart_white_full);
        }

    }

    /**
     * The progress bar stays visible until Ion's callback runs. That callback gets the exception
     * on failure as well as the view on success, so the bar is hidden either way. Only images[0]
     * is loaded.
     */
    private void loadImage(String[] images) {
        if (images == null || images.length == 0) {
            imgProgress.setVisibility(View.GONE);
            businessDImage.setImageResource(R.drawable.empty_image);
            return;
        }
        imgProgress.setVisibility(View.VISIBLE);
        Ion.with(businessDImage)
                .error(R.drawable.empty_image)
                .placeholder(R.color.white_gray)
                .load(images[0])
                .setCallback(new FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception e, ImageView result) {
                        imgProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sets up all click handlers; each reads the fields filled by initViews, so a value changed
     * there changes what the handler does.
     */
    private void initListeners() {
        businessDMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle keys on the link's current text: only exactly "Read more" expands the
                // description to 100 lines. Any other text counts as expanded, and a click
                // collapses it to 4 lines.
                if (businessDMore.getText().toString().equals("Read more")) {
                    businessDDescription.setMaxLines(100);
                    businessDMore.setText("Show less");
                } else {
                    businessDDescription.setMaxLines(4);
                    businessDMore.setText("Read more");
                }

            }
        });

        // Reads the stored flag on every click rather than caching it, so the heart always flips
        // relative to what is saved.
        businessDLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int like = base.prefs.getInt(liked, 0);

                // One tap likes, the next unlikes; the edit is committed synchronously on the UI
                // thread.
                if (like == 0) {
                    like = 1;
                    base.prefs.edit().putInt(liked, like).commit();
                    businessDLike.setImageResource(R.drawable.heart_white_full);
                } else {

                    like = 0;
                    base.prefs.edit().putInt(liked, like).commit();
                    businessDLike.setImageResource(R.drawable.heart_white);
                }

            }
        });

        // The first row dials the phone number. When phone equals the placeholder, which also
        // covers a business whose value was "N", only a toast appears.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (phone.equals(base.resources.getString(R.string.phone_no_text))) {
                    Toast.makeText(getContext(), base.resources.getString(R.string.phone_no_text), Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_CALL dials without a confirmation screen and needs CALL_PHONE granted
                    // at run time, which is checked next.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    // Without the permission, an explanation dialog comes first, and the system
                    // request is made only once that dialog is dismissed. The call is not placed
                    // after a grant, so the user has to tap again.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder ad = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog));
                        ad.setTitle(base.resources.getString(R.string.call_title_text));
                        ad.setMessage(getResources().getString(R.string.call_text));
                        ad.setPositiveButton(android.R.string.ok, null);
                        alert = ad.create();
                        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                        PERMISSION_CALL_PHONE);
                            }
                        });
                        alert.show();
                        return;
                    } else {
                        getContext().startActivity(intent);
                    }
                }

            }
        });

        // The third row opens the website, or shows a toast when it holds the placeholder.
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webSite.equals(base.resources.getString(R.string.website_no_text))) {
                    Toast.makeText(getContext(), base.resources.getString(R.string.website_no_text), Toast.LENGTH_SHORT).show();
                } else {
                    // A site written without a scheme, such as a bare domain, opens as http.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webSite.contains("://") ? webSite : "http://" + webSite));
                    startActivity(webIntent);
                }
            }
        });

        // The fourth row opens a mail chooser. The mailto URI carries no address; the recipient is
        // passed in EXTRA_EMAIL as a one-element array.
        fourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (email.equals(base.resources.getString(R.string.email_no_text))) {
                    Toast.makeText(getContext(), base.resources.getString(R.string.email_no_text), Toast.LENGTH_SHORT).show();
                } else {
                    String[] TO = {email};
                    Uri uri = Uri.parse("mailto:").buildUpon().build();
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }

            }
        });

        // Opens ImageViewer with every image URL under the "images" extra, and does nothing when
        // there are none.
        businessDImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (images == null || images.length == 0) {
                    return;
                }
                Intent imageIntent = new Intent(getActivity(), ImageViewer.class);
                imageIntent.putExtra("images", images);
                startActivity(imageIntent);
            }
        });
    }

    /**
     * Handles the answer to the request made after the explanation dialog. A grant is only logged.
     * A denial, or an empty result array, shows a dialog with the denied text. Other request codes
     * are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_CALL_PHONE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("PECAK", "Permission granted");
                } else {
                    AlertDialog.Builder bd = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog));
                    bd.setMessage(base.resources.getString(R.string.call_denied_title_text));
                    bd.setPositiveButton(android.R.string.ok, null);
                    AlertDialog dg = bd.create();
                    dg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    dg.show();
                }

            }
        }

    }

    /**
     * Forwards a URI to the attached host, and does nothing while mListener is null after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Attaching to a context that does not implement the listener throws a RuntimeException, so
     * every host must implement it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
