/*
 * Runs the email sign-up screen: it checks an email, password and confirmation locally, sends them
 * through the shared view model, and acts on the reply. setupData observes the view model that
 * setupView creates, so it relies on setupView having run first. A button press validates the
 * fields, saves the email and password, starts the request and shows the loading dialog. The
 * register observer saves the account to settings on success, reports every outcome to three
 * report helpers, and on two error codes asks for a new token; the token observer then sends the
 * request again. The referrer extra decides whether leaving the screen opens the home activity.
 */
package com.alvania.vpn.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.appsflyer.AppsFlyerLib;
import com.alvania.base.VPNDriveManager;
import com.alvania.base.appsflyerutil.ApiReportHelper;
import com.alvania.base.appsflyerutil.AppsflyerHelper;
import com.alvania.base.dialog.DriveLoadingDialog;
import com.alvania.base.http.DriveErrorCode;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.AppUtils;
import com.alvania.base.viewmodel.HomeDriveViewModel;
import com.alvania.vpn.R;
import com.alvania.vpn.base.BaseDriveActivity;
import com.alvania.vpn.databinding.ActivityEmailDriveRegisterPageBinding;
import com.alvania.vpn.util.AnalyticsHelper;
import com.alvania.vpn.util.NetUtils;

public class DriveVpnEmailRegisterActivity extends BaseDriveActivity<ActivityEmailDriveRegisterPageBinding> implements View.OnClickListener {
    /**
     * Replaced in setupView by the intent extra, which may be null; every check on it goes through
     * TextUtils.isEmpty, which treats null as empty.
     */
    private String referrer = "";

    private DriveLoadingDialog loadingDriveDialog;

    private HomeDriveViewModel homeDriveViewModel;

    /**
     * Saved at each valid button press so the token observer can send the same request again
     * without reading the fields.
     */
    private String userEmail;
    private String userPassword;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_drive_register_page;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // "first_guide_page" here makes close, back and a successful sign-up open the home
        // activity before finishing; any other value just finishes.
        referrer = getIntent().getStringExtra("referrer");
        binding.drivevpnRegisterToLogin.setOnClickListener(this);
        binding.driveRegisterClose.setOnClickListener(this);
        binding.drivevpnRegisterBtn.setOnClickListener(this);
        binding.drivevpnRegisterEmailClear.setOnClickListener(this);
        loadingDriveDialog = new DriveLoadingDialog(DriveVpnEmailRegisterActivity.this);
        binding.drivevpnRegisterEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit in any of the three fields clears the shared error tip. An email edit
                // also shows the clear button, which afterTextChanged hides for an empty field.
                binding.drivevpnRegisterErrorTip.setText("");
                binding.drivevpnRegisterEmailClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Putting back the normal box background undoes the error box that onClick set on
                // this field when a check failed.
                binding.drivevpnRegisterEmail.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_box_bg));
                binding.drivevpnRegisterEmail.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                binding.drivevpnRegisterEmail.setTypeface(Typeface.createFromAsset(getAssets(), "DIN-Bold.otf"));
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A non-empty address that fails checkEmail shows the error tip at once, after
                // beforeTextChanged cleared it for this edit.
                if (binding.drivevpnRegisterEmail.getText().toString().length() != 0) {
                    if (!AppUtils.INSTANCE.checkEmail(binding.drivevpnRegisterEmail.getText().toString())) {
                        binding.drivevpnRegisterErrorTip.setText(getResources().getString(R.string.drive_email_address_email));

                    }

                }
                if (binding.drivevpnRegisterEmail.getText().toString().length() == 0) {
                    binding.drivevpnRegisterEmailClear.setVisibility(View.GONE);
                    binding.drivevpnRegisterEmail.setTypeface(Typeface.createFromAsset(getAssets(), "DINPro-Regular.otf"));
                }
                // The same three-field test is repeated in each watcher; it only changes how the
                // button looks, and onClick still checks every field whether or not it appears
                // enabled.
                if (binding.drivevpnRegisterEmail.getText().length() != 0 && binding.drivevpnRegisterPassword.getText().length() != 0 && binding.drivevpnRegisterConPassword.getText().length() != 0) {
                    binding.drivevpnRegisterBtn.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_click));
                    binding.drivevpnRegisterBtn.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                } else {
                    binding.drivevpnRegisterBtn.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_unclick));
                    binding.drivevpnRegisterBtn.setTextColor(getResources().getColor(R.color.drive_color_80ffffff));
                }
            }
        });

        binding.drivevpnRegisterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                binding.drivevpnRegisterErrorTip.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.drivevpnRegisterPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_box_bg));
                binding.drivevpnRegisterPassword.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                binding.drivevpnRegisterPassword.setTypeface(Typeface.createFromAsset(getAssets(), "DIN-Bold.otf"));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field goes back to the regular font; any typed text uses the bold one
                // set in onTextChanged.
                if (binding.drivevpnRegisterPassword.getText().length() == 0) {
                    binding.drivevpnRegisterPassword.setTypeface(Typeface.createFromAsset(getAssets(), "DINPro-Regular.otf"));
                }

                if (binding.drivevpnRegisterEmail.getText().length() != 0 && binding.drivevpnRegisterPassword.getText().length() != 0 && binding.drivevpnRegisterConPassword.getText().length() != 0) {
                    binding.drivevpnRegisterBtn.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_click));
                    binding.drivevpnRegisterBtn.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                } else {
                    binding.drivevpnRegisterBtn.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_unclick));
                    binding.drivevpnRegisterBtn.setTextColor(getResources().getColor(R.color.drive_color_80ffffff));
                }


            }
        });


        binding.drivevpnRegisterConPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                binding.drivevpnRegisterErrorTip.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.drivevpnRegisterConPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_box_bg));
                binding.drivevpnRegisterConPassword.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                binding.drivevpnRegisterConPassword.setTypeface(Typeface.createFromAsset(getAssets(), "DIN-Bold.otf"));
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (binding.drivevpnRegisterConPassword.getText().length() == 0) {
                    binding.drivevpnRegisterConPassword.setTypeface(Typeface.createFromAsset(getAssets(), "DINPro-Regular.otf"));
                }
                if (binding.drivevpnRegisterEmail.getText().length() != 0 && binding.drivevpnRegisterPassword.getText().length() != 0 && binding.drivevpnRegisterConPassword.getText().length() != 0) {
                    binding.drivevpnRegisterBtn.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_click));
                    binding.drivevpnRegisterBtn.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                } else {
                    binding.drivevpnRegisterBtn.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_unclick));
                    binding.drivevpnRegisterBtn.setTextColor(getResources().getColor(R.color.drive_color_80ffffff));
                }
            }
        });

        // When checked, the password is shown as plain text; when unchecked, it is masked again.
        binding.drivevpnRegisterPweye.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.drivevpnRegisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.drivevpnRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the display mode changes.
            binding.drivevpnRegisterPassword.setSelection(binding.drivevpnRegisterPassword.getText().toString().length());
        });

        binding.drivevpnRegisterPweyeTwo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.drivevpnRegisterConPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.drivevpnRegisterConPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            binding.drivevpnRegisterConPassword.setSelection(binding.drivevpnRegisterConPassword.getText().toString().length());
        });


        String mPolicyText = getResources().getString(R.string.drive_login_policy);
        String termsWord = getResources().getString(R.string.drive_side_bar_terms_service);


        // The policy sentence becomes a spannable copy so the terms and privacy wording inside it
        // can be made clickable in place.
        final SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(mPolicyText);

        int wWord = 0;
        int endWord = 0;
        // Each pass finds the first match at or after i, so the last pass that finds one leaves
        // the last match. Example: a 40-character text with a 5-character term at 10 and at 30
        // gives 10 for i up to 10, then 30 for i from 11 to 30, and nothing later, so wWord is 30
        // and endWord is 35.
        for (int i = 0; i < mPolicyText.length(); i++) {
            if (i <= mPolicyText.length() - termsWord.length()) {
                // Because the test is "> 0", a match at index 0 never counts, and if that is the
                // only match, wWord stays 0 and no span is added.
                if (mPolicyText.indexOf(termsWord, i) > 0) {
                    wWord = mPolicyText.indexOf(termsWord, i);
                    endWord = wWord + termsWord.length();
                }
            }
        }
        if (wWord > 0) {


            // The span colours the words and removes the underline, and a tap opens the terms page
            // in the in-app web view.
            style.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.drive_color_B449FF));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    DriveVpnWebViewActivity.Companion.skin(getResources().getString(R.string.drive_side_bar_terms_service), "https://www.service.example/terms.html");
                }


            }, wWord, endWord, 0);

        }


        String mPrivacyPolicy = getResources().getString(R.string.drive_side_bar_privacy_policy);
        int wWord2 = 0;
        int endWord2 = 0;
        // Same last-match search as above, this time for the privacy wording within the same
        // sentence.
        for (int i = 0; i < mPolicyText.length(); i++) {
            if (i <= mPolicyText.length() - mPrivacyPolicy.length()) {
                if (mPolicyText.indexOf(mPrivacyPolicy, i) > 0) {
                    wWord2 = mPolicyText.indexOf(mPrivacyPolicy, i);
                    endWord2 = wWord2 + mPrivacyPolicy.length();
                }
            }
        }
        if (wWord2 > 0) {
            style.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.drive_color_B449FF));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    DriveVpnWebViewActivity.Companion.skin(getResources().getString(R.string.drive_side_bar_privacy_policy), "https://www.service.example/policy.html");
                }

            }, wWord2, endWord2, 0);

        }


        // Without LinkMovementMethod the text view would not send taps to the clickable spans.
        binding.drivevpnRegisterPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        binding.drivevpnRegisterPolicyLink.setText(style, TextView.BufferType.SPANNABLE);
        // Created here because setupData subscribes to this view model's live data.
        homeDriveViewModel = ViewModelProviders.of(this).get(HomeDriveViewModel.class);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void setupData() {

        // Each reply to emailRegister or to its repeat after a token refresh arrives here; states
        // that are neither success nor error are ignored.
        homeDriveViewModel.getEmailRegisterData().observe(this, driveApiResponseResource -> {
            if ((driveApiResponseResource.isSuccessful())) {
                if (driveApiResponseResource.getData() != null) {
                    // A success with null data leaves the dialog open and changes nothing.
                    loadingDriveDialog.dismiss();
                    AppDriveSettings.INSTANCE.setAccessToken(driveApiResponseResource.getData().getAccessToken());
                    AppDriveSettings.INSTANCE.setVipState(driveApiResponseResource.getData().getVipStatus());
                    AppDriveSettings.INSTANCE.setVipTime(driveApiResponseResource.getData().getExpiryTimeMillis());
                    AppDriveSettings.INSTANCE.setEmail(driveApiResponseResource.getData().getEmail());
                    AppDriveSettings.INSTANCE.setUserId(driveApiResponseResource.getData().getUserId());
                    AppDriveSettings.INSTANCE.setNick(driveApiResponseResource.getData().getNickname());

                    // A VIP status of exactly 1 turns on the vipshowfaster flag; no other value
                    // turns it off here.
                    if (driveApiResponseResource.getData().getVipStatus() != null && driveApiResponseResource.getData().getVipStatus() == 1) {
                        AppDriveSettings.INSTANCE.setVipshowfaster(true);
                    }

                    // If a tunnel is active, the new account's VIP state is not 1 and the server
                    // free type is 1, the tunnel is disconnected, and the reason tag is saved
                    // first.
                    if (VPNDriveManager.INSTANCE.isVPNActive() && AppDriveSettings.INSTANCE.getVipState() != null && AppDriveSettings.INSTANCE.getServerFreeType() != null && AppDriveSettings.INSTANCE.getVipState() != 1 && AppDriveSettings.INSTANCE.getServerFreeType() == 1) {
                        AppDriveSettings.INSTANCE.setDisvpntype("register_novip_times_0");
                        VPNDriveManager.INSTANCE.disconnect();


                    }


                    // Success is reported to all three helpers with an empty code; failures below
                    // report the numeric code as a string, or "null" when there is none.
                    AnalyticsHelper.get().reportEventRegister("success", "", 0);
                    AppsflyerHelper.get().reportRegisterEvent("success", "");
                    ApiReportHelper.get().registerResult(referrer, "success", "");
                    // Opens home only for the first guide page; in every success case this screen
                    // then closes.
                    if (!TextUtils.isEmpty(referrer) && referrer.equals("first_guide_page")) {
                        startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                    }
                    finish();
                }


            } else if (driveApiResponseResource.isError()) {


                AnalyticsHelper.get().reportEventRegister("failed", driveApiResponseResource.getCode() + "", 0);
                AppsflyerHelper.get().reportRegisterEvent("failed", driveApiResponseResource.getCode() + "");

                ApiReportHelper.get().registerResult(referrer, "failed", driveApiResponseResource.getCode() + "");
                // A null code gets the generic network error toast.
                if (driveApiResponseResource.getCode() != null) {
                    // These two codes keep the loading dialog open and request a token; the token
                    // observer then sends the registration again with the saved email and
                    // password.
                    if (driveApiResponseResource.getCode() == DriveErrorCode.CODE_400113 || driveApiResponseResource.getCode() == DriveErrorCode.CODE_400114) {
                        homeDriveViewModel.getTokenInfo(AppDriveSettings.INSTANCE.getAdid(), AppsFlyerLib.getInstance().getAppsFlyerUID(getApplicationContext()));
                    } else if (driveApiResponseResource.getCode() == DriveErrorCode.CODE_700012) {
                        loadingDriveDialog.dismiss();
                        Toast.makeText(getApplication(), getString(R.string.register_drive_email_exists), Toast.LENGTH_LONG).show();
                    } else {
                        loadingDriveDialog.dismiss();
                        Toast.makeText(getApplication(), getResources().getString(R.string.drive_network_error_try_again), Toast.LENGTH_LONG).show();
                        // Only codes outside the handled ones reach this extra error report, which
                        // joins the code and message with ">>".
                        ApiReportHelper.get().reportApiErrorFail(driveApiResponseResource.getCode() + ">>" + driveApiResponseResource.getMessage(), "api/-Wc4/E5B9x", referrer, "register_page");
                    }

                } else {
                    loadingDriveDialog.dismiss();
                    Toast.makeText(getApplication(), getResources().getString(R.string.drive_network_error_try_again), Toast.LENGTH_LONG).show();
                }


            }


        });
        // Runs the repeat after a token refresh. On success it stores the new access token and
        // sends emailRegister again with the email and password saved at the last button press, so
        // the loading dialog opened then is still showing. A failed refresh closes it with the
        // network error toast and is reported.
        homeDriveViewModel.getGetTokenData().observe(this, driveApiResponseResource -> {
            if ((driveApiResponseResource.isSuccessful())) {
                if (driveApiResponseResource.getData() != null) {
                    AppDriveSettings.INSTANCE.setAccessToken(driveApiResponseResource.getData().getAccessToken());
                    // Sends the same adid as the first attempt.
                    homeDriveViewModel.emailRegister(userEmail, userPassword, AppDriveSettings.INSTANCE.getAdid());
                }

            } else if (driveApiResponseResource.isError()) {
                loadingDriveDialog.dismiss();
                Toast.makeText(getApplication(), getResources().getString(R.string.drive_network_error_try_again), Toast.LENGTH_LONG).show();
                ApiReportHelper.get().reportApiErrorFail(driveApiResponseResource.getCode() + ">>" + driveApiResponseResource.getMessage(), "api/CVQ/JrM", referrer, "register_page");
            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drive_register_close:
                // Close behaves like back: the home activity opens only for the first guide page.
                if (!TextUtils.isEmpty(referrer) && referrer.equals("first_guide_page")) {
                    startActivity(new Intent(DriveVpnEmailRegisterActivity.this, DriveVpnHomeActivity.class));
                }
                finish();
                break;
            case R.id.drivevpn_register_btn:
                // Every value is trimmed before checking, so leading or trailing spaces are
                // neither stored nor counted toward length.
                userEmail = binding.drivevpnRegisterEmail.getText().toString().trim();
                userPassword = binding.drivevpnRegisterPassword.getText().toString().trim();
                String conPassword = binding.drivevpnRegisterConPassword.getText().toString().trim();

                // Checks run in order and stop at the first failure, marking only the related
                // field(s) and showing one message in the shared tip.
                if (TextUtils.isEmpty(userEmail)) {
                    binding.drivevpnRegisterEmail.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnRegisterErrorTip.setText(getResources().getString(R.string.drive_email_address_email));
                    return;
                }

                if (!AppUtils.INSTANCE.checkEmail(userEmail)) {
                    binding.drivevpnRegisterEmail.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnRegisterErrorTip.setText(getResources().getString(R.string.drive_email_address_email));
                    return;
                }

                if (TextUtils.isEmpty(userPassword)) {
                    binding.drivevpnRegisterPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnRegisterErrorTip.setText(getResources().getString(R.string.drive_password_hint_tip));
                    return;
                }
                // The minimum is 6 after trimming: "12345" fails, "123456" passes; this failure
                // marks both password boxes.
                if (userPassword.length() < 6) {
                    binding.drivevpnRegisterPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnRegisterConPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnRegisterErrorTip.setText(getResources().getString(R.string.drive_password_least_six));
                    return;
                }

                if (TextUtils.isEmpty(conPassword)) {
                    binding.drivevpnRegisterConPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnRegisterErrorTip.setText(getResources().getString(R.string.drive_confirm_password_empty));
                    return;
                }
                if (conPassword.length() < 6) {
                    binding.drivevpnRegisterConPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnRegisterErrorTip.setText(getResources().getString(R.string.drive_password_least_six));
                    return;
                }
                // The match is checked only after both values pass the empty and length checks.
                if (!userPassword.equals(conPassword)) {
                    binding.drivevpnRegisterConPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnRegisterErrorTip.setText(getResources().getString(R.string.drive_two_password_different));
                    return;
                }

                /**
                 * 判断有没有网络
                 */
                if (!NetUtils.isNetworkConnected(getApplication())) {
                    Toast.makeText(DriveVpnEmailRegisterActivity.this, getString(R.string.drive_no_network), Toast.LENGTH_LONG).show();
                    return;
                }
                // The request goes out before the dialog appears; every result path in the
                // observers either closes the dialog or keeps it open for the repeat.
                homeDriveViewModel.emailRegister(userEmail, userPassword, AppDriveSettings.INSTANCE.getAdid());
                loadingDriveDialog.show(getResources().getString(R.string.drivevpn_loading));
                break;

            case R.id.drivevpn_register_to_login:
                Intent intent = new Intent(DriveVpnEmailRegisterActivity.this, DriveVpnEmailSignInActivity.class);
                // The sign-in screen receives the first-guide referrer unchanged, and any other
                // origin becomes "register_page".
                if (!TextUtils.isEmpty(referrer) && referrer.equals("first_guide_page")) {
                    intent.putExtra("referrer", referrer);
                } else
                    intent.putExtra("referrer", "register_page");
                startActivity(intent);
                finish();
                break;
            case R.id.drivevpn_register_email_clear:
                // Clearing the text triggers the email watcher, which hides this button, resets
                // the font and dims the register button.
                binding.drivevpnRegisterEmail.setText("");

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key with the first-guide referrer is handled here, by opening home and
        // consuming the event; every other key keeps the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(referrer) && referrer.equals("first_guide_page")) {
            startActivity(new Intent(DriveVpnEmailRegisterActivity.this, DriveVpnHomeActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
