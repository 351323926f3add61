/*
 * Drives the launch screen that opens the app or receives a shared or opened file. It shows a
 * privacy dialog first, then fetches remote configs in the background, starts the splash ad, and
 * calls processIntent when the ad finishes. A SEND or VIEW intent is resolved to a local file,
 * checked against the source extensions of every AbilityEnum, and offered as a list of conversions
 * after login. Any other intent goes to the main screen. The conversion list comes from two pairs
 * of parallel arrays, chosen by the intent's MIME type and shared through the current* fields.
 */
package com.pribevel.wechatrestore.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.solneto.xbqad.csj.TTSplashView;
import com.solneto.xbqad.utils.AdConfig;
import com.pribevel.wechatrestore.constants.AbilityEnum;
import com.pribevel.wechatrestore.http.HttpManager;
import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.ui.login.LoginUtil;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.FileUtil;
import com.pribevel.wechatrestore.utils.Linq;
import com.pribevel.wechatrestore.utils.ListUtil;
import com.pribevel.wechatrestore.utils.NavigateUtil;
import com.pribevel.wechatrestore.utils.PrivacyUtils;
import com.pribevel.wechatrestore.utils.PublicUtil;
import com.pribevel.wechatrestore.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class StartActivity extends AppCompatActivity implements SafeHandler.UIMessageCallback {

    /**
     * Only compared in onActivityResult; a matching result with RESULT_OK re-runs processIntent.
     */
    private static final int REQUEST_CODE_LOGIN = 102;
    /**
     * A matching result with RESULT_OK restarts the privacy-policy step.
     */
    private static final int REQUEST_CODE_AD = 103;
    /**
     * Passed to LoginUtil and used for the background config request; it is registered as a
     * lifecycle observer in onCreate.
     */
    SafeHandler safeHandler = new SafeHandler(this);
    String[] allPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Each label array lines up index by index with its AbilityEnum array, so the two must keep
     * the same length and order.
     */
    final String[] other2pdf = {"word转pdf",
            "excel转pdf",
            "ppt转pdf",
            "图片转pdf"};
    final String[] pdf2other = {"pdf转word",
            "pdf转excel",
            "pdf转ppt",
            "pdf转图片"};
    final AbilityEnum[] other2pdfAbility = new AbilityEnum[]{
            AbilityEnum.WORD_TO_PDF,
            AbilityEnum.EXCEL_TO_PDF,
            AbilityEnum.PPT_TO_PDF,
            AbilityEnum.IMAGE_TO_PDF
    };
    final AbilityEnum[] pdf2otherAbility = new AbilityEnum[]{
            AbilityEnum.PDF_TO_WORD,
            AbilityEnum.PDF_TO_EXCEL,
            AbilityEnum.PDF_TO_PPT,
            AbilityEnum.PDF_TO_IMAGE
    };
    /**
     * Set by processType and read when the conversion dialog is built, so processType must run
     * before processUri.
     */
    String[] currentConvertTypeDescs = null;
    AbilityEnum[] currentConvertTypes = null;

    AbilityEnum selectAbility;
    final String pdfMimeType = "application/pdf";
    TTSplashView ttSplashView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_start);
        this.getLifecycle().addObserver(safeHandler);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * The welcome image is looked up by name at runtime, so a drawable called welcome_ocr must
     * exist in the package.
     */
    private void initView() {
        int id = getResources().getIdentifier("welcome_ocr", "drawable", getPackageName());
        ImageView ivWelcome = findViewById(R.id.ivWelcome);
        ivWelcome.setImageResource(id);

        ttSplashView=findViewById(R.id.adView);
        showPrivacyPolicy();
    }

    private void loadAd(){
        // The callback is the only route from the splash ad to processIntent, so intent handling
        // waits until the ad step finishes.
        ttSplashView.init(PublicUtil.metadata("CSJ_KP_ID"), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                processIntent();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The request runs off the UI thread and only passes a success flag forward; the configs
     * themselves are read back from CacheUtil on the UI thread.
     */
    private void loadConfigs(){
        safeHandler.newChainRunBuilder()
                .beginOnDb(() -> {
                    DataResponse<Map<String, String>> response = HttpManager.configs();
                    // On failure the cache keeps whatever it held before and the flag becomes
                    // false.
                    if (response.isOk()) {
                        CacheUtil.setConfigs(response.getData());
                    }
                    return response.isOk();
                })
                .continueOnUI(s -> {
                    // The ad configuration is set only after a successful fetch, but loadAd runs
                    // either way so startup never stops at this point.
                    if ((Boolean) s)
                        AdConfig.INSTANCE.init(CacheUtil.getConfigs());
                    loadAd();
                })
                .start();
    }

    private void showPrivacyPolicy() {
        // Accepting starts the config and ad chain; declining closes the activity.
        PrivacyUtils.showPrivacyPolicyDialog(this,()->loadConfigs(),()->finish());

    }

    void processIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // The constant is compared first, so a null action falls through to the main screen
        // instead of throwing.
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) {
            LoginUtil.of(this,safeHandler)
                    .setCancelText("暂不登录")
                    .setLoginSuccessCallback(()->{
                        // action is known to be non-null here because the outer check passed.
                        if (action.equals(Intent.ACTION_SEND)) {
                            processSend(intent);
                        } else if (action.equals(Intent.ACTION_VIEW)) {
                            processView(intent);
                        }
                    })
                    .setLoginFailedCallback(()->{
                        ToastUtil.showToast("登录失败");
                        gomain();
                        finish();
                    })
                    .setPermissionRejectCallback(()->{
                        ToastUtil.showToast("取消登录");
                        gomain();
                        finish();
                    })
                    .ensureLogin();
        } else {
            gomain();
            finish();
        }
    }

    private void processView(Intent intent) {
        processType(intent);
        processUri(intent.getData());
    }

    private void processSend(Intent intent) {
        processType(intent);
        processUri(intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * A MIME type of application/pdf offers PDF-to-other conversions; any other type, including
     * null, offers conversions into PDF.
     */
    private void processType(Intent intent) {
        if (pdfMimeType.equals(intent.getType())) {
            currentConvertTypeDescs = pdf2other;
            currentConvertTypes = pdf2otherAbility;
        } else {
            currentConvertTypeDescs = other2pdf;
            currentConvertTypes = other2pdfAbility;
        }
    }

    /**
     * Returns true as soon as any ability's source file type contains the extension; a file
     * matching no ability gives false.
     */
    private boolean isFileSupported(File file){
        String fileExtension = FileUtil.getFileExtension(file.getName());
        for(AbilityEnum ability:AbilityEnum.values()){
            if(ability.getSrcFileType().getFileExtensionWithDot().contains(fileExtension))
                return true;
        }
        return false;
    }

    /**
     * Gathers the dotted source extensions of every ability into one comma-separated string for
     * the unsupported-file message.
     */
    public String getAllSupportFileExtensions(){
        return Linq.of(AbilityEnum.values())
                .flatMap(i -> i.getSrcFileType().getFileExtensionWithDot())
                .join(",");
    }

    /**
     * The extension check runs before the existence check, so an unsupported type is reported even
     * when the file cannot be found.
     */
    private void processUri(Uri uri) {
        ArrayList<String> filePaths = new ArrayList<>();
        File file = FileUtil.getFileFromUri(uri, this);
        String fileExtension = FileUtil.getFileExtension(file.getName());
        if(!isFileSupported(file)){
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("非常抱歉，暂时不支持" + fileExtension + "文件转换. 目前只支持下列各式的文件转换:\n"+getAllSupportFileExtensions())
                    .setCancelable(false)
                    .setPositiveButton("确定并关闭程序", (di, i) -> {
                        di.dismiss();
                        finish();
                    })
                    .show();
            return;
        }
        // A file that resolves but is missing on disk gets the exit dialog below and no
        // conversion.
        if (file.exists()) {
            LoginUtil.of(this,safeHandler)
                    .setPermissionRejectCallback(()->{
                        ToastUtil.showToast("您拒绝了权限，无法正常转换，将为您跳转到首页");
                        gomain();
                        finish();
                    })
                    .setLoginFailedCallback(()->{
                        ToastUtil.showToast("登录失败，无法正常转换，将为您跳转到首页");
                        gomain();
                        finish();
                    })
                    .setLoginSuccessCallback(()-> {
                        // Built only after a second login check, so the file's conversion always
                        // needs a logged-in user.
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                                .title("请选择转换类型")
                                .content(file.getName())
                                .items(currentConvertTypeDescs)
                                .positiveText("确定")
                                .onPositive(
                                        (dialog, which) -> {

                                        })
                                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                                    filePaths.add(file.getAbsolutePath());
                                    // The label is mapped back to its position because the
                                    // callback uses the shown text to find the ability.
                                    int index = ListUtil.indexOf(currentConvertTypeDescs, text.toString());
                                    if (index != -1) {
                                        selectAbility = currentConvertTypes[index];
                                        dialog.dismiss();
                                        NavigateUtil.goConvertFileSelectActivity(this, selectAbility, filePaths, null);
                                        finish();
                                    } else {
                                        ToastUtil.showToast("请选择转换类型");
                                    }
                                    // Returning true accepts the choice; autoDismiss(false) below
                                    // means the dialog closes only through the explicit dismiss on
                                    // a valid index.
                                    return true;
                                })
                                .autoDismiss(false)
                                .canceledOnTouchOutside(false);
                        builder.show();
                    })
                    .ensureLogin();
        } else {
            new MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("很抱歉，没有获取到文件路径，无法打开，程序即将退出。")
                    .positiveText("确定")
                    .onPositive(
                            (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            })
                    .autoDismiss(true)
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }


    private void gomain() {
        NavigateUtil.goMainActivity(this);
    }


    private void doAfterLogin() {
    }

    private void showExitAppAlert() {
        new MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("非常抱歉，连接服务器失败，应用程序即将关闭， 请重新打开使用。")
                .positiveText("确定")
                .onPositive(
                        (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        })
                .autoDismiss(true)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Each request code is acted on only when the result is RESULT_OK; cancelled results leave the
     * screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                processIntent();
            }
        } else if(requestCode==REQUEST_CODE_AD){
            if(resultCode==RESULT_OK){
                showPrivacyPolicy();
            }
        }
    }

    @Override
    public void processUIMessage(Message msg) {

    }
}
