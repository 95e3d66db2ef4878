/*
 * Shows the signed-in user's profile values, read from the "CurrentUserData" preferences, and lets
 * the user edit them one at a time through a dialog that posts each change to the server. A tap on
 * a field or its edit button reaches onClick, which opens editUserInfoDialog with a localized
 * title. That title sets up the dialog, and on OK it also picks which field is rewritten and which
 * update URL is posted. updateUserData then builds the JSON body by reading the just-updated field
 * back from its EditText, so every OK path must set the field text before calling it. The
 * profession spinner's Other choice is tracked through onItemSelected and the shared
 * otherProfessionInput reference.
 */
package codes.almohands.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Activities.ProfileActivity;
import codes.almohands.Application.URLS;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.hbb20.CountryCodePicker;
import com.irozon.sneaker.Sneaker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every profile field and edit button, and as the item listener for
 * the spinner inside each edit dialog, so both callbacks must tell views apart by reference or by
 * item text.
 */
public class UserPersonalDataFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * JSON body keys sent by updateUserData; each update URL gets the token key plus only the key
     * or keys for its own field.
     */
    public static final String KEY_NEW_USERNAME = "username";
    public static final String KEY_NEW_MOBILE = "userNewMobile";
    public static final String KEY_NEW_MOBILE_WITH_CODE = "userMobileCode";
    public static final String KEY_NEW_MAIL = "useremail";
    public static final String KEY_NEW_COUNTRY = "usercountry";
    public static final String KEY_NEW_CITY = "usercity";
    public static final String KEY_NEW_EXP_YEARS = "userexpyear";
    public static final String KEY_NEW_TYPE = "usertype";
    public static final String KEY_NEW_ABOUT = "userAbout";
    public static final String KEY_USER_ID = "userID";
    public static final String KEY_CURRENT_TOKEN = "token";
    /**
     * Holds the "CurrentUserData" preferences loaded in getCurrentUserData; the experience-years
     * path declares its own local of the same name for a different preferences file.
     */
    SharedPreferences shared;
    /**
     * The EditTexts are both display and source of truth: updateUserData reads the new value from
     * them, not from the dialog. otherProfessionInput is reassigned each time a dialog is built,
     * so it always points at the most recent dialog's input.
     */
    private EditText fullname, username, phone, mail, country, city, expYears, profession, about, otherProfessionInput;
    private ImageButton editUername, editPhone, editMail, editCountry, editCity, editExpYears, editProfession, editAbout;
    /**
     * Set only in the phone OK path; mobile_Code must be assigned before updateUserData runs,
     * because that method prefixes it to the phone number.
     */
    private String phoneWithCode, mobile_Code, countryName;

    /**
     * Provides the update URLs, used both to send requests and to choose which parameters go into
     * the body.
     */
    private URLS urls;
    private RequestQueue requestQueue;

    /**
     * Snapshot of the stored profile, filled by getCurrentUserData; every value defaults to an
     * empty string, so none is null when onCreateView compares it.
     */
    String userTokenFromDatabase, userNameFromDatabase, userMobileFromDatabase, userCountryFromDatabase, userTypeFromDatabase, userAboutFromDatabase, userCityFromDatabase,
            userGenderFromDatabase, userAddressFromDatabase, userPictureFromDatabase, userBirthdateFromDatabase, userMailFromDatabase, userExperienceFromDatabase, userIDFromDatabase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained here so it is ready before any dialog's OK button asks it for an update URL.
        urls = URLS.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The stored data has to be loaded before the fields below are filled, since each field's
        // text depends on it.
        View view = inflater.inflate(R.layout.fragment_user_personal_data, container, false);
        getCurrentUserData();
        fullname = (EditText) view.findViewById(R.id.profile_fullname);
        fullname.setOnClickListener(this);
        // A stored value of the literal text "null", or an empty one, leaves the field blank
        // instead of showing that word. Both fullname and username take the same stored full-name
        // value.
        if (userNameFromDatabase.equals("null") || userNameFromDatabase.equals("") || userNameFromDatabase.isEmpty()) {
            fullname.setText("");
        } else {
            fullname.setText(userNameFromDatabase);
        }
        username = (EditText) view.findViewById(R.id.profile_username);
        username.setOnClickListener(this);
        if (userNameFromDatabase.equals("null") || userNameFromDatabase.equals("") || userNameFromDatabase.isEmpty()) {
            username.setText("");
        } else {
            username.setText(userNameFromDatabase);
        }
        phone = (EditText) view.findViewById(R.id.profile_phone);
        phone.setOnClickListener(this);
        if (userMobileFromDatabase.equals("null") || userMobileFromDatabase.equals("") || userMobileFromDatabase.isEmpty()) {
            phone.setText("");
        } else {
            phone.setText(userMobileFromDatabase);
        }
        mail = (EditText) view.findViewById(R.id.profile_mail);
        mail.setOnClickListener(this);
        if (userMailFromDatabase.equals("null") || userMailFromDatabase.equals("") || userMailFromDatabase.isEmpty()) {
            mail.setText("");
        } else {
            mail.setText(userMailFromDatabase);
        }
        country = (EditText) view.findViewById(R.id.profile_country);
        country.setOnClickListener(this);
        if (userCountryFromDatabase.equals("null") || userCountryFromDatabase.equals("") || userCountryFromDatabase.isEmpty()) {
            country.setText("");
        } else {
            country.setText(userCountryFromDatabase);
        }
        city = (EditText) view.findViewById(R.id.profile_city);
        city.setOnClickListener(this);
        if (userCityFromDatabase.equals("null") || userCityFromDatabase.equals("") || userCityFromDatabase.isEmpty()) {
            city.setText("");
        } else {
            city.setText(userCityFromDatabase);
        }
        expYears = (EditText) view.findViewById(R.id.profile_exp_years);
        expYears.setOnClickListener(this);
        // For experience, profession and about, a stored "0" counts as no value, in addition to
        // "null" and empty. For example, a stored "0" leaves expYears blank.
        if (userExperienceFromDatabase.equals("null") || userExperienceFromDatabase.equals("0") || userExperienceFromDatabase.isEmpty()) {
            expYears.setText("");
        } else {
            expYears.setText(userExperienceFromDatabase);
        }
        profession = (EditText) view.findViewById(R.id.profile_user_type);
        profession.setOnClickListener(this);
        if (userTypeFromDatabase.equals("null") || userTypeFromDatabase.equals("0") || userTypeFromDatabase.isEmpty()) {
            profession.setText("");
        } else {
            profession.setText(userTypeFromDatabase);
        }
        about = (EditText) view.findViewById(R.id.profile_user_about);
        about.setOnClickListener(this);
        if (userAboutFromDatabase.equals("null") || userAboutFromDatabase.equals("0") || userAboutFromDatabase.isEmpty()) {
            about.setText("");
        } else {
            about.setText(userAboutFromDatabase);
        }


        // Each edit button shares this fragment as its listener with its matching field, so
        // onClick treats a tap on either one the same way.
        editUername = (ImageButton) view.findViewById(R.id.profile_edit_username);
        editUername.setOnClickListener(this);
        editPhone = (ImageButton) view.findViewById(R.id.profile_edit_phone);
        editPhone.setOnClickListener(this);
        editMail = (ImageButton) view.findViewById(R.id.profile_edit_mail);
        editMail.setOnClickListener(this);
        editCountry = (ImageButton) view.findViewById(R.id.profile_edit_country);
        editCountry.setOnClickListener(this);
        editCity = (ImageButton) view.findViewById(R.id.profile_edit_city);
        editCity.setOnClickListener(this);
        editExpYears = (ImageButton) view.findViewById(R.id.profile_edit_exp_years);
        editExpYears.setOnClickListener(this);
        editProfession = (ImageButton) view.findViewById(R.id.profile_edit_user_type);
        editProfession.setOnClickListener(this);
        editAbout = (ImageButton) view.findViewById(R.id.profile_edit_user_about);
        editAbout.setOnClickListener(this);
        return view;
    }

    /**
     * Reads every profile value with an empty-string default. It needs an attached activity, which
     * is why onCreateView calls it rather than onCreate.
     */
    public void getCurrentUserData() {
        shared = getActivity().getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        userTokenFromDatabase = shared.getString("CurrentUserToken", "");
        userNameFromDatabase = shared.getString("CurrentUserFullName", "");
        userCountryFromDatabase = shared.getString("CurrentUserCountry", "");
        userMobileFromDatabase = shared.getString("CurrentUserMobile", "");
        userTypeFromDatabase = shared.getString("CurrentUserType", "");
        userAboutFromDatabase = shared.getString("CurrentUserAbout", "");
        userMailFromDatabase = shared.getString("CurrentUserMail", "");
        userAddressFromDatabase = shared.getString("CurrentUserAddress", "");
        userGenderFromDatabase = shared.getString("CurrentUserGender", "");
        userBirthdateFromDatabase = shared.getString("CurrentUserBirthdate", "");
        userCityFromDatabase = shared.getString("CurrentUserCity", "");
        userPictureFromDatabase = shared.getString("CurrentUserPicture", "");
        userExperienceFromDatabase = shared.getString("CurrentUserExperience", "");
        userIDFromDatabase = shared.getString("CurrentUserID", "");
    }

    //Method to make update data request
    private void updateUserData(final String newDataURL) {
        // Creating RequestQueue once for the fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // A profession update restarts the activity, so the reply may come after this fragment has left it.
        final Activity activity = getActivity();
        // The token goes into every request. If newDataURL matches none of the branches below, the
        // body carries only the token.
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_CURRENT_TOKEN, userTokenFromDatabase);
        // The URL chosen by the dialog's OK path decides which field is read. Only the name update
        // also sends the user ID.
        if (newDataURL.equals(urls.getUPDATE_NAME_URL())) {
            postParam.put(KEY_NEW_USERNAME, username.getText().toString().trim());
            postParam.put(KEY_USER_ID, userIDFromDatabase);
        } else if (newDataURL.equals(urls.getUPDATE_COUNTRY_URL())) {
            postParam.put(KEY_NEW_COUNTRY, country.getText().toString().trim());
        } else if (newDataURL.equals(urls.getUPDATE_CITY_URL())) {
            postParam.put(KEY_NEW_CITY, city.getText().toString().trim());
        } else if (newDataURL.equals(urls.getUPDATE_TYPE_URL())) {
            postParam.put(KEY_NEW_TYPE, profession.getText().toString().trim());
        } else if (newDataURL.equals(urls.getUPDATE_EXP_YEARS_URL())) {
            postParam.put(KEY_NEW_EXP_YEARS, expYears.getText().toString().trim());
        } else if (newDataURL.equals(urls.getUPDATE_MAIL_URL())) {
            postParam.put(KEY_NEW_MAIL, mail.getText().toString().trim());
        } else if (newDataURL.equals(urls.getUPDATE_MOBILE_URL())) {
            postParam.put(KEY_NEW_MOBILE, phone.getText().toString().trim());
            // Combines the code chosen in the dialog with the typed number. For example, Egypt
            // selected and "100" typed gives "2100". A picker code of "44" with "7700" typed gives
            // "447700".
            phoneWithCode = mobile_Code + phone.getText().toString().trim();
            postParam.put(KEY_NEW_MOBILE_WITH_CODE, phoneWithCode);
        } else if (newDataURL.equals(urls.getUPDATE_ABOUT_URL())) {
            postParam.put(KEY_NEW_ABOUT, about.getText().toString().trim());
        }

        // The parameter map becomes the JSON request body. Both callbacks use the captured
        // activity instead of calling getActivity() again.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, newDataURL, new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    //JSON response from server
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A toast appears only when "message" equals this exact text; any
                            // other message is ignored without notice. A reply without a "message"
                            // key throws JSONException, which is only printed.
                            if (response.getString("message").equals("btngana done")) {
                                Toast.makeText(activity, "Updated Successfully", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    //Response error from the server
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP failure shows the same connection-error banner,
                        // whatever the cause.
                        Sneaker.with(activity)
                                .setMessage(activity.getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                    }
                }) {

            //Passing some request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds a JSON Content-Type header to the request, alongside the JSON body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // The request runs asynchronously; the field has already been updated on screen whether or
        // not the server accepts the change.
        requestQueue.add(jsonObjReq);

    }

    //When user click any Btn or EditText
    @Override
    public void onClick(View v) {
        // The field and its button are compared by reference. The field's current trimmed text is
        // handed to the dialog as the starting value. The title string chosen here is the key that
        // editUserInfoDialog uses to tell fields apart.
        if (v == username || v == editUername) {
            String oldData = username.getText().toString().trim();
            editUserInfoDialog(getString(R.string.profile_username), oldData);
        } else if (v == phone || v == editPhone) {
            String oldData = phone.getText().toString().trim();
            editUserInfoDialog(getString(R.string.phone), oldData);
        } else if (v == mail || v == editMail) {
            String oldData = mail.getText().toString().trim();
            editUserInfoDialog(getString(R.string.e_mail), oldData);
        } else if (v == country || v == editCountry) {
            String oldData = country.getText().toString().trim();
            editUserInfoDialog(getString(R.string.country), oldData);
        } else if (v == city || v == editCity) {
            String oldData = city.getText().toString().trim();
            editUserInfoDialog(getString(R.string.city), oldData);
        } else if (v == expYears || v == editExpYears) {
            String oldData = expYears.getText().toString().trim();
            editUserInfoDialog(getString(R.string.experience_years), oldData);
        } else if (v == profession || v == editProfession) {
            String oldData = profession.getText().toString().trim();
            editUserInfoDialog(getString(R.string.your_profession), oldData);
        } else if (v == about || v == editAbout) {
            String oldData = about.getText().toString().trim();
            editUserInfoDialog(getString(R.string.about_me), oldData);
        }
    }

    /**
     * Builds a new dialog on each call from a layout that holds every kind of input: a text box,
     * two country pickers and a spinner. The title string decides which of these are shown and
     * what the OK button does.
     */
    public void editUserInfoDialog(final String dataTitle, String oldData) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        final View mView = getActivity().getLayoutInflater().inflate(R.layout.edit_user_personal_data_dialog, null);
        final ImageView dialogCover = mView.findViewById(R.id.dialogCover);

        final CountryCodePicker ccp = (CountryCodePicker) mView.findViewById(R.id.country_dropdown);
        final CountryCodePicker mcp = (CountryCodePicker) mView.findViewById(R.id.mcp);

        final Spinner spinner = (Spinner) mView.findViewById(R.id.exp_years);
        // The same spinner serves both the experience and profession cases; the listener decides
        // whether the extra Other input is visible.
        spinner.setOnItemSelectedListener(this);

        TextView dialogInputDataType = mView.findViewById(R.id.new_data_type);
        dialogInputDataType.setText(dataTitle + ":");

        final EditText newDataInput = mView.findViewById(R.id.new_data);
        newDataInput.setText(oldData);
        otherProfessionInput = (EditText) mView.findViewById(R.id.other_profession);

        // Each branch compares dataTitle with a string resource, so the same value passed in from
        // onClick picks both the layout setup here and the save path under OK. A title that
        // matches no branch leaves just the text input with no cover image.
        if (dataTitle.equals(getString(R.string.signupFullname))) {
            dialogCover.setVisibility(View.VISIBLE);
            dialogCover.setImageResource(R.drawable.bg_user);
        } else if (dataTitle.equals(getString(R.string.profile_username))) {
            dialogCover.setVisibility(View.VISIBLE);
            dialogCover.setImageResource(R.drawable.bg_user);
        } else if (dataTitle.equals(getString(R.string.phone))) {
            // If the application language was arabic we must change the default language into arabic
            if (Locale.getDefault().getLanguage().equals("ar")) {
                mcp.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
            }
            dialogCover.setVisibility(View.VISIBLE);
            dialogCover.setImageResource(R.drawable.bg_mobile);
            mcp.setVisibility(View.VISIBLE);
            // The phone case keeps the text input for the number and adds the country-code picker,
            // whose selection is read only when OK is pressed.
            newDataInput.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (dataTitle.equals(getString(R.string.e_mail))) {
            dialogCover.setVisibility(View.VISIBLE);
            dialogCover.setImageResource(R.drawable.bg_mail);
        } else if (dataTitle.equals(getString(R.string.country))) {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                ccp.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
            }
            // The text input is hidden, but it is filled with a placeholder so the empty check
            // under OK passes. The country sent is the picker's selected name instead.
            newDataInput.setVisibility(View.GONE);
            newDataInput.setText("0");
            ccp.setVisibility(View.VISIBLE);
            dialogCover.setVisibility(View.VISIBLE);
            dialogCover.setImageResource(R.drawable.bg_country);
        } else if (dataTitle.equals(getString(R.string.city))) {
            dialogCover.setVisibility(View.VISIBLE);
            dialogCover.setImageResource(R.drawable.bg_city);
        } else if (dataTitle.equals(getString(R.string.experience_years))) {
            RelativeLayout spinnerLayout = (RelativeLayout) mView.findViewById(R.id.spinnerRelativeLayout);
            ImageView spinnerRightArrow = (ImageView) mView.findViewById(R.id.spinnerRightArrow);
            final ArrayAdapter<String> dataAdapter;
            // Spinner entries come from the experience_years array. The OK handler treats certain
            // entries as prompts, so their text must stay in line with that array.
            dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_exp_years_spinner, getResources().getStringArray(R.array.experience_years));
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
            newDataInput.setVisibility(View.GONE);
            // The same placeholder trick as the country case: the hidden input gets "0" so OK does
            // not reject it as empty.
            newDataInput.setText("0");
            spinnerLayout.setVisibility(View.VISIBLE);
            spinnerRightArrow.setVisibility(View.VISIBLE);
            dialogCover.setVisibility(View.VISIBLE);
            dialogCover.setImageResource(R.drawable.bg_experiance);
        } else if (dataTitle.equals(getString(R.string.your_profession))) {
            RelativeLayout spinnerLayout = (RelativeLayout) mView.findViewById(R.id.spinnerRelativeLayout);
            ImageView spinnerRightArrow = (ImageView) mView.findViewById(R.id.spinnerRightArrow);
            final ArrayAdapter<String> dataAdapter;
            // Profession entries come from Profession_Types_Arr. Its Other and prompt entries are
            // matched by text in both the OK handler and onItemSelected.
            dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_exp_years_spinner, getResources().getStringArray(R.array.Profession_Types_Arr));
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
            newDataInput.setVisibility(View.GONE);
            // The placeholder "user" keeps the hidden input non-empty, so the empty check under OK
            // passes for the spinner choice.
            newDataInput.setText("user");
            spinnerLayout.setVisibility(View.VISIBLE);
            spinnerRightArrow.setVisibility(View.VISIBLE);
            dialogCover.setVisibility(View.VISIBLE);
            dialogCover.setImageResource(R.drawable.bg_profession);
        } else if (dataTitle.equals(getString(R.string.about_me))) {
            dialogCover.setVisibility(View.VISIBLE);
            dialogCover.setImageResource(R.drawable.bg_about);
        }
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        // Set after show; taps outside do not close the dialog, so it closes through the cancel
        // button, an OK path or the back key.
        dialog.setCanceledOnTouchOutside(false);
        ImageButton cancel = mView.findViewById(R.id.cancelBTN);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button ok = mView.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check runs for every field. For country, experience and profession it
                // always passes because of the placeholders, so those paths check their own
                // widgets instead.
                String newData = newDataInput.getText().toString().trim();
                if (newData.isEmpty()) {
                    newDataInput.setError(getString(R.string.write_something));
                } else {
                    if (dataTitle.equals(getString(R.string.profile_username))) {
                        username.setText(newDataInput.getText().toString().trim());
                        updateUserData(urls.getUPDATE_NAME_URL());
                        dialog.cancel();
                    } else if (dataTitle.equals(getString(R.string.phone))) {
                        phone.setText(newDataInput.getText().toString().trim());

                        // Read only at OK time, so the code matches whichever country is selected
                        // when the user confirms.
                        countryName = mcp.getSelectedCountryName();
                        // The English and Arabic names are both checked because the picker may
                        // have been switched to Arabic above. Only Egypt overrides the picker's
                        // own code.
                        if (countryName.equals("Egypt") || countryName.equals("مصر")) {
                            mobile_Code = "2";
                        } else {
                            mobile_Code = mcp.getSelectedCountryCode();
                        }

                        updateUserData(urls.getUPDATE_MOBILE_URL());
                        dialog.cancel();
                    } else if (dataTitle.equals(getString(R.string.e_mail))) {
                        mail.setText(newDataInput.getText().toString().trim());
                        updateUserData(urls.getUPDATE_MAIL_URL());
                        dialog.cancel();
                    } else if (dataTitle.equals(getString(R.string.country))) {
                        // The country field is set to the picker's name before the request, since
                        // updateUserData reads it back from that field.
                        String userCountry = ccp.getSelectedCountryName();
                        country.setText(userCountry);
                        updateUserData(urls.getUPDATE_COUNTRY_URL());
                        dialog.cancel();
                    } else if (dataTitle.equals(getString(R.string.city))) {
                        city.setText(newDataInput.getText().toString().trim());
                        updateUserData(urls.getUPDATE_CITY_URL());
                        dialog.cancel();
                    } else if (dataTitle.equals(getString(R.string.experience_years))) {
                        //ExpYears Items
                        String text = spinner.getSelectedItem().toString();
                        //Check if the user choose experience years or not
                        if (text.equals("Experience Years:") || text.equals("سنوات الخبرة:")) {
                            // When the spinner still shows its prompt entry, a warning appears and
                            // the dialog stays open for another choice.
                            Sneaker.with(getActivity())
                                    .setTitle(getString(R.string.warning), R.color.black)
                                    .setMessage(getString(R.string.data_not_completed), R.color.black)
                                    .sneakWarning();
                        } else if (text.equals("Less than 1 year") || text.equals("More than 15 years") || text.equals("اقل من سنة") || text.equals("اكثر من 15 سنة")) {
                            // These range entries are stored as shown, with no suffix added.
                            expYears.setText(text);
                            updateUserData(urls.getUPDATE_EXP_YEARS_URL());
                            dialog.cancel();
                        } else {
                            //If the application language was arabic we must change the text to be Arabic
                            if (text.equals("1")) {
                                // The display suffix depends on the language saved in
                                // "Language_Type" (default "en"), not on the device locale used
                                // for the pickers.
                                SharedPreferences shared = getActivity().getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
                                shared.edit();
                                String language = shared.getString("Language Type", "en");
                                if (language.equals("ar")) {
                                    // One year gets a singular suffix: "1 Year" in English, or the
                                    // single Arabic suffix in Arabic. This display text is also
                                    // what gets sent to the server.
                                    expYears.setText(text + " سنة");
                                    updateUserData(urls.getUPDATE_EXP_YEARS_URL());
                                    dialog.cancel();
                                } else {
                                    expYears.setText(text + " Year");
                                    updateUserData(urls.getUPDATE_EXP_YEARS_URL());
                                    dialog.cancel();
                                }
                            } else {
                                //If the application language was arabic we must change the text to be Arabic
                                SharedPreferences shared = getActivity().getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
                                shared.edit();
                                String language = shared.getString("Language Type", "en");
                                if (language.equals("ar")) {
                                    // In Arabic, 2 and 11 to 15 take the same suffix as one year,
                                    // and the other numbers take the second one. For example, "5"
                                    // gets the second suffix, while "12" gets the first.
                                    if (text.equals("2") || text.equals("11") || text.equals("12") || text.equals("13") || text.equals("14") || text.equals("15")) {
                                        expYears.setText(text + " سنة");
                                        updateUserData(urls.getUPDATE_EXP_YEARS_URL());
                                        dialog.cancel();
                                    } else {
                                        expYears.setText(text + " سنوات");
                                        updateUserData(urls.getUPDATE_EXP_YEARS_URL());
                                        dialog.cancel();
                                    }

                                } else {
                                    // In English every other number becomes plural. For example,
                                    // "5" becomes "5 Years", and that full string is what
                                    // updateUserData sends.
                                    expYears.setText(text + " Years");
                                    updateUserData(urls.getUPDATE_EXP_YEARS_URL());
                                    dialog.cancel();
                                }
                            }

                        }
                    } else if (dataTitle.equals(getString(R.string.your_profession))) {

                        //Professions Items
                        String text = spinner.getSelectedItem().toString();
                        // Other takes the value from the extra text input that onItemSelected made
                        // visible. That input must be non-empty, or an error is shown and the
                        // dialog stays open.
                        if (text.equals("Other") || text.equals("اخرى")) {
                            String NewUserProfession = otherProfessionInput.getText().toString().trim();
                            if (NewUserProfession.isEmpty()) {
                                otherProfessionInput.setError(getString(R.string.write_something));
                            } else {
                                // The field is set before the request is queued. The activity is
                                // then finished and ProfileActivity is started again, so the
                                // profile screen is rebuilt with the new profession.
                                profession.setText(NewUserProfession);
                                updateUserData(urls.getUPDATE_TYPE_URL());
                                dialog.cancel();
                                // restart profile Activity
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), ProfileActivity.class));
                            }

                        } else if (text.equals("Choose Your Profession:") || text.equals("اختار مهنتك:")) {
                            // The spinner's prompt entry is rejected with a warning and the dialog
                            // stays open.
                            Sneaker.with(getActivity())
                                    .setTitle(getString(R.string.warning), R.color.black)
                                    .setMessage(getString(R.string.data_not_completed), R.color.black)
                                    .sneakWarning();
                        } else {
                            // A listed profession is sent as its displayed text. As with Other,
                            // the profile activity is restarted afterwards.
                            profession.setText(text);
                            updateUserData(urls.getUPDATE_TYPE_URL());
                            dialog.cancel();
                            // restart profile Activity
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), ProfileActivity.class));
                        }
                    } else if (dataTitle.equals(getString(R.string.about_me))) {
                        // Whatever the user typed is kept after trimming; the only check is the
                        // empty one above.
                        about.setText(newDataInput.getText().toString().trim());
                        updateUserData(urls.getUPDATE_ABOUT_URL());
                        dialog.cancel();
                    }

                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs for both the experience and profession spinners. The experience entries contain no
        // Other item, so there the extra input stays hidden.
        String item = parent.getItemAtPosition(position).toString();
        if (item.equals("Other") || item.equals("اخرى")) {
            // Acts on the input from the dialog built most recently, which is the one that owns
            // this spinner.
            otherProfessionInput.setVisibility(View.VISIBLE);
        } else {
            otherProfessionInput.setVisibility(View.GONE);
        }
    }

    /**
     * Needed by the listener interface; when nothing is selected, the extra input keeps whatever
     * visibility it last had.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
