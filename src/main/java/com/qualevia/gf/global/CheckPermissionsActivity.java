/*
 * Base activity that checks runtime permissions and requests only the missing ones. It turns the
 * system's answer into one callback per round: premissionSuccess when everything is granted,
 * premissionFailed with the first denied name, and premissionDeny when the answer comes back
 * empty. When a denial follows a rationale the system no longer offers, it instead shows a dialog
 * whose OK sets isGotoSetting and opens the app details settings. setPremissionsCallback must be
 * called before requesting, or results are dropped. hideNavigationBar is an independent
 * full-screen helper.
 */
package com.qualevia.gf.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper: checks and requests a set of permissions and reports each request
 * round through one PremissionsCallback call.
 */
public class CheckPermissionsActivity extends Activity {
    /**
     * Lets onRequestPermissionsResult ignore answers to requests made with other codes.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x5A;
    // Set before app settings open; the subclass checks it in onResume.
    protected boolean isGotoSetting;
    private PremissionsCallback mPremissionsCallback;
    private AlertDialog mSettingDialog;
    private String mExplanation;
    /**
     * The denied permissions for which the system offered a rationale just before this request.
     * They are compared with the state after the answer to detect "don't ask again".
     */
    private final List<String> mRationaleBefore = new ArrayList<>();

    public interface PremissionsCallback {
        void premissionSuccess(String premission);

        void premissionDeny(String premission);

        void premissionFailed(String premission);
    }

    public void setPremissionsCallback(PremissionsCallback callback) {
        mPremissionsCallback = callback;
    }

    // Immersive sticky full screen; the flags come back whenever the system clears FULLSCREEN.
    public void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();
        // FULLSCREEN and HIDE_NAVIGATION hide the bars, and the LAYOUT flags lay content out as if
        // they were hidden so it does not jump. IMMERSIVE_STICKY lets a swipe reveal the bars only
        // briefly.
        final int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            // A swipe or a dialog that brings the bars back clears FULLSCREEN, and that is what
            // triggers reapplying the flags.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
    }

    // True when every permission is granted.
    public boolean checkPermission(String[] permissions) {
        // An empty array has nothing denied, so it counts as all granted.
        return findDenied(permissions).isEmpty();
    }

    /**
     * Requests the missing permissions. With none missing, premissionSuccess is called at once.
     * The explanation is shown in the settings dialog.
     */
    public void requestPermissions(String explanation, String[] permissions) {
        mExplanation = explanation;
        List<String> denied = findDenied(permissions);
        if (denied.isEmpty()) {
            if (mPremissionsCallback != null) {
                // Only the first requested name is reported, or "" for an empty array.
                mPremissionsCallback.premissionSuccess(permissions.length > 0 ? permissions[0] : "");
            }
            return;
        }
        // Cleared each round so rationale state from an earlier request cannot mark this one.
        mRationaleBefore.clear();
        for (String permission : denied) {
            // Read before requesting, because after "don't ask again" the rationale flag turns
            // false. Comparing before and after separates that case from an ordinary first denial.
            if (shouldShowRequestPermissionRationale(permission)) {
                mRationaleBefore.add(permission);
            }
        }
        // Only the missing ones are asked. For example, asking for camera and audio with camera
        // already granted requests audio alone.
        requestPermissions(denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || mPremissionsCallback == null) {
            return;
        }
        // Empty results mean the request was interrupted.
        if (grantResults.length == 0) {
            mPremissionsCallback.premissionDeny(permissions.length > 0 ? permissions[0] : "");
            return;
        }
        String firstDenied = null;
        boolean neverAskAgain = false;
        // Both bounds guard against the two arrays having different lengths.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // With several denials, the first one in request order is the one reported.
                if (firstDenied == null) {
                    firstDenied = permissions[i];
                }
                // Asked before with a rationale, now without: the user chose "don't ask again".
                if (mRationaleBefore.contains(permissions[i]) && !shouldShowRequestPermissionRationale(permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (firstDenied == null) {
            // Everything granted reports the first name of this round's request, which may differ
            // from the first name passed to requestPermissions.
            mPremissionsCallback.premissionSuccess(permissions[0]);
        } else if (neverAskAgain) {
            // A single never-ask-again denial is enough to show the settings dialog, even if other
            // denials could still be asked again.
            showSettingDialog(firstDenied);
        } else {
            mPremissionsCallback.premissionFailed(firstDenied);
        }
    }

    // OK opens the app settings (onResume then goes on); cancel reports the denial.
    private void showSettingDialog(String permission) {
        // The dialog cannot be cancelled, so only its two buttons close it. The field keeps it so
        // dissmissSettingDialog can close it later.
        mSettingDialog = new AlertDialog.Builder(this)
                .setMessage(mExplanation)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    isGotoSetting = true;
                    // The "package" URI with this app's name opens its own application details
                    // page, where permissions can be turned on.
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> mPremissionsCallback.premissionFailed(permission))
                .show();
    }

    public void dissmissSettingDialog() {
        // Works when no dialog exists. The field is cleared either way, so a second call does
        // nothing.
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        mSettingDialog = null;
    }

    private List<String> findDenied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Names keep their input order, which decides the first denied name reported later.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
