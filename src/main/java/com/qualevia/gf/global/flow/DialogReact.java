/*
 * Hosts React Native screens in a full-screen, non-cancelable dialog held in a static field. show
 * builds and shows a new dialog. When immediately is set, onCreate starts the React component at
 * once; otherwise the dialog stays empty until showReactImmediately attaches a module. Starting a
 * module registers it with EventBus and posts 53, dismissing posts 54 and unregisters it, and Back
 * posts 52; FlowMgr.handleReactMessage turns these into host resume, pause and back calls. Setters
 * must be applied before the first show(), because onCreate reads them.
 */
package com.qualevia.gf.global.flow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.qualevia.gf.global.R;
import com.lorriria.sdk.activity.ModoReactBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class DialogReact {

    /**
     * Holds the dialog most recently built by show; the static showReactImmediately and dismiss
     * act on it.
     */
    private static DefineDialog mDialogReact;

    /**
     * Receives the thrown message prefixed with "error:", e.g. "error:x" for a message "x", when
     * show fails.
     */
    public interface OnShowCallback{
        void showFailure(String error);
    }

    public static class DefineDialog extends Dialog {

        /**
         * Module whose main component and launch bundle are rendered, registered on EventBus while
         * shown; null in the empty dialog from FlowMgr.initReactEmpty.
         */
        private ModoReactBaseActivity mEventBusSubscriberDefine;
        private ReactRootView mReactRootView;
        private ReactInstanceManager mReactInstanceManager;

        private boolean mShowAnim;
        /**
         * Set once the component has started and the module is registered, so unRegister unmounts
         * and posts 54 only after a start.
         */
        private boolean mShowReactFinish;
        /**
         * Read in onCreate: true starts the React component as soon as the dialog is created.
         */
        private boolean mImmediately;

        public DefineDialog setReactInstanceManager(ReactInstanceManager reactInstanceManager) {
            this.mReactInstanceManager = reactInstanceManager;
            return this;
        }

        public DefineDialog setEventBusSubscriberDefine(ModoReactBaseActivity eventBusSubscriber) {
            this.mEventBusSubscriberDefine = eventBusSubscriber;
            return this;
        }

        public DefineDialog setShowAnim(boolean showAnim) {
            this.mShowAnim = showAnim;
            return this;
        }

        public DefineDialog setImmediately(boolean immediately) {
            this.mImmediately = immediately;
            return this;
        }

        public DefineDialog(Activity activity) {
            super(activity, R.style.FlowDialogStyle);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if(this.getWindow() != null){
                this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // From Android P the window may extend into the display cutout on the short edges,
                // keeping the full-screen dialog edge to edge.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    this.getWindow().setAttributes(lp);
                }
                if(mShowAnim){
                    this.getWindow().setWindowAnimations(R.style.FlowDialogAnim);
                }
            }
            // Neither an outside touch nor Back closes the dialog; Back is instead forwarded to
            // React as message 52.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            mReactRootView = new ReactRootView(getContext());
            mReactRootView.setBackgroundColor(getContext().getResources().getColor(R.color.translucent_background));
            // Placed after the root view is created because showReactImmediately mounts into
            // mReactRootView.
            if(mImmediately){
                showReactImmediately();
            }
            this.setContentView(mReactRootView);
        }

        /**
         * Mounts the module's main component with its launch bundle on the given instance manager,
         * then registers the module. The subscriber and instance manager must already be set, and
         * mReactRootView exists only after onCreate has run on the first show().
         */
        public void showReactImmediately(){
            String componentName = mEventBusSubscriberDefine.getMainComponentName();
            Bundle initProps = mEventBusSubscriberDefine.getLanchBundle();
            mReactRootView.startReactApplication(mReactInstanceManager, componentName, initProps);
            register();
            mShowReactFinish = true;
        }

        private void register() {
            if(mEventBusSubscriberDefine != null) {
                EventBus.getDefault().register(mEventBusSubscriberDefine);
                // The module travels in obj so FlowMgr can record it as the current module when
                // handling 53.
                Message message = Message.obtain();
                // react host shown
                message.what = 53;
                message.obj = mEventBusSubscriberDefine;
                EventBus.getDefault().post(message);
            }
        }

        private void unRegister() {
            try {
                // Skipped when no component was started, e.g. an empty dialog dismissed before any
                // module was attached.
                if(mShowReactFinish) {
                    mReactRootView.unmountReactApplication();
                    if (mEventBusSubscriberDefine != null) {
                        Message message = Message.obtain();
                        // react host hidden
                        message.what = 54;
                        message.obj = mEventBusSubscriberDefine;
                        EventBus.getDefault().post(message);
                        // Unregistered only after 54 is posted, the reverse of register, which
                        // registers before posting 53.
                        EventBus.getDefault().unregister(mEventBusSubscriberDefine);
                    }
                }
            }catch (Exception|Error e){
                // Failures in unmounting or posting are printed and kept from propagating out of
                // dismiss.
                e.printStackTrace();
            }
        }

        private void backPressed(){
            if(mEventBusSubscriberDefine != null) {
                Message message = Message.obtain();
                // back pressed in react host
                message.what = 52;
                message.obj = mEventBusSubscriberDefine;
                EventBus.getDefault().post(message);
            }
        }

        @Override
        public void show() {
            super.show();
        }

        @Override
        public void dismiss() {
            // The window is removed first, then the React app is unmounted and message 54 posted.
            super.dismiss();
            unRegister();
        }

        @Override
        public void onBackPressed() {
            // With the dialog non-cancelable, Dialog's default Back handling does not close it, so
            // the effect is posting message 52 for React.
            super.onBackPressed();
            backPressed();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            View decorView = getWindow().getDecorView();
            // Re-applies the same flags on every focus change and again whenever the system clears
            // the full-screen flag.
            decorView.setSystemUiVisibility(5894);
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                }
            });
        }
    }

    /**
     * Each call builds a fresh dialog and replaces the static reference; any Exception or Error
     * dismisses the current dialog and is reported through callback instead of thrown.
     */
    public static void show(Activity activity, ReactInstanceManager reactInstanceManager, boolean showAnim, boolean immediately,
                            ModoReactBaseActivity eventBusSubscriberDefine, OnShowCallback callback){
        try {
            mDialogReact = new DefineDialog(activity).setEventBusSubscriberDefine(eventBusSubscriberDefine)
                    .setReactInstanceManager(reactInstanceManager)
                    .setShowAnim(showAnim)
                    .setImmediately(immediately);
            mDialogReact.show();
        }catch (Exception | Error e){
            dismiss();
            if(callback != null){
                callback.showFailure("error:" + e.getMessage());
            }
        }
    }

    public static void showReactImmediately(Activity activity, ModoReactBaseActivity modoReactBaseActivity) {
        try {
            // With no dialog on screen, an empty one is created and shown first; Dialog.show runs
            // onCreate synchronously, so its root view exists for the calls below.
            if (mDialogReact == null || !mDialogReact.isShowing()) {
                FlowMgr.getInstance().initReactEmpty(activity);
                Log.e("DialogReact", "showReactImmediately empty");
            }
            // Attaching the module after creation is what lets an empty dialog render a screen
            // later.
            mDialogReact.setEventBusSubscriberDefine(modoReactBaseActivity);
            mDialogReact.showReactImmediately();
        }catch (Exception | Error e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is showing; exceptions are printed rather than thrown.
     */
    public static void dismiss(){
        try {
            if (mDialogReact != null && mDialogReact.isShowing()) {
                mDialogReact.dismiss();
            }
        }catch (Exception | Error e){
            e.printStackTrace();
        }
    }



}
