/*
 * Offers two documents as in-app pages and as PDF exports, with the type index 0 or 1 fixed by
 * which view was tapped. openPage builds a file URL into the app's assets from PAGES and opens it
 * in WebDetailActivity; savePdf gives an AgreementPdfExporter to a PermissionRequester, which
 * checks and requests the two storage permissions for it.
 */
package com.calvinia.face.app.feature.setting;

import android.content.Intent;
import android.os.Bundle;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.base.BaseActivity;

import app.export.AgreementPdfExporter;
import app.permission.PermissionRequester;

/**
 * The user agreement (type 0) and the privacy policy (type 1): each can be read in the app or saved
 * as a PDF to the documents folder, which needs the storage permission.
 */
public class SettingAgreementItemActivity extends BaseActivity {

    /**
     * PAGES and PDFS are parallel arrays: index 0 is the user agreement and 1 the privacy policy
     * in both, so a new document needs an entry in each at the same index.
     */
    public static final String[] PAGES = {"user_agreement.html", "privacy_policy.html"};
    public static final String[] PDFS = {"user_agreement.pdf", "privacy_policy.pdf"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_agreement);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_user_agreement).setOnClickListener(v -> openPage(0));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> openPage(1));
        findViewById(R.id.tv_save_user_agreement).setOnClickListener(v -> savePdf(0));
        findViewById(R.id.tv_save_privacy_policy).setOnClickListener(v -> savePdf(1));
    }

    public void openPage(int type) {
        Intent intent = new Intent(this, WebDetailActivity.class);
        intent.putExtra(WebDetailActivity.EXTRA_URL, "file:///android_asset/doc/" + PAGES[type]);
        startActivity(intent);
    }

    public void savePdf(int type) {
        // permissionHelper is inherited from BaseActivity; each tap replaces it, so only the
        // latest request's exporter stays referenced from it.
        permissionHelper = new PermissionRequester(this, new AgreementPdfExporter(this, type, PDFS[type]));
        permissionHelper.checkAndRequest(new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
        });
    }
}
