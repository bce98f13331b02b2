/*
 * Runs the email sign-in screen: it checks the typed email and password, asks HomeDriveViewModel
 * to log in, and handles the result in two LiveData observers registered in setupData. A
 * successful login writes the token and account fields into AppDriveSettings, may disconnect a
 * running VPN, reports the outcome to three helpers and closes the screen. Two error codes start a
 * token refresh whose success repeats the login with the credentials saved by onClick, so those
 * fields must be set before emailLogin is first called. The referrer extra decides whether leaving
 * the screen also opens the home screen.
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
import com.alvania.base.http.Resource;
import com.alvania.base.model.EmailRegisterDrivevpnModel;
import com.alvania.base.settings.AppDriveSettings;
import com.alvania.base.utils.AppUtils;
import com.alvania.base.viewmodel.HomeDriveViewModel;
import com.alvania.vpn.R;
import com.alvania.vpn.base.BaseDriveActivity;
import com.alvania.vpn.databinding.ActivityDrivevpnEmailSigninPageBinding;
import com.alvania.vpn.util.AnalyticsHelper;
import com.alvania.vpn.util.NetUtils;

import java.util.Objects;

/**
 * Handles clicks on its own buttons through onClick, while the layout id and binding type come
 * from BaseDriveActivity through getLayoutId and the type parameter.
 */
public class DriveVpnEmailSignInActivity extends BaseDriveActivity<ActivityDrivevpnEmailSigninPageBinding> implements View.OnClickListener {
    private HomeDriveViewModel homeViewModel;
    /**
     * Shown when a login request starts and dismissed by whichever observer ends the attempt; it
     * stays up while a token refresh and the repeated login run.
     */
    private DriveLoadingDialog loadingDialog;
    /**
     * Holds the caller's screen name from the launch intent. The value first_guide_page makes
     * success, the back button and the back key open the home screen before finishing.
     */
    private String referrer = "";
    /**
     * Credentials captured at the last sign-in tap, kept so the token observer can repeat the
     * login after a refresh.
     */
    private String signEmail;
    private String signEmailPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drivevpn_email_signin_page;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent and replaces the empty default,
        // which is why every later check goes through TextUtils.isEmpty first.
        referrer = getIntent().getStringExtra("referrer");
        binding.drivevpnSinginToRegister.setOnClickListener(this);
        binding.drivevpnSinginBack.setOnClickListener(this);
        binding.drivevpnBtnSignin.setOnClickListener(this);
        binding.drivevpnEmailClear.setOnClickListener(this);
        loadingDialog = new DriveLoadingDialog(DriveVpnEmailSignInActivity.this);
        // Toggling the eye switches the password between plain and masked text, then puts the
        // cursor back at the end of the text.
        binding.drivevpnPwdEye.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.drivevpnLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
            } else {
                binding.drivevpnLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
            }
            binding.drivevpnLoginPassword.setSelection(binding.drivevpnLoginPassword.getText().toString().length());//设置光标位置在文本末端
        });

        // Created here because setupData observes its LiveData, so setupData must run after
        // setupView.
        homeViewModel = ViewModelProviders.of(this).get(HomeDriveViewModel.class);
        String signpolicystr = getResources().getString(R.string.drive_login_policy);
        String termsString = getResources().getString(R.string.drive_side_bar_terms_service);
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(signpolicystr);
        //设置关键字文本需要显示的位置
        int startPosition = 0;
        int endPosition = 0;
        for (int i = 0; i < signpolicystr.length(); i++) {
            // Skips start indexes where fewer characters remain than the label length.
            if (i <= signpolicystr.length() - termsString.length()) {
                int index = signpolicystr.indexOf(termsString, i);
                if (index > 0) {
                    startPosition = signpolicystr.indexOf(termsString, i);
                    endPosition = startPosition + termsString.length();
                }
            }
        }

        // A link is added only when the keyword search found a position.
        if (startPosition > 0) {
            text.setSpan(new ClickableSpan() {
                         @Override
                         public void onClick(View view) {
                             // Opens the in-app web page, titled with the same terms label that is
                             // linked.
                             DriveVpnWebViewActivity.Companion.skin(getResources().getString(R.string.drive_side_bar_terms_service), "https://app-site.example/terms.html");
                         }

                         @Override
                         public void updateDrawState(TextPaint ds) {
                             // Keeps the default link drawing, then recolors it.
                             super.updateDrawState(ds);
                             ds.setColor(getResources().getColor(R.color.drive_color_B449FF));
                             ds.setUnderlineText(false); //设置是否有下划线
                         }
                     }, startPosition, endPosition, 0
            );
        }
        String privacyPolicystring = getResources().getString(R.string.drive_side_bar_privacy_policy);
        //设置关键字文本需要显示的位置
        int privacyStartPosition = 0;
        int privacyEndPosition = 0;
        // Same last-occurrence search as for the terms label, applied to the privacy label, with
        // its span added to the same builder.
        for (int i = 0; i < signpolicystr.length(); i++) {
            if (i <= signpolicystr.length() - privacyPolicystring.length()) {
                int index = signpolicystr.indexOf(privacyPolicystring, i);
                if (index > 0) {
                    privacyStartPosition = signpolicystr.indexOf(privacyPolicystring, i);
                    privacyEndPosition = privacyStartPosition + privacyPolicystring.length();
                }
            }
        }

        if (privacyStartPosition > 0) {
            text.setSpan(new ClickableSpan() {
                             @Override
                             public void onClick(View view) {
                                 DriveVpnWebViewActivity.Companion.skin(getResources().getString(R.string.drive_side_bar_privacy_policy), "https://app-site.example/policy.html");
                             }

                             @Override
                             public void updateDrawState(TextPaint ds) {
                                 super.updateDrawState(ds);
                                 ds.setColor(getResources().getColor(R.color.drive_color_B449FF));
                                 ds.setUnderlineText(false); //设置是否有下划线
                             }
                         }, privacyStartPosition, privacyEndPosition, 0
            );
        }

        binding.drivevpnSignPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());//必须加上，不然点击无实现效果
        // BufferType.SPANNABLE keeps the clickable spans in the view's text.
        binding.drivevpnSignPolicyLink.setText(text, TextView.BufferType.SPANNABLE);

        binding.drivevpnLoginEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the email clears the error message left by the last failed sign-in
                // attempt and shows the clear button, which afterTextChanged hides again for an
                // empty field.
                binding.drivevpnLoginErrorTip.setText("");
                binding.drivevpnEmailClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke replaces the red error box that onClick may have applied and
                // switches to the bold typeface loaded from assets.
                binding.drivevpnLoginEmail.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_box_bg));
                binding.drivevpnLoginEmail.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                Typeface typeFace =Typeface.createFromAsset(getAssets(),"DIN-Bold.otf");
                binding.drivevpnLoginEmail.setTypeface(typeFace);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field hides the clear button and goes back to the regular typeface.
                if (binding.drivevpnLoginEmail.getText().length() == 0) {
                    binding.drivevpnEmailClear.setVisibility(View.GONE);
                    Typeface nomalFace =Typeface.createFromAsset(getAssets(),"DINPro-Regular.otf");
                    binding.drivevpnLoginEmail.setTypeface(nomalFace);
                }
                // The button only looks active when both fields have text; it is never disabled,
                // so onClick still does the real validation.
                if (binding.drivevpnLoginEmail.getText().length() == 0 || binding.drivevpnLoginPassword.getText().length() == 0) {
                    binding.drivevpnBtnSignin.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_unclick));
                    binding.drivevpnBtnSignin.setTextColor(getResources().getColor(R.color.drive_color_80ffffff));
                } else {
                    binding.drivevpnBtnSignin.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_click));
                    binding.drivevpnBtnSignin.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                }
            }
        });
        // Mirrors the email watcher for the password field, without the clear button.
        binding.drivevpnLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                binding.drivevpnLoginErrorTip.setText("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                binding.drivevpnLoginPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_box_bg));
                binding.drivevpnLoginPassword.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                Typeface typeFace =Typeface.createFromAsset(getAssets(),"DIN-Bold.otf");
                binding.drivevpnLoginPassword.setTypeface(typeFace);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (binding.drivevpnLoginPassword.getText().length() == 0) {
                    Typeface nomalFace =Typeface.createFromAsset(getAssets(),"DINPro-Regular.otf");
                    binding.drivevpnLoginPassword.setTypeface(nomalFace);
                }
                if (binding.drivevpnLoginEmail.getText().length() == 0 || binding.drivevpnLoginPassword.getText().length() == 0) {
                    binding.drivevpnBtnSignin.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_unclick));
                    binding.drivevpnBtnSignin.setTextColor(getResources().getColor(R.color.drive_color_80ffffff));
                } else {
                    binding.drivevpnBtnSignin.setBackground(getResources().getDrawable(R.drawable.drive_login_btn_click));
                    binding.drivevpnBtnSignin.setTextColor(getResources().getColor(R.color.drive_color_ffffff));
                }
            }
        });

    }

    @Override
    protected void setupData() {
        // On success the dialog closes, the session fields from the response are stored, the
        // outcome is reported and the screen leaves.
        homeViewModel.getEmailLoginData().observe(this, (Resource<EmailRegisterDrivevpnModel> resource) -> {
            if (resource.isSuccessful() && resource.getData() != null) {
                loadingDialog.dismiss();
                AppDriveSettings.INSTANCE.setAccessToken(Objects.requireNonNull(resource.getData()).getAccessToken());
                AppDriveSettings.INSTANCE.setVipState(resource.getData().getVipStatus());
                AppDriveSettings.INSTANCE.setVipTime(resource.getData().getExpiryTimeMillis());
                AppDriveSettings.INSTANCE.setEmail(resource.getData().getEmail());
                AppDriveSettings.INSTANCE.setUserId(resource.getData().getUserId());
                AppDriveSettings.INSTANCE.setNick(resource.getData().getNickname());

                // getVipStatus is a boxed value, so it is checked for null before the comparison
                // with 1 unboxes it.
                if (resource.getData().getVipStatus() != null && resource.getData().getVipStatus() == 1) {
                    AppDriveSettings.INSTANCE.setVipshowfaster(true);
                }

                // A running VPN is disconnected only when the VIP state just stored is not 1 and
                // the saved server free type is 1; the disvpntype tag is set before the
                // disconnect.
                if (VPNDriveManager.INSTANCE.isVPNActive()) {
                    if (AppDriveSettings.INSTANCE.getVipState() != null && AppDriveSettings.INSTANCE.getServerFreeType() != null &&
                            AppDriveSettings.INSTANCE.getVipState() != 1 && AppDriveSettings.INSTANCE.getServerFreeType() == 1) {
                        AppDriveSettings.INSTANCE.setDisvpntype("login_novip_times_0");
                        VPNDriveManager.INSTANCE.disconnect();
                    }
                }
                // Success goes to three helpers; only the API report also gets the referrer.
                AnalyticsHelper.get().reportEventRegister("success", "", 1);
                AppsflyerHelper.get().reportLoginEvent("success", "");
                ApiReportHelper.get().loginResult(referrer, "success", "");
                // Only the first guide page flow goes on to the home screen; other callers return
                // to the previous screen when this one finishes.
                if (!TextUtils.isEmpty(referrer) && referrer.equals("first_guide_page")) {
                    startActivity(new Intent(getApplication(), DriveVpnHomeActivity.class));
                }
                finish();
            } else if (resource.isError()) {
                // Each failure is reported with the numeric code, or the text null when the code
                // is missing, before the user sees anything.
                AnalyticsHelper.get().reportEventRegister("failed", resource.getCode() + "", 1);
                AppsflyerHelper.get().reportLoginEvent("failed", resource.getCode() + "");
                ApiReportHelper.get().loginResult(referrer, "failed", resource.getCode() + "");
                // An error with a null code gets the generic network error toast.
                if (resource.getCode() != null) {
                    // Codes 400113 and 400114 leave the loading dialog open and request a fresh
                    // token; the getTokenData observer below then repeats the login.
                    if (resource.getCode() == DriveErrorCode.CODE_400113 || resource.getCode() == DriveErrorCode.CODE_400114) {
                        homeViewModel.getTokenInfo(AppDriveSettings.INSTANCE.getAdid(), AppsFlyerLib.getInstance().getAppsFlyerUID(getApplicationContext()));
                    } else if (DriveErrorCode.CODE_400146 == resource.getCode()) {//账号或密码错误
                        loadingDialog.dismiss();
                        Toast.makeText(getApplication(), getResources().getString(R.string.drive_email_or_pw_error), Toast.LENGTH_LONG).show();
                    } else if (DriveErrorCode.CODE_700011 == resource.getCode()) {//账号或密码错误
                        loadingDialog.dismiss();
                        Toast.makeText(getApplication(), getResources().getString(R.string.drive_email_or_pw_error), Toast.LENGTH_LONG).show();
                    } else if (DriveErrorCode.CODE_700013 == resource.getCode()) {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplication(), resource.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        // Any other code gets the generic toast plus an API failure report tagged
                        // with this page and the referrer.
                        loadingDialog.dismiss();
                        Toast.makeText(getApplication(), getResources().getString(R.string.drive_network_error_try_again), Toast.LENGTH_LONG).show();
                        ApiReportHelper.get().reportApiErrorFail(resource.getCode() + ">>" + resource.getMessage(), "api/pqT/VHq5E", referrer, "sign_page");
                    }
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getApplication(), getResources().getString(R.string.drive_network_error_try_again), Toast.LENGTH_LONG).show();
                }
            }
        });
        // A refreshed token is stored first, then emailLogin is repeated with the credentials
        // saved at the last tap, and its result comes back through the login observer above.
        homeViewModel.getGetTokenData().observe(DriveVpnEmailSignInActivity.this, resource -> {
            if (resource.isSuccessful() && resource.getData() != null) {
                AppDriveSettings.INSTANCE.setAccessToken(Objects.requireNonNull(resource.getData()).getAccessToken());
                homeViewModel.emailLogin(signEmail, signEmailPassword, AppDriveSettings.INSTANCE.getAdid());
            } else if (resource.isError()) {
                // A failed refresh ends the attempt: the dialog closes with the network error toast.
                loadingDialog.dismiss();
                Toast.makeText(getApplication(), getResources().getString(R.string.drive_network_error_try_again), Toast.LENGTH_LONG).show();
                ApiReportHelper.get().reportApiErrorFail(resource.getCode() + ">>" + resource.getMessage(), "api/CVQ/JrM", referrer, "sign_page");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drivevpn_btn_signin:
                // Stored in fields before validation so a later token refresh can repeat the login
                // with exactly these values.
                signEmail = binding.drivevpnLoginEmail.getText().toString();
                signEmailPassword = binding.drivevpnLoginPassword.getText().toString();
                // Validation runs in order: empty email, email format via AppUtils.checkEmail,
                // empty password, then length; the first failure marks its field, shows one tip
                // and returns.
                if (TextUtils.isEmpty(signEmail)) {
                    binding.drivevpnLoginEmail.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnLoginErrorTip.setText(getResources().getString(R.string.drive_email_address_email));
                    return;
                }
                if (!AppUtils.INSTANCE.checkEmail(signEmail)) {
                    binding.drivevpnLoginEmail.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnLoginErrorTip.setText(getResources().getString(R.string.drive_email_address_email));
                    return;
                }
                if (TextUtils.isEmpty(signEmailPassword)) {
                    binding.drivevpnLoginPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnLoginErrorTip.setText(getResources().getString(R.string.drive_password_hint_tip));
                    return;
                }
                // Example: a five-character password stops here, while six characters pass.
                if (signEmailPassword.length() < 6) {
                    binding.drivevpnLoginPassword.setBackground(getResources().getDrawable(R.drawable.drive_register_ed_error_box));
                    binding.drivevpnLoginErrorTip.setText(getResources().getString(R.string.drive_password_least_six));
                    return;
                }
                // While offline no request is sent and the dialog never opens; only a toast
                // appears.
                if (!NetUtils.isNetworkConnected(getApplication())) {
                    Toast.makeText(this, getString(R.string.drive_no_network), Toast.LENGTH_LONG).show();
                    return;
                }
                homeViewModel.emailLogin(signEmail, signEmailPassword, AppDriveSettings.INSTANCE.getAdid());
                // The dialog opens right after the request starts and is closed by the observers
                // in setupData.
                loadingDialog.show(getResources().getString(R.string.drivevpn_loading));
                break;
            // Going to register passes first_guide_page on unchanged and otherwise marks the
            // source as sign_page; this screen then finishes.
            case R.id.drivevpn_singin_to_register:
                Intent registerIntent = new Intent(getApplication(), DriveVpnEmailRegisterActivity.class);
                if (!TextUtils.isEmpty(referrer) && referrer.equals("first_guide_page")) {
                    registerIntent.putExtra("referrer", referrer);
                } else {
                    registerIntent.putExtra("referrer", "sign_page");
                }
                startActivity(registerIntent);
                finish();
                break;

            case R.id.drivevpn_email_clear:
                // Clearing the text runs the email watcher, which hides this button and restores
                // the regular typeface.
                binding.drivevpnLoginEmail.setText("");
                break;
            case R.id.drivevpn_singin_back:
                // Same referrer check as the back key in onKeyDown, but this button always
                // finishes the screen.
                if (!TextUtils.isEmpty(referrer) && referrer.equals("first_guide_page")) {
                    startActivity(new Intent(DriveVpnEmailSignInActivity.this, DriveVpnHomeActivity.class));
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key in the first guide page flow is consumed here, opening home and
        // finishing. Every other key, and back from any other referrer, falls through to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!TextUtils.isEmpty(referrer) && referrer.equals("first_guide_page")) {
                    startActivity(new Intent(DriveVpnEmailSignInActivity.this, DriveVpnHomeActivity.class));
                    finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
