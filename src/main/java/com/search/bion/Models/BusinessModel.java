/*
 * Holds the listing data for one business (text details, coordinate arrays, an id, a like count,
 * image and logo URLs, a premium value and a clicked flag) and lets Android pass it between
 * components as a Parcel. writeToParcel writes every field in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two methods
 * must change together. Between those steps, plain getters and setters read and replace each field
 * with no checks.
 */
package com.search.bion.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Business model
 * Datenmodell für grundlegende Informationen über Unternehmen
 */

public class BusinessModel implements Parcelable{

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel.
     * createFromParcel passes the Parcel to the Parcel constructor, and newArray returns a typed
     * array of the requested size with every slot null.
     */
    public static final Creator CREATOR = new Creator() {
        public BusinessModel createFromParcel(Parcel in) {
            return new BusinessModel(in);
        }
        public BusinessModel[] newArray(int size) {
            return new BusinessModel[size];
        }
    };

    /**
     * writeToParcel writes these twelve strings first, in this declared order, and the Parcel
     * constructor reads them back in the same order. A new string field must go at the same
     * position in both methods.
     */
    private String businessName,
            businessCategory,
            businessDistrict,
            businessAddress,
            businessPhone,
            businessWorkTime,
            businessWebSite,
            businessEmail,
            businessContact,
            businessMobileContact,
            businessPosition,
            businessDescription;

    //geo locations, latitude and longitude
    private float[] businessLatitude, businessLongitude;

    private int businessId;

    //logo url
    private String businessLogo;

    //number of likes
    private int businessLikes;

    //list of image url
    private String[] businessImages;

    //check if item user clicked
    private boolean clicked;

    //check this item business is premium
    private int businessPremium;

    /**
     * Leaves every field at its Java default (null strings and arrays, zero ints, false for
     * clicked), so callers fill it through the setters.
     */
    public BusinessModel(){

    }

    /**
     * Reads the fields strictly in the order writeToParcel writes them. The Parcel carries no
     * field names, so swapping two reads puts one value into another field, or misreads data when
     * a string and an int change places.
     */
    public BusinessModel(Parcel in){
        businessName = in.readString();
        businessCategory = in.readString();
        businessDistrict = in.readString();
        businessAddress= in.readString();
        businessPhone = in.readString();
        businessWorkTime = in.readString();
        businessWebSite = in.readString();
        businessEmail = in.readString();
        businessContact = in.readString();
        businessMobileContact = in.readString();
        businessPosition = in.readString();
        businessDescription = in.readString();

        // createFloatArray reads the length that writeFloatArray wrote, so a null array comes back
        // as null rather than an empty array.
        businessLatitude = in.createFloatArray();
        businessLongitude = in.createFloatArray();

        businessId = in.readInt();
        businessLikes = in.readInt();
        businessPremium = in.readInt();

        businessImages = in.createStringArray();
        businessLogo = in.readString();

        // clicked travels as an int: writeToParcel stores 1 for true and 0 for false, and any
        // value other than 1 reads back as false.
        clicked = in.readInt() == 1;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessCategory() {
        return businessCategory;
    }

    public void setBusinessCategory(String businessCategory) {
        this.businessCategory = businessCategory;
    }

    public String getBusinessDistrict() {
        return businessDistrict;
    }

    public void setBusinessDistrict(String businessDistrict) {
        this.businessDistrict = businessDistrict;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getBusinessWorkTime() {
        return businessWorkTime;
    }

    public void setBusinessWorkTime(String businessWorkTime) {
        this.businessWorkTime = businessWorkTime;
    }

    public String getBusinessWebSite() {
        return businessWebSite;
    }

    public void setBusinessWebSite(String businessWebSite) {
        this.businessWebSite = businessWebSite;
    }

    public String getBusinessEmail() {
        return businessEmail;
    }

    public void setBusinessEmail(String businessEmail) {
        this.businessEmail = businessEmail;
    }

    public String getBusinessContact() {
        return businessContact;
    }

    public void setBusinessContact(String businessContact) {
        this.businessContact = businessContact;
    }

    public String getBusinessMobileContact() {
        return businessMobileContact;
    }

    public void setBusinessMobileContact(String businessMobileContact) {
        this.businessMobileContact = businessMobileContact;
    }

    public String getBusinessPosition() {
        return businessPosition;
    }

    public void setBusinessPosition(String businessPosition) {
        this.businessPosition = businessPosition;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show up in this
     * object and in what writeToParcel later writes.
     */
    public float[] getBusinessLatitude() {
        return businessLatitude;
    }

    public void setBusinessLatitude(float[] businessLatitude) {
        this.businessLatitude = businessLatitude;
    }

    public float[] getBusinessLongitude() {
        return businessLongitude;
    }

    public void setBusinessLongitude(float[] businessLongitude) {
        this.businessLongitude = businessLongitude;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getBusinessLikes() {
        return businessLikes;
    }

    public void setBusinessLikes(int businessLikes) {
        this.businessLikes = businessLikes;
    }

    public String[] getBusinessImages() {
        return businessImages;
    }

    /**
     * Keeps the passed array reference. Null is accepted and round-trips through the Parcel as
     * null.
     */
    public void setBusinessImages(String[] businessImages) {
        this.businessImages = businessImages;
    }

    /**
     * Returns the stored int as is; callers decide which values count as premium.
     */
    public int getBusinessPremium() {
        return businessPremium;
    }

    public void setBusinessPremium(int businessPremium) {
        this.businessPremium = businessPremium;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getBusinessDescription() {
        return businessDescription;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription = businessDescription;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument i is unused. Fields go out as twelve strings, then the latitude and
        // longitude arrays, id, likes, premium, the image array, the logo and finally clicked.
        parcel.writeString(businessName);
        parcel.writeString(businessCategory);
        parcel.writeString(businessDistrict);
        parcel.writeString(businessAddress);
        parcel.writeString(businessPhone);
        parcel.writeString(businessWorkTime);
        parcel.writeString(businessWebSite);
        parcel.writeString(businessEmail);
        parcel.writeString(businessContact);
        parcel.writeString(businessMobileContact);
        parcel.writeString(businessPosition);
        parcel.writeString(businessDescription);

        parcel.writeFloatArray(businessLatitude);
        parcel.writeFloatArray(businessLongitude);

        parcel.writeInt(businessId);
        parcel.writeInt(businessLikes);
        parcel.writeInt(businessPremium);

        parcel.writeStringArray(businessImages);
        // The logo is written after the image array rather than with the other strings, and the
        // Parcel constructor reads it from that same position.
        parcel.writeString(businessLogo);

        parcel.writeInt((clicked) ? 1 : 0);
    }

}
