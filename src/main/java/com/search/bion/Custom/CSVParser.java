/*
 * Loads business records from the bundled businesses.csv asset and answers search queries over
 * them. Every public method opens the asset afresh, reads it row by row with OpenCSV, skips the
 * first row as a header, and then builds BusinessModel objects from the nineteen columns or
 * returns a flag or a list of names. Nothing is cached or shared between calls, so each call costs
 * a full pass over the file. The coordinate columns go through two private helpers that turn
 * comma-separated text into float arrays. Most filters compare text by case-insensitive substring.
 */
package com.search.bion.Custom;

import android.content.Context;

import com.opencsv.CSVReader;
import com.search.bion.Models.BusinessModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Has only static methods and no fields, so callers never need an instance and calls share no
 * state.
 */
public class CSVParser {

    //getting all list of businesses
    public static ArrayList<BusinessModel> getBusinesses(Context context) throws IOException {
        ArrayList<BusinessModel> businessModels=new ArrayList<>();

        // Opens the asset through the app's AssetManager and reads it with the platform default
        // charset; if the asset is missing, the call fails with the IOException this method
        // declares.
        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        // Used only to tell the header row apart: it is 0 for the first row read and nonzero
        // afterwards, so the first row is never parsed as data.
        int line=0;
        // readNext returns null at end of file, which ends the loop; a single record can span
        // several physical lines when a quoted field contains line breaks.
        while ((nextline=reader.readNext())!=null){

            // A fresh model is created for every row, the header included; only models that reach
            // add are kept.
            BusinessModel businessModel=new BusinessModel();
            // Each data row must have at least 19 columns (indices 0 to 18). A shorter row throws
            // ArrayIndexOutOfBoundsException, and a non-numeric id, likes or premium value throws
            // NumberFormatException; either one ends the whole call with no list returned.
            if(line!=0){
                businessModel.setBusinessId(Integer.parseInt(nextline[0]));
                businessModel.setBusinessName(nextline[1]);
                businessModel.setBusinessCategory(nextline[2]);
                businessModel.setBusinessDistrict(nextline[3]);
                businessModel.setBusinessAddress(nextline[4]);
                businessModel.setBusinessPhone(nextline[5]);
                businessModel.setBusinessWorkTime(nextline[6]);
                businessModel.setBusinessWebSite(nextline[7]);
                businessModel.setBusinessEmail(nextline[8]);
                businessModel.setBusinessContact(nextline[9]);
                businessModel.setBusinessMobileContact(nextline[10]);
                businessModel.setBusinessPosition(nextline[11]);
                // Columns 12 and 13 can hold several comma-separated numbers, so each becomes a
                // float array rather than a single value.
                businessModel.setBusinessLatitude(getLatitudeFloatArrays(nextline[12]));
                businessModel.setBusinessLongitude(getLongitudeFloatArrays(nextline[13]));
                businessModel.setBusinessLogo(nextline[14]);
                // Image names are split on commas with no trimming, so "a.png, b.png" yields
                // "a.png" and " b.png".
                businessModel.setBusinessImages(nextline[15].split(","));
                businessModel.setBusinessLikes(Integer.parseInt(nextline[16]));
                businessModel.setBusinessPremium(Integer.parseInt(nextline[17]));
                businessModel.setBusinessDescription(nextline[18]);
                // Rows are appended in file order, so the returned list keeps the CSV's row order.
                businessModels.add(businessModel);
            }else{
                // Runs once, on the header row; the counter then stays at 1, so every later row
                // takes the parsing branch.
                line++;
            }
        }
        // Closing the CSVReader also closes the wrapped reader and the asset stream beneath it.
        reader.close();
        return businessModels;
    }
    //END getting all list of businesses


    //getting all businesses names for auto complete search
    public static ArrayList<String> getBusinessesByName(Context context) throws IOException {
        // Overloads the name-filter version further down. This one takes no query and returns
        // column 1 of every data row in file order, duplicates included.
        ArrayList<String>businessModels=new ArrayList<>();

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;

        while ((nextline=reader.readNext())!=null){

            if(line!=0){
                // Only column 1 is read, so a row needs just two columns to be accepted here.
                businessModels.add(nextline[1]);
            }else{
                line++;
            }
        }
        reader.close();
        return businessModels;
    }
    //END getting all businesses names

    //  fetching premium businesses
    public static ArrayList<BusinessModel> getPremiumBusinesses(Context context)
            throws IOException {
        ArrayList<BusinessModel>businessModels=new ArrayList<>();

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;
        while((nextline=reader.readNext())!=null){
            BusinessModel businessModel=new BusinessModel();
            // The header check comes first, and && short-circuits, so the header's column 17 never
            // reaches parseInt. Any nonzero premium value counts: rows with 1 or 2 are kept and
            // rows with 0 are skipped.
            if(line!=0 && Integer.parseInt(nextline[17])!=0){
                businessModel.setBusinessId(Integer.parseInt(nextline[0]));
                businessModel.setBusinessName(nextline[1]);
                businessModel.setBusinessCategory(nextline[2]);
                businessModel.setBusinessDistrict(nextline[3]);
                businessModel.setBusinessAddress(nextline[4]);
                businessModel.setBusinessPhone(nextline[5]);
                businessModel.setBusinessWorkTime(nextline[6]);
                businessModel.setBusinessWebSite(nextline[7]);
                businessModel.setBusinessEmail(nextline[8]);
                businessModel.setBusinessContact(nextline[9]);
                businessModel.setBusinessMobileContact(nextline[10]);
                businessModel.setBusinessPosition(nextline[11]);
                businessModel.setBusinessLatitude(getLatitudeFloatArrays(nextline[12]));
                businessModel.setBusinessLongitude(getLongitudeFloatArrays(nextline[13]));
                businessModel.setBusinessLogo(nextline[14]);
                // Same unsplit, untrimmed image handling as getBusinesses.
                businessModel.setBusinessImages(nextline[15].split(","));
                businessModel.setBusinessLikes(Integer.parseInt(nextline[16]));
                businessModel.setBusinessPremium(Integer.parseInt(nextline[17]));
                businessModel.setBusinessDescription(nextline[18]);
                businessModels.add(businessModel);
            }else {
                // Also reached for every non-premium row, not only the header. The counter only
                // has to be nonzero after the first row, so the extra increments change nothing.
                line++;
            }
        }
        reader.close();
        return businessModels;
    }
    //END fetching premium businesses


    //getting all businesses by category
    public static ArrayList<BusinessModel> getBusinessesByCategory(Context context, String category) throws IOException {
        ArrayList<BusinessModel>businessModels=new ArrayList<>();

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;

        while ((nextline=reader.readNext())!=null){
            BusinessModel businessModel=new BusinessModel();

            if(line!=0){

                // Case-insensitive substring test on column 2. A category column of "Restaurants,
                // Cafes" matches the search "cafe", and an empty search string matches every row.
                boolean matched=nextline[2].toLowerCase().contains(category.toLowerCase());

                if(matched) {
                    businessModel.setBusinessId(Integer.parseInt(nextline[0]));
                    businessModel.setBusinessName(nextline[1]);
                    businessModel.setBusinessCategory(nextline[2]);
                    businessModel.setBusinessDistrict(nextline[3]);
                    businessModel.setBusinessAddress(nextline[4]);
                    businessModel.setBusinessPhone(nextline[5]);
                    businessModel.setBusinessWorkTime(nextline[6]);
                    businessModel.setBusinessWebSite(nextline[7]);
                    businessModel.setBusinessEmail(nextline[8]);
                    businessModel.setBusinessContact(nextline[9]);
                    businessModel.setBusinessMobileContact(nextline[10]);
                    businessModel.setBusinessPosition(nextline[11]);
                    businessModel.setBusinessLatitude(getLatitudeFloatArrays(nextline[12]));
                    businessModel.setBusinessLongitude(getLongitudeFloatArrays(nextline[13]));
                    businessModel.setBusinessLogo(nextline[14]);
                    businessModel.setBusinessImages(nextline[15].split(","));
                    businessModel.setBusinessLikes(Integer.parseInt(nextline[16]));
                    businessModel.setBusinessPremium(Integer.parseInt(nextline[17]));
                    businessModel.setBusinessDescription(nextline[18]);
                    businessModels.add(businessModel);
                }
            }else {line++;}
        }
        reader.close();
        return businessModels;
    }
    //END getting all businesses by category


    //getting businesses by district
    public static ArrayList<BusinessModel> getBusinessesByDistrict(Context context, String district) throws IOException {
        ArrayList<BusinessModel>businessModels=new ArrayList<>();

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;

        while ((nextline=reader.readNext())!=null){
            BusinessModel businessModel=new BusinessModel();

            if(line!=0){

                //splitting the districts column of the line
                String[]districts=nextline[3].split(",");
                // Stays empty unless some piece matches, so an empty value after the loop means
                // this row has no matching district.
                String dis="";

                //if there is district
                if(districts.length!=0){

                    //traverse to get district of the nextline
                    for (int i = 0; i < districts.length; i++) {
                        // Each piece gets a case-insensitive substring test, and the last matching
                        // piece wins, although only whether any piece matched is used later. For
                        // the column "North, Centre" and the search "centre", the pieces are
                        // "North" and " Centre", and the second one matches.
                        if(districts[i].toLowerCase().contains(district.toLowerCase())){
                            dis=districts[i];
                        }

                    }
                    //check if there is same district
                    if(!dis.isEmpty()){

                        businessModel.setBusinessId(Integer.parseInt(nextline[0]));
                        businessModel.setBusinessName(nextline[1]);
                        businessModel.setBusinessCategory(nextline[2]);
                        // Stores the full unsplit district column, not just the piece that
                        // matched.
                        businessModel.setBusinessDistrict(nextline[3]);
                        businessModel.setBusinessAddress(nextline[4]);
                        businessModel.setBusinessPhone(nextline[5]);
                        businessModel.setBusinessWorkTime(nextline[6]);
                        businessModel.setBusinessWebSite(nextline[7]);
                        businessModel.setBusinessEmail(nextline[8]);
                        businessModel.setBusinessContact(nextline[9]);
                        businessModel.setBusinessMobileContact(nextline[10]);
                        businessModel.setBusinessPosition(nextline[11]);
                        businessModel.setBusinessLatitude(getLatitudeFloatArrays(nextline[12]));
                        businessModel.setBusinessLongitude(getLongitudeFloatArrays(nextline[13]));
                        businessModel.setBusinessLogo(nextline[14]);
                        businessModel.setBusinessImages(nextline[15].split(","));
                        businessModel.setBusinessLikes(Integer.parseInt(nextline[16]));
                        businessModel.setBusinessPremium(Integer.parseInt(nextline[17]));
                        businessModel.setBusinessDescription(nextline[18]);
                        businessModels.add(businessModel);
                    }
                }
            }else {line++;}
        }
        reader.close();
        return businessModels;
    }



    //END getting businesses by district





    //getting businesses by category and district
    public static ArrayList<BusinessModel> getBusinessesByCategoryAndDistrict(Context context, String category, String district) throws IOException {
        ArrayList<BusinessModel>businessModels=new ArrayList<>();

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;

        while ((nextline=reader.readNext())!=null){
            BusinessModel businessModel=new BusinessModel();

            if(line!=0){

                // The category is checked first, so the district split and scan run only for rows
                // that already match the category.
                boolean matched=nextline[2].toLowerCase().contains(category.toLowerCase());

                if(matched) {


                    //splitting the districts column of the line
                    String[]districts=nextline[3].split(",");
                    String dis="";

                    //If there is districts on file
                    if(districts.length!=0){
                        //traverse to check if the nextline has match district with the search
                        for (int i = 0; i < districts.length; i++) {
                            // Same district test as in getBusinessesByDistrict; a row is kept only
                            // when both the category and a district piece match.
                            if(districts[i].toLowerCase().contains(district.toLowerCase())){
                                dis=districts[i];
                            }

                        }
                        //if a district matched
                        if(!dis.isEmpty()){

                            businessModel.setBusinessId(Integer.parseInt(nextline[0]));
                            businessModel.setBusinessName(nextline[1]);
                            businessModel.setBusinessCategory(nextline[2]);
                            businessModel.setBusinessDistrict(nextline[3]);
                            businessModel.setBusinessAddress(nextline[4]);
                            businessModel.setBusinessPhone(nextline[5]);
                            businessModel.setBusinessWorkTime(nextline[6]);
                            businessModel.setBusinessWebSite(nextline[7]);
                            businessModel.setBusinessEmail(nextline[8]);
                            businessModel.setBusinessContact(nextline[9]);
                            businessModel.setBusinessMobileContact(nextline[10]);
                            businessModel.setBusinessPosition(nextline[11]);
                            businessModel.setBusinessLatitude(getLatitudeFloatArrays(nextline[12]));
                            businessModel.setBusinessLongitude(getLongitudeFloatArrays(nextline[13]));
                            businessModel.setBusinessLogo(nextline[14]);
                            businessModel.setBusinessImages(nextline[15].split(","));
                            businessModel.setBusinessLikes(Integer.parseInt(nextline[16]));
                            businessModel.setBusinessPremium(Integer.parseInt(nextline[17]));
                            businessModel.setBusinessDescription(nextline[18]);
                            businessModels.add(businessModel);

                        }
                    }
                }//matched category
            }else {line++;}
        }
        reader.close();
        return businessModels;
    }
    //END getting businesses by category and district



    //getting businesses by name
    public static ArrayList<BusinessModel> getBusinessesByName(Context context, String name) throws IOException {
        ArrayList<BusinessModel>businessModels=new ArrayList<>();

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;

        while ((nextline=reader.readNext())!=null){
            BusinessModel businessModel=new BusinessModel();

            if(line!=0){

                // Case-insensitive substring test on the name column, so "bank" matches "First
                // Bank Ltd" and an empty name matches every row.
                boolean matched=nextline[1].toLowerCase().contains(name.toLowerCase());

                if(matched) {
                    businessModel.setBusinessId(Integer.parseInt(nextline[0]));
                    businessModel.setBusinessName(nextline[1]);
                    businessModel.setBusinessCategory(nextline[2]);
                    businessModel.setBusinessDistrict(nextline[3]);
                    businessModel.setBusinessAddress(nextline[4]);
                    businessModel.setBusinessPhone(nextline[5]);
                    businessModel.setBusinessWorkTime(nextline[6]);
                    businessModel.setBusinessWebSite(nextline[7]);
                    businessModel.setBusinessEmail(nextline[8]);
                    businessModel.setBusinessContact(nextline[9]);
                    businessModel.setBusinessMobileContact(nextline[10]);
                    businessModel.setBusinessPosition(nextline[11]);
                    businessModel.setBusinessLatitude(getLatitudeFloatArrays(nextline[12]));
                    businessModel.setBusinessLongitude(getLongitudeFloatArrays(nextline[13]));
                    businessModel.setBusinessLogo(nextline[14]);
                    businessModel.setBusinessImages(nextline[15].split(","));
                    businessModel.setBusinessLikes(Integer.parseInt(nextline[16]));
                    businessModel.setBusinessPremium(Integer.parseInt(nextline[17]));
                    businessModel.setBusinessDescription(nextline[18]);
                    businessModels.add(businessModel);
                }
            }else {line++;}
        }
        reader.close();
        return businessModels;
    }
    //END getting businesses by name


    //getting businesses by name and district
    public static ArrayList<BusinessModel> getBusinessesByNameAndDistrict(Context context, String name, String district) throws IOException {
        ArrayList<BusinessModel>businessModels=new ArrayList<>();

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;

        while ((nextline=reader.readNext())!=null){
            BusinessModel businessModel=new BusinessModel();

            if(line!=0){

                // The name filter runs first; the district pieces are scanned only for rows whose
                // name matched.
                boolean matched=nextline[1].toLowerCase().contains(name.toLowerCase());

                if(matched) {

                    //splitting the districts column of the line
                    String[]districts=nextline[3].split(",");
                    String dis="";

                    //If there is districts on file
                    if(districts.length!=0){
                        //traverse to check if the nextline has match district with the search
                        for (int i = 0; i < districts.length; i++) {
                            // Same last-match-wins district scan as in getBusinessesByDistrict.
                            if(districts[i].toLowerCase().contains(district.toLowerCase())){
                                dis=districts[i];
                            }

                        }
                        //if a district matched
                        if(!dis.isEmpty()){

                            businessModel.setBusinessId(Integer.parseInt(nextline[0]));
                            businessModel.setBusinessName(nextline[1]);
                            businessModel.setBusinessCategory(nextline[2]);
                            businessModel.setBusinessDistrict(nextline[3]);
                            businessModel.setBusinessAddress(nextline[4]);
                            businessModel.setBusinessPhone(nextline[5]);
                            businessModel.setBusinessWorkTime(nextline[6]);
                            businessModel.setBusinessWebSite(nextline[7]);
                            businessModel.setBusinessEmail(nextline[8]);
                            businessModel.setBusinessContact(nextline[9]);
                            businessModel.setBusinessMobileContact(nextline[10]);
                            businessModel.setBusinessPosition(nextline[11]);
                            businessModel.setBusinessLatitude(getLatitudeFloatArrays(nextline[12]));
                            businessModel.setBusinessLongitude(getLongitudeFloatArrays(nextline[13]));
                            businessModel.setBusinessLogo(nextline[14]);
                            businessModel.setBusinessImages(nextline[15].split(","));
                            businessModel.setBusinessLikes(Integer.parseInt(nextline[16]));
                            businessModel.setBusinessPremium(Integer.parseInt(nextline[17]));
                            businessModel.setBusinessDescription(nextline[18]);
                            businessModels.add(businessModel);

                        }
                    }
                }
            }else {line++;}
        }
        reader.close();
        return businessModels;
    }
    //END getting businesses by name and district


    //getting businesses by street
    public static ArrayList<BusinessModel> getBusinessesByStreet(Context context, String street) throws IOException {
        ArrayList<BusinessModel>businessModels=new ArrayList<>();

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;

        while ((nextline=reader.readNext())!=null){
            BusinessModel businessModel=new BusinessModel();

            if(line!=0){

                // Searches the address column (index 4) by case-insensitive substring, so any part
                // of the address can match, such as a house number or a town name.
                boolean matched=nextline[4].toLowerCase().contains(street.toLowerCase());

                if(matched) {
                    businessModel.setBusinessId(Integer.parseInt(nextline[0]));
                    businessModel.setBusinessName(nextline[1]);
                    businessModel.setBusinessCategory(nextline[2]);
                    businessModel.setBusinessDistrict(nextline[3]);
                    businessModel.setBusinessAddress(nextline[4]);
                    businessModel.setBusinessPhone(nextline[5]);
                    businessModel.setBusinessWorkTime(nextline[6]);
                    businessModel.setBusinessWebSite(nextline[7]);
                    businessModel.setBusinessEmail(nextline[8]);
                    businessModel.setBusinessContact(nextline[9]);
                    businessModel.setBusinessMobileContact(nextline[10]);
                    businessModel.setBusinessPosition(nextline[11]);
                    businessModel.setBusinessLatitude(getLatitudeFloatArrays(nextline[12]));
                    businessModel.setBusinessLongitude(getLongitudeFloatArrays(nextline[13]));
                    businessModel.setBusinessLogo(nextline[14]);
                    businessModel.setBusinessImages(nextline[15].split(","));
                    businessModel.setBusinessLikes(Integer.parseInt(nextline[16]));
                    businessModel.setBusinessPremium(Integer.parseInt(nextline[17]));
                    businessModel.setBusinessDescription(nextline[18]);
                    businessModels.add(businessModel);
                }
            }else {line++;}
        }
        reader.close();
        return businessModels;
    }
    //END getting businesses by street







    //checking if the text to search is category
    public static Boolean isCategory(Context context, String category) throws IOException {

        // Starts false and can only turn true, so the result says whether at least one data row
        // matched.
        boolean matched=false;

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;

        // The loop keeps reading after a match, so every row is read before the result is
        // returned.
        while ((nextline=reader.readNext())!=null){

            if(line!=0){

                // This test is case-sensitive on the raw search text, unlike the filters above:
                // "Cafe" matches "Cafes" but "cafe" does not. An empty search string matches any
                // data row.
                if((nextline[2].contains(category))){

                    matched=true;
                }

            }else {line++;}
        }

        reader.close();
        // The primitive is autoboxed on return, so the Boolean is never null.
        return matched;
    }
    //END checking if the text to search is category


    //checking if the text to search is business name
    public static Boolean isBusiness(Context context, String businessName) throws IOException {

        // Same accumulate-to-true pattern as isCategory.
        boolean matched=false;

        CSVReader reader=new CSVReader(new InputStreamReader(context.getAssets().open("businesses.csv")));
        String []nextline;
        int line=0;

        while ((nextline=reader.readNext())!=null){

            if(line!=0){

                // Case-sensitive substring test on the name column, matching the way isCategory
                // checks column 2.
                if((nextline[1].contains(businessName))){

                    matched=true;
                }

            }else {line++;}
        }

        reader.close();
        // True if any data row's name contains the text; false for a file with only a header.
        return matched;
    }
    //END checking if the text to search is business name



    //getting latitude
    private static float[] getLatitudeFloatArrays(String latitudes) {

        //split the string then loop through to convert to float array
        String[] split=latitudes.split(",");
        // One slot for each comma-separated piece: "51.5,51.6" gives {51.5f, 51.6f}, and
        // "51.5,51.6," also gives two slots, because split drops trailing empty pieces.
        float[] lat = new float[split.length];

        for (int i = 0; i < split.length; i++) {
            // Float.parseFloat accepts surrounding spaces, but an empty piece, such as the one
            // from "" or the middle of "1,,2", throws NumberFormatException out to the calling
            // search method.
            lat[i]=Float.parseFloat(split[i]);
        }
        return lat;
    }
    //END getting latitude

    //getting longitude
    private static float[] getLongitudeFloatArrays(String longitudes) {

        //split the string then loop through to convert to float array
        String[] split=longitudes.split(",");
        // Same conversion as getLatitudeFloatArrays, applied to column 13. The two arrays are
        // built independently, so nothing here makes their lengths agree.
        float[] lon = new float[split.length];

        for (int i = 0; i < split.length; i++) {
            // Empty pieces throw here just as they do in the latitude helper.
            lon[i]=Float.parseFloat(split[i]);
        }
        return lon;
    }
    //END getting longitude
}
